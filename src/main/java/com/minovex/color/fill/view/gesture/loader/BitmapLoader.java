package com.minovex.color.fill.view.gesture.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Interface for image decoding classes.
 */
public interface BitmapLoader {

    /**
     * Decode an image from a URI and return the resulting Bitmap.
     *
     * @param context Application context.
     * @param uri     URI of the image.
     * @return The resulting decoded bitmap.
     * @throws Exception if decoding fails.
     */
    Bitmap loadBitmap(Context context, Uri uri) throws Exception;
}
