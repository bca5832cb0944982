package com.minovex.promotion.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.minovex.promotion.Promoter;

/**
 * The promoter's own settings (load time and version, show switch), kept apart from the
 * "promotion" preferences, which PlacementCounter clears with every new config.
 */
public class PreferenceStore {

    /**
     * Opened through Promoter's context on every call, so Promoter must hold a context before any
     * access.
     */
    private static SharedPreferences prefs() {
        return Promoter.getInstance().getContext().getSharedPreferences("promoter_store", Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        // Apply writes to disk in the background. Getters see the new value at once.
        prefs().edit().putLong(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
