/*
 * Fills its full bounds with a rounded rectangle in one color, red until setColor is called.
 * EditImageBottomView sets it to the first color of the selected palette.
 */
package com.minovex.color.ui.edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RoundIndicatorView extends View {
  private Paint paint;

  public RoundIndicatorView(Context context) {
    super(context);
    initPaint();
  }

  private void initPaint() {
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.RED);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The corner radii are 6 pixels, not dp. This float overload of drawRoundRect needs API level
    // 21.
    canvas.drawRoundRect(0, 0, getWidth(), getHeight(), 6, 6, paint);
  }

  public void setColor(int color) {
    paint.setColor(color);
    // invalidate schedules a redraw so the new color shows.
    invalidate();
  }

  public RoundIndicatorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }
}
