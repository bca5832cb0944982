// Stand-in for Facebook Audience Network's AdError: a load error (code a(), message b()); the stand-in ads never fail.
package com.facebook.ads;

public class AdError {

    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int a() {
        return code;
    }

    public String b() {
        return message;
    }
}
