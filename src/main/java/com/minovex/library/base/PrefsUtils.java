/*
 * Static wrapper over the app's default SharedPreferences with typed getters and putters. Each put
 * or remove stages its change on one shared editor, then calls commitChanges, which saves the
 * change and drops the editor. Writes are therefore saved one at a time unless batchCount is
 * positive. getPreferences loads the default preferences on its first call and caches them. If a
 * different instance ever replaces a cached one, it moves the tracked change listeners across.
 */
package com.minovex.library.base;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.WeakHashMap;

public class PrefsUtils {
    private static final String TAG = "n";

    /**
     * Pending editor shared by all writers; it is created on demand and set back to null after
     * each save, so the next write opens a fresh one.
     */
    private static SharedPreferences.Editor editor;
    private static SharedPreferences preferences;
    /**
     * While positive, commitChanges leaves the editor pending so changes pile up; at zero or
     * below, each write is saved at once.
     */
    private static int batchCount;
    /**
     * True until the first getPreferences call, which forces that call to load the default
     * preferences.
     */
    private static boolean isDefaultPreferences = true;
    /**
     * Weak keys, so a listener with no other references can drop out of the map.
     */
    private static WeakHashMap<SharedPreferences.OnSharedPreferenceChangeListener, Void> listeners = new WeakHashMap<>();

    private static SharedPreferences.Editor getEditor(SharedPreferences preferences) {
        if (editor == null)
            editor = preferences.edit();
        return editor;
    }

    /**
     * Same steps for every putter and for remove: stage the change on the shared editor, save it,
     * then log the key and value at debug level.
     */
    public static void putInt2(String key, int value) {
        SharedPreferences shared = getPreferences();
        getEditor(shared).putInt(key, value);
        commitChanges();
        Log.d(TAG, key + " = (int) " + value);
    }

    public static int getInt2(String key, int defaultValue) {
        SharedPreferences shared = getPreferences();
        return shared.getInt(key, defaultValue);
    }

    public static void putLong2(String key, long value) {
        SharedPreferences shared = getPreferences();
        getEditor(shared).putLong(key, value);
        commitChanges();
        Log.d(TAG, key + " = (long) " + value);
    }

    public static long getLong2(String key, long defaultValue) {
        SharedPreferences shared = getPreferences();
        return shared.getLong(key, defaultValue);
    }

    public static boolean getBoolean2(String key, boolean defaultValue) {
        SharedPreferences shared = getPreferences();
        return shared.getBoolean(key, defaultValue);
    }

    public static void putBoolean2(String key, boolean value) {
        SharedPreferences shared = getPreferences();
        getEditor(shared).putBoolean(key, value);
        commitChanges();
        Log.d(TAG, key + " = (bool) " + value);
    }

    public static String getString2(String key, String defaultValue) {
        SharedPreferences shared = getPreferences();
        return shared.getString(key, defaultValue);
    }

    public static void putString2(String key, String value) {
        SharedPreferences shared = getPreferences();
        getEditor(shared).putString(key, value);
        commitChanges();
        Log.d(TAG, key + " = (string) " + value);
    }

    public static boolean contains2(String key) {
        SharedPreferences shared = getPreferences();
        return shared.contains(key);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private synchronized static void commitChanges() {
        // Nothing happens when the editor is null, for example when two saves run in a row.
        if (batchCount <= 0 && editor != null) {
            // apply updates memory at once and writes to disk in the background; commit is used
            // below API level 9, where apply does not exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                editor.apply();
            } else {
                editor.commit();
            }
            // Clearing the editor makes the next getEditor call open a new one.
            editor = null;
        }
    }

    public static void remove2(String key) {
        SharedPreferences shared = getPreferences();
        getEditor(shared).remove(key);
        commitChanges();
        Log.d(TAG, key + " removed");
    }

    /**
     * Synchronized so concurrent first calls load and cache a single instance.
     */
    private synchronized static SharedPreferences getPreferences() {
        SharedPreferences newPreferences;
        if (isDefaultPreferences || preferences == null) {
            newPreferences = PreferenceManager.getDefaultSharedPreferences(AppContext.getApplication());
            isDefaultPreferences = false;
            // When a different instance replaces the cached one, each tracked listener is
            // unregistered from the old instance and registered on the new one, so change
            // callbacks keep arriving.
            if (preferences != null && newPreferences != preferences && listeners.size() > 0) {
                for (SharedPreferences.OnSharedPreferenceChangeListener l : listeners.keySet()) {
                    preferences.unregisterOnSharedPreferenceChangeListener(l);
                    newPreferences.registerOnSharedPreferenceChangeListener(l);
                }
            }
            preferences = newPreferences;
        } else {
            newPreferences = preferences;
        }
        return newPreferences;
    }
}
