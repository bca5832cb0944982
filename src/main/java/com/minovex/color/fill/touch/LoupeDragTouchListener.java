/*
 * Shows a circular magnifier that follows the finger and reports the colors of the fill area under
 * it. The constructor posts a LoupeShowRunnable, which creates the loupeView and loupeParams that
 * onTouch relies on. On the first event of a gesture the loupe is moved and scaled in. Moves then
 * shift it and report the area's colors whenever they change, and a release scales it down and
 * fades it out.
 */
package com.minovex.color.fill.touch;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.minovex.color.fill.FillColorImageView;
import com.minovex.color.fill.model.core.FloodFillArea;
import com.minovex.color.fill.view.ColorCircleView;

import java.util.Arrays;

public class LoupeDragTouchListener extends TouchListenerBase {

    FillColorImageView imageView;
    ColorCircleView loupeView;
    private int lastX, lastY;
    RelativeLayout.LayoutParams loupeParams;
    private boolean moving;
    /**
     * The color list last reported through onColorPicked. Each area's list is compared with it, so
     * repeated moves over one area report only once.
     */
    private int[] currentColors;

    public LoupeDragTouchListener(FillColorImageView imageView) {
        this.imageView = imageView;
        this.imageView.post(new LoupeShowRunnable(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                moveLoupe(x, y);
                lastX = x;
                lastY = y;
                PointF point = imageView.toBitmapPoint(imageView.mapTouchPoint(x, y));
                // point is null while the image is not ready.
                if (point == null) {
                    break;
                }
                FloodFillArea area = imageView.getMachine().getAreaAt((int) point.x, (int) point.y);
                if (area != null) {
                    loupeView.setColor(area.colorList);
                    // Arrays.equals treats two null lists as equal, and a null list and a non-null
                    // one as different. A null list is stored but not reported.
                    if (!Arrays.equals(currentColors, area.colorList)) {
                        currentColors = area.colorList;
                        if (currentColors != null) {
                            imageView.getFillColorEventListener().onColorPicked(currentColors);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                animateLoupe(false);
                moving = false;
                break;
        }

        // moving is false only before the first event and after a release, so this runs once per
        // gesture and reports the last picked colors again.
        if (!moving && event.getAction() != MotionEvent.ACTION_UP) {
            moveLoupe(x, y);
            animateLoupe(true);
            moving = true;
            if (currentColors != null) {
                imageView.getFillColorEventListener().onColorPicked(currentColors);
            }
        }
        return false;
    }

    private void animateLoupe(boolean show) {
        float from = show ? 0 : 1;
        float to = show ? 1 : 0;
        int duration = show ? 400 : 250;
        loupeView.setScaleX(from);
        loupeView.setScaleY(from);
        // Alpha is reset to 1 each time because hiding fades it to 0.
        loupeView.setAlpha(1f);
        if(show) {
            loupeView.animate()
                    .scaleX(to)
                    .scaleY(to)
                    .setDuration(duration)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        } else {
            loupeView.animate()
                    .scaleX(to)
                    .scaleY(to)
                    .alpha(0f)
                    .setDuration(duration)
                    .setInterpolator(new DecelerateInterpolator())
                    .start();
        }
    }

    private void moveLoupe(int x, int y) {
        // Shifts the loupe by the change since the last recorded move position instead of setting
        // an absolute place.
        loupeParams.leftMargin += x - lastX;
        loupeParams.topMargin += y - lastY;
        loupeView.setLayoutParams(loupeParams);
    }
}
