package com.minovex.color.message;

/**
 * Wraps a single String in a public field that the constructor sets.
 */
public class StringHolder {
    public String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
