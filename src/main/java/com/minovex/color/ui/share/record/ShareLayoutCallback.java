/*
 * Receives ShareVideoView events for a ShareLayout, plays the finish overlay and forwards each
 * event to the layout's own listener.
 */
package com.minovex.color.ui.share.record;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

class ShareLayoutCallback extends ShareVideoView.Callback {

    final ShareLayout layout;

    ShareLayoutCallback(ShareLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFinished(boolean hasVideo) {
        // The effect fades in over 800 ms. The mask waits 1400 ms and then fades for 2600 ms, so
        // it is opaque 4000 ms after finishing, and EndActionRunnable runs then. Without video,
        // the outer listener is told directly.
        if (hasVideo) {
            layout.effectLayout.animate().alpha(1f).setDuration(800).start();
            layout.maskAnimator = layout.videoMaskView.animate();

            layout.maskAnimator.alpha(1).setDuration(2600L)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .withEndAction(new EndActionRunnable(this))
                    .setListener(new CancelAnimationListener(this))
                    .setStartDelay(1400L)
                    .start();
        } else {
            if (layout.listener != null) {
                layout.listener.onFinished(false);
            }
        }

    }

    @Override
    public void onClick() {
        if (layout.listener != null) {
            layout.listener.onClick();
        }
    }

    @Override
    public void onReset() {
        // The overlays are cleared before the outer listener hears of the reset.
        layout.videoMaskView.setAlpha(0);
        layout.videoActionButton.setVisibility(View.GONE);
        layout.effectLayout.setAlpha(0);
        if (layout.listener!= null) {
            layout.listener.onReset();
        }
    }
}
