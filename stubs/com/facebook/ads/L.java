// Stand-in for Facebook Audience Network's NativeAdBase (obfuscated); b_2 is its MediaCacheFlag.
package com.facebook.ads;

public abstract class L implements Ad {

    public enum b_2 {
        NONE, ALL
    }
}
