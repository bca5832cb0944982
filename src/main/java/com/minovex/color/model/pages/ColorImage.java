/*
 * Model for one colorable picture, read from server JSON or created for a picture imported from
 * the device, that plugs into the download, edit and share flows through overridden hooks. The
 * onEditFragment hooks drive the edit screen: gating editing behind a subscription or a pre-draw
 * ad, stepping through tutorial guides as the user fills, and opening the effects screen.
 * recordEffectAndFrame keeps the chosen effect, frame and outline names.
 * createFillColorJsonFromAreaMap reads those from the saved edited copy, adds the filled areas,
 * and writes a JSON file. Two images are equal exactly when their imageId matches.
 */
package com.minovex.color.model.pages;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.minovex.color.App;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.cache2.EditedImageDao;
import com.minovex.color.guide.GuideHelper;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.fill.FillColorImageView;
import com.minovex.color.fill.model.core.FloodFillArea;
import com.minovex.color.model.download.DownloadableImage;
import com.minovex.color.model.edit.server.FillColorJson;
import com.minovex.color.model.edit.server.FillColorJsonItem;
import com.minovex.color.model.edit.texture.ColorEffect;
import com.minovex.color.model.edit.texture.ColorFrame;
import com.minovex.color.model.user.User;
import com.minovex.color.ui.edit.EditImageFragment;
import com.minovex.color.ui.share.base.BaseShareAction;
import com.minovex.color.ui.share.base.ColorImageShareView;
import com.minovex.color.ui.subscription.SubscriptionActivity;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.download.FileNameUtils;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.helper2.DownloadDialogHelper;
import com.minovex.color.util.IoUtils;
import com.minovex.color.util.StorageUtils;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 每个要展示的图片
 */
public class ColorImage extends DownloadableImage {

    /**
     * Tags passed to setFrom to mark which screen the image was opened from.
     */
    public static final String FROM_HOME_IMAGE = "home";
    public static final String FROM_MY_WORK = "my_work";
    public static final String FROM_PAGES = "pages";

    private String imageId;
    private String categoryId;
    private String png;
    private boolean isNew;
    private boolean free;
    private boolean isImport;
    private boolean isDailyFree;
    private int orderInBook;
    private String pdf;
    private String region;
    private String figure;
    private String galleryFigure;
    private String effect;
    private String frame;
    private String outline;
    private long dailyFreeStart;
    /**
     * Both fields are transient, so they are left out of serialization and live only at runtime.
     */
    private transient String from;
    private transient boolean isCancelDownload;


    /**
     * Builds an image for an imported device picture. It is free through isImport, gets a fresh id
     * hashed from the current time, and points its figure at a file in the app's colorImage files
     * directory. No png URL is set.
     */
    public static ColorImage createForImportLocalImage() throws Exception {
        ColorImage image = new ColorImage();
        image.categoryId = "name:1499218722145";
        image.isNew = false;
        image.free = false;
        image.isImport = true;
        image.isDailyFree = false;
        image.pdf = null;
        image.imageId = FileNameUtils.hash(String.valueOf(System.currentTimeMillis()));
        File notEditCacheFigure = new File(StorageUtils.getOrCreateFilesDir(App.appContext, "colorImage"), image.imageId + "figure");
        image.figure = notEditCacheFigure.getAbsolutePath();
        image.region = "http://cdn.example/regionDebug/name:1499218722145/" + image.imageId + ".png";
        return image;
    }

