/*
 * Formats the current time as yyyyMMdd in the default time zone: eight digits for year, month and
 * day, padded with leading zeros.
 */
package com.minovex.library.base;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils2 {
    public static String getTodayDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        return formatDate(new Date(System.currentTimeMillis()), dateFormat);
    }

    private static String formatDate(Date date, DateFormat format) {
        return format.format(date);
    }
}
