/*
 * Finishes view setup once the image has loaded: caps zoom at 7x, turns off double-tap zoom and
 * installs the long-click listener that enables loupe dragging.
 */
package com.minovex.color.fill;

import com.minovex.color.fill.view.gesture.ScaleImageView;

/**
 * setup finish listener implement
 */
class FillSetupListener extends ScaleImageView.OnImageEventListener {
    final FillColorImageView view;

    FillSetupListener(FillColorImageView view) {
        this.view = view;
    }

    @Override
    public void onImageReady() {
        view.setMaxScale(7.0f);
        view.setDoubleTapEnabled(false);
        view.setOnLongClickListener(new FillLongClickListener(this));
    }
}
