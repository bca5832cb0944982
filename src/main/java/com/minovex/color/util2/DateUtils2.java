/*
 * Formats dates with SimpleDateFormat patterns. It offers a compact year-month-day form for
 * today's date and a month/day/year pattern for callers to use.
 */
package com.minovex.color.util2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {
    /**
     * The static block below assigns both fields once the class loads. Because they are not final,
     * other code may reassign them, and that changes the output of getToday and of every caller
     * passing them.
     */
    public static  String COMPACT_DATE_PATTERN;
    public static  String US_DATE_PATTERN;

    static {
        COMPACT_DATE_PATTERN = "yyyyMMdd";
        US_DATE_PATTERN = "MM/dd/yyyy";
    }

    public static String getToday() {
           // Goes through formatNow and so uses Locale.US: the result is always eight ASCII
           // digits, year, month, then day, with no separators, whatever the device language.
           return formatNow(COMPACT_DATE_PATTERN);
    }

    public static String formatDate(Date date, String pattern) {
        // Unlike formatNow, this uses the device locale, so the same pattern can give different
        // digits or month names on different devices. A new formatter is built on each call, so no
        // SimpleDateFormat instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(date);
    }

    public static String formatNow(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        return formatWith(new Date(System.currentTimeMillis()), format);
    }

    private static String formatWith(Date date, DateFormat format) {
        return format.format(date);
    }
}
