// Stand-in for AppsFlyerLib under its obfuscated name: b() is getInstance, a(..) hands on to trackEvent.
package com.appsflyer;

import android.content.Context;

import java.util.Map;

public final class k {

    private static final k instance = new k();

    private k() {
    }

    public static k b() {
        return instance;
    }

    public void a(Context context, String eventName, Map<String, Object> eventValues) {
        AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValues);
    }
}
