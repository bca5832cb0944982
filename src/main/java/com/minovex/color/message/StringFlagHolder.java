package com.minovex.color.message;

/**
 * Pairs a String with a boolean flag in public fields, both set by the constructor.
 */
public class StringFlagHolder {
    public String text;
    public boolean flag;

    public StringFlagHolder(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }
}
