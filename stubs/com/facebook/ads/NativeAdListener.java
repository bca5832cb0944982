// Stand-in for Facebook Audience Network's NativeAdListener: an AdListener that is also told media downloaded.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {

    void onMediaDownloaded(Ad ad);
}
