/*
 * Binds an AdMob native ad into the ad_admob_native_gallery_list layout, then reshapes and wires
 * the inflated views. Both inflate callbacks route to bindAdViews, so the same changes apply
 * whichever one the base class calls. bindAdViews sizes the image area from the shared grid item
 * width, loads a placeholder user icon, and makes taps on the image, like count and icon act as
 * taps on the action button.
 */
package com.minovex.color.ads.admob;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.minovex.color.App;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.model.common.GlideCircleImage;
import com.minovex.library.ads.bean.admob.advance.BaseAdvanceNative;
import com.minovex.library.base.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class AdmobNativeGalleryList extends BaseAdvanceNative {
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
        return R.layout.ad_admob_native_gallery_list;
    }

    @Override
    protected void onInflateComplete(Context context, View nativeLayoutAdView) {
        bindAdViews(nativeLayoutAdView);
    }

    @Override
    protected void onInflateCompleteWithOutParent(Context context, View nativeLayoutAdView) {
        bindAdViews(nativeLayoutAdView);
    }

    /**
     * Does nothing when no view was inflated. Otherwise the layout must contain imageLayout,
     * likeCount and iconImg, because each lookup result is used directly.
     */
    private void bindAdViews(View nativeLayoutAdView) {
        if (nativeLayoutAdView != null) {
            View imageLayout = nativeLayoutAdView.findViewById(R.id.imageLayout);
            // The height equals LocalDataManager's grid item width, so a 360 px grid width gives a
            // 360 px tall image area. The params class must match the type of imageLayout's
            // parent.
            imageLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    LocalDataManager.getInstance().getGridItemWidth()));

            TextView likeCount = (TextView) nativeLayoutAdView.findViewById(R.id.likeCount);


            //icon
            ImageView iconImg = (CircleImageView) nativeLayoutAdView.findViewById
                    (R.id.iconImg);
            // Loads the bundled ic_user_face drawable, transforms it with GlideCircleImage and
            // cross-fades it in. Calling Glide.with on the application context ties the request to
            // the application, not to an activity lifecycle.
            DrawableTypeRequest<Integer> imageRequest = Glide.with(App.appContext).load(R.drawable.ic_user_face);
            imageRequest.transform(new GlideCircleImage(App.appContext));
            imageRequest.crossFade();
            imageRequest.into(iconImg);


            final Button button = ViewUtils.findView(nativeLayoutAdView, R.id.adActionBtn);
            // callOnClick runs the action button's own listener. If adActionBtn is absent, the tap
            // is ignored.
            View.OnClickListener clickListener = v -> {
                if (button != null) {
                    button.callOnClick();
                }
            };

            imageLayout.setOnClickListener(clickListener);
            likeCount.setOnClickListener(clickListener);
            iconImg.setOnClickListener(clickListener);
        }
    }

    @Override
    protected Drawable getActionBtnDrawable(Context context) {
        return null;
    }

}
