/*
 * Builds and loads an AdMob banner view for the shared banner base class, choosing the ad size
 * from the ad type. Load callbacks go to AdmobBannerListener, which writes back into this object's
 * request flag and listener. destroy tears down the view and nulls it, so any later callback sees
 * that the banner is gone.
 */
package com.minovex.library.ads.bean.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.bean.AbsBannerAd;
import com.minovex.library.base.StringUtils;

import common.util.log.Logger;

public class AdmobBanner extends AbsBannerAd {

    /**
     * Package-visible so AdmobBannerListener can check it for null when loading ends; it is null
     * before init and after destroy.
     */
    AdView mAdView;

    @Override
    protected void init(Context context, ViewGroup adContainer) {
        Logger.d("ads", "try to load admob banner ad" + getAdLog());
        mAdView = new AdView(context.getApplicationContext());
        mAdView.setAdUnitId(adUnitId);

        AdRequest adRequest;
        // An empty test-device id sends a plain request; otherwise that device is registered as a
        // test device on the request.
        if (StringUtils.isEmpty(AdsManager.getTestDevice())) {
            adRequest = new AdRequest.Builder().build();
        } else {
            adRequest = new AdRequest.Builder()
                    .addTestDevice(AdsManager.getTestDevice())
                    .build();
        }

        // Type 1 gets a medium rectangle, type 6 a standard banner, and any other type a smart
        // banner.
        switch (getAdType()) {
            case 1:
                mAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                break;

            case 6:
                mAdView.setAdSize(AdSize.BANNER);
                break;

            default:
                mAdView.setAdSize(AdSize.SMART_BANNER);
                break;
        }
        mAdView.loadAd(adRequest);
        // Stays true until the listener's loaded or failed callback clears it.
        mRequesting = true;
        mAdView.setAdListener(new AdmobBannerListener(this, adContainer));
    }

    @Override
    public void destroy() {
        super.destroy();
        detach();
        // Guarded so a repeated destroy, or one before init, skips view teardown but still runs
        // the base destroy and detach.
        if (mAdView != null) {
            mAdView.setVisibility(View.GONE);
            mAdView.setAdListener(null);
            mAdView.destroy();
            mAdView = null;
            Logger.d("ads", "admob banner clear" + getAdLog());
        }
    }

    @Override
    public View getAdView() {
        return mAdView;
    }
}
