// Stand-in for the RingProgressBar library (not served by a registry): a ring that draws its progress out of 100.
package io.netopen.hotbitmapgg.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A grey ring with an arc from the top, clockwise, as long as the progress. */
public class RingProgressBar extends View {

    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        float left = inset, top = inset, right = getWidth() - inset, bottom = getHeight() - inset;
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(left, top, right, bottom, 0, 360, false, paint);
        paint.setColor(Color.GREEN);
        canvas.drawArc(left, top, right, bottom, -90, 360f * progress / MAX, false, paint);
    }
}
