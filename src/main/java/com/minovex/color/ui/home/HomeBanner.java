/*
 * Wraps an auto-playing com.youth.banner Banner together with a placeholder image that shows until
 * data arrives. initView inflates the layout, sets a BannerGlideImageLoader and a delay of 3000,
 * and sizes the view from the screen width. Auto-play starts when the view is attached to a window
 * and stops when it is detached. setBannerList loads the images and click handling once, then
 * hides the placeholder. refreshPagerAdapter reaches the Banner's declared adapter field by
 * reflection to force a data refresh.
 */
package com.minovex.color.ui.home;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.minovex.color.model.home.BannerGlideImageLoader;
import com.minovex.color.model.home.BannerList;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.download.ScreenUtils;
import com.minovex.library.base.ViewUtils;
import com.youth.banner.Banner;

import java.lang.reflect.Field;

public class HomeBanner extends FrameLayout {

    private Banner banner;
    private ImageView placeHolder;
    private boolean loaded;

    public HomeBanner(Context context) {
        super(context);
        initView(context);
    }

    public HomeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root without attaching gives the inflated group FrameLayout layout
        // params, which the height change below reads and rewrites.
        ViewGroup group = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.view_home_banner, this, false);
        addView(group);
        banner = (Banner) ViewUtils.findView(group, R.id.banner);
        banner.setImageLoader(new BannerGlideImageLoader());
        banner.setDelayTime(3000);
        placeHolder = (ImageView) ViewUtils.findView(group, R.id.bannerPlaceHolder);
        ViewGroup.LayoutParams params = group.getLayoutParams();
        // Height follows a width-to-height ratio of 1.82: a 1080 px wide screen gives 1080 / 1.82
        // = 593.4, cast down to 593.
        params.height = (int) (1f * ScreenUtils.getScreenWidth(getContext()) / 1.82f);
        group.setLayoutParams(params);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    public void setBannerList(BannerList bannerList) {
        // The loaded flag lets only the first non-null list take effect; later calls, such as
        // adapter rebinds, return at once.
        if (bannerList == null || loaded) {
            return;
        }
        // The click listener captures this bannerList, and the activity is looked up from the
        // banner view at click time.
        banner.setOnBannerListener(position -> bannerList.performClick(ContextUtils.findActivity(banner), position));
        banner.setImages(bannerList.getImageList());
        banner.start();
        placeHolder.setVisibility(View.INVISIBLE);
        loaded = true;
    }

    /** 通过反射刷新Banner内部的PagerAdapter */
    public void refreshPagerAdapter() {
        try {
            // getDeclaredField searches only the banner's exact runtime class; any failure, such
            // as a missing field or a null adapter, is caught and printed.
            Field declaredField = banner.getClass().getDeclaredField("adapter");
            declaredField.setAccessible(true);
            PagerAdapter adapter = (PagerAdapter) declaredField.get(banner);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
