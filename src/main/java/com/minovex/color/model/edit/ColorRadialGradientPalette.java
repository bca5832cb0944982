/*
 * Palette in which each position holds a list of hex color strings, parsed on demand into int
 * arrays; the title background is itself a list of colors shown as a gradient.
 */
package com.minovex.color.model.edit;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.minovex.color.util2.TextFormatUtils;

import java.util.Arrays;
import java.util.List;

public class ColorRadialGradientPalette extends ColorPalette {
    private List<String> titleBg;
    private List<List<String>> colors;

    @Override
    public int[] getColorByPosition(int currentClickIndex) {
        List<String> strList = colors.get(currentClickIndex);
        int[] result = new int[strList.size()];

        for (int i = 0; i < result.length; i++) {
            result[i] = TextFormatUtils.parseHexColor(strList.get(i));
        }
        return result;
    }

    @Override
    public int getPositionByColor(int[] colors) {

        // Reparses every position on each call; a match needs the same colors, in the same order
        // and the same count.
        for (int i = 0; i < this.colors.size(); i++) {
            if (Arrays.equals(colors, getColorByPosition(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Drawable getTitleDrawable() {
        int[] result = new int[titleBg.size()];

        for (int i = 0; i < result.length; i++) {
            result[i] = TextFormatUtils.parseHexColor(titleBg.get(i));
        }
        // A GradientDrawable given only an orientation and colors draws a linear gradient, here
        // running from the right edge to the left.
        return new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, result);
    }
}
