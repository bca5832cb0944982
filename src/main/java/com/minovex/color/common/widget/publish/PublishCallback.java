/*
 * Receives the outcome of the gallery publish request started from ImagePublishThread and shows
 * PublishDialog's result message in the given activity.
 */
package com.minovex.color.common.widget.publish;

import android.app.Activity;

import com.minovex.color.network2.BaseRequest;

import java.io.File;

class PublishCallback implements BaseRequest.RequestCallback {

    final ImagePublishThread thread;
    final Activity activity;
    final File file;

    PublishCallback(ImagePublishThread thread, Activity activity, File file) {
        this.thread = thread;
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onPartial(boolean flag, String response) {
        PublishDialog.showPublishSuccess(activity);
        // Deletion is limited to paths containing "temp", such as the upload JPEG under the files
        // directory, so a file handed over under another path is kept.
        if (file.getAbsolutePath().contains("temp")) {
            file.delete();
        }
    }

    @Override
    public void onSuccess(String response) {
        PublishDialog.showPublishFailure(activity);
    }

    @Override
    public void onError(String response) {
        PublishDialog.showPublishFailure(activity);
    }
}
