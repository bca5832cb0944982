// Stand-in for Facebook Audience Network's NativeAd (obfuscated): a(flag) loads placeholder text at once (posted to the main thread).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class I extends L {

    private NativeAdListener adListener;
    private boolean loaded;

    public I(Context context, String placementId) {
    }

    /** setAdListener */
    public void a(NativeAdListener listener) {
        adListener = listener;
    }

    /** loadAd */
    public void a(b_2 mediaCacheFlag) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
        });
    }

    /** destroy */
    public void a() {
        adListener = null;
        loaded = false;
    }

    /** body text */
    public String d() {
        return loaded ? "Placeholder ad text" : null;
    }

    /** call to action */
    public String e() {
        return loaded ? "Open" : null;
    }

    /** isAdLoaded */
    public boolean h() {
        return loaded;
    }

    /** headline */
    public String j() {
        return loaded ? "Stand-in ad" : null;
    }

    /** unregisterView */
    public void s() {
    }
}
