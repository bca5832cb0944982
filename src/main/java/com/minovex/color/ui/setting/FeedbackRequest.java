/*
 * Sends user feedback to the "/feedback" endpoint: submitFeedback fills the inherited parameter
 * map with OS level, build display, brand, screen resolution, app version and package, the
 * feedback text, star rating and today's date, then passes the map and callback to writeData.
 */
package com.minovex.color.ui.setting;

import android.os.Build;

import com.minovex.color.App;
import com.minovex.color.network2.BaseRequest;
import com.minovex.color.util2.DateUtils2;

public class FeedbackRequest extends BaseRequest {
    public FeedbackRequest() {
        super("/feedback");
    }

    public void submitFeedback(String feedback, int star, String resolution, String version, String versionCode , RequestCallback callback) {
        // Every parameter is stored as a string, so the SDK level and the star rating are
        // converted first.
        mParams.put("device_version", String.valueOf(Build.VERSION.SDK_INT));
        mParams.put("device_display", Build.DISPLAY);
        mParams.put("device_resolution", resolution);
        mParams.put("device_brand", Build.BRAND);
        mParams.put("version", version);
        mParams.put("version_name", version);
        mParams.put("version_code", versionCode);
        mParams.put("app", App.appContext.getPackageName());
        mParams.put("feedback", feedback);
        mParams.put("today", DateUtils2.getToday());
        mParams.put("star", String.valueOf(star));
        writeData(mParams, callback);
    }
}
