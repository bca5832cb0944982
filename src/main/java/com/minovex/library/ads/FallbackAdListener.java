/*
 * Wraps an ad listener for one placement and turns load failures into retries. On failure it looks
 * up the placement's ordered option units in AdsConfig. It first tries a ready unit from another
 * platform, then the unit after the failed one, and reports the failure only when neither applies.
 * A click-driven reload restarts from the first unit; other callbacks pass straight through to the
 * optional listener.
 */
package com.minovex.library.ads;

import android.content.Context;
import android.view.ViewGroup;

import c.h.a.a_2;

import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.config.AdPlacementInfo;
import com.minovex.library.ads.config.AdsConfig;
import com.minovex.library.ads.listener.AdListener;

import java.util.ArrayList;

final class FallbackAdListener implements AdListener {
    final AdListener listener;
    final String placementKey;
    /**
     * When true, a failure may be covered by an already loaded ad from a platform other than
     * platform; the flag is passed on to follow-up attachAdView calls.
     */
    final boolean tryOtherPlatforms;
    final ViewGroup group;
    final String platform;
    final Context context;

    FallbackAdListener(AdListener listener,
                       String placementKey,
                       boolean tryOtherPlatforms,
                       ViewGroup group,
                       String platform,
                       Context context) {
        this.listener = listener;
        this.placementKey = placementKey;
        this.tryOtherPlatforms = tryOtherPlatforms;
        this.group = group;
        this.platform = platform;
        this.context = context;
    }

    @Override
    public void onAdLoaded(AbsAd ad) {
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdLoadFailed(AbsAd failAd) {
        boolean handle = false;
        // The placement may be missing from AdsConfig, in which case the failure is reported
        // directly.
        AdPlacementInfo adPositionInfo = AdsConfig.getInstance().getAdPositionInfo(placementKey);
        ArrayList<AbsAd> optionAdUnit = adPositionInfo != null ? adPositionInfo.optionAdUnit : null;
        if (optionAdUnit != null) {
            // Prefer an already loaded ad from another platform before trying the next unit
            if (tryOtherPlatforms && group != null) {
                for (int i = 0; i < adPositionInfo.optionAdUnit.size(); i++) {
                    AbsAd ad = adPositionInfo.optionAdUnit.get(i);
                    if (ad != null && ad.isReady()) {
                        String adUnitPlatform = ad.adUnitPlatform;
                        if (adUnitPlatform != null && !adUnitPlatform.equals(platform)) {
                            // The ready ad is attached with the wrapped listener, not with this
                            // object, and the failure is not reported to the listener.
                            AdsManager.attachAdView(context, ad, placementKey, group, this.listener, true, platform);
                            return;
                        }
                    }

                }
            }
            // indexOf relies on AbsAd equality; an ad that is not in the list gives -1 and goes
            // straight to the failure report.
            int index = adPositionInfo.optionAdUnit.indexOf(failAd);
            a_2.b("ads", "attachAdView onAdLoadFailed index:" + index + " placementKey:" + adPositionInfo.placementKey);
            // Example with three units: a failure at index 1 attaches index 2, while a failure at
            // index 2 fails the bound check (3 <= 2 is false), so the listener hears the failure.
            if (index >= 0 && index + 1 <= adPositionInfo.optionAdUnit.size() - 1) {
                AbsAd absAd = adPositionInfo.optionAdUnit.get(index + 1);
                // The next unit is attached with the wrapped listener rather than this object, so
                // whether its own failure falls back again depends on attachAdView.
                AdsManager.attachAdView(context, absAd, placementKey, group, this.listener, tryOtherPlatforms, platform);
                handle = true;
            }
        }
        if (!handle) {
            if (listener != null) {
                listener.onAdLoadFailed(failAd);
            }
        }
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
        return true;
    }

    @Override
    public void onInterAdLoadedTimeOut(AbsAd ad, long timeInterval) {
        if (listener != null && ad != null) {
            listener.onInterAdLoadedTimeOut(ad, timeInterval);
        }
    }

    @Override
    public void reloadPlacementAd(AbsAd ad) {
        a_2.b("ads", "reloadPlacementAd: click ad and refresh ad again" + ad.getAdLog());
        AdPlacementInfo adPositionInfo = AdsConfig.getInstance().getAdPositionInfo(placementKey);
        a_2.b("ads", "reloadPlacementAd: request ad:" + placementKey);
        if (adPositionInfo != null && adPositionInfo.optionAdUnit != null) {
            // Always restarts at the first option unit, whichever unit was clicked.
            AbsAd absAd = adPositionInfo.optionAdUnit.get(0);
            AdsManager.attachAdView(context, absAd, placementKey, group, listener, tryOtherPlatforms, platform);
        }
    }
}
