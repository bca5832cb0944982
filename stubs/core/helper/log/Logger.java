// Stand-in: the in-house logger core.helper.log.Logger; hands on to android.util.Log.
package core.helper.log;

import android.util.Log;

public final class Logger {
    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void trace() {
        Log.v("Ads", Log.getStackTraceString(new Throwable("trace")));
    }
}
