/*
 * Binds a Facebook native ad into the ad_fb_native_gallery_list layout. getRootView hands
 * FbNativeBase the inner adContainer. Both inflate callbacks pass that container to bindMediaView,
 * which sizes the MediaView from the shared grid item width and forwards taps on the media and
 * like count to the action button.
 */
package com.minovex.color.ads.facebook;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.library.ads.bean.facebook.nativa.FbNativeBase;
import com.minovex.library.base.ViewUtils;

public class FacebookNativeGalleryList extends FbNativeBase {

    @Override
    protected ViewGroup getRootView(Context ctx, ViewGroup container) {
        View rootView = LayoutInflater
                .from(ctx)
                .inflate(R.layout.ad_fb_native_gallery_list, container, false);
        ViewGroup adContainer = ViewUtils.findView(rootView, R.id.adContainer);
        return adContainer;
    }

    @Override
    protected ViewGroup getAdChoiceContainer(View view) {
        return (ViewGroup) view.findViewById(R.id.ad_choices_container);
    }

    @Override
    protected void onInflateComplete(Context ctx, ViewGroup adContainer) {
        bindMediaView(adContainer);
    }

    @Override
    protected void onInflateCompleteWithOutParent(Context ctx, ViewGroup adContainer) {
        bindMediaView(adContainer);
    }

    /**
     * Skips a null container. adMediaView must exist, while likeCount is optional and
     * null-checked. The media height equals the grid item width, so a 360 px grid width gives a
     * 360 px tall media area. The RelativeLayout params need a RelativeLayout parent.
     */
    private void bindMediaView(ViewGroup adContainer) {
        if (adContainer != null) {
            MediaView adMediaView = adContainer.findViewById(R.id.adMediaView);
            adMediaView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    LocalDataManager.getInstance().getGridItemWidth()));

            TextView likeCount = adContainer.findViewById(R.id.likeCount);
            final Button button = ViewUtils.findView(adContainer, R.id.adActionBtn);
            // callOnClick runs the action button's own listener, so media and like-count taps act
            // as the call to action. If the button is missing, taps do nothing.
            View.OnClickListener clickListener = v -> {
                if (button != null) {
                    button.callOnClick();
                }
            };
            adMediaView.setOnClickListener(clickListener);
            if (likeCount != null) {
                likeCount.setOnClickListener(clickListener);
            }
        }
    }

    @Override
    protected Drawable getActionBtnDrawable(Context context) {
        return null;
    }
}
