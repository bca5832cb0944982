// Stand-in for Facebook Audience Network's AdError under its obfuscated name (the same thing as AdError).
package com.facebook.ads;

public class h extends AdError {

    h(int code, String message) {
        super(code, message);
    }
}
