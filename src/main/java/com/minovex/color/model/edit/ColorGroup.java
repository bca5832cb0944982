/*
 * A named group of color palettes parsed from JSON, whose palettes arrive as untyped maps until
 * adjustColorGroup converts them into concrete ColorPalette objects.
 */
package com.minovex.color.model.edit;

import com.minovex.library.base.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ColorGroup {

    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public List getPalettes() {
        return palettes;
    }

    private List palettes;
    private String groupColor;

    /**
     * Casts to ColorPalette, so adjustColorGroup must have run first; an empty list throws.
     */
    public int[] getFirstColor() {
        return ((ColorPalette) palettes.get(0)).getColorByPosition(0);
    }

    /**
     * Returns 1 for the palettes group, 12 for gradients, and otherwise palettes.size(), one past
     * the last index.
     */
    public int getStartBuyPosition() {
        if (ColorGroupList.GROUP_TYPE_COLOR_COLOR.equals(name)) {
            return 1;
        } else if (ColorGroupList.GROUP_TYPE_GRADIENT.equals(name)) {
            return 12;
        }
        return palettes.size();
    }

    public void adjustColorGroup() {
        ArrayList<ColorPalette> solidPaletteList = new ArrayList<>();

        // Each raw map is converted by round-tripping through JSON into the class named by its
        // "type"; entries of any other type are dropped.
        for (Object object : palettes) {
            Object type = ((Map) object).get("type");

            if ("solid".equals(type)) {
                solidPaletteList.add(JsonUtils.fromJson(JsonUtils.toJson(object), ColorSolidPalette.class));
            } else if ("radialGradient".equals(type)) {
                solidPaletteList.add(JsonUtils.fromJson(JsonUtils.toJson(object), ColorRadialGradientPalette.class));
            }
        }
        palettes = solidPaletteList;
    }
}
