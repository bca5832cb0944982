// Stand-in for Facebook Audience Network's InterstitialAd: loadAd() loads at once; show() reports displayed, impression, dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    /** setAdListener */
    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    /** destroy */
    public void destroy() {
        adListener = null;
        loaded = false;
    }

    /** isAdInvalidated: a stand-in ad stays valid. */
    public boolean isAdInvalidated() {
        // Always false here, unlike Audience Network, where expired ads are invalidated.
        return false;
    }

    /** isAdLoaded */
    public boolean isAdLoaded() {
        return loaded;
    }

    /** loadAd */
    public void loadAd() {
        handler.post(() -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
        });
    }

    /** show */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        InterstitialAdListener listener = adListener;
        if (listener != null) {
            // The ad is dismissed at once here; the real ad waits for the user to close it.
            handler.post(() -> {
                listener.onInterstitialDisplayed(this);
                listener.onLoggingImpression(this);
                listener.onInterstitialDismissed(this);
            });
        }
        return true;
    }
}
