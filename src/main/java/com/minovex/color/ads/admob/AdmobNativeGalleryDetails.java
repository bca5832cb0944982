/*
 * Supplies BaseAdvanceNative with three settings for this AdMob native ad: the
 * ad_admob_native_gallery_details layout, full-width wrap-content layout params with no margins,
 * and no action-button drawable.
 */
package com.minovex.color.ads.admob;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.minovex.library.ads.bean.admob.advance.BaseAdvanceNative;

public class AdmobNativeGalleryDetails extends BaseAdvanceNative {
    @Override
    protected RelativeLayout.LayoutParams getRelativeLayoutParam(Context context) {
        // Width fills the parent and height follows the inflated content. Margins are zeroed so
        // the ad sits flush against its container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        return layoutParams;
    }

    @Override
    public int getNativeLayoutAdView() {
        return R.layout.ad_admob_native_gallery_details;
    }

    @Override
    protected Drawable getActionBtnDrawable(Context context) {
        return null;
    }

}
