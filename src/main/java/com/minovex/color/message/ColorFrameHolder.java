/*
 * Wraps one ColorFrame in a public field that is assigned by the constructor.
 */
package com.minovex.color.message;

import com.minovex.color.model.edit.texture.ColorFrame;

public class ColorFrameHolder {
    public ColorFrame colorFrame;

    public ColorFrameHolder(ColorFrame colorFrame) {
        this.colorFrame = colorFrame;
    }

}
