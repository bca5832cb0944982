package com.minovex.color.fill.view.gesture.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Decodes parts of a large image. readSize initialises the decoder and so comes before
 * decodeRegion; isReady says when regions can be requested, and recycle frees resources.
 */
public interface RegionDecoder {

    /**
     * Initialises the decoder and returns the image dimensions.
     *
     * @param context Application context.
     * @param uri     URI of the file representing the image.
     * @return The dimensions of the image.
     * @throws Exception if initialisation fails.
     */
    Point readSize(Context context, Uri uri) throws Exception;

    /**
     * Decode a region of the image.
     *
     * @param lockArea Area to decode.
     * @param density  Image density for decoding.
     * @return The requested area of the image as a bitmap.
     */
    Bitmap decodeRegion(Rect lockArea, int density);

    /**
     * Check whether the decoder is ready to decode regions.
     *
     * @return True if ready to decode regions.
     */
    boolean isReady();

    /**
     * Clean up resources allocated by the decoder.
     */
    void recycle();
}
