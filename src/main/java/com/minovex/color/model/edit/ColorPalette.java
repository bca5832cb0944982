/*
 * Common base for palettes: each maps a position to an array of ARGB colors and back, with a title
 * and a view type that defaults to TYPE_CIRCLE.
 */
package com.minovex.color.model.edit;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.minovex.color.App;
import com.minovex.color.helper2.ResourceUtils;

public abstract class ColorPalette {

    public static final int TYPE_CIRCLE = 1;
    public static final int TYPE_CRAYON = 2;
    private String title;

    /**
     * The stored title is a string resource name; before App.appContext is set it returns the raw
     * name.
     */
    public String getTitle() {
        Context context = App.appContext;
        if (context == null) {
            return title;
        }
        return ResourceUtils.getStringResource(context.getResources(), App.appContext.getPackageName(), title);
    }

    public String getType() {
        return type;
    }

    private String type;
    private int viewType = TYPE_CIRCLE;

    public int getViewType() {
        return viewType;
    }

    public abstract int[] getColorByPosition(int currentClickIndex);

    /**
     * Subclasses return the index whose colors equal the given array, or -1 when none does.
     */
    public abstract int getPositionByColor(int[] colors);

    public abstract Drawable getTitleDrawable();

}
