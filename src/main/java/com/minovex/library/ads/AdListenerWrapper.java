/*
 * Passes ad callbacks through to an optional listener and does nothing where that listener is
 * null. shouldShow answers true without a listener, and reload requests stop here instead of being
 * forwarded.
 */
package com.minovex.library.ads;

import android.support.annotation.Nullable;

import c.h.a.a_2;

import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.listener.AdListener;

final class AdListenerWrapper implements AdListener {

    final AdListener listener;

    AdListenerWrapper(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(AbsAd ad) {
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdLoadFailed(@Nullable AbsAd ad) {

    }

    @Override
    public void onAdDisplayed(AbsAd ad) {
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
    }

    @Override
    public void onAdClosed(AbsAd ad) {
        if (listener != null) {
            listener.onAdClosed(ad);
        }
    }

    @Override
    public void onAdClicked(AbsAd ad) {
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    @Override
    public boolean shouldShow(AbsAd ad) {
        if (listener != null) {
            return listener.shouldShow(ad);
        }
        // With no listener, the ad is allowed to show.
        return true;
    }

    @Override
    public void onInterAdLoadedTimeOut(AbsAd ad, long timeInterval) {
        // A null ad is not forwarded, so the listener never receives a timeout without an ad.
        if (listener != null && ad != null) {
            listener.onInterAdLoadedTimeOut(ad, timeInterval);
        }
    }

    @Override
    public void reloadPlacementAd(AbsAd ad) {
        a_2.a("splash inter ads should do nothing after click ads, it will auto reload");
    }
}
