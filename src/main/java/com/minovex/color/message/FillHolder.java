/*
 * Wraps one BrushType value, kept in the public field fillStore.
 */
package com.minovex.color.message;

import com.minovex.color.fill.brush.BrushType;

public class FillHolder {
    public BrushType fillStore;

    public FillHolder(BrushType fillStore) {
        this.fillStore = fillStore;
    }
}
