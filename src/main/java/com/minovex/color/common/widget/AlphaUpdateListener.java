/*
 * Pushes each integer from a ValueAnimator into the star view's alpha paint and asks for a redraw,
 * so the star drawn with that paint changes opacity.
 */
package com.minovex.color.common.widget;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final StarView starView;
    AlphaUpdateListener(StarView starView) {
        this.starView = starView;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        starView.alphaPaint.setAlpha((Integer) animation.getAnimatedValue());
        starView.postInvalidate();
    }
}
