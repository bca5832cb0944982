/*
 * Moves the star view's highlight to the next star, wrapping to zero past count. It then clears
 * the finished animator so startAnimation can create another, and requests a redraw.
 */
package com.minovex.color.common.widget;

class StarTickRunnable implements Runnable{
    final StarAnimatorListener animationListener;
    StarTickRunnable(StarAnimatorListener animationListener) {
        this.animationListener = animationListener;
    }
    @Override
    public void run() {
        animationListener.starView.currentCount = animationListener.starView.currentCount + 1;
        // Example: with count 5, currentCount 5 becomes 6 and wraps to 0.
        animationListener.starView.currentCount = animationListener.starView.currentCount > animationListener.starView.count ?
                0 : animationListener.starView.currentCount;
        animationListener.starView.animator = null;
        animationListener.starView.postInvalidate();
    }
}
