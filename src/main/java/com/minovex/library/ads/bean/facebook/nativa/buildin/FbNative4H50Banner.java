/*
 * Built-in Facebook native layout for a small banner: it inflates
 * ad_fb_native_build_in_small_banner, paints its media view white, and gives FbNativeBase the
 * adRootView and adChoice groups, with a plain sans-serif action button and no button drawable.
 */
package com.minovex.library.ads.bean.facebook.nativa.buildin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.MediaView;
import com.minovex.library.ads.R;
import com.minovex.library.ads.bean.facebook.nativa.FbNativeBase;
import com.minovex.library.base.ViewUtils;

public class FbNative4H50Banner extends FbNativeBase {

    @Override
    protected Drawable getActionBtnDrawable(Context context) {
        // Null means this layout supplies no drawable for the action button.
        return null;
    }

    @Override
    protected Typeface getActionBtnTypeface() {
        return Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
    }

    @Override
    protected ViewGroup getAdChoiceContainer(View rootView) {
        return (ViewGroup) ViewUtils.findView(rootView, R.id.adChoice);
    }

    @Override
    protected ViewGroup getRootView(Context context, ViewGroup container) {
        // With attachToRoot false the view is not added to the container here; the container only
        // provides layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.ad_fb_native_build_in_small_banner, container, false);
        MediaView mediaView = (MediaView) ViewUtils.findView(view, R.id.adMediaView);
        mediaView.setBackgroundColor(Color.WHITE);
        // The returned group is the adRootView found inside the inflated layout, not the layout's
        // top view.
        return (ViewGroup) ViewUtils.findView(view, R.id.adRootView);
    }
}
