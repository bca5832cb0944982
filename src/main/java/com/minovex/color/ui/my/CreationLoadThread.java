/*
 * Loads every cached edited image off the main thread and parses each stored JSON string. It marks
 * each image and sorts the images by the last-modified time of their local file. It then posts the
 * list to the fragment's content view, so refreshImages runs on the UI thread.
 */
package com.minovex.color.ui.my;

import com.minovex.color.App;
import com.minovex.color.cache2.EditedImageDao;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.library.base.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CreationLoadThread extends Thread {
    final MyCreationFragment fragment;

    CreationLoadThread(MyCreationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<String> allValues = EditedImageDao.getInstance
                (App.appContext).findAll();
        List<ColorImage> cacheImages = new ArrayList<>();
        for (String s : allValues) {
            ColorImage cacheImage = JsonUtils.fromJson(s, ColorImage
                    .class);
            // Entries that fail to parse are skipped rather than stopping the load.
            if (cacheImage != null) {
                cacheImage.markToFreeForDailyFree();
                cacheImages.add(cacheImage);
            }
        }
        // newest edited first
        Collections.sort(cacheImages, (o1, o2) -> {
            long time1 = o1.getEditedImageLocalStorageFile().lastModified();
            long time2 = o2.getEditedImageLocalStorageFile().lastModified();
            // The arguments are swapped so the larger time sorts first.
            return Long.compare(time2, time1);
        });

        fragment.contentView.post(() -> {
            MyCreationFragment.refreshImages(fragment, cacheImages);
        });
    }
}