    /**
     * Writes the current fill state to a JSON file. Effect, frame and outline come from the stored
     * edited copy looked up by imageId, not from this object's fields. Each area that has colors
     * becomes an entry of hex strings keyed by area id.
     */
    public File createFillColorJsonFromAreaMap() {
        FillColorJson fillColorJson = new FillColorJson();
        ColorImage editImage = JsonUtils.fromJson(EditedImageDao.getInstance(App.appContext)
                .find(getImageId()), ColorImage.class);
        if (editImage != null) {
            fillColorJson.effect = editImage.getEffect();
            fillColorJson.frame = editImage.getFrame();
            fillColorJson.outline = editImage.getOutline();
        }
        Map<Integer, FloodFillArea> areaMap = loadAreaMap();
        HashMap<Integer, FillColorJsonItem> blockList = new HashMap<>();
        for (Map.Entry<Integer, FloodFillArea> entry : areaMap.entrySet()) {
            FloodFillArea area = entry.getValue();
            // Areas with no color list are left out of blockList entirely.
            if (area.colorList != null) {
                String[] hexColors = new String[area.colorList.length];
                for (int i = 0; i < area.colorList.length; i++) {
                    // Integer.toHexString gives unsigned hex with no prefix or padding and keeps
                    // alpha, so opaque red 0xFFFF0000 becomes "ffff0000".
                    hexColors[i] = Integer.toHexString(area.colorList[i]);
                }
                blockList.put(entry.getKey(), new FillColorJsonItem(hexColors));
            }
        }
        fillColorJson.blockList = blockList;
        // Every call overwrites the same temp path. Write errors are only printed, and the File is
        // returned either way.
        File tempFile = new File(App.appContext.getFilesDir(), "/temp/fillColorJson.json");
        String json = JsonUtils.toJson(fillColorJson);
        try {
            IoUtils.writeString(json, new FileOutputStream(tempFile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempFile;
    }

    /**
     * Only imageId counts, so a server copy and a locally stored copy of one picture are equal.
     * ColorImageList.subImage depends on this through indexOf.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ColorImage.class != o.getClass()) {
            return false;
        }
        ColorImage other = (ColorImage) o;
        return imageId != null ? imageId.equals(other.imageId) : other.imageId == null;
    }

    @Override
    public int hashCode() {
        return imageId != null ? imageId.hashCode() : 0;
    }

    public boolean isCancelDownload() {
        return isCancelDownload;
    }

    public void setCancelDownload(boolean cancelDownload) {
        isCancelDownload = cancelDownload;
    }

    /**
     * After the base class records the flag, a download start also opens the download dialog for
     * this image.
     */
    @Override
    public void setDownloading(Context context, boolean downloading) {
        super.setDownloading(context, downloading);
        if (downloading) {
            DownloadDialogHelper.showDownloadDialog(context, this);
        }
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    /**
     * Imported pictures always count as free, whatever the free field says.
     */
    @Override
    public boolean isFree() {
        return free || isImport();
    }

    public boolean isDailyFree() {
        return isDailyFree;
    }

    public boolean isImport() {
        return isImport;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Turns a daily-free image into a plainly free one, so it no longer depends on the daily
     * window.
     */
    public void markToFreeForDailyFree() {
        isDailyFree = false;
        free = true;
    }

    @Override
    public String getImageId() {
        return imageId;
    }

    @Override
    public String getImageUrl() {
        return png;
    }

    @Override
    public String getRegionImageUrl() {
        return region;
    }

    @Override
    public BaseShareAction getShareInteractionCallback() {
        return new ColorImageShareView(this);
    }

    /**
     * Does nothing if the fragment is no longer active. If the choose-color guide is shown,
     * picture touch is turned off. The guide's listener, when called with isShow true, chains the
     * fill-color guide and turns touch back on 300 ms later. Otherwise the fill-color guide is
     * shown at once.
     */
    @Override
    public void onEditFragmentCreate(EditImageFragment fragment, FillColorImageView gamePicView) {
        if (!ContextUtils.isFragmentActive(fragment)) {
            return;
        }
        boolean showChooseColorGuide = GuideHelper.showGuideWithListener("chooseColor", fragment.getActivity().getWindow().getDecorView(), (id, isShow) -> {
            if (isShow) {
                GuideHelper.showGuide("fillColor", fragment.getActivity().getWindow().getDecorView());
                new Handler().postDelayed(() -> gamePicView.setEnableTouch(true), 300);
            }
        });
        if (!showChooseColorGuide) {
            GuideHelper.showGuide("fillColor", fragment.getActivity().getWindow().getDecorView());
        } else {
            gamePicView.setEnableTouch(false);
        }
    }

    /**
     * Tutorial guides shown one at a time as the user fills; the fill count is the index where the
     * search starts.
     */
    private static final String[] SERIAL_GUIDES = {
            "fingerScale",
            "switchColorBoard",
            "switchBrush",
            "switchMoveFill",
            "noNext"
    };

    /**
     * Starting at index fillColorCount, shows the first guide not yet collected and stops. For
     * example, after 2 fills with switchBrush already collected, switchMoveFill is shown. A count
     * of 5 or more shows nothing.
     */
    @Override
    public void onEditFragmentFillColor(EditImageFragment fragment, int fillColorCount) {
        Set<String> collectionGuideIds = LocalDataManager.getInstance().getCollectionGuideIds();
        for (int i = fillColorCount; i < SERIAL_GUIDES.length; i++) {
            if (!collectionGuideIds.contains(SERIAL_GUIDES[i])) {
                GuideHelper.showGuide(SERIAL_GUIDES[i], fragment.getActivity().getWindow().getDecorView());
                break;
            }
        }
    }

    @Override
    public void onEditFragmentGoToNext(EditImageFragment fragment, Bitmap bitmap) {
        // Opens the effects screen with the rendered bitmap, then logs a draw event keyed by image
        // id.
        FullActivity.startEffectsImage(fragment.getContext(), this, bitmap);

        AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_DRAW_IMAGE, getImageId());
    }

    @Override
    public void onEditFragmentImageLoaded(Context fragment) {
        // When the config locks editing, a non-VIP user on a paid image goes to the subscription
        // screen, and no ad is tried.
        if (LocalDataManager.getInstance().getCommonConfig().getSubscription().isLockImageEdit() && !User.isVip() && !isFree()) {
            SubscriptionActivity.startFromImage(fragment, null, "before_edit_image");
            return;
        }
        // VIP users never get the pre-draw ad.
        if (User.isVip()) {
            return;
        }
        AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_TRIGGER_AD, "ad_before_draw");
        // Only a soft reference to the context reaches the ad listener, so the listener does not
        // strongly hold the screen, and shouldShow can refuse once it is gone.
        final SoftReference<Context> contextRef = new SoftReference<>(fragment);
        AdsManager.attachAdView(App.appContext, "beforeDraw", new BeforeDrawAdListener(this, contextRef));
    }

    @Override
    public void recordEffectAndFrame(ColorEffect colorEffect, ColorFrame colorFrame, String outlineName) {
        // The effect is recorded only when it has a sub image. getResourceName returns
        // package:type/entry, and only the entry after the slash is kept.
        if (colorEffect != null && colorEffect.getSubImage() != null) {
            this.effect = App.appContext.getResources()
                    .getResourceName(colorEffect.getCurrentImageId())
                    .split("/")[1];
        } else {
            this.effect = null;
        }
        // A null frame or effect clears the stored name, so stale choices do not carry over.
        if (colorFrame != null) {
            this.frame = App.appContext.getResources().getResourceName(colorFrame.getRealImage())
                    .split("/")[1];
        } else {
            this.frame = null;
        }
        this.outline = outlineName;
    }

    public String getEffect() {
        return effect;
    }

    public String getFrame() {
        return frame;
    }

    public String getOutline() {
        return outline;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public int getOrderInBook() {
        return orderInBook;
    }

    public void setOrderInBook(int orderInBook) {
        this.orderInBook = orderInBook;
    }

    /**
     * The same size serves as width and height, giving a square crop URL of the figure.
     */
    public String getThumbnailUrl(int size) {
        return UiUtils.buildCropUrl(figure, size, size);
    }

    public String getGalleryFigure(int size) {
        return UiUtils.buildCropUrl(galleryFigure, size, size);
    }

    public long getDailyFreeStart() {
        return dailyFreeStart;
    }

}
