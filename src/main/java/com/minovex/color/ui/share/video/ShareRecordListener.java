/*
 * Handles taps and the end of the replay for a ShareVideoDialog. A tap asks for screen-capture
 * permission with request code 11, but only while the dialog's tip is still visible. When the
 * replay finishes it stops the recorder, then either reports the video or deletes it and shows a
 * cancel toast.
 */
package com.minovex.color.ui.share.video;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.minovex.color.App;
import com.minovex.color.model.share.ScreenRecorder;
import com.minovex.color.ui.share.record.ShareVideoView;

class ShareRecordListener extends ShareVideoView.Callback {
    final ShareVideoDialog dialog;

    ShareRecordListener(ShareVideoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        // The tip is hidden once recording starts, so later taps do not ask for capture again.
        if (dialog.tipView.getVisibility() == View.VISIBLE) {
            Intent captureIntent = dialog.projectionManager.createScreenCaptureIntent();
            dialog.fragment.startActivityForResult(captureIntent, 11);
        }
    }

    @Override
    public void onFinished(boolean completed) {
        ScreenRecorder recorder = dialog.recorder;
        // Without a recorder, recording never started, and there is nothing to stop or report.
        if (recorder == null) return;
        recorder.quit();
        // A completed replay dismisses the dialog before the listener gets the file. An
        // interrupted one deletes the partial file.
        if (completed) {
            dialog.dismiss();
            if (dialog.listener != null) {
                dialog.listener.onVideoSaved(dialog.videoFile);
            }
        } else {
            dialog.videoFile.delete();
            Toast.makeText(App.appContext, R.string.share_video_cancel, Toast.LENGTH_SHORT).show();
        }
    }
}
