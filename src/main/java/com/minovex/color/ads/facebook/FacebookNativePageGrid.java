/*
 * Binds a Facebook native ad into the ad_fb_native_page_grid layout. getRootView returns the inner
 * adContainer of a layout that is inflated but not attached. Both inflate callbacks pass that
 * container to setMediaViewHeight, so the MediaView gets the same size whichever callback the base
 * class invokes.
 */
package com.minovex.color.ads.facebook;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.MediaView;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.download.DensityUtils;
import com.minovex.library.ads.bean.facebook.nativa.FbNativeBase;
import com.minovex.library.base.ViewUtils;

public class FacebookNativePageGrid extends FbNativeBase {
    @Override
    protected ViewGroup getRootView(Context ctx, ViewGroup container) {
        View rootView = LayoutInflater
                .from(ctx)
                .inflate(R.layout.ad_fb_native_page_grid, container, false);
        ViewGroup adContainer = ViewUtils.findView(rootView, R.id.adContainer);

        return adContainer;
    }

    @Override
    protected ViewGroup getAdChoiceContainer(View view) {
        return (ViewGroup) view.findViewById(R.id.ad_choices_container);
    }

    @Override
    protected void onInflateComplete(Context ctx, ViewGroup adContainer) {
        setMediaViewHeight(adContainer);
    }

    @Override
    protected void onInflateCompleteWithOutParent(Context ctx, ViewGroup adContainer) {
        setMediaViewHeight(adContainer);
    }

    /**
     * Skips a null container; otherwise adMediaView must exist and sit in a LinearLayout to match
     * the params class. The height is the grid item width minus 40 dp: if 40 dp converts to 120
     * px, a 540 px grid width gives 420 px.
     */
    private void setMediaViewHeight(ViewGroup adContainer) {
        if (adContainer != null) {
            MediaView adMediaView = adContainer.findViewById(R.id.adMediaView);
            adMediaView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    LocalDataManager.getInstance().getGridItemWidth() - DensityUtils.dpToPx(
                            adContainer.getContext(), 40.0F)));
        }
    }

    @Override
    protected Drawable getActionBtnDrawable(Context context) {
        return null;
    }
}
