// Stand-in: the in-house logger c.h.a.a_2 (a(boolean) switches it); hands on to android.util.Log.
package c.h.a;

import android.util.Log;

public final class a_2 {
    private static final String TAG = "App";
    private static boolean enabled = true;

    public static void a(boolean enable) {
        enabled = enable;
    }

    public static void a(Object msg) {
        if (enabled) Log.v(TAG, String.valueOf(msg));
    }

    public static void b(Object msg) {
        b(TAG, msg);
    }

    public static void b(String tag, Object msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void c(Object msg) {
        c(TAG, msg);
    }

    public static void c(String tag, Object msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }
}
