/*
 * Supplies country and language codes from the default locale and from the SIM.
 */
package com.minovex.library.base;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class LocaleUtils {

  public static String getCountry2() {
    return Locale.getDefault().getCountry();
  }

  public static String getLanguage2() {
    String lng = Locale.getDefault().getLanguage();
    // Any language other than Japanese becomes en, so this returns only ja or en.
    if (!"ja".equals(lng)) {
      lng = "en";
    }
    return lng;
  }

    /**
     * Prefers the SIM's ISO country code. It falls back to the locale's country when there is no
     * telephony service, the SIM reports an empty code, or the lookup throws.
     */
    public static String getSimCountryCode(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String simCountry = tm.getSimCountryIso();
                if (!StringUtils.isEmpty(simCountry)) {
                    return simCountry;
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return Locale.getDefault().getCountry();
    }
}
