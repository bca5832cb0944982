/*
 * Common contract for one rewarded-ad source, holding the ad unit or placement id that each
 * subclass passes to its SDK. RewardAdManager builds a list of these and sends each call on to
 * them.
 */
package com.minovex.color.ads.reward;

import android.app.Activity;
import android.content.Context;

public abstract class AdProvider {
    protected String adUnitId;

    public AdProvider(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public abstract void load(Activity activity);

    public abstract void pause(Context context);

    public abstract void setCallback(RewardAdManager.RewardCallback callback);

    public abstract void resume(Context context);

    public abstract boolean isReady();

    public abstract void show(Context context);

    public abstract void destroy();
}
