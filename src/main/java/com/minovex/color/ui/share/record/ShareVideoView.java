/*
 * Scale image view, with all gestures off, that replays a list of fill tasks through a FillMachine
 * renderer. setImages creates the renderer once and stores the bitmap that drawImage paints.
 * setImageWithTasks shows a copy of the given bitmap and posts a TaskPlaybackRunnable that feeds
 * tasks to the renderer. onDraw detects completion when the renderer's executed list reaches the
 * task count, and a tap can restart playback from the current display.
 */
package com.minovex.color.ui.share.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.minovex.color.fill.FillMachine;
import com.minovex.color.fill.model.core.Task;
import com.minovex.color.fill.view.gesture.ImageSource;
import com.minovex.color.fill.view.gesture.ScaleImageView;

import java.util.List;

public class ShareVideoView extends ScaleImageView {

    FillMachine renderer;

    private Bitmap bitmap;
    private List<Task> tasks;

    private boolean clickedAutoPlay = true;
    /**
     * Read by TaskPlaybackRunnable; clearing it stops the feed at the next tick.
     */
    boolean playing;
    private TaskPlaybackRunnable playback;

    Callback listener;


    public abstract static class Callback {
        public abstract void onFinished(boolean hasVideo);
        public abstract void onClick();
        public void onReset(){}
    }

    public ShareVideoView(Context context) {
        super(context);
        setup();
    }

    public ShareVideoView(Context context, AttributeSet attr) {
        super(context, attr);
        setup();
    }

    private void setup() {
        setGesturesEnabled(false, false);
        setZoomEnabled(false);
        setDoubleTapEnabled(false);
        setQuickScaleEnabled(false);
        // The listener always hears the tap. Playback restarts only when idle and click autoplay
        // is on, using the current display bitmap and the last tasks.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick();
            }
            if (!playing && clickedAutoPlay) {
                if (listener != null) {
                    listener.onReset();
                }
                setImageWithTasks(getDisplayBitmap(), tasks, true);
            }
        });
    }

    public void setImageWithTasks(Bitmap bitmap, List<Task> tasks, boolean animation) {
        if (null != bitmap) {
            // A separate immutable ARGB_8888 copy is shown; a null bitmap keeps the current image.
            setImage(ImageSource.fromBitmap(bitmap.copy(Bitmap.Config.ARGB_8888,false)));
        }

        resetPlayback();
        // An older TaskPlaybackRunnable still queued is removed, so only the new one feeds the
        // renderer.
        removeCallbacks(playback);
        // pause resets the renderer before the new tasks are stored and fed.
        pause();
        this.tasks = tasks;
        // Null tasks or no animation leave the view idle with playing false.
        if (null != tasks && animation) {

            playing = true;
            post(playback = new TaskPlaybackRunnable(this, tasks));
        }
    }

    public boolean getPlaying() {
        return playing;
    }

    /**
     * Stops and drops the renderer; a later setImages creates a new one.
     */
    public void release() {
        if (null != renderer) {
            renderer.stop();
            renderer = null;
        }

        resetPlayback();
    }

    public void pause() {

        if (null != renderer) {
            renderer.reset();
        }
    }

    public void resetPlayback() {
        playing = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != listener) {
            // Clearing the executed list after the report makes it fire once per run. With 120
            // tasks it fires on the first draw that sees 120 executed tasks.
            if (null != tasks && null != renderer && renderer.getExecutedTask() != null) {
                if (renderer.getExecutedTask().size() == tasks.size()) {
                    listener.onFinished(true);
                    renderer.getExecutedTask().clear();
                }
            }
        }
    }

    @Override
    protected void drawImage(Canvas canvas, Matrix matrixx, Paint paint) {
        // Scale the given matrix up by a factor of two before drawing the bitmap.
        Matrix matrix = new Matrix();
        float[] flout = new float[9];
        matrixx.getValues(flout);
        flout[0] = flout[0] / 0.5f;
        flout[4] = flout[4] / 0.5f;
        matrix.setValues(flout);
        canvas.drawBitmap(bitmap, matrix, paint);

    }

    public void setClickedAutoPlay(boolean autoPlay) {
        this.clickedAutoPlay = autoPlay;
    }

    public void setImages(Bitmap background, Bitmap top) {
        this.bitmap = background;
        if (null == renderer) {
            renderer = new FillMachine(this);
            renderer.setup(background, top, null, null);
        }
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }
}
