/*
 * Base for interstitial ads: it guards requests, records shows and decides when a show is allowed.
 * request skips when a load is running, an ad is ready, the OS is too old, or too many loads have
 * gone out without a show; doRequestAd marks the start. onAdsShow saves the show time in prefs,
 * and shouldShowAds reads it to space interstitials apart.
 */
package com.minovex.library.ads.bean;

import android.content.Context;
import android.os.Build;

import common.helper.log.Logger;

import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.config.AdsConfig;
import com.minovex.library.ads.listener.AdListener;
import com.minovex.library.base.PrefsUtils;

import java.util.Calendar;

public abstract class AbsInterAd extends AbsAd {
    /**
     * Every instance uses this same preference key, so the spacing applies across all
     * interstitials, not per placement.
     */
    private String KEY_LAST_INTERSTITIAL_AD_SHOWING = "last_interstitial_ad_showing";
    protected static final String TAG = "ads";
    protected boolean mShowWhenReady = false;
    protected boolean mInited = false;
    private int mGetAdTimes;

    public AbsInterAd() {
    }


    @Override
    public void destroy() {
        super.destroy();
        mShowWhenReady = false;
        mInited = false;
    }

    protected void doRequestAd() {
        Logger.debug(TAG, "doRequestAd platform:" + adUnitPlatform + " placementKey:" + placementKey);
        // The counter is reset when an ad is shown, so only 11 requests without a show in
        // between stop this instance from loading.
        mGetAdTimes++;
        mRequesting = true;
    }

    /**
     * Saves the current time as the last show under the shared key, then notifies the listener and
     * sends the show and impression events.
     */
    protected void onAdsShow() {
        PrefsUtils.putLong2(KEY_LAST_INTERSTITIAL_AD_SHOWING, System.currentTimeMillis());
        mGetAdTimes = 0;
        Logger.verbose(TAG, "inter ad inter show"+getAdLog());
        if (mAdListener != null) {
            mAdListener.onAdDisplayed(this);
        }
        AdsManager.sendAdsEvent(this, "show");
        AdsManager.sendLTVAdImpression(this);
    }

    public void request(Context context) {
        Logger.debug(TAG, "request " + adUnitPlatform + " interstitial ads, count=" + mGetAdTimes + " for placementKey:" + placementKey);

        // These early returns come before the retry count is read, so a running request or a ready
        // ad never uses up retries.
        if (isRequesting()) {
            Logger.error(TAG, adUnitPlatform + " inter ads is requesting, skip requesting. placementKey = " + placementKey);
            return;
        }

        if (isReady()) {
            Logger.error(TAG, adUnitPlatform + " inter ads is ready, skip requesting.");
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            Logger.error(TAG, "play service does't support request insterstitial ads on android 2.1/2.2");
            return;
        }
        if (mGetAdTimes > 10) {
            Logger.debug(TAG, "retry 10 times for " + adUnitPlatform + " interstitial, skip load");
            return;
        }
        initPlatformInterAdIfNeed(context);
        doRequestAd();
    }

    /**
     * A ready ad is shown at once. Otherwise a request starts and mShowWhenReady is set, but only
     * while mInited is false; if it is true, nothing happens.
     */
    public void requestAndShow(Context context) {
        if (isReady()) {
            show();
        } else {
            if (!mInited) {
                request(context);
                mShowWhenReady = true;
            }
        }
    }

    protected abstract void initPlatformInterAdIfNeed(Context context);

    public abstract boolean show();

    protected boolean shouldShowAds() {
        Logger.debug(TAG, "try to show " + adUnitPlatform + " interstitial ads " + placementKey);
        if (!isReady()) {
            Logger.debug(TAG, "interstitial ads NOT ready, or is clicked in this browser life cycle, skip to show " + placementKey);
            return false;
        }

        Logger.debug(TAG, "listener:" + mAdListener);
        // The listener can veto a show, and placements on the white list then skip the time
        // spacing.
        if (mAdListener != null && !mAdListener.shouldShow(this)) {
            Logger.debug(TAG, "ad blocked, not showing: " + adUnitPlatform + "interstitial ads " + placementKey);
            return false;
        }
        if(AdsManager.getWhiteListWithoutShowInterval() != null){
            for (String s : AdsManager.getWhiteListWithoutShowInterval()) {
                if(s.equals(placementKey)){
                    return true;
                }
            }
        }
        // Example with interAdShowDuration 30000 ms: a last show at 100000 and now at 120000 give
        // 90000, which is not after the last show, so false. At 131000 the result is 101000, so
        // showing is allowed. With no show saved, the stored time is 0 and the check passes.
        long lastShowTime = PrefsUtils.getLong2(KEY_LAST_INTERSTITIAL_AD_SHOWING, 0);
        Calendar lastShown = Calendar.getInstance();
        lastShown.setTimeInMillis(lastShowTime);

        Calendar lastShown2 = Calendar.getInstance();
        lastShown2.setTimeInMillis(System.currentTimeMillis());
        lastShown2.add(Calendar.MILLISECOND, -AdsConfig.getInstance().interAdShowDuration);
        if (lastShown2.after(lastShown)) {
            Logger.debug(TAG, "interstitial ads is ready, show it " + placementKey);
            return true;
        } else {
            Logger.debug(TAG, "should not show ads ," + "interAdShowDuration is " + AdsConfig.getInstance().interAdShowDuration / 1000, " s, last show time  is" + lastShown.getTime());
            return false;
        }
    }

}
