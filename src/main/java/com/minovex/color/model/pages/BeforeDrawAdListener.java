/*
 * Ad listener for the pre-drawing ad slot. It keeps the image and a soft reference to the screen's
 * context, and refuses to show the ad once that screen is gone.
 */
package com.minovex.color.model.pages;

import android.app.Activity;
import android.content.Context;

import com.minovex.library.ads.bean.AbsAd;
import com.minovex.library.ads.listener.SimpleAdListener;

import java.lang.ref.SoftReference;

/**
 * 进入绘制流程前广告
 */
class BeforeDrawAdListener extends SimpleAdListener {

    final ColorImage image;
    final SoftReference<Context> contextRef;

    BeforeDrawAdListener(ColorImage image, SoftReference<Context> contextRef) {
        this.image = image;
        this.contextRef = contextRef;
    }

    @Override
    public boolean shouldShow(AbsAd ad) {
        // A cleared soft reference gives null. A live context is treated as an Activity for the
        // destroyed check.
        Context context = contextRef.get();
        if (context == null || ((Activity) context).isDestroyed()) {
            return false;
        }
        return true;
    }
}
