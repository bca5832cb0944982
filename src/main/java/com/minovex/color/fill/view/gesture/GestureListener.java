/*
 * Turns gesture detector callbacks into actions on the ScaleImageView it holds: double taps zoom,
 * flings start a fling animation, and confirmed single taps become clicks. It reads and writes the
 * view's fields directly, so each action depends on the view's own state flags.
 */
package com.minovex.color.fill.view.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {

    final ScaleImageView view;
    final Context context;

    GestureListener(ScaleImageView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (view.doubleTapEnabled && view.ready && view.center != null && view.zoomEnabled) {
            view.setGestureDetector(context);
            // With animation on, it only stores the tap point, the start centre, the scale and the
            // image point, sets the zoom flags and returns false. Otherwise the double tap is
            // applied at once through handleDoubleTap.
            if (view.animateDoubleTap) {
                view.doubleTapPoint = new PointF(e.getX(), e.getY());
                view.startCenter = new PointF(view.center.x, view.center.y);
                view.startScale = view.scale;
                view.isDoubleTapZoom = true;
                view.isZooming = true;
                view.zoomTarget = -1F;
                view.doubleTapImagePoint = view.toImagePoint(view.doubleTapPoint);
                view.doubleTapScreenPoint = new PointF(e.getX(), e.getY());
                view.startImagePoint = new PointF(view.doubleTapImagePoint.x, view.doubleTapImagePoint.y);
                view.doubleTapHandled = false;
                return false;
            } else {
                ScaleImageView.handleDoubleTap(view, view.toImagePoint(new PointF(e.getX(), e.getY())), new PointF(e.getX(), e.getY()));
                return true;
            }
        } else {
            return super.onDoubleTapEvent(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling counts only if the finger moved more than 50 px on one axis, the speed exceeded
        // 500 px/s on one axis, and no zoom is running.
        if (view.flingEnabled && view.ready && view.center != null && e1 != null && e2 != null && (Math.abs(e1.getX() - e2.getX()) > 50 || Math.abs(e1.getY() - e2.getY()) > 50) && (Math.abs(velocityX) > 500 || Math.abs(velocityY) > 500) && !view.isZooming) {
            // The centre is shifted by a quarter of the velocity, then subtracted from the view's
            // midpoint and divided by scale. For example, width 1000, centre.x 400, velocityX 800
            // and scale 1 give (500 - 600) / 1 = -100.
            PointF vTranslate = new PointF(view.center.x + (velocityX * 0.25f), view.center.y + (velocityY * 0.25f));
            float vTranslateXEnd = (view.getWidth() / 2 - vTranslate.x) / view.scale;
            float vTranslateYEnd = (view.getHeight() / 2 - vTranslate.y) / view.scale;
            ScaleImageView.FlingAnimation anim = new ScaleImageView.FlingAnimation(view, new PointF(vTranslateXEnd, vTranslateYEnd));
            anim.setMode(1);
            ScaleImageView.FlingAnimation.setClamped(anim, false);
            ScaleImageView.FlingAnimation.setSpeed(anim, 3);
            anim.start();
            return true;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Every confirmed single tap is reported as a click and consumed.
        view.performClick();
        return true;
    }
}
