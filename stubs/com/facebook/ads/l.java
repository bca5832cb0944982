// Stand-in for Facebook Audience Network's AdSize (obfuscated): c is BANNER_HEIGHT_50, g is RECTANGLE_HEIGHT_250.
package com.facebook.ads;

public final class l {

    public static final l c = new l();
    public static final l g = new l();

    private l() {
    }
}
