// Stand-in: the in-house logger common.helper.log.Logger; hands on to android.util.Log.
package common.helper.log;

import android.text.TextUtils;
import android.util.Log;

public final class Logger {
    public static void debug(String tag, String... msg) {
        Log.d(tag, TextUtils.join(" ", msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void log(String msg) {
        Log.d("Ads", msg);
    }
}
