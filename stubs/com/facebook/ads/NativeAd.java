// Stand-in for Facebook Audience Network's NativeAd: loadAd(flag) loads placeholder text at once (posted to the main thread); taps on registered views report clicks.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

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

    /** registerViewForInteraction: a tap on any of the clickable views is reported as the ad's click. */
    public void registerViewForInteraction(View view, MediaView mediaView, ImageView iconView, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (adListener != null) {
                    adListener.onAdClicked(this);
                }
            });
        }
    }

    /** unregisterView */
    public void unregisterView() {
    }
}
