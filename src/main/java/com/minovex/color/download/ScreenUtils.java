package com.minovex.color.download;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.minovex.library.base.DisplayUtils;

/**
 * Screen facts; width and the display metrics come from DisplayUtils.
 */
public class ScreenUtils extends DisplayUtils {

    public static int getScreenHeight(Context context) {
        // Index 1 of getScreenSize is taken as the height.
        return getScreenSize(context)[1];
    }

    /**
     * A device without hardware menu and back keys shows the on-screen navigation bar.
     */
    public static boolean hasNavigationBar(Context context) {
        // Assumes a bar only when the device has neither a permanent menu key nor a back key.
        return !ViewConfiguration.get(context).hasPermanentMenuKey()
                && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no such dimension.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * The Android id, stable for this app on this device.
     */
    public static String getDeviceId(Context context) {
        // From Android 8 on, this value differs per signing key and user, and it changes after a
        // factory reset.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The AppsFlyer dev key App hands to the analytics builder.
     */
    public static String getAppsFlyerParam(Context context) {
        return context.getString(R.string.appsflyer_dev_key);
    }
}
