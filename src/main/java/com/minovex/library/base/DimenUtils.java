/*
 * Converts pixels to dp using the horizontal physical dpi; for example 320 px at 320 xdpi gives
 * 160. A null context gives 0.
 */
package com.minovex.library.base;

import android.content.Context;

public class DimenUtils {
  public static int pxToDp(Context context, int px) {
    if (context == null) return 0;
    final float densityDpi = context.getResources().getDisplayMetrics().xdpi;
    float value = px / (densityDpi / 160);
    return Math.round(value);
  }
}
