/*
 * Records one fill action as the region's previous state (colours, brush, crayon position)
 * together with the state to apply. recordPreColorFromArea captures the previous state from a
 * FloodFillArea, and both createBackToPrevious methods derive a task that reapplies it, differing
 * only in pushCancelStack. Copies share the same colour arrays rather than duplicating them.
 */
package com.minovex.color.fill.model.core;

import com.minovex.color.fill.brush.BrushType;

public class Task {

    public int[] preColorList;
    public BrushType preBrush;
    private transient int preCrayonPosition = -1;
    public int[] curColorList;
    public BrushType curBrush;
    private transient int curCrayonPosition = -1;
    public int x;
    public int y;
    /**
     * -1 means the task is not part of a batch, which is what isBatchTask tests.
     */
    public int batchNumber = -1;
    public boolean pushCancelStack = true;

    private Task cloneThis() {
        Task task = new Task();
        task.x = x;
        task.y = y;
        task.preColorList = preColorList;
        task.preBrush = preBrush;
        task.preCrayonPosition = preCrayonPosition;
        task.curColorList = curColorList;
        task.curBrush = curBrush;
        task.curCrayonPosition = curCrayonPosition;
        task.batchNumber = batchNumber;
        task.pushCancelStack = pushCancelStack;
        return task;
    }

    public static Task newInstance(int x, int y, int[] curColorList, BrushType brush, int batchNumber) {
        Task task = new Task();
        task.x = x;
        task.y = y;
        task.curColorList = curColorList;
        task.curBrush = brush;
        // Only positive numbers are kept, so 0 or a negative value leaves the task marked as
        // non-batch.
        if(batchNumber > 0) {
            task.batchNumber = batchNumber;
        }
        return task;
    }

    public Task createBackToPreviousCancel() {
        Task task = cloneThis();
        task.pushCancelStack = true;
        // The pre fields keep their values, so the returned task's current and previous states end
        // up identical.
        task.curColorList = preColorList;
        task.curBrush = preBrush;
        task.curCrayonPosition = preCrayonPosition;
        return task;
    }

    public Task createBackToPreviousFill() {
        Task task = cloneThis();
        task.pushCancelStack = false;
        task.curColorList = preColorList;
        task.curBrush = preBrush;
        task.curCrayonPosition = preCrayonPosition;
        return task;
    }

    public int getCurCrayonPosition() {
        return curCrayonPosition;
    }

    public int getPreCrayonPosition() {
        return preCrayonPosition;
    }

    /**
     * -1 is the "no crayon" value both here and in the field's initial value.
     */
    public boolean hasCrayon() {
        return curCrayonPosition != -1;
    }

    public boolean isBatchTask() {
        return batchNumber != -1;
    }

    public void recordPreColorFromArea(FloodFillArea area) {
        preColorList = area.colorList;
        preBrush = area.brush;
        preCrayonPosition = area.getCurCrayonPosition();
    }

    /**
     * Only colours and brush are cleared, and the crayon position is left as it was.
     */
    public void resetToTransparent() {
        curColorList = null;
        curBrush = null;
    }

    public void setCurCrayonPosition(int curCrayonPosition) {
        this.curCrayonPosition = curCrayonPosition;
    }
}
