/*
 * Supplies FbNativeBase with three things for this Facebook native ad: the view to fill from the
 * ad_fb_native_gallery_details layout, the AdChoices slot, and no action-button drawable.
 */
package com.minovex.color.ads.facebook;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.library.ads.bean.facebook.nativa.FbNativeBase;
import com.minovex.library.base.ViewUtils;

public class FacebookNativeGalleryDetails extends FbNativeBase {

    @Override
    protected ViewGroup getRootView(Context ctx, ViewGroup container) {
        // Inflates without attaching to container, which only supplies layout params. The method
        // returns the inner adContainer rather than the inflated root, and that root stays its
        // parent.
        View rootView = LayoutInflater
                .from(ctx)
                .inflate(R.layout.ad_fb_native_gallery_details, container, false);
        ViewGroup adContainer = ViewUtils.findView(rootView, R.id.adContainer);
        return adContainer;
    }

    @Override
    protected ViewGroup getAdChoiceContainer(View view) {
        return (ViewGroup)view.findViewById(R.id.ad_choices_container);
    }

    @Override
    protected Drawable getActionBtnDrawable(Context context) {
        return null;
    }
}
