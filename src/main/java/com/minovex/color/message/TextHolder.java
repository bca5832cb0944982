package com.minovex.color.message;

/**
 * Wraps a single String, named text, in a public field set by the constructor.
 */
public class TextHolder {
    public String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
