package com.minovex.promotion.bean;

/**
 * The "status" of a promotion server answer; code 0 is success.
 */
public class Status {

    /**
     * These are private and have no setters, so only reflection, as in JSON parsing, fills them.
     */
    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
