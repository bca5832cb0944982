// Stand-in for Facebook Audience Network's AdError: a load error (code getErrorCode(), message getErrorMessage()); the stand-in ads never fail.
package com.facebook.ads;

public class AdError {

    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
