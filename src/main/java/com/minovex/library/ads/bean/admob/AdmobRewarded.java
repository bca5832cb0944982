/*
 * Wraps the AdMob rewarded video in the shared interstitial base class, following the same flow as
 * interstitials. initPlatformInterAdIfNeed gets the SDK's rewarded instance once, and doRequestAd
 * loads it for adUnitId. The inner listener updates mRequesting, loadSuccessTime and
 * mShowWhenReady, which isReady and show read. Closing a video requests the next one at once.
 * Reward, start and completion events reach the owner only when its listener is a
 * RewardedAdListener; other listeners get only the common load, close and click events.
 */
package com.minovex.library.ads.bean.admob;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.bean.AbsInterAd;
import com.minovex.library.ads.config.AdsConfig;
import com.minovex.library.ads.listener.RewardedAdListener;
import com.minovex.library.base.StringUtils;

import common.util.log.Logger;

public class AdmobRewarded extends AbsInterAd {

    /**
     * Event key sent when the user leaves the app from a rewarded video, which is counted as a
     * click.
     */
    public static final String ADS_KEY_REWARDED_CLICK = "ads_rewarded_click";

    /**
     * Obtained from MobileAds, not constructed; the unit id is passed with each load and not set
     * on the object.
     */
    private RewardedVideoAd mRewardedVideoAd = null;

