/*
 * Null-safe emptiness check: null or zero-length text counts as empty.
 */
package com.minovex.library.base;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
