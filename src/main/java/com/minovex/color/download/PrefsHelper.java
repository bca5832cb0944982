/*
 * A thin static layer: each method passes its key and value straight to the matching PrefsUtils
 * method. Callers therefore need not name the library, and keys of each type go through one place.
 */
package com.minovex.color.download;

import com.minovex.library.base.PrefsUtils;

/**
 * The app's default preferences, kept through PrefsUtils.
 */
public class PrefsHelper {

    public static boolean getBoolean(String key, boolean defaultValue) {
        return PrefsUtils.getBoolean2(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        PrefsUtils.putBoolean2(key, value);
    }

    /**
     * The default is passed through to PrefsUtils. The gold counters use 0 so that a first credit
     * starts from nothing.
     */
    public static int getInt(String key, int defaultValue) {
        return PrefsUtils.getInt2(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        PrefsUtils.putInt2(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return PrefsUtils.getLong2(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        PrefsUtils.putLong2(key, value);
    }

    public static String getString(String key) {
        // Same as the two-argument form with a null default, so a missing key gives null.
        // getCurrentColor and the guide ids rely on this.
        return getString(key, null);
    }

    public static String getString(String key, String defaultValue) {
        return PrefsUtils.getString2(key, defaultValue);
    }

    public static void putString(String key, String value) {
        PrefsUtils.putString2(key, value);
    }

    public static void remove(String key) {
        PrefsUtils.remove2(key);
    }
}
