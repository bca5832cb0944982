/*
 * A zoomable image view that turns touches into flood-fill tasks and hands them to a FillMachine,
 * which runs them on a worker thread. Each touch goes to the brush handler, or to the crayon
 * handler in crayon mode; while a long press is active outside crayon mode, it goes to the
 * loupe-drag handler instead. The machine is created once, by setupMachine. Before that, fillAt,
 * addTask, undo and redo do nothing or return null, while clearAll, getEditedBitmap and getAreaMap
 * dereference it. Bitmap coordinates are half the image coordinates: toBitmapPoint halves points,
 * and drawImage doubles the matrix scale to match.
 */
package com.minovex.color.fill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.minovex.color.fill.brush.BrushType;
import com.minovex.color.fill.view.gesture.ScaleImageView;
import com.minovex.color.fill.view.gesture.ImageSource;
import com.minovex.color.fill.model.core.FloodFillArea;
import com.minovex.color.fill.model.core.Task;
import com.minovex.color.fill.touch.ColorBrushTouchListener;
import com.minovex.color.fill.touch.CrayonTouchListener;
import com.minovex.color.fill.touch.LoupeDragTouchListener;
import com.minovex.color.fill.touch.TouchListenerBase;

import java.util.HashMap;
import java.util.List;

public class FillColorImageView extends ScaleImageView {

    private Bitmap canvasBitmap;
    /**
     * Set by FillLongClickListener and cleared on ACTION_UP in dispatchTouchEvent; package-private
     * so that listener can write it.
     */
    boolean longPressed;
    private ColorBrushTouchListener defaultTouchHandler;
    private LoupeDragTouchListener longPressTouchHandler;
    private CrayonTouchListener altTouchHandler;
    private TouchListenerBase currentTouchHandler;
    private FillColorEventListener fillColorEventListener;
    private BrushType brush;
    private int[] colorList;
    private FillMachine machine;
    private boolean enableTouch = true;
    private boolean moveFillDisabled = true;

    public FillColorImageView(Context context) {
        super(context);
        initTouchHandlers();
    }

    public FillColorImageView(Context context, AttributeSet attr) {
        super(context, attr);
        initTouchHandlers();
    }

    /**
     * Shared by both constructors; the FillSetupListener finishes the setup (max scale, long-click
     * listener) once the image is ready.
     */
    private void initTouchHandlers() {
        defaultTouchHandler = new ColorBrushTouchListener(this);
        longPressTouchHandler = new LoupeDragTouchListener(this);
        altTouchHandler = new CrayonTouchListener(this);
        currentTouchHandler = defaultTouchHandler;
        setOnImageEventListener(new FillSetupListener(this));
    }

    /**
     * Every callback here throws a NullPointerException through throw null, so a subclass must
     * override each callback that ends up being invoked.
     */
    public static class FillColorEventListener {

        private int colorIndex;

        public void onColorChanged(int index) {
            throw null;
        }

        public void onColorListChanged(int[] colorList) {
            throw null;
        }

        public void onFillFinished(int size) {
            throw null;
        }

        public void onFillTapped() {
            throw null;
        }

        public void onColorPicked(int[] colors) {
            throw null;
        }

        // reports only the first five calls
        public final void notifyAndAdvance() {
            // Indices 0 to 4 reach onColorChanged; the counter keeps rising afterwards, so the
            // sixth and later calls only increment it.
            if (colorIndex < 5) {
                onColorChanged(colorIndex);
            }
            colorIndex++;
        }
    }

    /**
     * Scales the given point in place and returns the same object, with null passed straight
     * through; for example (200, 80) becomes (100, 40).
     */
    public PointF toBitmapPoint(PointF src) {
        if (src != null) {
            src.x = src.x * 0.5F;
            src.y = src.y * 0.5F;
        }
        return src;
    }

