/*
 * Shows a countdown to a target time on a button and switches to a fixed text once the time is
 * reached. startCountDown sets the end time and triggers a draw. While time remains, each draw
 * paints the remaining duration, disables the button with a gray background and schedules another
 * draw one second later.
 */
package com.minovex.color.common.widget;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.minovex.color.util2.TextFormatUtils;

public class CountDownButton extends AppCompatButton {

  private long endTime;
  private Rect textBounds;
  private String finishedText = "";

  public CountDownButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void startCountDown(long end, String finishedText) {
    endTime = end;
    this.finishedText = finishedText;
    postInvalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    long deltaTime = endTime - System.currentTimeMillis();
    // The text is centered using bounds measured in onMeasure, so onDraw relies on a measure pass
    // having run first.
    int textX = getWidth() / 2 - textBounds.width() / 2;
    int textY = getHeight() / 2 + textBounds.height() / 2;
    if (deltaTime >= 0) {
      canvas.drawText(TextFormatUtils.formatDuration(deltaTime), textX, textY, getPaint());
      postInvalidateDelayed(1000);
      setEnabled(false);
      setBackgroundResource(R.drawable.btn_yellow_ring_100_round_gray);
    } else {
      setBackgroundResource(R.drawable.btn_yellow_ring_100_round);
      setEnabled(true);
      canvas.drawText(finishedText, textX, textY, getPaint());
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    textBounds = new Rect();
    // Using the bounds of a fixed eight-character sample keeps the centered position steady as the
    // digits change.
    getPaint().getTextBounds("10:10:10", 0, 8, textBounds);
  }
}
