/*
 * Carries an int array and a boolean flag. The one-argument constructor leaves the flag false.
 */
package com.minovex.color.message;

public class IntArrayHolder {
    public int[] values;
    public boolean flag;

    public IntArrayHolder(int[] values) {
        this.values = values;
    }

    public IntArrayHolder(int[] values, boolean flag) {
        this.values = values;
        this.flag = flag;
    }
}
