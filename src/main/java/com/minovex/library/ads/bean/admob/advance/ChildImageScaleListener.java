/*
 * Makes each ImageView added directly to the media view adjust its bounds and center-crop, so
 * large pictures fill the space without distortion; removed children are ignored.
 */
package com.minovex.library.ads.bean.admob.advance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 广告中子视图监听，主要是做大图适配
 */
class ChildImageScaleListener implements ViewGroup.OnHierarchyChangeListener {

    private final BaseAdvanceNative owner;

    ChildImageScaleListener(final BaseAdvanceNative advanceNative) {
        owner = advanceNative;
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // 大图适配
        if (child instanceof ImageView) {
            ImageView img = (ImageView) child;
            img.setAdjustViewBounds(true);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {

    }
}
