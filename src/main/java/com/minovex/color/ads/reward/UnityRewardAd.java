/*
 * Adapts Unity Ads to AdProvider for a single placement id. load keeps the activity and
 * initializes the SDK with this object as its listener. Readiness and showing then go through the
 * static UnityAds API, and onUnityAdsFinish reports the outcome for this placement to the
 * callback.
 */
package com.minovex.color.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.properties.SdkProperties;

public class UnityRewardAd extends AdProvider implements IUnityAdsListener {

    private Activity activity;

    private RewardAdManager.RewardCallback callback;

    public UnityRewardAd(String adUnitId) {
        super(adUnitId);
    }

    @Override
    public void load(Activity activity) {
        this.activity = activity;
        // The last argument turns test mode off.
        UnityAds.initialize(activity, "YOUR_UNITY_GAME_ID", this, false);

    }

    @Override
    public void pause(Context context) {

    }

    @Override
    public void resume(Context context) {

    }

    @Override
    public boolean isReady() {
        return isAdReady(adUnitId);
    }

    @Override
    public void destroy() {
        // Drops the activity reference, so after destroy a showAd call with a null context no
        // longer has a fallback.
        activity = null;
    }

    @Override
    public void onUnityAdsReady(String s) {

    }

    @Override
    public void onUnityAdsStart(String s) {

    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
        // The listener hears about every placement, so only finishes for this id are reported;
        // COMPLETED gives true, while a skip or error gives false.
        if (callback != null && s.equals(adUnitId)) {
            callback.onRewardResult(finishState == UnityAds.FinishState.COMPLETED);
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

    }

    @Override
    public void show(Context context) {
        showAd(context, adUnitId);
    }


    public boolean isAdReady(String s) {
        return SdkProperties.isInitialized() && UnityAds.isReady(s);
    }

    public void showAd(Context context, String s) {
        // A null context falls back to the activity stored by load. The value is cast to Activity,
        // so it must be an Activity.
        if (context == null) {
            context = this.activity;
        }
        if (SdkProperties.isInitialized() && context != null) {
            UnityAds.show((Activity) context, s);
        }
    }

    @Override
    public void setCallback(RewardAdManager.RewardCallback callback) {
        this.callback = callback;
    }



}
