package com.minovex.color.ui.share.base;

import android.graphics.Bitmap;

import com.minovex.color.download.ImageUtil;

/**
 * Writes the composed share image to the owner's imageFile off the UI thread.
 */
class WatermarkSaveThread extends Thread {
    final Bitmap bitmap;
    final ColorImageShareView owner;

    WatermarkSaveThread(ColorImageShareView owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // Later calls start more threads writing the same file; the writes take turns, so the file
        // is never a mix of two images, and the last one to write wins.
        synchronized (owner) {
            ImageUtil.saveBitmap(bitmap, owner.imageFile);
        }
    }
}
