// Stand-in for Bugly's CrashReport: caught exceptions are only logged, nothing is sent.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {

    private CrashReport() {
    }

    /**
     * Does nothing here; Bugly's own sets up crash capture and upload with the app id.
     */
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w("CrashReport", "caught exception", throwable);
    }
}
