// Stand-in for Facebook Audience Network's AdSize: BANNER_HEIGHT_50 and RECTANGLE_HEIGHT_250.
package com.facebook.ads;

public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();

    private AdSize() {
    }
}
