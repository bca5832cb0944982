/*
 * Wraps one ColorEffect in a public field that is assigned by the constructor.
 */
package com.minovex.color.message;

import com.minovex.color.model.edit.texture.ColorEffect;

public class ColorEffectHolder {
    public ColorEffect colorEffect;

    public ColorEffectHolder(ColorEffect colorEffect) {
        this.colorEffect = colorEffect;
    }
}
