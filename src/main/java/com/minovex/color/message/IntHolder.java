/*
 * Wraps a single int in a public field that the constructor sets.
 */
package com.minovex.color.message;

public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
