/*
 * Wraps an AdMob interstitial in the shared interstitial base class. initPlatformInterAdIfNeed
 * creates the ad once and must run before doRequestAd, which otherwise skips the request. The
 * inner listener's callbacks update the shared flags and timestamps that isReady and show read:
 * mRequesting, loadSuccessTime and mShowWhenReady. Closing an ad requests the next one at once.
 * isReady itself destroys an ad that has been held past the 60-minute window.
 */
package com.minovex.library.ads.bean.admob;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.bean.AbsInterAd;
import com.minovex.library.ads.config.AdsConfig;
import com.minovex.library.base.StringUtils;

import common.util.log.Logger;

public class AdmobInter extends AbsInterAd {

    /**
     * Event key sent when the user leaves the app from an interstitial, which this class counts as
     * a click.
     */
    public static final String ADS_KEY_INTER_CLICK = "ads_inter_click";

    private InterstitialAd mInterAd = null;

    @Override
    protected void initPlatformInterAdIfNeed(Context context) {
        // mInited is set only when an ad object was actually created, so a call with a null
        // context can be retried later.
        if (mInited) {
            return;
        }
        //init ads
        if (mInterAd == null) {
            if (context != null) {
                mInterAd = new InterstitialAd(context.getApplicationContext());
                mInterAd.setAdUnitId(adUnitId);
                mInterAd.setAdListener(new InterAdListener());
                mInited = true;
            }
        }
        Logger.d("ads", "init admob inter ad" + getAdLog());
    }

    @Override
    protected void doRequestAd() {
        if (mInterAd == null) {
            Logger.w("ads", "admob inter ad is null, skip to request ad.");
            return;
        }
        Logger.d("ads", "request admob inter" + getAdLog());
        try {
            // The start time lets the load callback compute loadSuccessSpendTime.
            beginLoadAdTime = System.currentTimeMillis();
            if (StringUtils.isEmpty(AdsManager.getTestDevice())) {
                mInterAd.loadAd(new AdRequest.Builder().build());
            } else {
                mInterAd.loadAd(new AdRequest.Builder()
                        .addTestDevice(AdsManager.getTestDevice()).build());
            }
            // The base request bookkeeping runs only after loadAd returned without throwing.
            super.doRequestAd();
        } catch (Exception e) {
            // Failures are posted to AdsManager and not rethrown, so the caller never sees the
            // exception.
            AdsManager.postException(new Throwable("Load admob inter error" + getAdLog() + " " + e.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        if (mInterAd == null) {
            Logger.i("ads", "admob inter ad is null" + getAdLog());
            return false;
        }
        boolean loaded = mInterAd.isLoaded();
        // The age check applies only when the config flag is on, the ad is loaded and a placement
        // key is set; otherwise the SDK's loaded state is returned unchanged.
        if (AdsConfig.getInstance().isAdLoadSuccessOutTime && loaded && null != placementKey) {
            long currentTime = System.currentTimeMillis();
            long loadTime = currentTime - loadSuccessTime;
            // 3600000 ms is 60 minutes. An ad loaded 10 minutes ago gives loadTime 600000 and
            // counts as ready. One loaded 61 minutes ago, or with a loadTime of 0 or less, is
            // reported to the listener with its age and destroyed.
            if (loadTime > 0 && loadTime < 3600000L) {
                Logger.w("ads", "admob inter ad load in 60 mins not request again" + this);
                return true;
            } else {
                if (mAdListener != null) {
                    mAdListener.onInterAdLoadedTimeOut(this, currentTime - loadSuccessTime);
                }
                // After this, mInterAd and mAdListener are null, so later isReady calls return
                // false until a new ad object exists.
                destroy();
                Logger.w("ads", "admob inter ad load out 60 mins, destroy this ad");
                return false;
            }
        }
        Logger.i("ads", "admob inter  = " + loaded + " " + placementKey);
        return loaded;
    }

    @Override
    public boolean show() {
        // shouldShowAds comes from the base class and can veto showing; returning false means
        // nothing was shown.
        if (!shouldShowAds()) return false;
        if (mInterAd == null) return false;
        Logger.d("ads", "admob inter ad" + getAdLog());
        // A fresh listener replaces the one set at init before each show.
        mInterAd.setAdListener(new InterAdListener());
        mInterAd.show();
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mInterAd != null) {
            Logger.d("ads", "admob inter destroyed!  " + getAdLog());
            // Only the reference is dropped; the listener is cleared even when no ad existed.
            mInterAd = null;
        }
        mAdListener = null;
    }

    /**
     * An inner class, so the callbacks read and write the enclosing ad's fields directly.
     */
    private class InterAdListener extends com.google.android.gms.ads.AdListener {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            Logger.d("ads", "admob ad inter click" + getAdLog());
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();

            Logger.d("ads", "admob inter ad close" + getAdLog());
            // The next interstitial is requested before the owner is told the ad closed.
            doRequestAd();
            if (mAdListener != null) {
                mAdListener.onAdClosed(AdmobInter.this);
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);

            Logger.e("ads", "admob inter ad load failed" + getAdLog() + ", error code=" + errorCode);
            // Clearing the flag lets a new request start after a failure.
            mRequesting = false;
            if (mAdListener != null) {
                mAdListener.onAdLoadFailed(AdmobInter.this);
            }

            AdsManager.sendAdsFaildEvent(AdmobInter.this, String.valueOf(errorCode));
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            Logger.i("ads", "admob inter onAdImpression");
        }

        /**
         * Leaving the app is the only click forwarded to the listener and analytics; onAdClicked
         * above only logs.
         */
        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();

            Logger.d("ads", "admob ad inter onAdLeftApplication" + getAdLog());

            if (mAdListener != null) {
                mAdListener.onAdClicked(AdmobInter.this);
            }
            AdsManager.sendAdsEvent(ADS_KEY_INTER_CLICK, "admob", placementKey);
            AdsManager.sendLTVAdClick(AdmobInter.this);

        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Logger.d("ads", "admob inter ad loaded" + getAdLog());
            mRequesting = false;
            // loadSuccessTime starts the 60-minute window in isReady. The spend time is the load
            // duration: a request at 1000 and a load at 3500 give 2500 ms.
            loadSuccessTime = System.currentTimeMillis();
            loadSuccessSpendTime = loadSuccessTime - beginLoadAdTime;

            // A pending show request is served at once, then cleared so a later load does not show
            // again.
            if (mShowWhenReady) {
                show();
                mShowWhenReady = false;
            }
            if (mAdListener != null) {
                mAdListener.onAdLoaded(AdmobInter.this);
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            Logger.i("ads", "admob inter onAdOpened");
            // Opening the ad is what triggers the base class's show handling.
            onAdsShow();
        }
    }
}
