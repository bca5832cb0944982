/*
 * A serializable snapshot of a view's scale, centre and orientation. The centre is copied into two
 * floats, and getCenter builds a new PointF, so neither side can change the stored values.
 */
package com.minovex.color.fill.view.gesture;

import android.graphics.PointF;

import java.io.Serializable;

public class ViewTransform implements Serializable {

    private float scale;
    private float centerX;
    private float centerY;
    private int orientation;

    public ViewTransform(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.centerX = center.x;
        this.centerY = center.y;
        this.orientation = orientation;
    }

    public PointF getCenter() {
        return new PointF(centerX, centerY);
    }

    public int getOrientation() {
        return orientation;
    }

    public float getScale() {
        return scale;
    }
}
