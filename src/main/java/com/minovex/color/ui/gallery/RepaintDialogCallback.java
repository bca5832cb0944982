/*
 * Drives a progress dialog while a batch download runs, then opens the editor. Every callback acts
 * only while the dialog is still showing, so progress, completion or an error arriving after it is
 * dismissed is ignored. On completion the editor opens with the repaint source and then the
 * optional onDone runs. On an error a network toast is shown.
 */
package com.minovex.color.ui.gallery;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.widget.Toast;

import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.download.BatchDownloader;
import com.minovex.color.model.pages.ColorImage;

final class RepaintDialogCallback implements BatchDownloader.DownloadCallback {

    final com.afollestad.materialdialogs.MaterialDialog dialog;
    final Context context;
    final ColorImage image;
    final Runnable onDone;

    RepaintDialogCallback(com.afollestad.materialdialogs.MaterialDialog dialog, Context context, ColorImage image, Runnable onDone) {
        this.dialog = dialog;
        this.context = context;
        this.image = image;
        this.onDone = onDone;
    }

    @Override
    public void onProgress(int progress) {
        if (dialog.isShowing()) {
            dialog.setProgress(progress);
        }
    }

    @Override
    public void onComplete() {
        if (dialog.isShowing()) {
            dialog.dismiss();
            FullActivity.startEditImage(context, image, "repaint");
            if (onDone != null) {
                onDone.run();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (dialog.isShowing()) {
            dialog.dismiss();
            Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}
