/*
 * Wraps a Google Mobile Ads rewarded video behind the AdProvider contract. Either load or isReady
 * obtains the shared rewarded-video instance, registers this object as its listener and requests
 * an ad, and isReady requests again whenever nothing is loaded. The SDK then drives the listener
 * methods: onRewarded marks the reward as earned, and onRewardedVideoAdClosed reports that flag to
 * the callback, resets it and requests the next ad.
 */
package com.minovex.color.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.minovex.color.App;

public class AdMobRewardAd extends AdProvider implements RewardedVideoAdListener {

    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set by onRewarded and cleared after each close, so it covers a single showing.
     */
    private boolean rewarded;
    private RewardAdManager.RewardCallback callback;

    public AdMobRewardAd(String adUnitId) {
        super(adUnitId);
    }

    private void loadAd() {
        rewardedVideoAd.loadAd(adUnitId, new AdRequest.Builder().build());
    }

    @Override
    public void load(Activity activity) {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadAd();
    }

    @Override
    public void resume(Context context) {
        // resume, pause and show use rewardedVideoAd directly, so load or isReady must have run
        // first.
        rewardedVideoAd.resume(context);

    }

    @Override
    public boolean isReady() {
        // If load has not run, there is no instance yet, so one is built on the application
        // context and a request is started; this call still answers false because nothing can have
        // loaded so soon.
        if (rewardedVideoAd == null) {
            try {
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(App.appContext);
                rewardedVideoAd.setRewardedVideoAdListener(this);
                loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else {
            boolean loaded = rewardedVideoAd.isLoaded();
            // Each check that finds nothing loaded starts another request, so polling isReady also
            // retries loading.
            if (!loaded) {
                loadAd();
            }
            return loaded;
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reloading before reporting lets the next ad start loading at once. Example: a full watch
        // sets rewarded to true, so the callback gets true; closing early skips onRewarded, so it
        // gets false.
        loadAd();
        if (callback != null) {
            callback.onRewardResult(rewarded);
        }
        rewarded = false;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewarded = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void setCallback(RewardAdManager.RewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void pause(Context context) {
        rewardedVideoAd.pause(context);
    }

    @Override
    public void show(Context context) {
        rewardedVideoAd.show();
    }

    @Override
    public void destroy() {

    }
}
