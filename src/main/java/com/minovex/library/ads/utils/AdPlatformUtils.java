/*
 * Classifies an ad unit id into a platform label by substring or pattern, returning the caller's
 * default when no rule matches.
 */
package com.minovex.library.ads.utils;

import com.minovex.library.base.StringUtils;

import java.util.regex.Pattern;

public class AdPlatformUtils {
    static Pattern fbMatches = Pattern.compile("[0-9]+_[0-9]+");

    public static String getAdPlatform(String adUnitId, String defaultValue) {

        // Checks run top to bottom and the first hit wins; null or empty ids return "empty" rather
        // than the default.
        if (StringUtils.isEmpty(adUnitId)) {
            return "empty";
        } else if (adUnitId.contains("ca-app-pub")) {
            return "admob";
        } else if (adUnitId.contains("ca-mb-app-pub")) {
            return "adx";
        } else if (fbMatches.matcher(adUnitId).matches()) {
            return "fb";
        } else if (adUnitId.contains("minovex")) {
            return "minovex";
        } else {
            return defaultValue;
        }
    }
}
