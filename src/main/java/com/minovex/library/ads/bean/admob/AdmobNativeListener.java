/*
 * Relays AdMob native express callbacks to the owning AdmobNative. Events are logged and forwarded
 * to its listener when one is set, and clicks, impressions and failures are also reported through
 * AdsManager. A successful load places the ad into the container captured at construction, unless
 * the ad was destroyed first.
 */
package com.minovex.library.ads.bean.admob;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.minovex.library.ads.AdsManager;

import common.util.log.Logger;

class AdmobNativeListener extends AdListener {

    final AdmobNative nativeAd;
    /**
     * Container passed to the ad's onAdLoaded once content arrives.
     */
    final ViewGroup group;

    AdmobNativeListener(AdmobNative admobNative, ViewGroup adContainer) {
        super();
        nativeAd = admobNative;
        group = adContainer;
    }

    @Override
    public void onAdClicked() {
        Logger.d("ads", "admob ad native click" + nativeAd.getAdLog());
        if (nativeAd.mAdListener != null) {
            nativeAd.mAdListener.onAdClicked(nativeAd);
        }
        AdsManager.sendAdsEvent(nativeAd, "click");
        AdsManager.sendLTVAdClick(nativeAd);
    }

    @Override
    public void onAdClosed() {
        Logger.d("ads", "admob native ad close" + nativeAd.getAdLog());
        if (nativeAd.mAdListener != null) {
            nativeAd.mAdListener.onAdClosed(nativeAd);
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
        Logger.e("ads", "admob native load error:" + i);
        if (nativeAd.mAdListener != null) {
            nativeAd.mAdListener.onAdLoadFailed(nativeAd);
        }
        // The error code is sent as its decimal string.
        AdsManager.sendAdsFaildEvent(nativeAd, String.valueOf(i));
    }

    @Override
    public void onAdImpression() {
        Logger.d("ads", "admob ad native show" + nativeAd.getAdLog());
        if (nativeAd.mAdListener != null) {
            nativeAd.mAdListener.onAdDisplayed(nativeAd);
        }
        AdsManager.sendAdsEvent(nativeAd, "show");
        AdsManager.sendLTVAdImpression(nativeAd);

    }

    @Override
    public void onAdLoaded() {
        Logger.d("ads", "admob native ad loaded" + nativeAd.getAdLog());
        // A destroyed ad has a null view, so a late load is dropped without being shown.
        if (nativeAd.nativeExpressAdView == null) {
            return;
        }
        nativeAd.onAdLoaded(group);
    }

    /**
     * Left empty, so leaving the app triggers nothing here.
     */
    @Override
    public void onAdLeftApplication() {

    }
}
