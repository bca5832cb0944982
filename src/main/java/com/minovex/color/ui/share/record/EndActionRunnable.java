/*
 * Runs when the mask fade completes. If replay is allowed, 700 ms later it clears the mask, shows
 * the play button, drops the animator and clears the playing flag. The outer listener is told at
 * once, with the playing flag as it stands before that delayed reset.
 */
package com.minovex.color.ui.share.record;

import android.view.View;

class EndActionRunnable implements Runnable {

    final ShareLayoutCallback owner;

    EndActionRunnable(ShareLayoutCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.layout.canReplay) {
            owner.layout.videoMaskView.postDelayed(() -> {
                owner.layout.videoMaskView.setAlpha(0f);
                owner.layout.videoActionButton.setVisibility(View.VISIBLE);
                owner.layout.maskAnimator = null;
                owner.layout.videoView.resetPlayback();
            }, 700);
        }

        if (owner.layout.listener != null) {
            owner.layout.listener.onFinished(owner.layout.videoView.getPlaying());
        }
    }

}
