/*
 * Builds the share screen for a colored picture. The picture is copied onto a white canvas, and a
 * watermark is drawn on every copy after the first unless the user removed it. Each copy is
 * written to imageFile by a WatermarkSaveThread. A publish action sends a logged-out user to log
 * in, and onReset finishes that publish once the user is logged in. Sharing to a package whose
 * name contains "image" first re-composes the picture, so the file carries the current watermark
 * state, and only then hands off to the base share.
 */
package com.minovex.color.ui.share.base;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.minovex.color.App;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.widget.publish.PublishDialog;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.fill.util.BitmapLoader;
import com.minovex.color.model.download.DownloadableImage;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.model.user.User;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.ui.subscription.SubscriptionActivity;
import com.minovex.color.ui.welcome.LoginActivity;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.download.DensityUtils;
import com.minovex.color.download.ScreenUtils;
import com.minovex.library.base.ViewUtils;

import java.io.File;

public class ColorImageShareView extends BaseShareAction {

    private ViewGroup rootLayout;
    private View publishView, removeLogoView;
    /**
     * firstShow is true only until the first showBitmap call. That call's copy is the one shown in
     * imageView and it never has a watermark. watermarkRemoved becomes true once removal is
     * allowed.
     */
    private boolean firstShow = true, watermarkRemoved;
    /**
     * Set when publish is tapped while logged out. onReset then publishes once, and only if the
     * user is logged in by then.
     */
    private boolean pendingPublish;

    @Override
    public void onReset() {
        if (pendingPublish && UserProxy.getInstance().isLogin()) {
            pendingPublish = false;
            PublishDialog.startPublish(ContextUtils.findActivity(rootLayout), (ColorImage) image);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();

        int id = v.getId();
        if (id == R.id.publish) {
            Activity activity = ContextUtils.findActivity(v);
            if (UserProxy.getInstance().isLogin()) {
                PublishDialog.startPublish(activity, (ColorImage) image);
                AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_GALLERY_PUBLISH_FROM, "share");
            } else {
                pendingPublish = true;
                LoginActivity.start(activity);
            }
            // isLogin is read again after the branch, so a logged-out tap reports "Not Login" even
            // though it opened the login screen.
            AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.SHARE_PUBLISH_CLICK, AnalyzeEventManager.KEY_STATUS, UserProxy.getInstance().isLogin() ? "Login" : "Not Login");
        } else if (id == R.id.removeLogo) {
            // A non-VIP user gets the subscription screen while the config says the watermark is
            // shown. Otherwise removal only sets the flag and hides the button, and it applies to
            // the next compose.
            if (!User.isVip() && LocalDataManager.getInstance().getCommonConfig().getSubscription().isWaterShow()) {
                SubscriptionActivity.startFromImage(context, null, "remove_water");
            } else {
                watermarkRemoved = true;
                removeLogoView.setVisibility(View.GONE);
            }
            AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.SHARE_REMOVEWATERMARK_CLICK, null, null);
        } else {
            super.onClick(v);
        }
    }

    public ColorImageShareView(DownloadableImage image) {
        super(image);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bitmap calculatedImg) {
        rootLayout = (ViewGroup) inflater.inflate(R.layout.fragment_share_color_image, container, false);
        initViews(rootLayout);
        this.container = ViewUtils.findView(rootLayout, R.id.contentLayout);

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // The image view is made a full screen tall.
        lp.height = ScreenUtils.getScreenHeight(App.appContext);
        imageView.setLayoutParams(lp);

        removeLogoView = ViewUtils.findView(rootLayout, R.id.removeLogo);
        removeLogoView.setOnClickListener(this);
        publishView = rootLayout.findViewById(R.id.publish);
        publishView.setOnClickListener(this);

        // Publishing is offered only when an executed-task file exists and the picture was not
        // imported.
        publishView.setVisibility(image.getExecutedTaskFile().exists() && !((ColorImage) image).isImport() ? View.VISIBLE : View.GONE);

        showBitmap(rootLayout.getContext(), calculatedImg, null);

        return rootLayout;
    }

    /**
     * A null bitmap falls back to the cached list image if that file exists, and otherwise to a
     * preview decoded from the original file.
     */
    private Bitmap composeImage(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            File cachedImg = image.getRecyclerViewImageLocalStorageFile();
            if (cachedImg.exists()) {
                bitmap = BitmapFactory.decodeFile(cachedImg.getAbsolutePath());
            } else {
                bitmap = BitmapLoader.loadPreviewBitmap(image.getOriginalImageLocalStorageFile());
            }
        }

        // Drawing onto a white ARGB_8888 copy turns transparent areas white and leaves the source
        // bitmap untouched.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        //画水印
        if (!firstShow && !watermarkRemoved) {
            Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_watermark);
            // The logo goes in the bottom-right corner. For images wider than 1024 px it moves to
            // the corner of a centered 1024 region. For example, with a 1200x1200 image and a
            // 100x100 logo, left = 1100 - (1200-1024)/2 = 1100 - 88 = 1012, top is also 1012, and
            // both are then moved in by 6 dp.
            int left = bitmap.getWidth() - logo.getWidth();
            int top = bitmap.getHeight() - logo.getHeight();
            if (bitmap.getWidth() > 1024) {
                left -= (bitmap.getWidth() - 1024) / 2;
                top -= (bitmap.getHeight() - 1024) / 2;
            }
            int dp6 = DensityUtils.dp2px(App.appContext, 6);
            canvas.drawBitmap(logo, left - dp6, top - dp6, paint);
        }

        return newBitmap;
    }

    @Override
    public Object getShareData() {
        // Returns whatever imageView shows. That is the first, unwatermarked copy, because later
        // calls do not update the view.
        return imageView.getDrawable() == null ? null : ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    public void showBitmap(Context context, Bitmap broducedImage, Runnable callback) {
        //总会制作一次，可以处理到最新的logo显示
        Bitmap resultBitmap = composeImage(context, broducedImage);

        if (firstShow) {
            imageView.setImageBitmap(resultBitmap);
        }
        container.setVisibility(View.VISIBLE);
        // A non-null callback is passed only from share, which calls with a null bitmap.
        if (callback == null) {
            // Without a callback the composed image becomes the share bitmap; with a callback it
            // is only written to disk, and the callback runs once it is written.
            bitmap = resultBitmap;
        }

        // From here on every compose adds the watermark unless watermarkRemoved is set.
        firstShow = false;

        ScrollView scrollView = ViewUtils.findView(rootLayout, R.id.scrollView);
        // Posting delays the scroll until the view has been laid out, so the content can be
        // scrolled to the bottom.
        scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));

        //后台保存合成图
        new WatermarkSaveThread(this, resultBitmap, callback).start();
    }

    @Override
    protected void share(View view, String packageName, File file) {
        // Image targets get a fresh copy rebuilt from the files on disk, and the base share runs
        // only after the WatermarkSaveThread has written it. Other packages share the existing
        // file at once.
        if (packageName.contains("image")) {
            showBitmap(view.getContext(), null, () -> {
                super.share(view, packageName, file);
            });
        } else {
            super.share(view, packageName, file);
        }
    }
}
