/*
 * Draws a colour swatch as a white disc with a coloured disc 3 dp smaller on top of it. Several
 * colours become a radial gradient, a single colour a solid fill, and a null array a transparent
 * fill. Radii come from half the view's width on each layout, and setColor stores the array and
 * requests a redraw.
 */
package com.minovex.color.fill.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;

import com.minovex.color.fill.util.DisplayUtil;

public class ColorCircleView extends View {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int outerRadius;
    private int innerRadius;

    private int[] colors = new int[]{Color.BLACK};

    public ColorCircleView(Context context) {
        super(context);
    }

    private void updateRadius() {
        outerRadius = getWidth() / 2;
        if (outerRadius <= 0) {
            // Before layout the width is 0, so a 160 dp radius is used until onLayout recomputes
            // it.
            outerRadius = DisplayUtil.dpToPx(getContext(), 160);
        }
        innerRadius = outerRadius - DisplayUtil.dpToPx(getContext(), 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (outerRadius <= 0) {
            updateRadius();
        }
        paint.setColor(Color.WHITE);
        float cx = getWidth() / 2;
        // The vertical centre equals the horizontal one, so the circle sits in the top square of
        // the view.
        float cy = cx;
        canvas.drawCircle(cx, cy, outerRadius, paint);

        // several colors are drawn as a radial gradient, a single one as a solid fill
        if (colors != null && colors.length != 1) {
            RadialGradient radialGradient =
                    new RadialGradient(cx, cy, outerRadius, colors, null, Shader.TileMode.CLAMP);
            // The gradient spans the outer radius, while the fill covers only the inner one.
            paint.setShader(radialGradient);
            canvas.drawCircle(cx, cy, innerRadius, paint);
            // The shader is cleared so that the next draw's white outer circle renders as a plain
            // colour.
            paint.setShader(null);
        } else {
            paint.setColor(colors != null ? colors[0] : 0);
            canvas.drawCircle(cx, cy, innerRadius, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateRadius();
    }

    public void setColor(int[] colors) {
        this.colors = colors;
        invalidate();
    }
}
