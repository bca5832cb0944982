/*
 * Reacts to the progress, completion and failure of a picture's two-file download started by
 * ImageLauncher. Progress is mirrored onto the image's ring progress bar. Completion and error
 * both hide that bar and clear the image's downloading flag first. On completion it continues only
 * if this image is still the one ImageLauncher last started. It then opens the course question
 * screen for a course section, or opens the editor for a coloring page when the main screen is in
 * front and the download dialog still shows that page.
 */
package com.minovex.color.content;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.model.course.Course;
import com.minovex.color.model.course.CourseSection;
import com.minovex.color.model.download.DownloadableImage;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.ui.main.MainActivity;
import com.minovex.color.download.BatchDownloader;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.helper2.DownloadDialogHelper;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

final class ImageDownloadCallback implements BatchDownloader.DownloadCallback {
    final DownloadableImage image;

    /**
     * Extra arguments passed through ImageLauncher.download; for a CourseSection, args[0] must
     * hold the Course.
     */
    final Object[] args;

    final Context context;

    ImageDownloadCallback(DownloadableImage image, Object[] args, Context context)
    {
        this.image=image;
        this.args=args;
        this.context=context;
    }

    private void resetDownloadState()
    {
        View view = image.getDwonloadProgressBar();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        image.setDwonloadProgressBar(null);
        image.setDownloading(context,false);
    }

    @Override
    public void onProgress(int progress) {
        RingProgressBar progressBar = image.getDwonloadProgressBar();
        // Negative progress values are ignored, so the last stored progress stays unchanged.
        if (progressBar != null && progress >= 0) {
            progressBar.setProgress(progress);
            image.setDwonloadProgress(progress);
        }
    }

    @Override
    public void onComplete() {
        resetDownloadState();

        // Starting another download replaces downloadingImageId, so when an older download
        // finishes nothing is opened for it.
        if (!image.getImageId().equals(ImageLauncher.downloadingImageId)) {
            return;
        }
        if (MainActivity.isForeground() || image instanceof CourseSection) {
            if (image instanceof CourseSection) {
                Course course= (Course) args[0];
                course.incrementJoinCount();
                SecondLevelActivity.startCourseQuestion(context, true, course, null);
                AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_COURSE_SECTION_START, image.getImageId());
            }
            else {
                ColorImage img = (ColorImage) image;
                DownloadDialogHelper.dismissDownloadDialog(img);
                // The editor opens only if the dialog still belongs to this page and the user has
                // not cancelled the download.
                if (DownloadDialogHelper.isCurrentImage(img) && !img.isCancelDownload()) {
                    FullActivity.startEditImage(context,image,"pages");
                }
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        resetDownloadState();
        Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
    }
}
