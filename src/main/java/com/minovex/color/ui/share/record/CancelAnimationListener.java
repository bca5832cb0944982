/*
 * Clears the finish overlay when the mask fade started by ShareLayoutCallback is cancelled: the
 * mask and effect go transparent and the play button is hidden.
 */
package com.minovex.color.ui.share.record;

import android.animation.Animator;
import android.view.View;

import com.minovex.color.common.model.SimpleAnimationListener;

class CancelAnimationListener extends SimpleAnimationListener {

    final ShareLayoutCallback owner;

    CancelAnimationListener(ShareLayoutCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        owner.layout.videoMaskView.setAlpha(0);
        owner.layout.videoActionButton.setVisibility(View.GONE);
        owner.layout.effectLayout.setAlpha(0);
    }

}
