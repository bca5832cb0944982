/*
 * Receives Facebook native-ad callbacks for one FbNativeBase and forwards them. Errors and
 * successful loads go to the base; clicks and impressions go to the base's mAdListener and to
 * AdsManager's event and LTV reporting. The container and context captured at construction are
 * used only on a successful load, to inflate the ad view into that container. A click also clears
 * the base's load state and asks the listener to reload the placement.
 */
package com.minovex.library.ads.bean.facebook.nativa;

import android.content.Context;
import android.view.ViewGroup;

import common.util.log.LogUtil;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.minovex.library.ads.AdsManager;

class FbNativeAdListener implements NativeAdListener {
    final FbNativeBase nativeBase;
    final ViewGroup container;
    final Context context;

    FbNativeAdListener(FbNativeBase base, ViewGroup groupingContainer, Context ctx) {
        this.nativeBase = base;
        this.container = groupingContainer;
        this.context = ctx;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        nativeBase.onAdError(adError);
        // The error is reported to the base before it destroys itself.
        nativeBase.onlyDestroySelf();
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {
        LogUtil.debug("ads", "fb native ad clock" + nativeBase.getAdLog());
        if (nativeBase.mAdListener != null) nativeBase.mAdListener.onAdClicked(nativeBase);
        AdsManager.sendAdsEvent(nativeBase, "click");
        AdsManager.sendLTVAdClick(nativeBase);
        // After a click the placement is reset and asked to load a fresh ad
        if (nativeBase.mContext != null && nativeBase.getParent() != null
                && nativeBase.mAdListener != null) {
            // Clearing the request flag, the loaded flag and the view first means the base no
            // longer reports a loaded ad or a pending request when the reload is asked for.
            nativeBase.mRequesting = false;
            nativeBase.mAdsLoaded = false;
            nativeBase.mAdView = null;
            nativeBase.mAdListener.reloadPlacementAd(nativeBase);
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        LogUtil.debug("ads", "fb ad native show" + nativeBase.getAdLog());
        if (nativeBase.mAdListener != null) nativeBase.mAdListener.onAdDisplayed(nativeBase);
        AdsManager.sendAdsEvent(nativeBase, "show");
        AdsManager.sendLTVAdImpression(nativeBase);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Prefer the stored native ad; fall back to the ad passed to the callback
        if (nativeBase.mNativeAd == null || nativeBase.mNativeAd.getAdCallToAction() == null
                || nativeBase.mNativeAd.getAdHeadline() == null) {
            // Both the stored ad and the callback ad must have getAdCallToAction() and
            // getAdHeadline() non-null; otherwise the load counts as an error and nothing is
            // inflated.
            if (ad == null || !(ad instanceof NativeAd)
                    || ((NativeAd) ad).getAdCallToAction() == null
                    || ((NativeAd) ad).getAdHeadline() == null) {

                // A null AdError marks a load that produced no usable ad, rather than an error
                // raised by the SDK.
                nativeBase.onAdError(null);
                LogUtil.error("ads", "facebook native ad load error, not callback");
                return;
            } else {
                // Fallback: the stored ad was missing or incomplete, but the callback's ad has
                // both a call-to-action and a headline, so that ad is inflated instead.
                nativeBase.inflateView((NativeAd) ad, container, context);
                nativeBase.onAdLoaded(container);
                return;
            }
        }
        // Normal path: the stored ad already has both a call-to-action and a headline.
        nativeBase.inflateView(nativeBase.mNativeAd, container, context);
        nativeBase.onAdLoaded(container);
    }
}
