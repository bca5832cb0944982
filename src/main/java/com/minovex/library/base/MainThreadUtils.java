/*
 * Holds one Handler bound to the main looper, so code on any thread can queue work onto the main
 * thread.
 */
package com.minovex.library.base;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtils {
  private static Handler mainHandler = new Handler(Looper.getMainLooper());

  public static Handler getMainHandler() {
    return mainHandler;
  }

  public static void post(Runnable runnable) {
    mainHandler.post(runnable);
  }
}
