/*
 * Converts dp to whole pixels by the display density, rounding to nearest: 3 dp at density 2.5
 * gives 8.
 */
package com.minovex.color.fill.util;

import android.content.Context;

public class DisplayUtil {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
