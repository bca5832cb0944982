// Stand-in for the Facebook core SDK's FacebookSdk: sdkInitialize(Context) initialises, setIsDebugEnabled(boolean) and addLoggingBehavior(LoggingBehavior) set logging; nothing is sent.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }

    public static void setIsDebugEnabled(boolean enabled) {
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }
}
