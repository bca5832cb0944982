/*
 * Wraps any single Object in a public field, which can be null.
 */
package com.minovex.color.message;

public class ObjectHolder {
    public Object value;

    public ObjectHolder(Object value) {
        this.value = value;
    }
}
