// Stand-in for Facebook Audience Network's NativeAd: loadAd(flag) loads placeholder text at once (posted to the main thread).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd extends NativeAdBase {

    private NativeAdListener adListener;
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
    }

    /** setAdListener */
    public void setAdListener(NativeAdListener listener) {
        adListener = listener;
    }

    /** loadAd */
    public void loadAd(MediaCacheFlag mediaCacheFlag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
        });
    }

    /** destroy */
    public void destroy() {
        adListener = null;
        loaded = false;
    }

    /** body text */
    public String getAdBodyText() {
        return loaded ? "Placeholder ad text" : null;
    }

    /** call to action */
    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    /** isAdLoaded */
    public boolean isAdLoaded() {
        return loaded;
    }

    /** headline */
    public String getAdHeadline() {
        return loaded ? "Stand-in ad" : null;
    }

    /** unregisterView */
    public void unregisterView() {
    }
}
