/*
 * Saves an edit session off the main thread in a fixed order. It writes the composed result as the
 * list thumb, then the fill view's colour layer, then the area map and executed tasks as JSON.
 * Last it stores the image record and posts an ImageSaveFinishEvent. An IOException stops the
 * remaining steps and skips the event. Whatever happens, the fragment's saving flag is cleared at
 * the end.
 */
package com.minovex.color.ui.edit;

import android.graphics.Bitmap;

import com.minovex.color.App;
import com.minovex.color.cache2.EditedImageDao;
import com.minovex.color.fill.FillColorImageView;
import com.minovex.color.message.ImageSaveFinishEvent;
import com.minovex.color.model.download.DownloadableImage;
import com.minovex.color.util.IoUtils;
import com.minovex.library.base.JsonUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the thumb, colour layer, areas and executed tasks of the picture, records it among the
 * edited images and tells the screens listing them.
 */
class SaveEditThread extends Thread {
    final EditImageFragment fragment;
    final Bitmap result;

    SaveEditThread(EditImageFragment fragment, Bitmap result) {
        this.fragment = fragment;
        this.result = result;
    }

    @Override
    public void run() {
        DownloadableImage image = fragment.image;
        FillColorImageView fillView = fragment.fillView;
        try {
            writePng(result, image.getRecyclerViewImageLocalStorageFile());
            writePng(fillView.getEditedBitmap(), image.getEditedImageLocalStorageFile());
            IoUtils.writeString(JsonUtils.toJson(fillView.getAreaMap()),
                    new FileOutputStream(image.getAreaMapStorageFile()));
            IoUtils.writeString(JsonUtils.toJson(fillView.getExecutedTask()),
                    new FileOutputStream(image.getExecutedTaskFile()));
            EditedImageDao.getInstance(App.appContext).save(image.getImageId(), JsonUtils.toJson(image));
            EventBus.getDefault().post(new ImageSaveFinishEvent());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Cleared in finally, so the flag drops after a failed save as well as after a
            // successful one.
            fragment.saving = false;
        }
    }

    private static void writePng(Bitmap bitmap, File file) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            // The quality value of 100 has no effect for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}
