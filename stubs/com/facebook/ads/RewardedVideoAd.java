// Stand-in for Facebook Audience Network's RewardedVideoAd: loadAd() loads at once; show() reports impression, completed, closed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener adListener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
    }

    /** setAdListener */
    public void setAdListener(RewardedVideoAdListener listener) {
        adListener = listener;
    }

    /** destroy */
    public void destroy() {
        adListener = null;
        loaded = false;
    }

    /** isAdInvalidated: a stand-in ad stays valid. */
    public boolean isAdInvalidated() {
        return false;
    }

    /** isAdLoaded */
    public boolean isAdLoaded() {
        return loaded;
    }

    /** loadAd */
    public void loadAd() {
        // Loads within one main-thread post and never fails, while the real ad fetches over the
        // network and may report onError.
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
        RewardedVideoAdListener listener = adListener;
        if (listener != null) {
            handler.post(() -> {
                listener.onLoggingImpression(this);
                listener.onRewardedVideoCompleted();
                listener.onRewardedVideoClosed();
            });
        }
        return true;
    }
}
