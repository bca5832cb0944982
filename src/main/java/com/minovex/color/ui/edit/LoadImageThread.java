package com.minovex.color.ui.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.minovex.color.fill.model.core.FloodFillArea;
import com.minovex.color.fill.model.core.Task;
import com.minovex.color.model.download.DownloadableImage;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Decodes the downloaded line art and region map, and the colour layer, areas and executed tasks
 * of an earlier save, off the main thread; the handler then gives them to the fill view.
 */
class LoadImageThread extends Thread {
    /**
     * Filled by run and read by the handler after the message is sent. areaMap and executedTasks
     * stay null on a first visit, when no edited file exists.
     */
    final EditImageFragment fragment;
    Bitmap lineArt;
    Bitmap regionMap;
    Bitmap colorLayer;
    HashMap<Integer, FloodFillArea> areaMap;
    List<Task> executedTasks;

    LoadImageThread(EditImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        DownloadableImage image = fragment.image;
        lineArt = BitmapFactory.decodeFile(image.getOriginalImageLocalStorageFile().getAbsolutePath());
        regionMap = BitmapFactory.decodeFile(image.getCalculateImageLocalStorageFile().getAbsolutePath());

        File edited = image.getEditedImageLocalStorageFile();
        if (edited.exists()) {
            // The fill canvas draws into the colour layer, so it is decoded mutable.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            // If the saved layer fails to decode, colorLayer stays null and the blank layer below
            // replaces it, while the areas and tasks are still loaded.
            colorLayer = BitmapFactory.decodeFile(edited.getAbsolutePath(), options);
            areaMap = image.loadAreaMap();
            executedTasks = image.loadExecutedTask();
        }
        // A first visit starts from a blank layer the size of the region map.
        if (colorLayer == null) {
            colorLayer = Bitmap.createBitmap(regionMap.getWidth(), regionMap.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        // The thread itself is sent as the message object, so the handler reads the decoded fields
        // from it.
        fragment.handler.obtainMessage(1001, this).sendToTarget();
    }
}
