/*
 * Handles incoming Firebase data messages by their "category". "newpic" shows a floating image
 * window through FloatWindowTarget, and "newPicFromFollowing" is forwarded as a type 3 broadcast
 * to ColorNotificationReceiver. The service owns the WindowManager and the floatShowing flag that
 * FloatWindowTarget reads and updates.
 */
package com.minovex.color.common.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.minovex.color.App;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.receiver.ColorNotificationReceiver;
import com.minovex.color.helper.UiUtils;

import java.util.Map;

public class PushMessagingService extends FirebaseMessagingService {
    public PushMessagingService() {
    }

    private final String newPicCategory = "newpic";
    private final String followingCategory = "newPicFromFollowing";

    private void forwardNotification(Map<String, String> map) {
        // Copies every data pair into the extras first; title and type are set afterwards, so they
        // override any message keys with the same names.
        Intent intent = new Intent(this, ColorNotificationReceiver.class);

        for (Map.Entry<String, String> entry : map.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }

        String title = App.appContext.getString(com.wang.avi.R.string.app_name);
        intent.putExtra("title", title);
        // Type 3 is not 1, so the receiver posts this notification without the course check.
        intent.putExtra("type", 3);
        sendBroadcast(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Obtained once in onCreate; FloatWindowTarget checks it for null before adding or
        // removing views.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    WindowManager windowManager;

    public void showFloatingWindow(Map<String, String> data) {
        // The receipt event is logged before the checks, so it also counts pushes that never show
        // a window.
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.PUSH_RECEIVED, null, null);
        if (floatShowing) {
            return;
        }
        if (App.getLaunchCount() > 0) {
            return;
        }

        // onMessageReceived runs off the main thread, so the Glide request and the window work it
        // leads to are started on the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            String figureId = data.get("figure");
            // Builds a square crop URL from the "figure" id, with both sides set to the grid item
            // width.
            String url = UiUtils.buildCropUrl(figureId, LocalDataManager.getInstance().getGridItemWidth(), LocalDataManager.getInstance().getGridItemWidth());
            DrawableTypeRequest<String> request = Glide.with(PushMessagingService.this).load(url);
            request.crossFade();
            request.into(new FloatWindowTarget(PushMessagingService.this, data));
        });

    }

    /**
     * True while a floating window is on screen; FloatWindowTarget sets and clears it, and it is
     * read here to drop pushes that arrive in the meantime.
     */
    boolean floatShowing;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d("FM", "From: " + message.getFrom());
        Log.d("FM", "Data: " + message.getData());

        Map<String, String> dataMap = message.getData();
        if (dataMap == null) {
            return;
        }
        // A message without "category" is ignored, as are unknown
        // categories.
        String category = dataMap.get("category");
        if (category == null) {
            return;
        }
        switch (category) {
            case newPicCategory:
                showFloatingWindow(dataMap);
                break;
            case followingCategory:
                forwardNotification(dataMap);
                break;
        }

    }
}
