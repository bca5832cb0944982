/*
 * Static helpers for the promotion code: a connectivity check, today's date as text, a hex MD5
 * digest and a test for whether a package is installed; none of them keeps state.
 */
package com.minovex.promotion;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.minovex.library.base.DateUtils2;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small helpers of the promotion library.
 */
public class PromotionUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network, so the method
        // returns false instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Local date as "yyyyMMdd", like the ads library sends it.
     */
    public static String getToday() {
        return DateUtils2.getTodayDate();
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0..255, so byte -1 prints as "ff"
                // rather than a negative number; %02x keeps a leading zero, giving 32 characters
                // for the 16-byte digest.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Both the algorithm and the charset are standard on Java platforms, so their absence
            // is rethrown unchecked rather than passed to callers.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null package name returns false before the package manager is asked.
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
