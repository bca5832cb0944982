/*
 * Dialog that replays the coloring steps of an image full screen and records the screen while they
 * play. Construction deletes any old video file and registers on EventBus, and
 * onDetachedFromWindow unregisters. show() sizes the window and builds the view. A tap calls
 * ShareRecordListener, which asks for capture permission. The result arrives as an IntentResult
 * event, and recording then starts into videoFile. The listener stops the recorder and reports the
 * file when the replay ends.
 */
package com.minovex.color.ui.share.video;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.minovex.color.App;
import com.minovex.color.message.IntentResult;
import com.minovex.color.fill.model.core.Task;
import com.minovex.color.fill.util.BitmapLoader;
import com.minovex.color.model.download.DownloadableImage;
import com.minovex.color.model.share.ScreenRecorder;
import com.minovex.color.ui.share.ShareImageFragment;
import com.minovex.color.ui.share.record.ShareLayout;
import com.minovex.color.download.ScreenUtils;
import com.minovex.color.util.StorageUtils;
import com.minovex.library.base.ViewUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareVideoDialog extends Dialog {

    /**
     * True from construction until the dialog is detached from its window. Being static, it is
     * shared by all instances.
     */
    private static boolean active;

    protected ShareLayout shareLayout;
    protected View tipView;
    protected View rootView;

    protected MediaProjectionManager projectionManager;
    protected ScreenRecorder recorder;
    protected ShareImageFragment fragment;
    protected DownloadableImage image;
    protected File videoFile;
    protected Callback listener;
    protected Bitmap effectBitmap;

    /**
     * Loaded once by loadImages. blankBitmap is an empty canvas the same size as calculateBitmap.
     */
    protected Bitmap originalBitmap, blankBitmap, calculateBitmap;
    protected List<Task> executedTasks;

    public interface Callback {
        void onVideoSaved(File videoFile);
    }

    public static boolean isActive() {
        return active;
    }

    public ShareVideoDialog(ShareImageFragment fragment, DownloadableImage image, Bitmap effectBitmap, Callback listener) {
        super(fragment.getContext(), R.style.payDialog);
        active = true;
        this.image = image;
        this.fragment = fragment;
        this.listener = listener;
        this.effectBitmap = effectBitmap;
        projectionManager = (MediaProjectionManager) App.appContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // Every dialog writes to the same shareVideo.mp4, so the old file is deleted first and
        // cannot be reported as a new recording.
        videoFile = new File(StorageUtils.getOrCreateFilesDir(App.appContext, "colorImage"), "shareVideo.mp4");
        videoFile.delete();
        // Registration lets onRequestRecordVideoEvent receive the capture result.
        EventBus.getDefault().register(this);
    }

    public View createView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_record_video, null);
        bindViews();

        ViewGroup.LayoutParams lp = shareLayout.getLayoutParams();
        lp.height = ScreenUtils.getScreenHeight(App.appContext);
        shareLayout.setLayoutParams(lp);
        return rootView;
    }

    /**
     * This needs rootView to be set first, which createView does.
     */
    protected void bindViews() {
        shareLayout = ViewUtils.findView(rootView, R.id.image);
        tipView = ViewUtils.findView(rootView, R.id.tip);

        shareLayout.setVideoButtonResId(R.drawable.ic_video_record);
        // Replay is started by the code rather than by clicking, and cannot be replayed.
        shareLayout.setCanReplay(false);
        shareLayout.setClickedAutoPlay(false);
        shareLayout.setListener(new ShareRecordListener(this));

        loadImages();
        shareLayout.setBitmaps(blankBitmap, calculateBitmap);
        // The first replay passes false. The event handler replays again with true when recording
        // begins.
        shareLayout.showVideo(originalBitmap, executedTasks, false);
        shareLayout.setEffectImage(effectBitmap);

        // Tapping the root view closes the dialog.
        rootView.setOnClickListener(view -> dismiss());
    }

    protected void loadImages() {
        // The null check on originalBitmap makes loading happen once, even though show builds the
        // view again each time.
        if (originalBitmap == null) {
            originalBitmap = BitmapLoader.loadBitmap(image.getOriginalImageLocalStorageFile());
            calculateBitmap = BitmapFactory.decodeFile(image.getCalculateImageLocalStorageFile().getAbsolutePath());
            // The blank bitmap takes its size from calculateBitmap, so both bitmaps given to the
            // layout match.
            blankBitmap = Bitmap.createBitmap(calculateBitmap.getWidth(), calculateBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            executedTasks = image.loadExecutedTask();

            shareLayout.setBitmaps(blankBitmap, calculateBitmap);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        active = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestRecordVideoEvent(final IntentResult result) {

        // A null projection ends the handler without recording.
        final MediaProjection mediaProjection = projectionManager.getMediaProjection(result.resultCode, result.intent);
        if (mediaProjection == null) {
            return;
        }

        tipView.setVisibility(View.GONE);
        // Any file from an earlier attempt is cleared before recording starts again.
        videoFile.delete();
        shareLayout.showVideo(originalBitmap, executedTasks, true);
        final DisplayMetrics metrics = ScreenUtils.getDisplayMetrics(getContext());
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        // The bitrate is 5 * 1024 * 1024 = 5,242,880. The width, height and density come from the
        // display metrics.
        final int bitrate = 5 * 1024 * 1024;

        recorder = new ScreenRecorder(width, height, bitrate, metrics.densityDpi, mediaProjection, videoFile.getAbsolutePath());
        recorder.start();
    }

    @Override
    public void show() {
        // super.show runs first, so the window exists before its attributes are changed.
        super.show();
        //设置窗口大小
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        layoutParams.width = -1;
        layoutParams.height = -1;
        window.setAttributes(layoutParams);
        // The view is built again on every show.
        View rootView = createView();
        window.setContentView(rootView);
        window.setGravity(Gravity.CENTER);
    }
}
