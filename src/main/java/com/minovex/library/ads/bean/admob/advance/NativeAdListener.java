/*
 * Relays AdMob events for one BaseAdvanceNative to its ad listener and analytics, and keeps the
 * owner's request state in step with the load outcome.
 */
package com.minovex.library.ads.bean.admob.advance;

import c.h.a.LogUtil;

import com.google.android.gms.ads.AdListener;
import com.minovex.library.ads.AdsManager;

class NativeAdListener extends AdListener {

    private final BaseAdvanceNative owner;

    NativeAdListener(final BaseAdvanceNative advanceNative) {
        owner = advanceNative;
    }

    @Override
    public void onAdClosed() {
        LogUtil.debug("ads", "admob ad native close" + owner.getAdLog());
        if (owner.mAdListener != null) {
            owner.mAdListener.onAdClosed(owner);
        }
    }

    @Override
    public void onAdLoaded() {
        LogUtil.debug("ads", "admob ad native load" + owner.getAdLog());
        // Only clears the request flag; the owner's success callback in init does the inflating
        // and the onAdLoaded report.
        owner.mRequesting = false;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        LogUtil.error("ads", "admob ad native load failed"
                + owner.getAdLog());
        owner.mRequesting = false;
        if (owner.mAdListener != null) {
            owner.mAdListener.onAdLoadFailed(owner);
        }
        // After a failed load the owner drops its view references without destroying the ad.
        owner.onlyDestroySelf();
    }

    @Override
    public void onAdImpression() {
        LogUtil.debug("ads", "admob ad native show" + owner.getAdLog());
        if (owner.mAdListener != null) {
            owner.mAdListener.onAdDisplayed(owner);
        }
        AdsManager.sendAdsEvent(owner, "show");
        AdsManager.sendLTVAdImpression(owner);
    }

    @Override
    public void onAdClicked() {
        LogUtil.debug("ads", "admob ad native click" + owner.getAdLog());
        if (owner.mAdListener != null) {
            owner.mAdListener.onAdClicked(owner);
        }
        AdsManager.sendAdsEvent(owner, "click");
        AdsManager.sendLTVAdClick(owner);
        // After a click, when the owner has a context, a parent and a listener, its request and
        // loaded state and view reference are cleared before a fresh ad is requested for the same
        // placement.
        if (owner.mContext != null && owner.getParent() != null && owner.mAdListener != null) {
            owner.mRequesting = false;
            owner.mAdsLoaded = false;
            owner.mUnifiedNativeAdView = null;
            owner.mAdListener.reloadPlacementAd(owner);
        }
    }
}
