/*
 * Decides what happens when the user taps a coloring page or a course: open it for editing, show
 * the publish dialog, start its download, or route to unlocking. Pictures not yet on disk are
 * fetched through BatchDownloader, and ImageDownloadCallback opens the screen once the download
 * ends. The static downloadingImageId links the two: download records the latest image started,
 * and the callback acts only for that image. openImage checks, in order, downloaded, downloading,
 * free or VIP, and daily free, and otherwise opens the subscription screen.
 */
package com.minovex.color.content;

import android.content.Context;
import android.view.View;

import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.common.widget.publish.PublishDialog;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.helper.PagesEventTracker;
import com.minovex.color.message.DailyFreeUnlockFinishEvent;
import com.minovex.color.message.RunnableHolder;
import com.minovex.color.model.course.Course;
import com.minovex.color.model.download.DownloadableImage;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.model.user.User;
import com.minovex.color.ui.subscription.SubscriptionActivity;
import com.minovex.color.download.BatchDownloader;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.helper2.DownloadDialogHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class ImageLauncher {

    /**
     * Id of the most recently started download; package-private so ImageDownloadCallback can
     * compare against it.
     */
    static String downloadingImageId = null;

    /**
     * Set by openImage for taps that do not come from home, and by setCurrentImageId.
     */
    private static String currentImageId;

    /**
     * Marks the page free and stores it through LocalDataManager before opening it; the unlock
     * event is posted whether the page opened or its download started.
     */
    public static void openDailyFreeImage(Context context, ColorImage colorImage) {
        colorImage.markToFreeForDailyFree();
        LocalDataManager.getInstance().addImage(colorImage);
        if (colorImage.isDownloaded()) {
            FullActivity.startEditImage(context,colorImage,"pages");
        }
        else {
            download(context,colorImage);
        }
        EventBus.getDefault().post(new DailyFreeUnlockFinishEvent());
    }

    public static void openImage(Context context, ColorImage colorImage) {
        if ("home".equals(colorImage.getFrom())) {
            AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.HOME_IMAGE_CLICK, AnalyzeEventManager.KEY_TYPE, colorImage.getImageId());
        }
        else {
            currentImageId = colorImage.getImageId();
            PagesEventTracker.recordEvent(colorImage.getImageId(),2);
            AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.PAGES_IMAGE_CLICK, AnalyzeEventManager.KEY_TYPE, colorImage.getImageId());
        }
        if (colorImage.isDownloaded()) {
            // A downloaded page with no edited file goes straight to the editor; once an edited
            // file exists, the publish dialog is shown instead.
            if(!colorImage.getEditedImageLocalStorageFile().exists()) {
                FullActivity.startEditImage(context, colorImage, "pages");
                return;
            }
            PublishDialog publishDialog = new PublishDialog(context,colorImage);
            publishDialog.showDialog();
        }
        else if (colorImage.isDownloading()) {
            // A tap on a page that is already downloading does not restart it; the download dialog
            // is shown again only if it had been cancelled.
            if (colorImage.isCancelDownload()) {
                colorImage.setCancelDownload(false);
                DownloadDialogHelper.showDownloadDialog(context, colorImage);
            }
        }
        else if (colorImage.isFree() || User.isVip()) {
            download(context,colorImage);
        }
        else if (colorImage.isDailyFree()) {
            // The day's free picture opens after a rewarded video.
            EventBus.getDefault().post(new RunnableHolder(() -> openDailyFreeImage(context, colorImage)));
        }
        else {
            // 现阶段，只有因为没有订阅才导致的会进这里。
            SubscriptionActivity.startFromImage(context, colorImage, "click_lock_image");
        }
    }

    public static String getCurrentImageId() {
        return currentImageId;
    }


    public static void setCurrentImageId(String currentImageId) {
        ImageLauncher.currentImageId = currentImageId;
    }

    public static void openCourse(Context context,Course course) {
        DownloadableImage downloadableImage = course.getCurrentCourseSection();
        // Only the course's current section is used; with none, the tap does nothing. A downloaded
        // section increments the join count before opening, as ImageDownloadCallback does after a
        // download.
        if (downloadableImage != null) {
            if (downloadableImage.isDownloaded()) {
                course.incrementJoinCount();
                SecondLevelActivity.startCourseQuestion(context,true,course,null);
            }
            else {
                download(context,downloadableImage,course);
            }
        }
    }

    private static void download(Context context,DownloadableImage image,Object ... args) {
        // Prevents a second download of the same image while one is running; the flag is cleared
        // again in ImageDownloadCallback on completion or error.
        if (!image.isDownloading()) {
            image.setDownloading(context,true);
            downloadingImageId = image.getImageId();
            View downloadProgressBar = image.getDwonloadProgressBar();
            if (downloadProgressBar != null) {
                downloadProgressBar.setVisibility(View.VISIBLE);
            }
            // Pairs the image URL with the original file and the region image URL with the
            // calculate file; args reach the callback unchanged.
            BatchDownloader.startChainDownload(new String[]{image.getImageUrl(), image.getRegionImageUrl()},
                    new File[]{image.getOriginalImageLocalStorageFile(),image.getCalculateImageLocalStorageFile()}, 0,
                    new ImageDownloadCallback(image,args,context));
        }
    }
}
