/*
 * Describes one fillable region: its colour list and brush, an inclusive bounding box that init
 * starts and record grows, and crayon strokes keyed by an increasing counter. The crayon fields
 * and current position are transient, so serializers that honour that modifier leave them out.
 */
package com.minovex.color.fill.model.core;

import android.util.SparseArray;

import com.minovex.color.fill.brush.BrushType;

public final class FloodFillArea {

    public int[] colorList;
    public BrushType brush;
    public int left;
    public int top;
    public int right;
    public int bottom;
    private transient int curCrayonPosition = -1;
    private transient SparseArray<Crayon> crayonList;
    private transient int curCrayonNumber;

    public int appendCrayon(Crayon mCrayon) {
        if (crayonList == null) {
            crayonList = new SparseArray<Crayon>();
        }
        if (mCrayon != null) {
            crayonList.put(curCrayonNumber, mCrayon);
            // Keys come from a counter that never goes down, so removed keys are not reused. A
            // null crayon returns -1.
            return curCrayonNumber++;
        }
        return -1;
    }

    public SparseArray<Crayon> getCrayonList() {
        return crayonList;
    }

    public int getCurCrayonPosition() {
        return curCrayonPosition;
    }

    public int getHeight() {
        // Bounds are inclusive, e.g. top 5 and bottom 9 give a height of 5.
        return bottom - top + 1;
    }

    public int getWidth() {
        return right - left + 1;
    }
    public void init(int x, int y) {
        left = x;
        right = x;
        top = y;
        bottom = y;
    }

    public void record(int x, int y) {
        if (x < left) left = x;
        if (x > right) right = x;
        if (y < top) top = y;
        if (y > bottom) bottom = y;
    }

    public void removeCrayonByKey(int key) {
        if (crayonList != null) {
            crayonList.remove(key);
        }
    }

    public void setCurCrayonPosition(int curCrayonPosition) {
        this.curCrayonPosition = curCrayonPosition;
    }
}
