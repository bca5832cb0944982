package com.minovex.color.download;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {

    /**
     * Writes the bitmap as PNG; returns false when the file cannot be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        // The stream is closed in every case. compress also returns false when encoding fails; PNG
        // ignores the quality value.
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
