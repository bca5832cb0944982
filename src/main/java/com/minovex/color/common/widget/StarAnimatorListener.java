package com.minovex.color.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the newest star has faded in, moves the star view on to the next step.
 */
class StarAnimatorListener extends AnimatorListenerAdapter {
    final StarView starView;
    StarAnimatorListener(StarView starView) {
        this.starView = starView;
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        // Posted rather than run here, so the next step starts only after the animator has
        // finished its end callback.
        starView.post(new StarTickRunnable(this));
    }
}
