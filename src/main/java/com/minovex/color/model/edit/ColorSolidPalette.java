/*
 * Palette of single hex colors: each position becomes a one-element int array, and the title
 * background is one flat color.
 */
package com.minovex.color.model.edit;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.minovex.color.util2.TextFormatUtils;

import java.util.Arrays;
import java.util.List;

public class ColorSolidPalette extends ColorPalette {

    private String titleBg;

    private List<String> colors;

    @Override
    public int[] getColorByPosition(int currentClickIndex) {
        return new int[]{TextFormatUtils.parseHexColor(colors.get(currentClickIndex))};
    }

    @Override
    public int getPositionByColor(int[] colors) {
        // Since getColorByPosition always returns one element, only a one-element array can match;
        // anything else yields -1.
        for (int i = 0; i < this.colors.size(); i++) {
            if (Arrays.equals(colors, getColorByPosition(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Drawable getTitleDrawable() {

        return new ColorDrawable(TextFormatUtils.parseHexColor(titleBg));
    }
}