    /**
     * draw method to render the Bitmap in ImageView
     */
    @Override
    protected void drawImage(Canvas canvas, Matrix matrix, Paint paint) {
        // Copies the view matrix and doubles only its scale entries, leaving translation alone; a
        // scale of 1.5 becomes 3.0, so each bitmap pixel spans two image units.
        Matrix m = new Matrix();
        float[] values = new float[9];
        matrix.getValues(values);
        values[Matrix.MSCALE_X] /= 0.5F;
        values[Matrix.MSCALE_Y] /= 0.5F;
        m.setValues(values);
        canvas.drawBitmap(canvasBitmap, m, paint);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!enableTouch) {return false;}
        // In crayon mode the long-press flag is ignored and the crayon handler keeps every event.
        if (longPressed && !(currentTouchHandler instanceof CrayonTouchListener)) {
            longPressTouchHandler.onTouch(this, event);
        } else {
            currentTouchHandler.onTouch(this, event);
        }
        // Cleared only after the handler has seen the UP event, so the loupe handler also receives
        // the final event of the press.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            longPressed = false;
        }
        // The event still goes to the base view after the handler, so the base view's own gesture
        // handling runs as well.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Stops the worker and clears the queue, the cancel stack and the history, but keeps the
     * painted bitmap; does nothing before setupMachine.
     */
    public void reset() {
        if (machine != null) {
            machine.stop();
        }
    }

    /**
     * Wipes the canvas and all task records; throws NullPointerException if setupMachine has not
     * run.
     */
    public void clearAll() {
        machine.reset();
    }

    public void setCrayonMode(boolean b) {
        currentTouchHandler = b ? altTouchHandler : defaultTouchHandler;
    }

    /**
     * With move-fill off one finger pans the picture; with it on a drag fills the regions it
     * crosses. The second argument is not used.
     */
    public void setMoveFillDisabled(boolean disabled, boolean unused) {
        moveFillDisabled = disabled;
        setGesturesEnabled(true, disabled);
    }

    public boolean isMoveFillDisabled() {
        return moveFillDisabled;
    }

    public void setBrush(BrushType brush) {
        this.brush = brush;
    }

    public BrushType getBrush() {
        return brush;
    }

    public void setFillColor(int[] rgb) {
        this.colorList = rgb;
    }

    public int[] getColorList() {
        return colorList;
    }

    public boolean hasMachine() {
        return machine != null;
    }
    public FillMachine getMachine() {
        return machine;
    }

    /**
     * Builds the task from the current colorList and brush; with no machine, the task is dropped
     * and null is returned.
     */
    public Task fillAt(int x, int y, int batchNumber) {
        return addTask(Task.newInstance(x, y, colorList, brush, batchNumber));
    }

    public Task addTask(Task task) {
        if (machine != null) {
            machine.enqueue(task);
            return task;
        }
        return null;
    }

    public List<Task> getExecutedTask() {
        return hasMachine() ?
                machine.getExecutedTask() : null;
    }

    /**
     * Each popped cancel entry is enqueued as its reverse task; popping continues while the next
     * cancel entry belongs to the same batch, so a whole batch is redone in one call.
     */
    public void redo() {
        if (!hasMachine()) {return;}
        Task task;
        do {
            task = machine.popCancelTask();
            if (task != null) {
                task = task.createBackToPreviousFill();
                machine.enqueue(task);
            }
        } while (task != null && machine.isTopCancelBatch(task.batchNumber));
    }

    /**
     * Mirrors redo on the history stack, so a batch of fills sharing one batch number is undone as
     * one step.
     */
    public void undo() {
        if (!hasMachine()) {return;}
        Task task;
        do {
            task = machine.popHistoryTask();
            if (task != null) {
                task = task.createBackToPreviousCancel();
                machine.enqueue(task);
            }
        } while (task != null && machine.isTopHistoryBatch(task.batchNumber));
    }

    public Bitmap getEditedBitmap() {
        return machine.getEditedBitmap();
    }

    public int getEditState() {
        // Returns -1 when no machine exists, otherwise the canvas fill state.
        return hasMachine() ? machine.getEditState() : -1;
    }

    public HashMap<Integer, FloodFillArea> getAreaMap() {
        return machine.getAreas();
    }

    public FillColorEventListener getFillColorEventListener() {
        return fillColorEventListener;
    }

    public void setFillColorEventListener(FillColorEventListener fillColorEventListener) {
        this.fillColorEventListener = fillColorEventListener;
    }

    public boolean isRedoEmpty() {
        // Returns false when no machine exists.
        return hasMachine() && machine.isCancelStackEmpty();
    }

    public void setupMachine(Bitmap src, Bitmap edited, HashMap<Integer, FloodFillArea> areaMap,
                             List<Task> executedTask) {
        // Only the first call takes effect; later calls are ignored even when they pass different
        // bitmaps. src becomes the bitmap drawn by drawImage.
        if (machine == null) {
            canvasBitmap = src;
            machine = new FillMachine(this);
            machine.setup(src, edited, areaMap, executedTask);
        }
    }

    public void setForegroundBitmap(Bitmap ink) {
        // Passes ink to the base view as its image source; the bitmap drawn in drawImage is set
        // separately, in setupMachine.
        setImage(ImageSource.fromBitmap(ink));
    }

    public void setEnableTouch(boolean enableTouch) {
        // When false, dispatchTouchEvent returns false before any handler or the base view sees
        // the event.
        this.enableTouch = enableTouch;
    }
}
