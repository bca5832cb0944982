/*
 * Relays AdMob banner callbacks to the owning AdmobBanner. Each event is logged and passed to the
 * banner's own listener when one is set; clicks, impressions and failures are also reported
 * through AdsManager. Load results clear the banner's requesting flag. A successful load places
 * the ad into the container given at construction, unless the banner was destroyed in the
 * meantime.
 */
package com.minovex.library.ads.bean.admob;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.minovex.library.ads.AdsManager;

import common.util.log.Logger;

class AdmobBannerListener extends AdListener {
    final AdmobBanner banner;
    /**
     * Container handed to the banner's onAdLoaded once an ad arrives.
     */
    final ViewGroup group;

    AdmobBannerListener(AdmobBanner banner, ViewGroup adContainer) {
        super();
        this.banner = banner;
        group = adContainer;
    }

    @Override
    public void onAdClicked() {
        Logger.d("ads", "admob ad banner click" + banner.getAdLog());
        if (banner.mAdListener != null) {
            banner.mAdListener.onAdClicked(banner);
        }
        AdsManager.sendAdsEvent(banner, "click");
        AdsManager.sendLTVAdClick(banner);
    }

    @Override
    public void onAdClosed() {
        Logger.d("ads", "admob banner ad closed");
        if (banner.mAdListener != null) {
            banner.mAdListener.onAdClosed(banner);
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {

        // Clearing the flag lets a new request start after a failure.
        banner.mRequesting = false;
        Logger.e("ads", "admob banner ad load failed, errorCode:" + i + " " + banner.getAdLog());
        if (banner.mAdListener != null) {
            banner.mAdListener.onAdLoadFailed(banner);
        }
        // The numeric error code is sent as its decimal string, so 3 becomes "3".
        AdsManager.sendAdsFaildEvent(banner, String.valueOf(i));
    }

    @Override
    public void onAdImpression() {
        Logger.d("ads", "admob ad banner show" + banner.getAdLog());
        if (banner.mAdListener != null) {
            banner.mAdListener.onAdDisplayed(banner);
        }
        AdsManager.sendAdsEvent(banner, "show");
        AdsManager.sendLTVAdImpression(banner);
    }


    @Override
    public void onAdLoaded() {
        Logger.d("ads", "admob banner ad load" + banner.getAdLog());
        banner.mRequesting = false;
        // A destroyed banner has a null view; returning here keeps a late load from being
        // announced or attached.
        if (banner.mAdView == null) {
            return;
        }
        if (banner.mAdListener != null) {
            banner.mAdListener.onAdLoaded(banner);
        }
        banner.onAdLoaded(group);
    }

    /**
     * Left empty, so leaving the app triggers no event here.
     */
    @Override
    public void onAdLeftApplication() {

    }
}
