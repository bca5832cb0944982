/*
 * Custom view that draws a round badge: a white disc, a smaller disc in a chosen colour on top of
 * it, and a resource icon centred over both. onLayout computes the outer radius and onDraw reads
 * it. setColorAndIcon stores the colour and icon and requests a redraw.
 */
package com.minovex.color.ui.course.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.minovex.color.download.DensityUtils;

public class CourseCircleView extends View {

    private int fillColor;
    private int iconRes;
    private Paint paint;
    private int radius;

    public CourseCircleView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setFilterBitmap(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(Color.WHITE);
        // The white disc uses the radius from onLayout, so it is only sized once layout has run.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);

        paint.setColor(fillColor);
        // The coloured disc is 13dp narrower than the view, which leaves a white ring; a 100px
        // view where 13dp is 26px gives an inner radius of 37px.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() - DensityUtils.dp2px(getContext(), 13.0F)) / 2, paint);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconRes);
        // The icon is decoded on each draw and centred with integer division.
        canvas.drawBitmap(bitmap, getWidth() / 2 - bitmap.getWidth() / 2, getHeight() / 2 - bitmap.getHeight() / 2, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The outer radius leaves 1dp of margin on each side: a 100px view where 2dp is 4px gives
        // (100 - 4) / 2 = 48px.
        radius = (getWidth() - DensityUtils.dp2px(getContext(), 2.0F)) / 2;
    }

    public CourseCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void setColorAndIcon(int color, int icon) {
        this.fillColor = color;
        this.iconRes = icon;
        invalidate();
    }
}
