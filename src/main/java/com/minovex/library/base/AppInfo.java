/*
 * Lazily loads this app's PackageInfo and caches it, then answers package name, version code and
 * version name from it. Each getter falls back to an empty string or 0 when the lookup fails.
 */
package com.minovex.library.base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {


    private static PackageInfo packageInfo;

    public static String getPackageName2() {
        loadPackageInfo();
        return packageInfo == null ? "" : packageInfo.packageName;
    }

    public static int getVersionCode() {
        loadPackageInfo();
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    public static String getVersionName() {
        loadPackageInfo();
        return packageInfo == null ? "" : packageInfo.versionName;
    }

    /**
     * A failed lookup leaves the cache null, so the next getter call tries again. Every call needs
     * AppContext to be set, or it throws.
     */
    private static void loadPackageInfo() {
        if (packageInfo == null) {
            try {
                packageInfo = AppContext.getApplication().getPackageManager().getPackageInfo(AppContext.getApplication().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                packageInfo = null;
                e.printStackTrace();
            }
        }
    }


}
