/*
 * Downloads an image through a blocking URL stream into memory and decodes it. It then shrinks
 * each side by a sampling factor and returns what a_2.a gives for the shrunk bitmap and 8. It does
 * network I/O, so it belongs on a background thread.
 */
package com.minovex.library.ads.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import c.c.a.a_2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FastBlurUtil {
    private static int IO_BUFFER_SIZE = 2*1024;

    public static Bitmap GetUrlBitmap(String url,int sampleSize) {
        Bitmap bitmap = null;
        // Zero or negative sample sizes fall back to 10.
        if(sampleSize<=0){
            sampleSize = 10;
        }
        try {
            URL u = new URL(url);
            final BufferedInputStream in = new BufferedInputStream(u.openStream(), IO_BUFFER_SIZE);

            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            final BufferedOutputStream out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
            copy(in, out);
            // The flush is needed before toByteArray, or up to the last 2 KB still held in the
            // buffered stream would be missing from the data.
            out.flush();

            final byte[] data = dataStream.toByteArray();

            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // Bytes that cannot be decoded as an image return null.
            if (bitmap == null) {
                return null;
            }
            // For example, 1000x800 with sampleSize 10 becomes 100x80. An image smaller than
            // sampleSize is kept at least 1 pixel on each side, since createScaledBitmap rejects 0.
            Bitmap b2 = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / sampleSize), Math.max(1, bitmap.getHeight() / sampleSize), false);
            return a_2.a(b2, 8);
        } catch (IOException e) {
            // An I/O failure while opening or reading the URL leaves bitmap null, so the method
            // returns null.
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Copies in 2 KB chunks until read returns -1 at end of stream; neither stream is closed here.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }
}