    @Override
    protected void initPlatformInterAdIfNeed(Context context) {
        // mInited becomes true only after an instance was obtained, so a call with a null context
        // can be repeated.
        if (mInited) {
            return;
        }
        //init ads
        if (mRewardedVideoAd == null) {
            if (context != null) {
                // Unlike the interstitial, this passes the given context itself, not its
                // application context.
                mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
                mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoListener());
                mInited = true;
            }
        }
        Logger.d("ads", "init admob rewarded ad" + getAdLog());
    }

    @Override
    protected void doRequestAd() {
        if (mRewardedVideoAd == null) {
            Logger.w("ads", "admob rewarded ad is null, skip to request ad.");
            return;
        }
        Logger.d("ads", "request admob rewarded" + getAdLog());
        try {
            // The timestamp lets the load callback compute how long loading took.
            beginLoadAdTime = System.currentTimeMillis();
            if (StringUtils.isEmpty(AdsManager.getTestDevice())) {
                mRewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
            } else {
                mRewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder()
                        .addTestDevice(AdsManager.getTestDevice()).build());
            }
            // Base bookkeeping runs only if loadAd did not throw.
            super.doRequestAd();
        } catch (Exception e) {
            // Exceptions are posted and swallowed; the caller gets no signal beyond the missing
            // load.
            AdsManager.postException(new Throwable("Load admob rewarded error" + getAdLog() + " " + e.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        if (mRewardedVideoAd == null) {
            Logger.i("ads", "admob rewarded ad is null" + getAdLog());
            return false;
        }
        boolean loaded = mRewardedVideoAd.isLoaded();
        // The age check runs only when the config flag is set, the video is loaded and
        // placementKey is non-null.
        if (AdsConfig.getInstance().isAdLoadSuccessOutTime && loaded && null != placementKey) {
            long currentTime = System.currentTimeMillis();
            long loadTime = currentTime - loadSuccessTime;
            // 3600000 ms is 60 minutes. A video loaded 30 minutes ago gives 1800000 and is ready.
            // At 90 minutes, 5400000 sends the age to the listener, destroys the ad and returns
            // false. A loadTime of 0 or less takes the same destroy branch.
            if (loadTime > 0 && loadTime < 3600000L) {
                Logger.w("ads", "admob rewarded ad load in 60 mins not request again" + this);
                return true;
            } else {
                if (mAdListener != null) {
                    mAdListener.onInterAdLoadedTimeOut(this, currentTime - loadSuccessTime);
                }
                // destroy nulls both the video and the listener, so later calls return false until
                // a new instance exists.
                destroy();
                Logger.w("ads", "admob rewarded ad load out 60 mins, destroy this ad");
                return false;
            }
        }
        Logger.i("ads", "admob rewarded  = " + loaded + " " + placementKey);
        return loaded;
    }

    @Override
    public boolean show() {
        if (!shouldShowAds()) return false;
        if (mRewardedVideoAd == null) return false;
        Logger.d("ads", "admob rewarded ad" + getAdLog());
        // A new listener replaces the previous one before each show.
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoListener());
        mRewardedVideoAd.show();
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mRewardedVideoAd != null) {
            Logger.d("ads", "admob rewarded destroyed!  " + getAdLog());
            // Only the local reference is dropped; the listener is cleared either way.
            mRewardedVideoAd = null;
        }
        mAdListener = null;
    }

    /**
     * An inner class, so the callbacks work on the enclosing ad's fields.
     */
    private class RewardedVideoListener implements RewardedVideoAdListener {

        @Override
        public void onRewarded(RewardItem rewardItem) {
            // Only a RewardedAdListener receives the reward item; other listener types never hear
            // of it.
            if (null != mAdListener && mAdListener instanceof RewardedAdListener) {
                ((RewardedAdListener) mAdListener).onRewarded(rewardItem);
            }
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            Logger.d("ads", "admob ad rewarded onAdLeftApplication" + getAdLog());

            if (mAdListener != null) {
                mAdListener.onAdClicked(AdmobRewarded.this);
            }
            // Leaving the app counts as a click, both for the listener and as an analytics event
            // with the "admob" source.
            AdsManager.sendAdsEvent(ADS_KEY_REWARDED_CLICK, "admob", placementKey);
            AdsManager.sendLTVAdClick(AdmobRewarded.this);
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Logger.i("ads", "admob rewarded onAdOpened");
            onAdsShow();
        }

        @Override
        public void onRewardedVideoStarted() {
            if (null != mAdListener && mAdListener instanceof RewardedAdListener) {
                ((RewardedAdListener) mAdListener).onRewardedVideoStarted();
            }
        }


        @Override
        public void onRewardedVideoAdClosed() {

            Logger.d("ads", "admob rewarded ad close" + getAdLog());
            // The next video is requested before the owner hears of the close.
            doRequestAd();
            if (mAdListener != null) {
                mAdListener.onAdClosed(AdmobRewarded.this);
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int errorCode) {

            Logger.e("ads", "admob rewarded ad load failed" + getAdLog() + ", error code=" + errorCode);
            // Clearing the flag allows a later request after a failure.
            mRequesting = false;
            if (mAdListener != null) {
                mAdListener.onAdLoadFailed(AdmobRewarded.this);
            }

            AdsManager.sendAdsFaildEvent(AdmobRewarded.this, String.valueOf(errorCode));
        }


        @Override
        public void onRewardedVideoAdLoaded() {
            Logger.d("ads", "admob rewarded ad loaded" + getAdLog());
            mRequesting = false;
            // A request at 2000 and a load at 6000 give a loadSuccessSpendTime of 4000 ms;
            // loadSuccessTime also starts the 60-minute window in isReady.
            loadSuccessTime = System.currentTimeMillis();
            loadSuccessSpendTime = loadSuccessTime - beginLoadAdTime;
            // A waiting show is served at once and then cleared, so it happens only once.
            if (mShowWhenReady) {
                show();
                mShowWhenReady = false;
            }
            if (mAdListener != null) {
                mAdListener.onAdLoaded(AdmobRewarded.this);
            }

        }

        @Override
        public void onRewardedVideoCompleted() {
            // Completion, like reward and start, reaches only listeners that are a
            // RewardedAdListener.
            if (null != mAdListener && mAdListener instanceof RewardedAdListener) {
                ((RewardedAdListener) mAdListener).onRewardedVideoCompleted();
            }
        }


    }
}
