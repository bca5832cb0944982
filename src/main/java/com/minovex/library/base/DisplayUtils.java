/*
 * Reads the display size in pixels from the WindowManager's default display, either as a width and
 * height pair or as the width alone. Only getScreenWidth accepts a null context, returning 0; the
 * other two methods need a real context.
 */
package com.minovex.library.base;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {
  /**
   * Index 0 holds the width and index 1 the height.
   */
  public static int[] getScreenSize(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    DisplayMetrics displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(displayMetrics);

    return new int[] { displayMetrics.widthPixels, displayMetrics.heightPixels };
  }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        return getDisplayMetrics(context).widthPixels;
    }

    public static android.util.DisplayMetrics getDisplayMetrics(Context context) {
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        android.view.WindowManager wm = (android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
