/*
 * One shared Handler on the main looper, used to post work to the UI thread.
 */
package com.minovex.promotion;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Handler getMainHandler() {
        return mainHandler;
    }


}
