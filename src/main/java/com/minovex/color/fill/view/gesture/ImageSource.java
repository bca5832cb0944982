package com.minovex.color.fill.view.gesture;

import android.graphics.Bitmap;

/**
 * The picture a ScaleImageView shows; only bitmaps are set.
 */
public final class ImageSource {

    final Bitmap bitmap;

    /**
     * Private, so instances come only from fromBitmap.
     */
    private ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static ImageSource fromBitmap(Bitmap bitmap) {
        return new ImageSource(bitmap);
    }
}
