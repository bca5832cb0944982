/*
 * Draws a row of star bitmaps, filled up to currentCount and empty after it, and lets a tap set
 * how many are filled. The bitmaps, count and spacing come from styled attributes. When playing is
 * on, each draw starts a short fade animation if none is running, and the animator's update
 * listener sets alphaPaint's alpha. StarTickRunnable, built around a StarAnimatorListener,
 * advances currentCount and clears the animator.
 */
package com.minovex.color.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import adult.coloring.book.mandala.colorfy.coloring.free.R;
import com.minovex.color.download.DensityUtils;

public class StarView extends View {

    private Bitmap emptyStar;
    private Bitmap filledStar;
    private int starWidth;
    private int spacing;
    /**
     * count, currentCount, alphaPaint and animator are package-private because the helper listener
     * and runnable classes read and write them.
     */
    int count;
    int currentCount;
    private Paint starPaint;
    private boolean clickable = true;
    private OnItemSelectedListener itemSelectedListener;
    private boolean playing;
    Paint alphaPaint;
    ValueAnimator animator;

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public StarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (filledStar != null && emptyStar != null) {
            for (int i = 0; i < count; i++) {
                Paint paint = starPaint;
                // The star at currentCount - 1 is first drawn empty and then drawn filled with
                // alphaPaint on top, so its filled image shows at whatever alpha the animation
                // last set.
                if(i == currentCount - 1) {
                    canvas.drawBitmap(emptyStar, starWidth * i + spacing * i, 0, paint);
                    paint = alphaPaint;
                }
                canvas.drawBitmap(i < currentCount ? filledStar : emptyStar, starWidth * i + spacing * i, 0, paint);
            }
            // startAnimation does nothing while an animator exists, so calling it from every draw
            // starts at most one animation at a time.
            if(playing) {
                startAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (filledStar != null && emptyStar != null) {
            // Example: 40 px stars, count 5 and spacing 10 give a width of 40*5 + 4*10 = 240; the
            // height is the filled bitmap's height.
            setMeasuredDimension(starWidth * count + (count - 1) * spacing, filledStar.getHeight());
        }else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With taps disabled, events are still consumed, so nothing underneath receives them.
        if (!clickable) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Each star plus its following gap forms one slot. With 40 px stars and 10 px spacing,
            // a release at x = 95 gives 95 / 50 = 1, so two stars are filled.
            currentCount = (int) (event.getX() / (starWidth + spacing)) + 1;
            if(!playing) {
                postInvalidate();
            }
            if (itemSelectedListener != null) {
                itemSelectedListener.onItemSelected(currentCount);
            }
        }
        return true;
    }

    public void setCurrentStarCount(int count) {
        // Unlike a tap, this redraws even while playing.
        currentCount = count;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    public void setPlaying(boolean playing) {
        boolean oldPlaying = this.playing;
        this.playing = playing;
        // Only the change from false to true triggers a redraw, and that redraw starts the
        // animation in onDraw.
        if(!oldPlaying && this.playing) {
            postInvalidate();
        }
    }


    public interface OnItemSelectedListener {
        void onItemSelected(int star);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarView);
        if (typedArray != null) {
            starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            alphaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // Styleable indices map as follows: 0 is the playing flag (default off), 4 the star
            // count (default 5), 3 the spacing (default the 10 dp conversion), and 2 and 1 the
            // filled and empty star resources.
            playing = typedArray.getBoolean(0, false);
            count = typedArray.getInt(4, 5);
            spacing = (int) typedArray.getDimension(3, DensityUtils.dpToPx(context, 10));
            filledStar = BitmapFactory.decodeResource(context.getResources(), typedArray.getResourceId(2, -1));
            emptyStar = BitmapFactory.decodeResource(context.getResources(), typedArray.getResourceId(1, -1));
            // starWidth comes from the filled bitmap and is set only when both bitmaps decode;
            // otherwise drawing is skipped and measuring falls back to the default.
            if (filledStar != null && emptyStar != null) {
                starWidth = filledStar.getWidth();
            }
            typedArray.recycle();
        }
    }

    private void startAnimation() {
        if (animator == null) {
            // Alpha rises from 150 to 255 over 150 ms, so the last filled star brightens from
            // partly to fully opaque.
            animator = ValueAnimator.ofInt(150, 255);
            animator.setDuration(150);
            animator.addUpdateListener(new AlphaUpdateListener(this));
            animator.addListener(new StarAnimatorListener(this));
            animator.start();
        }
    }
}
