package com.minovex.library.ads.listener;

import android.support.annotation.Nullable;

import com.minovex.library.ads.bean.AbsAd;

/**
 * Callbacks of one ad unit; shouldShow lets the caller veto a show.
 */
public interface AdListener {

    void onAdLoaded(AbsAd ad);

    /**
     * The ad is null when a whole placement failed (showSplashAds).
     */
    void onAdLoadFailed(@Nullable AbsAd ad);

    void onAdDisplayed(AbsAd ad);

    void onAdClosed(AbsAd ad);

    void onAdClicked(AbsAd ad);

    /**
     * The ad passed in lets the veto depend on its unit or placement.
     */
    boolean shouldShow(AbsAd ad);

    void onInterAdLoadedTimeOut(AbsAd ad, long timeInterval);

    void reloadPlacementAd(AbsAd ad);
}
