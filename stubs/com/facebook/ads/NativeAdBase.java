// Stand-in for Facebook Audience Network's NativeAdBase, with its MediaCacheFlag.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {

    public enum MediaCacheFlag {
        NONE, ALL
    }
}
