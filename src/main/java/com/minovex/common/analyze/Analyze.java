package com.minovex.common.analyze;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's analytics facade: launches and screen views go to AppsFlyer, UI events to the UI
 * tracker (Google Analytics id), which has no SDK here and is only logged. Nothing is sent before
 * build.
 */
public class Analyze {

    private static final String TAG = "Analyze";

    /**
     * Each build replaces it; it is null until the first build.
     */
    private static Analyze sInstance;

    private final Application application;
    private final String gaId;
    private final String appsFlyerKey;

    private Analyze(Application application, Builder builder) {
        this.application = application;
        this.gaId = builder.gaId;
        this.appsFlyerKey = builder.appsFlyerKey;
    }

    public static void appLaunch() {
        toAppsFlyer("app_launch", null);
    }

    public static void screenView(String screenName) {
        Map<String, Object> params = new HashMap<>();
        params.put("screen", screenName);
        toAppsFlyer("screen_view", params);
    }

    public static void trackUI(String event) {
        toUiTracker(event, null);
    }

    public static void trackUI(String event, String key, String value) {
        Map<String, Object> params = new HashMap<>();
        params.put(key, value);
        toUiTracker(event, params);
    }

    private static void toAppsFlyer(String event, Map<String, Object> params) {
        // Read once into a local so the check and the call use the same instance.
        Analyze analyze = sInstance;
        // Without a build or an AppsFlyer key, the event is dropped.
        if (analyze == null || analyze.appsFlyerKey == null) {
            return;
        }
        AppsFlyerLib.getInstance().trackEvent(analyze.application, event, params);
    }

    private static void toUiTracker(String event, Map<String, Object> params) {
        Analyze analyze = sInstance;
        if (analyze == null || analyze.gaId == null) {
            return;
        }
        // Only logged; trackUI("tap") with id G logs "G tap null".
        Log.d(TAG, analyze.gaId + " " + event + " " + params);
    }

    public static class Builder {
        private String gaId;
        private String appsFlyerKey;

        public Builder setGAId4UI(String gaId) {
            this.gaId = gaId;
            return this;
        }

        /**
         * No Facebook analytics SDK here; the id is not used.
         */
        public Builder setFacebookId(String facebookId) {
            return this;
        }

        /**
         * No Firebase analytics SDK here; nothing to enable.
         */
        public Builder enableFirebase() {
            return this;
        }

        public Builder enableAppsFlyer(String devKey) {
            appsFlyerKey = devKey;
            return this;
        }

        /**
         * Only stores the settings; no SDK is started here.
         */
        public void build(Application application) {
            sInstance = new Analyze(application, this);
        }
    }
}
