/*
 * Static string helpers: turning a millisecond count into two-digit clock text, an emptiness check
 * that also treats the word null as empty, hex color parsing, capitalizing words, converting code
 * points and pulling a number out of text.
 */
package com.minovex.color.util2;

import android.graphics.Color;
import android.text.TextUtils;

public class TextFormatUtils {
    public static String formatDuration(long duration) {
        // By the arithmetic, the three fields are hours within the day, minutes within the hour
        // and seconds within the minute; whole days are dropped. Example: 90061000 ms (1 day, 1 h,
        // 1 min, 1 s) gives 01:01:01. Negative input keeps its sign through %, so fields can print
        // as -1.
        long days = duration % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        long hours = duration % (60 * 60 * 1000) / (60 * 1000);
        long minutes = duration % (60 * 1000) / 1000;
        return String.format("%02d:%02d:%02d", days, hours, minutes);
    }

    public static boolean isNullOrEmpty(String str) {
        // Returns true for null, for "" and for the four-letter text null, so callers can treat a
        // serialized null the same as a missing value.
        return TextUtils.isEmpty(str) || str.equals("null");
    }

    public static int parseHexColor(String color) {
        // Color.parseColor accepts RRGGBB or AARRGGBB after the added #. For example, FF0000 gives
        // opaque red; malformed text throws IllegalArgumentException.
        return Color.parseColor("#" + color);
    }

    public static String capitalizeWords(String str) {
        // The split is on single whitespace characters, so repeated spaces give empty words that
        // capitalize turns into "". A space is appended after every word, including the last:
        // "hello WORLD" becomes "Hello World ". A null argument throws at split.
        String[] words = str.split("\\s");
        StringBuilder capitalizeWord = new StringBuilder();
        for (String w : words) {
            String first = capitalize(w);
            capitalizeWord.append(first);
            capitalizeWord.append(" ");
        }
        return capitalizeWord.toString();
    }

    public static String capitalize(String str) {
        String cap = "";
        if (!TextFormatUtils.isNullOrEmpty(str)) {
            // The rest of the word is lowercased first, so "mIXed" becomes "Mixed". Because
            // isNullOrEmpty is used, the word null itself comes back as "".
            cap = str.toLowerCase();
            cap = Character.toString(cap.charAt(0)).toUpperCase() + cap.substring(1);
        }
        return cap;
    }

    public static String codePointToString(int codePoint) {
        // Code points above the Basic Multilingual Plane produce a two-char surrogate pair.
        // Invalid values make Character.toChars throw IllegalArgumentException.
        return new String(Character.toChars(codePoint));
    }

    public static float parseLeadingFloat(String s) {
        float result = 0f;
        if (!isNullOrEmpty(s)) {
            int i;
            char[] charArray = s.toCharArray();
            i = -1;
            for (int j = 0; j < charArray.length; j++) {
                // Parsing starts at the first digit, so a leading minus sign or dot is skipped:
                // "-2" gives 2 and ".5" gives 5.
                if (Character.isDigit(charArray[j])) {
                    i = j;
                    break;
                }
            }
            try {
                // The text from that digit to the end must parse as a float, so "abc12.5" gives
                // 12.5 but "3.5kg" throws and returns 0. With no digit at all, i stays -1,
                // substring throws, and the catch again leaves the result at 0.
                result = Float.parseFloat(s.substring(i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
