package com.minovex.color.fill.view.gesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Shows one bitmap fitted inside the view: two fingers zoom and pan, one finger pans when allowed,
 * a fling glides on, a double tap (or double tap and drag) zooms, and holding still fires the
 * long-click listener. center is the view position of the bitmap's top-left corner, scale its
 * display scale.
 */
public class ScaleImageView extends View {

    /**
     * Told once the bitmap is set and the view has a size, so points can be mapped.
     */
    public static class OnImageEventListener {
        /**
         * Called from checkReady, and again after every new image or size change, since each one
         * redoes the fit.
         */
        public void onImageReady() {
        }
    }

    boolean doubleTapEnabled = true;
    boolean ready;
    boolean zoomEnabled = true;
    boolean flingEnabled = true;
    boolean animateDoubleTap = true;
    boolean isDoubleTapZoom;
    boolean isZooming;
    boolean doubleTapHandled;
    PointF center;
    PointF doubleTapPoint;
    PointF startCenter;
    PointF doubleTapImagePoint;
    PointF doubleTapScreenPoint;
    PointF startImagePoint;
    float scale;
    float startScale;
    float zoomTarget;
    /**
     * The most pointers seen in the current gesture. 1 means the gesture never had two fingers; it
     * returns to 0 on up or cancel.
     */
    int pressState;
    View.OnLongClickListener longPressPoint;

