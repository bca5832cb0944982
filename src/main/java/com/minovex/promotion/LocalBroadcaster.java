/*
 * Process-wide wrapper that sends and registers in-app broadcasts through one lazily created
 * LocalBroadcastManager.
 */
package com.minovex.promotion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class LocalBroadcaster {
    private LocalBroadcastManager broadcastManager;
    private static LocalBroadcaster instance;

    private LocalBroadcaster(Context context) {
        broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Double-checked creation: only the context from the first call is used, and later calls get
     * the same object whatever context they pass.
     */
    public static LocalBroadcaster getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalBroadcaster.class) {
                if (instance == null) {
                    instance = new LocalBroadcaster(context);
                }
            }
        }

        return instance;
    }

    public void sendBroadcast(Intent intent) {
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * Delivers only intents sent through this same manager, not system broadcasts.
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        broadcastManager.registerReceiver(receiver, filter);
    }

}
