/*
 * Shows one non-cancelable download progress dialog at a time and ties it to the image being
 * downloaded. Static fields hold the dialog and the last image passed in, and only that image can
 * dismiss the dialog. The dialog's cancel button both dismisses it and flags that image's download
 * as canceled.
 */
package com.minovex.color.helper2;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.util.TypedValue;

import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.color.model.pages.ColorImage;

public class DownloadDialogHelper {
    private static MaterialDialog dialog;
    private static ColorImage pendingImage;

    public static void showDownloadDialog(Context context, ColorImage image){
        // A second request while a dialog is showing is ignored, and pendingImage keeps pointing
        // at the first image.
        if(dialog != null){
            return;
        }
        // pendingImage is not cleared on dismissal, so it holds the last shown image until the
        // next dialog opens.
        pendingImage = image;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.downloading);
        builder.content(R.string.downloading_content);
        builder.cancelable(false);
        builder.negativeText(R.string.cancel_upper);
        builder.onNegative((dialog, which) -> {
            dismissDownloadDialog(image);
            image.setCancelDownload(true);
        });
        builder.progress(true, 0);
        dialog = builder.show();
        dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }

    public static boolean isCurrentImage(ColorImage image1){
        // Compares by reference; the result is true when no image has been shown yet.
        return (pendingImage == null || pendingImage == image1);
    }

    public static void dismissDownloadDialog(ColorImage image){
        if (isCurrentImage(image) && dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
