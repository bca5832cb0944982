/*
 * An AdListener that lets every ad show and only logs a trace for each callback. Subclasses
 * override just the events they need.
 */
package com.minovex.library.ads.listener;

import core.helper.log.Logger;

import com.minovex.library.ads.bean.AbsAd;

public class SimpleAdListener implements AdListener {

    /**
     * Unless a subclass overrides this, no ad is ever vetoed.
     */
    @Override
    public boolean shouldShow(AbsAd absAd) {
        return true;
    }

    @Override
    public void onAdClicked(AbsAd adUnit) {
        Logger.trace();


    }

    @Override
    public void onAdLoaded(AbsAd adUnit) {
        Logger.trace();
    }

    @Override
    public void reloadPlacementAd(AbsAd adUnit) {
        Logger.trace();
    }

    @Override
    public void onAdClosed(AbsAd adUnit) {
        Logger.trace();

    }

    @Override
    public void onAdDisplayed(AbsAd adUnit) {
        Logger.trace();

    }

    @Override
    public void onInterAdLoadedTimeOut(AbsAd absAd, long l) {
        Logger.trace();

    }

    @Override
    public void onAdLoadFailed(AbsAd adUnit) {
        Logger.trace();

    }
}
