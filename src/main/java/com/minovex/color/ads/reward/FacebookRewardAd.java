/*
 * Adapts the Audience Network rewarded video to AdProvider. load creates the ad for this placement
 * id, listens to it and starts a request, and isReady requests again when nothing is loaded.
 * onRewardedVideoCompleted marks the reward, and onRewardedVideoClosed hands that flag to the
 * callback, then requests the next ad and clears the flag.
 */
package com.minovex.color.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public class FacebookRewardAd extends AdProvider implements RewardedVideoAdListener {

    private RewardedVideoAd rewardedVideoAd;
    private boolean rewarded;
    private RewardAdManager.RewardCallback callback;

    public FacebookRewardAd(String adUnitId) {
        super(adUnitId);
    }

    @Override
    public void load(Activity activity) {
        rewardedVideoAd = new RewardedVideoAd(activity, adUnitId);
        rewardedVideoAd.setAdListener(this);
        rewardedVideoAd.loadAd();
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void resume(Context context) {

    }

    @Override
    public boolean isReady() {
        // There is no ad object before load, and unlike the AdMob provider, none is created here,
        // so the answer stays false until load runs.
        if (rewardedVideoAd == null) {
            return false;
        }
        boolean ready = rewardedVideoAd.isAdLoaded();
        if (!ready) {
            rewardedVideoAd.loadAd();
        }
        return ready;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onRewardedVideoClosed() {
        // The callback sees the flag before it is reset, so a video closed before completion
        // reports false.
        if (callback != null) {
            callback.onRewardResult(rewarded);
        }
        rewardedVideoAd.loadAd();
        rewarded = false;
    }

    @Override
    public void onRewardedVideoCompleted() {
        rewarded = true;
    }

    @Override
    public void setCallback(RewardAdManager.RewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void pause(Context context) {

    }

    @Override
    public void show(Context context) {
        // Because only a loaded ad is shown, and SDK exceptions are printed and swallowed, a call
        // made before load or before loading finishes does nothing.
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            try {
                rewardedVideoAd.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void destroy() {

    }
}
