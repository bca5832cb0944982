package com.minovex.color.ui.share.base;

import android.graphics.Bitmap;

import com.minovex.color.download.ImageUtil;
import com.minovex.library.base.MainThreadUtils;

/**
 * Writes the composed share image to the owner's imageFile off the UI thread, then runs the
 * callback, if any, on the UI thread.
 */
class WatermarkSaveThread extends Thread {
    final Bitmap bitmap;
    final ColorImageShareView owner;
    final Runnable callback;

    WatermarkSaveThread(ColorImageShareView owner, Bitmap bitmap, Runnable callback) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Later calls start more threads writing the same file; the writes take turns, so the file
        // is never a mix of two images, and the last one to write wins.
        synchronized (owner) {
            ImageUtil.saveBitmap(bitmap, owner.imageFile);
        }
        if (callback != null) {
            MainThreadUtils.post(callback);
        }
    }
}
