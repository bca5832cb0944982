/*
 * Drives image and video sharing for one DownloadableImage. Subclasses build the view and call
 * initViews, which wires two buttons to onClick and fixes the image file path. A tap opens a list
 * dialog. Picking the image shares imageFile. Picking the video either reuses videoFile or opens a
 * recording dialog whose callback stores the file and then shares it. share builds the ACTION_SEND
 * chooser and logs analytics keyed on the tapped button and the media type.
 */
package com.minovex.color.ui.share.base;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.color.App;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.message.DownloadableImageHolder;
import com.minovex.color.model.course.CourseSection;
import com.minovex.color.model.download.DownloadableImage;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.ui.share.ShareImageFragment;
import com.minovex.color.ui.share.video.CourseRecordDialog;
import com.minovex.color.ui.share.video.ShareVideoDialog;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.util.StorageUtils;
import com.minovex.library.base.ViewUtils;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseShareAction implements View.OnClickListener {

    protected DownloadableImage image;
    protected File imageFile;
    /**
     * Stays null until a recording dialog returns a file; after that, later video picks share the
     * same file without recording again.
     */
    protected File videoFile;
    protected Bitmap bitmap;
    protected ImageView imageView;
    protected ViewGroup container;

    /**
     * Set through setFragment and passed to the recording dialogs as their host, so it should be
     * set before the video item is picked.
     */
    protected ShareImageFragment fragment;

    public abstract View createView(LayoutInflater inflater, ViewGroup container,
                                    Bitmap bitmap);

    public abstract Object getShareData();

    public BaseShareAction(DownloadableImage image) {
        this.image = image;
    }

    protected void initViews(View root) {
        ViewUtils.findView(root, R.id.facebok).setOnClickListener(this);
        ViewUtils.findView(root, R.id.more).setOnClickListener(this);

        imageView = (ImageView) ViewUtils.findView(root, com.jph.takephoto.R.id.image);

        // Fixed name inside the colorImage files folder; any file already at that path is deleted
        // when the views are set up.
        imageFile = new File(StorageUtils.getOrCreateFilesDir(App.appContext, "colorImage"),
                "shareImage.png");
        imageFile.delete();
    }

    @Override
    public void onClick(final View v) {
        // Item positions match the callback below: 0 is the image and 1 the video. The video item
        // is offered only when the image's executed-task file exists.
        ArrayList<String> content = new ArrayList<>();
        content.add(App.appContext.getString(R.string.share_image_label));
        if (image.getExecutedTaskFile().exists()) {
            content.add(App.appContext.getString(R.string.share_video_label));
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(ContextUtils.findActivity(v));
        builder.items(content);
        builder.itemsColor(Color.BLACK);
        builder.itemsCallback((dialog, itemView, position, text) -> {
            if (position == 0) {
                share(v, "image/", imageFile);
                AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.SHARE_PIC_CLICK, null, null);
            } else if (position == 1) {
                AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.SHARE_VIDEO_CLICK, null, null);
                if (videoFile != null) {
                    share(v, "video/", videoFile);

                } else {
                    // While ShareVideoDialog reports itself active the tap is ignored, so a second
                    // recording dialog is not opened.
                    if (ShareVideoDialog.isActive()) {
                        return;
                    }
                    // ColorImage pages record with ShareVideoDialog and any other image type with
                    // CourseRecordDialog; both hand back the file, which is cached before it is
                    // shared.
                    if (image instanceof ColorImage) {
                        new ShareVideoDialog(fragment, image, bitmap, file -> {
                            videoFile = file;
                            share(v, "video/", videoFile);
                        }).show();
                    } else {
                        new CourseRecordDialog(fragment, image, bitmap, file -> {
                            videoFile = file;
                            share(v, "video/", videoFile);
                        }).show();
                    }
                }
            }
        });
        builder.show();
    }

    /**
     * Posts the image on the default EventBus and finishes the host activity only when the
     * subclass returns share data; with null nothing happens.
     */
    public void onShareItemSelected(Fragment fragment, MenuItem menuItem) {
        if (getShareData() != null) {
            EventBus.getDefault().post(new DownloadableImageHolder(image));

            if (ContextUtils.isFragmentActive(fragment)) {
                fragment.getActivity().finish();
            }
        }
    }

    protected void share(View v, String typePrefix, File file) {
        Context context = v.getContext();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, ContextUtils.getFileUri(App.appContext, file));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=adult.coloring.book.mandala.colorfy.coloring.free");
        // The type is just the prefix, such as image/ or video/, with no subtype.
        sharingIntent.setType(typePrefix);

        // The logged value drops the trailing slash, so image/ is recorded as image. Only the
        // facebok button pins the intent to one app package; other buttons leave the chooser open
        // to any app.
        if (v.getId() != R.id.facebok) {
            AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.SHARE_OTHER_CLICK, AnalyzeEventManager.KEY_FROM, typePrefix.substring(0, typePrefix.length() - 1));
        } else {
            sharingIntent.setPackage("com.facebook.katana");
            AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.SHARE_FB_CLICK, AnalyzeEventManager.KEY_FROM, typePrefix.substring(0, typePrefix.length() - 1));
        }

        // The read-URI grant lets the receiving app open the file URI. Any exception from starting
        // the chooser is printed and swallowed, and the course-section event is then skipped
        // because it runs after the start.
        try {
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.share)));

            if (image instanceof CourseSection) {
                AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_COURSE_SECTION_SHARE, image.getImageId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onReset() {
    }

    public void setFragment(ShareImageFragment fragment) {
        this.fragment = fragment;
    }

}