    private Bitmap bitmap;
    private OnImageEventListener imageEventListener;
    private GestureDetector detector;
    /**
     * Message 1 is the pending long press, handled by LongPressCallback after the long-press
     * timeout unless it is removed first.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new LongPressCallback(this));
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int touchSlop;
    private boolean panEnabled = true;
    private boolean panning;
    /**
     * The scale that fits the whole picture. Set in checkReady and used as the lower zoom limit.
     */
    private float minScale;
    /**
     * Upper zoom limit. When it is below minScale, zoomAt keeps minScale.
     */
    private float maxScale = 2F;
    private float startDistance;
    private final PointF startFocus = new PointF();
    private FlingAnimation animation;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setGestureDetector(context);
    }

    void setGestureDetector(Context context) {
        detector = new GestureDetector(context, new GestureListener(this, context));
    }

    public void setImage(ImageSource source) {
        bitmap = source.bitmap;
        // Cleared so checkReady recomputes the fit for the new bitmap. Any running glide is
        // dropped.
        ready = false;
        animation = null;
        checkReady();
        invalidate();
    }

    public Bitmap getDisplayBitmap() {
        return bitmap;
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        imageEventListener = listener;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setDoubleTapEnabled(boolean enabled) {
        doubleTapEnabled = enabled;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public void setQuickScaleEnabled(boolean enabled) {
        animateDoubleTap = enabled;
    }

    /**
     * panEnabled allows moving the picture at all, singlePointerPan lets one finger drag or fling
     * it; otherwise only two fingers move it.
     */
    public void setGesturesEnabled(boolean panEnabled, boolean singlePointerPan) {
        this.panEnabled = panEnabled;
        // flingEnabled also decides whether one finger may pan (see ACTION_DOWN).
        flingEnabled = panEnabled && singlePointerPan;
    }

    /**
     * Kept here and fired from the long-press message, as this view handles touches itself.
     */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        // Not passed to View, so View's own long-press detection never fires it.
        longPressPoint = listener;
    }

    static void handleLongPress(ScaleImageView view, View.OnLongClickListener listener) {
        // Hands the listener to View itself, bypassing the override above.
        view.setViewLongClickListener(listener);
    }

    static void setLongPressPoint(ScaleImageView view, View.OnLongClickListener listener) {
        view.setViewLongClickListener(listener);
    }

    private void setViewLongClickListener(View.OnLongClickListener listener) {
        // The super call reaches View's listener, which the override in this class skips.
        super.setOnLongClickListener(listener);
    }

    /**
     * True while two fingers zoom, one finger may pan, or a double tap drag zooms.
     */
    public boolean isGestureActive() {
        return isZooming || panning || isDoubleTapZoom;
    }

    /**
     * View to bitmap coordinates; null until the picture is ready.
     */
    public PointF mapTouchPoint(float x, float y) {
        return toImagePoint(new PointF(x, y));
    }

    PointF toImagePoint(PointF point) {
        if (!ready) {
            return null;
        }
        // Inverse of the matrix in onDraw. With center (100, 50) and scale 2, the view point (300,
        // 250) maps to (100, 100).
        return new PointF((point.x - center.x) / scale, (point.y - center.y) / scale);
    }

    /**
     * Zooms in to twice the fitted scale (at most the maximum) at the tapped point, or back out to
     * the fit when already zoomed in.
     */
    static void handleDoubleTap(ScaleImageView view, PointF imagePoint, PointF screenPoint) {
        // With minScale 0.5 and maxScale 2 the target is 1. Below 0.9 the view zooms to 1;
        // otherwise it returns to 0.5. The 0.9 margin treats a scale near the target as already
        // zoomed in.
        float target = Math.min(view.maxScale, view.minScale * 2);
        view.zoomAt(imagePoint, screenPoint, view.scale < target * 0.9F ? target : view.minScale);
        view.invalidate();
    }

    private void zoomAt(PointF imagePoint, PointF screenPoint, float newScale) {
        // Clamped to the range [minScale, maxScale].
        scale = Math.max(minScale, Math.min(maxScale, newScale));
        center.set(screenPoint.x - imagePoint.x * scale, screenPoint.y - imagePoint.y * scale);
        // Run after every change of scale or centre, so no gap opens at an edge.
        fitToBounds();
    }

    private void fitToBounds() {
        center.x = fit(center.x, getWidth(), bitmap.getWidth() * scale);
        center.y = fit(center.y, getHeight(), bitmap.getHeight() * scale);
    }

    /**
     * A picture smaller than the view is centred; a larger one leaves no gap at either edge.
     */
    private static float fit(float offset, float viewSize, float imageSize) {
        if (imageSize <= viewSize) {
            return (viewSize - imageSize) / 2;
        }
        // View 1000 and picture 1500: the offset is kept within [-500, 0].
        return Math.max(viewSize - imageSize, Math.min(0, offset));
    }

    private void checkReady() {
        // Needs both a bitmap and a laid-out size. onSizeChanged and onDraw call this again until
        // both exist.
        if (ready || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio, so the whole picture fits: a 1080x1920 view and a 2000x2000 bitmap
        // give 0.54.
        minScale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        scale = minScale;
        // center is created here, so it stays null until the first time the view is ready.
        center = new PointF();
        fitToBounds();
        ready = true;
        if (imageEventListener != null) {
            imageEventListener.onImageReady();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size needs a new fit, which also resets the zoom to minScale.
        ready = false;
        checkReady();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch stops a running glide.
        animation = null;
        if (!ready) {
            // The event is consumed even when not ready, so the rest of the gesture is still
            // delivered to this view.
            return true;
        }
        // While a double-tap drag is zooming, events skip the detector so the drag is not read as
        // a fling.
        if (!isDoubleTapZoom && detector.onTouchEvent(event)) {
            // A fling or double tap zoom ends any other gesture.
            handler.removeMessages(1);
            isZooming = false;
            panning = false;
            pressState = 0;
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                pressState = Math.max(pressState, event.getPointerCount());
                // Each new pointer restarts the gesture from the current centre and scale.
                startCenter = new PointF(center.x, center.y);
                startScale = scale;
                if (event.getPointerCount() >= 2) {
                    handler.removeMessages(1);
                    panning = false;
                    isZooming = true;
                    startDistance = distance(event);
                    startFocus.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                } else if (!isDoubleTapZoom) {
                    startFocus.set(event.getX(), event.getY());
                    // One finger pans only when single-pointer panning is enabled.
                    panning = flingEnabled;
                    handler.sendEmptyMessageDelayed(1, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDoubleTapZoom) {
                    // Dragging down by half the view height doubles the scale, up halves it.
                    float dy = event.getY() - doubleTapScreenPoint.y;
                    // Movement within the touch slop is ignored. Once the drag starts, every move
                    // is followed.
                    if (doubleTapHandled || Math.abs(dy) > touchSlop) {
                        doubleTapHandled = true;
                        zoomAt(doubleTapImagePoint, doubleTapPoint,
                                startScale * (float) Math.pow(2, dy * 2 / getHeight()));
                    }
                } else if (isZooming && event.getPointerCount() >= 2) {
                    // The picture point first under the fingers' midpoint follows the midpoint.
                    PointF imagePoint = new PointF((startFocus.x - startCenter.x) / startScale,
                            (startFocus.y - startCenter.y) / startScale);
                    // Without pan, the picture zooms around the first midpoint and does not follow
                    // the fingers.
                    PointF focus = panEnabled ? new PointF((event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2) : startFocus;
                    // The check on startDistance avoids dividing by zero when both fingers came
                    // down on the same spot.
                    float newScale = zoomEnabled && startDistance > 0
                            ? startScale * distance(event) / startDistance : scale;
                    zoomAt(imagePoint, focus, newScale);
                } else if (pressState == 1) {
                    float dx = event.getX() - startFocus.x;
                    float dy = event.getY() - startFocus.y;
                    // Moving beyond the slop cancels the pending long press.
                    if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        handler.removeMessages(1);
                    }
                    if (panning) {
                        center.set(startCenter.x + dx, startCenter.y + dy);
                        fitToBounds();
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the zoom and leaves the picture where it is.
                isZooming = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeMessages(1);
                // A double tap with no drag gets the plain tap zoom when the finger is lifted.
                if (isDoubleTapZoom && !doubleTapHandled) {
                    handleDoubleTap(this, doubleTapImagePoint, doubleTapPoint);
                }
                isDoubleTapZoom = false;
                isZooming = false;
                panning = false;
                pressState = 0;
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        checkReady();
        if (!ready) {
            return;
        }
        if (animation != null) {
            // Each frame advances the glide and requests another frame until the glide ends.
            if (animation.step()) {
                invalidate();
            } else {
                animation = null;
            }
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate(center.x, center.y);
        // The hook draws first, so the bitmap lies on top of whatever it draws.
        drawImage(canvas, matrix, paint);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /**
     * Draws what lies under the picture, with the picture's own matrix.
     */
    protected void drawImage(Canvas canvas, Matrix matrix, Paint paint) {
    }

    /**
     * Glides the picture so that an image point comes to the middle of the view.
     */
    static class FlingAnimation {
        private final ScaleImageView view;
        private final PointF from;
        private final PointF to;
        private int mode;
        private boolean clamped = true;
        /**
         * 500 ms unless setSpeed changes it.
         */
        private long duration = 500;
        private long startTime;

        FlingAnimation(ScaleImageView view, PointF imageCenter) {
            this.view = view;
            from = new PointF(view.center.x, view.center.y);
            // The centre that puts imageCenter in the middle of the view at the current scale.
            to = new PointF(view.getWidth() / 2F - imageCenter.x * view.scale,
                    view.getHeight() / 2F - imageCenter.y * view.scale);
        }

        /**
         * Mode 1 eases out (fast start, slow end); others move evenly.
         */
        void setMode(int mode) {
            this.mode = mode;
        }

        /**
         * Clamped, the end is kept inside the bounds; otherwise each frame stops at them.
         */
        static void setClamped(FlingAnimation animation, boolean clamped) {
            animation.clamped = clamped;
        }

        /**
         * Speed in runs per second: 3 takes a third of a second.
         */
        static void setSpeed(FlingAnimation animation, int speed) {
            // Integer division: speed 3 gives 333 ms. speed must be above 0, because 0 throws
            // ArithmeticException.
            animation.duration = 1000 / speed;
        }

        void start() {
            if (clamped) {
                to.x = fit(to.x, view.getWidth(), view.bitmap.getWidth() * view.scale);
                to.y = fit(to.y, view.getHeight(), view.bitmap.getHeight() * view.scale);
            }
            startTime = SystemClock.uptimeMillis();
            // Replaces any glide already running. onDraw advances it frame by frame.
            view.animation = this;
            view.invalidate();
        }

        /**
         * Moves the picture to this frame's place; false once the end is reached.
         */
        boolean step() {
            float t = Math.min(1F, (SystemClock.uptimeMillis() - startTime) / (float) duration);
            // t(2-t) covers 0.75 of the distance at half the time.
            float eased = mode == 1 ? t * (2 - t) : t;
            view.center.set(from.x + (to.x - from.x) * eased, from.y + (to.y - from.y) * eased);
            view.fitToBounds();
            // Returns false on the frame that reaches the end.
            return t < 1F;
        }
    }
}
