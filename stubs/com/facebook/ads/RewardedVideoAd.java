// Stand-in for Facebook Audience Network's RewardedVideoAd: d() loads at once; e() reports impression, completed, closed.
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
    public void a(RewardedVideoAdListener listener) {
        adListener = listener;
    }

    /** destroy */
    public void a() {
        adListener = null;
        loaded = false;
    }

    /** isAdInvalidated: a stand-in ad stays valid. */
    public boolean b() {
        return false;
    }

    /** isAdLoaded */
    public boolean c() {
        return loaded;
    }

    /** loadAd */
    public void d() {
        handler.post(() -> {
            loaded = true;
            if (adListener != null) {
                adListener.onAdLoaded(this);
            }
        });
    }

    /** show */
    public boolean e() {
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
