/*
 * Builds the options dialog shown for a finished image, with a preview and actions to continue
 * editing, publish, close, start over or share. It also holds the static helpers of the publish
 * flow. startPublish shows a progress indicator and starts ImagePublishThread. The thread and
 * PublishCallback later call showPublishSuccess or showPublishFailure, which both dismiss that
 * progress and show a toast. The dialog is built in the constructor and only appears after
 * showDialog; most actions close it before moving on.
 */
package com.minovex.color.common.widget.publish;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.message.PublishSuccessEvent;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.ui.welcome.LoginActivity;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class PublishDialog implements View.OnClickListener {

    private MaterialDialog dialog;

    private ColorImage image;

    /**
     * Kept so the share action can reuse the bitmap Glide loaded into it.
     */
    private ImageView previewView;

    public PublishDialog(Context context, ColorImage image) {
        this.image = image;

        ViewGroup content = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_choose_edit_image_op, null, true);
        previewView = (ImageView) content.findViewById(com.jph.takephoto.R.id.image);
        File imageFile = image.getRecyclerViewImageLocalStorageFile();
        if (imageFile.exists()) {
            // Disk caching is off, so each load reads the file as it stands rather than a cached
            // copy. When the file is missing, no load is made.
            DrawableTypeRequest<String> request = Glide.with(context).load(imageFile.getAbsolutePath());
            request.crossFade();
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
            request.into(previewView);
        }

        View continueLayout = content.findViewById(R.id.continueLayout);
        View publishLayout = content.findViewById(R.id.publishLayout);
        View closeLayout = content.findViewById(R.id.closeLayout);
        View startNewLayout = content.findViewById(R.id.startNewLayout);
        View shareLayout = content.findViewById(R.id.shareLayout);
        // Imported images hide the publish row and its separator line, so only non-imported images
        // can be published from this dialog.
        content.findViewById(R.id.line).setVisibility(image.isImport() ? View.GONE : View.VISIBLE);
        publishLayout.setVisibility(!image.isImport() ? View.VISIBLE : View.GONE);

        continueLayout.setOnClickListener(this);
        publishLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        startNewLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        builder.customView(content, false);

        dialog = builder.build();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 300dp converted to pixels, e.g. 600px at a density of 2. A dimAmount of 0.9 darkens
        // nearly all of the screen behind the dialog.
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics());
        lp.dimAmount = 0.9f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog_radio);
    }

    /**
     * Dismisses the progress opened by startPublish before the toast and the success event, so the
     * indicator never outlives the result.
     */
    static void showPublishSuccess(Activity activity) {
        ContextUtils.dismissProgress();
        Toast.makeText(activity, R.string.gallery_publish_finish, Toast.LENGTH_SHORT).show();

        // Posts an PublishSuccessEvent event on the event bus after a publish.
        EventBus.getDefault().post(new PublishSuccessEvent());
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.SHARE_PUBLISH_SUCCESS, null, null);
    }

    static void showPublishFailure(Activity activity) {
        ContextUtils.dismissProgress();
        Toast.makeText(activity, R.string.gallery_publish_failure, Toast.LENGTH_SHORT).show();
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.SHARE_PUBLISH_FAILED, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continueLayout:
                dismissDialog();
                FullActivity.startEditImage(ContextUtils.findActivity(v), image, "pages");
                break;

            case R.id.publishLayout:

                // A user who isn't logged in is sent to LoginActivity and the dialog stays open,
                // so publish can be tapped again afterwards.
                if (UserProxy.getInstance().isLogin()) {
                    dismissDialog();
                    startPublish(ContextUtils.findActivity(v), image);
                    AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_GALLERY_PUBLISH_FROM, "dialog");
                } else {
                    LoginActivity.start(v.getContext());
                }

                break;
            case R.id.closeLayout:
                dismissDialog();
                break;

            case R.id.startNewLayout:
                MaterialDialog.Builder builder = new MaterialDialog.Builder(ContextUtils.findActivity(v));
                builder.theme(Theme.LIGHT);
                builder.content(R.string.reset_dialog_content);
                builder.contentColor(Color.BLACK);
                builder.negativeText(R.string.cancel_upper);
                builder.positiveText(R.string.ok_upper);
                builder.autoDismiss(true);
                // Here dialog is the confirmation's own parameter, shadowing the field;
                // dismissDialog still closes the options dialog. The editor opens only after
                // removeFromLocal has run.
                builder.onPositive((dialog, which) -> {
                    dismissDialog();
                    image.removeFromLocal();
                    FullActivity.startEditImage(ContextUtils.findActivity(v), image, "pages");
                });
                builder.show();
                break;

            case R.id.shareLayout:
                dismissDialog();
                Bitmap bitmap = null;
                Drawable drawable = previewView.getDrawable();
                // Only a BitmapDrawable yields a bitmap; any other drawable, or none, passes null
                // to the share screen.
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    bitmap = ((BitmapDrawable) drawable).getBitmap();
                }
                SecondLevelActivity.startShareImage(ContextUtils.findActivity(v), image, bitmap, "pages");
                break;

            default:
                break;
        }
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public void showDialog() {
        dialog.show();
    }

    /**
     * The progress shown here stays up until the thread's result reaches showPublishSuccess or
     * showPublishFailure, which both dismiss it.
     */
    public static void startPublish(Activity activity, ColorImage image) {
        ContextUtils.showProgress(activity, activity.getString(R.string.gallery_publish_donging));
        new ImagePublishThread(image, activity).start();
    }

}
