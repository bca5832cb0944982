package com.minovex.color.download;

import android.content.Context;

public class DensityUtils {

    /**
     * Converts dp to the nearest whole number of pixels for the display's density.
     */
    public static int dp2px(Context context, float dp) {
        // Rounded to nearest: 10 dp at density 2.625 is 26.25, which gives 26 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Same result as dp2px.
     */
    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
