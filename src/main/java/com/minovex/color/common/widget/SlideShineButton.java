/*
 * Draws a translucent diagonal shine band that sweeps across a button again and again. The first
 * size change builds the gradient from the current width and starts a background thread that calls
 * postInvalidate after sleeping sleepInterval. Each onDraw moves the band by shineStep and picks
 * the next sleep: short while sweeping, long after a pass completes. The thread runs while the
 * view is attached and the animation is enabled.
 */
package com.minovex.color.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

@SuppressLint("DrawAllocation")
public class SlideShineButton extends Button {

  private Matrix shineMatrix;
  private LinearGradient shineGradient;
  private Paint shinePaint;
  private float shineWidth;
  /**
   * Horizontal translation of the gradient; onDraw advances it and resets it to 0 once a pass is
   * done.
   */
  private int shineOffset = 0;
  private int shineStep = 0;
  private int sleepInterval = 20;
  private boolean attached;
  private UpdateThread updateThread;
  private boolean enableAnim = true;

  public SlideShineButton(Context context, AttributeSet attrs) {
    this(context, attrs, android.R.attr.buttonStyle);
  }

  public SlideShineButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaint();

  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    attached = false;
    updateThread = null;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if(!enableAnim) {
      return;
    }

    shineMatrix.setTranslate(shineOffset, 0);
    shineMatrix.preRotate(40);
    shineGradient.setLocalMatrix(shineMatrix);
    canvas.drawPaint(shinePaint);

    shineOffset += shineStep;
    // Example: a width of 200 gives a step of 10, so the offset passes 240 on the 25th draw,
    // roughly half a second at 20 ms per draw, and then the next sweep waits 2000 ms.
    if (shineOffset > shineWidth * 6.0f / 5) {
      shineOffset = 0;
      sleepInterval = 2000;
    } else {
      sleepInterval = 20;
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // A thread is created only while none is recorded; detaching clears the field so a later size
    // change can start a new one.
    if(updateThread == null) {
      initShader();
      updateThread = new UpdateThread();
      updateThread.start();
    }

  }

  public void setEnableAnim(boolean enable) {
    enableAnim = enable;
  }

  private void initPaint() {
    shineMatrix = new Matrix();
    shinePaint = new Paint();
    shinePaint.setAntiAlias(true);
  }

  private void initShader() {
    shineWidth = getWidth();
    shineStep = getWidth() / 20;
    // The band is a quarter of the width wide, and onDraw rotates it 40 degrees. The edge stops
    // have a zero alpha byte and the middle one is half-opaque, so the band fades in and out
    // across its width.
    shineGradient = new LinearGradient(-shineWidth / 4.0f, 0, 0, 0,
        new int[]{0xFAFAFA, 0x80FAFAFA, 0xFAFAFA},
        new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
    shinePaint.setShader(shineGradient);
  }

  private class UpdateThread extends Thread {

    @Override
    public void run() {
      Log.d("SlideShineButton", "UpdateThread Start");
      try {
        // The loop ends once the view is detached or the animation is disabled.
        while (attached && enableAnim) {
          sleep(sleepInterval);
          postInvalidate();
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      Log.d("SlideShineButton", "UpdateThread Destroy");
    }

  }
}
