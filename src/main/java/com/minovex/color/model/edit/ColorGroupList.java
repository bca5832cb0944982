/*
 * Root of the parsed color configuration: holds the groups, whose names match the GROUP_TYPE
 * constants, and lets callers convert all their palettes and look a group up.
 */
package com.minovex.color.model.edit;

import java.util.List;

public class ColorGroupList {

    public static final String GROUP_TYPE_COLOR_COLOR = "color_type_palettes";
    public static final String GROUP_TYPE_GRADIENT = "color_type_gradients";
    public static final String GROUP_TYPE_SOLID = "color_type_solid";
    public static final String GROUP_TYPE_CRAYON = "color_type_crayon";
    private List<ColorGroup> groups;

    public void adjustColorGroup() {
        for (ColorGroup colorGroup : groups) {
            colorGroup.adjustColorGroup();
        }
    }

    /**
     * Linear search by name returning the first match or null; type must not be null.
     */
    public ColorGroup getGroupByType(String type) {
        for (ColorGroup colorGroup : groups) {
            if (type.equals(colorGroup.getName())) {
                return colorGroup;
            }
        }
        return null;
    }

    public List<ColorGroup> getGroups() {
        return groups;
    }

}
