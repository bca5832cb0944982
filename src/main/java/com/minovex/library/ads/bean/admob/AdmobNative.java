/*
 * Builds and loads an AdMob native express ad for the shared banner base class. Its size comes
 * from the unit type, the screen width and a margin resource. Callbacks go to AdmobNativeListener.
 * destroy detaches the view and tears it down, so a late load callback finds it null.
 */
package com.minovex.library.ads.bean.admob;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.R;
import com.minovex.library.ads.bean.AbsBannerAd;
import com.minovex.library.base.DimenUtils;
import com.minovex.library.base.DisplayUtils;
import com.minovex.library.base.StringUtils;

import common.util.log.Logger;

public class AdmobNative extends AbsBannerAd {

    /**
     * Package-visible so the listener can tell whether the ad was destroyed before loading
     * finished.
     */
    NativeExpressAdView nativeExpressAdView;

    @Override
    protected void init(Context context, ViewGroup adContainer) {
        nativeExpressAdView = new NativeExpressAdView(context.getApplicationContext());
        nativeExpressAdView.setAdUnitId(adUnitId);

        // The margin resource is converted to dp because AdSize takes dp; it is later subtracted
        // once for each side.
        int horizontalMargin = DimenUtils.pxToDp(context, context.getResources().getDimensionPixelOffset(R.dimen.fb_covertop_margin));
        int heightDp = 100;
        // adUnitType must be non-null here. "nativeMedium" gives 132 dp, "nativeLarge" gives 280
        // dp, and any other value keeps 100 dp.
        if (adUnitType.equals("nativeMedium")) {
            heightDp = 132;
        } else if (adUnitType.equals("nativeLarge")) {
            heightDp = 280;
        }
        int widthDp = 360;
        // Screens whose first reported dimension is 480 or less use a width of 320 dp instead of
        // 360.
        if (DisplayUtils.getScreenSize(context)[0] <= 480) {
            widthDp = 320;
        }
        // For example, a 360 dp width with an 8 dp margin and the nativeLarge type gives a 344 by
        // 280 dp ad.
        nativeExpressAdView.setAdSize(new AdSize(widthDp - 2 * horizontalMargin, heightDp));

        AdRequest adRequest;
        if (StringUtils.isEmpty(AdsManager.getTestDevice())) {
            adRequest = new AdRequest.Builder().build();
        } else {
            adRequest = new AdRequest.Builder()
                    .addTestDevice(AdsManager.getTestDevice())
                    .build();
        }


        nativeExpressAdView.loadAd(adRequest);

        nativeExpressAdView.setAdListener(new AdmobNativeListener(this, adContainer));

    }

    @Override
    public void destroy() {
        Logger.d("ads", "admob inter ad destroy" + getAdLog());
        super.destroy();
        // Checked after super.destroy, so a repeated call, or one before init, still runs the base
        // destroy but skips the view teardown.
        if (nativeExpressAdView == null) return;
        detach();
        nativeExpressAdView.setAdListener(null);
        nativeExpressAdView.destroy();
        nativeExpressAdView = null;
    }

    @Override
    public View getAdView() {
        return nativeExpressAdView;
    }
}
