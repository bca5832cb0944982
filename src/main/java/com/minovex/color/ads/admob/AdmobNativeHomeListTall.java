/*
 * Reuses the ad_admob_native_home_list layout for an AdMob native ad and resizes its image area
 * once the layout is inflated. Both inflate callbacks delegate to setImageLayoutHeight, which
 * takes the shared grid item width and subtracts 40 dp to get the height. The other hooks give
 * full-width wrap-content params and no action-button drawable.
 */
package com.minovex.color.ads.admob;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.download.DensityUtils;
import com.minovex.library.ads.bean.admob.advance.BaseAdvanceNative;

public class AdmobNativeHomeListTall extends BaseAdvanceNative {
    @Override
    protected RelativeLayout.LayoutParams getRelativeLayoutParam(Context context) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        return layoutParams;
    }

    @Override
    public int getNativeLayoutAdView() {
        return R.layout.ad_admob_native_home_list;
    }

    @Override
    protected void onInflateComplete(Context context, View nativeLayoutAdView) {
        setImageLayoutHeight(nativeLayoutAdView);
    }

    @Override
    protected void onInflateCompleteWithOutParent(Context context, View nativeLayoutAdView) {
        setImageLayoutHeight(nativeLayoutAdView);
    }

    /**
     * Skips a null view; otherwise imageLayout must exist. LinearLayout params are used, so
     * imageLayout's parent must be a LinearLayout. Example: if 40 dp converts to 80 px, a 500 px
     * grid width gives a 420 px height.
     */
    private void setImageLayoutHeight(View nativeLayoutAdView) {

        if (nativeLayoutAdView != null) {
            View imageLayout = nativeLayoutAdView.findViewById(R.id.imageLayout);
            imageLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    LocalDataManager.getInstance().getGridItemWidth() - DensityUtils.dpToPx(
                            nativeLayoutAdView.getContext(), 40.0F)));
        }
    }

    @Override
    protected Drawable getActionBtnDrawable(Context context) {
        return null;
    }

}
