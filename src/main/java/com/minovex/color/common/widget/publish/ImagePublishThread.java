/*
 * Publishes a finished picture in the background. It flattens the saved bitmap onto white and
 * writes it as a JPEG. It uploads that file, then uploads the image's fill-colour JSON, and reads
 * a URL from the data object of each JSON reply. File and network work stay on this thread. The
 * outcome is posted to the main looper: a missing image URL shows the failure toast, and otherwise
 * GalleryPublishManager.doPublish runs with a PublishCallback that reports the result and removes
 * the temp file.
 */
package com.minovex.color.common.widget.publish;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.minovex.color.ConfigStrings;
import com.minovex.color.helper2.HttpUtils;
import com.minovex.color.model.gallery.GalleryPublishManager;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Started by PublishDialog.startPublish after the progress indicator is shown; an instance carries
 * one image and the activity that receives the result.
 */
final class ImagePublishThread extends Thread {

    final ColorImage image;

    final Activity activity;

    ImagePublishThread(ColorImage image, Activity activity) {
        this.image = image;
        this.activity = activity;
    }

    @Override
    public void run() {

        File file = image.getRecyclerViewImageLocalStorageFile();
        String imageUrl = null;

        try {
            // JPEG has no alpha channel, so the mutable copy is painted solid white and the
            // original is drawn back over it, leaving transparent pixels white. If decoding
            // returns null, the copy call throws, the Throwable catch swallows it, and file still
            // points at the original local file.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            Bitmap bp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(bp);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);

            FileOutputStream fis = null;
            try {
                // From here on, file names the temp JPEG even if compressing fails. A stream that
                // fails to open leaves the file missing, which skips the upload below.
                file = new File(activity.getFilesDir(), "/temp/upload.jpg");
                file.getParentFile().mkdirs();
                fis = new FileOutputStream(file);
                bp.compress(Bitmap.CompressFormat.JPEG, 70, fis);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(fis);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (file.exists()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("path", "Gallery");
            // A reply such as {"data":{"url":...}} sets imageUrl. A null or malformed reply throws
            // inside the try and leaves imageUrl null, which later becomes the failure toast.
            String result = HttpUtils.uploadMultipart(ConfigStrings.BASE_URL + "upload", params, Arrays.asList(file), String.class);
            try {
                JSONObject rootJSONObject = new JSONObject(result);
                JSONObject dataJSONObject = rootJSONObject.getJSONObject("data");
                imageUrl = dataJSONObject.getString("url");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The colour-map URL starts as the image URL, so when the JSON file is absent or its reply
        // can't be parsed, the image URL is sent in its place.
        String colorUrl = imageUrl;
        File colorFile = image.createFillColorJsonFromAreaMap();
        if (colorFile.exists()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("path", "imageColorMap");
            String result = HttpUtils.uploadMultipartWithType(ConfigStrings.BASE_URL + "upload", params, Arrays.asList(colorFile), String.class, "application/json");

            try {
                JSONObject rootJSONObject = new JSONObject(result);
                JSONObject dataJSONObject = rootJSONObject.getJSONObject("data");
                colorUrl = dataJSONObject.getString("url");
            } catch (Exception e) {
                e.printStackTrace();
                colorUrl = imageUrl;
            }
        }

        // Toasts and dismissing the progress need the main looper, so results are posted there.
        // publishFile lets the callback delete the temp upload after a result.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        final Activity activity = this.activity;
        final ColorImage image = this.image;
        final String publishImageUrl = imageUrl;
        final String publishColorMapUrl = colorUrl;
        final File publishFile = file;
        mainHandler.post(() -> {
            if (publishImageUrl == null) {
                PublishDialog.showPublishFailure(activity);
            } else {
                GalleryPublishManager galleryPublishManager = new GalleryPublishManager();
                galleryPublishManager.doPublish(UserProxy.getInstance().getUserId(), image.getImageId(), publishImageUrl, publishColorMapUrl, new PublishCallback(ImagePublishThread.this, activity, publishFile));
            }
        });
    }
}
