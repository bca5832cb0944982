/*
 * Base for effects and frames, each producing a finished bitmap from the given images.
 */
package com.minovex.color.model.edit.texture;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class ColorTexture {
    public abstract Bitmap attachTexture(Context context, Bitmap sumBufferedMat, Bitmap blackAreaBitmap);
}
