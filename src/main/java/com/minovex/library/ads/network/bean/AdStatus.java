package com.minovex.library.ads.network.bean;

/**
 * The "status" of a server answer; code 0 is success.
 */
public class AdStatus {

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

    @Override
    public String toString() {
        return "AdStatus{code=" + code + ", message=" + message + '}';
    }
}
