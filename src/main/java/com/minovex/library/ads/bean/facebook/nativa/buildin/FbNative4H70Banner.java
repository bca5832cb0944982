/*
 * Built-in Facebook native layout for a larger banner: it inflates
 * ad_fb_native_build_in_big_banner, sets a white media-view background, and exposes adRootView and
 * adChoice to FbNativeBase, with a normal sans-serif action button and no button drawable.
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

public class FbNative4H70Banner extends FbNativeBase {
    @Override
    protected Drawable getActionBtnDrawable(Context context) {
        // No drawable is provided for the action button by this layout.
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
        // Inflated without attaching, so adding the view to the container is left to the caller.
        View view = LayoutInflater.from(context).
                inflate(R.layout.ad_fb_native_build_in_big_banner, container, false);
        MediaView mediaView = (MediaView) ViewUtils.findView(view, R.id.adMediaView);
        mediaView.setBackgroundColor(Color.WHITE);
        // The base receives the inner adRootView, not the outer inflated view.
        return (ViewGroup) ViewUtils.findView(view, R.id.adRootView);
    }
}
