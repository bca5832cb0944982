// Stand-in for Facebook Audience Network's AdSettings under its obfuscated name: a(String) adds a test device (ignored).
package com.facebook.ads;

public final class k {

    private k() {
    }

    public static void a(String deviceIdHash) {
    }
}
