/*
 * A thread that downloads one image into Glide's cache so a later display need not wait for it.
 * Its placement field holds the image address passed in by ConfigStore.
 */
package com.minovex.promotion.config;

import android.content.Context;

import c.h.a.a_2;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.concurrent.Future;

final class ImagePreloader extends Thread {

    final Context context;
    final String placement;

    ImagePreloader(Context context, String placement) {
        this.context = context;
        this.placement = placement;
    }

    @Override
    public void run() {
        // Download the image file in the background so it is cached before it is shown
        Future future = Glide.with(context).load(placement)
                .downloadOnly(720, 1280);
        try {
            // get blocks this thread until the download finishes. Failures and interruptions are
            // caught and logged here, so nothing reaches the code that started the thread.
            File file = (File) future.get();
            a_2.b("Promoter","File = " + file.getName() + " path = " + file.getAbsolutePath());
        } catch (Exception e) {
            a_2.c("Promoter", e);
        }
    }
}
