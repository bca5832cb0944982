/*
 * Base for images that are downloaded and then colored: subclasses supply the id and URLs, and
 * this class maps the id to files in the app's "colorImage" directory and reads or deletes the
 * saved editing state. getInstanceFromJson picks the concrete subclass from raw JSON. The saved
 * area map and executed tasks are read back through Gson type tokens, and the edit-screen hooks
 * are empty by default for subclasses to override. Download progress and the bound progress bar
 * are transient fields, so Gson leaves them out of serialized JSON.
 */
package com.minovex.color.model.download;

import android.content.Context;
import android.graphics.Bitmap;

import com.minovex.color.App;
import com.minovex.color.cache2.EditedImageDao;
import com.minovex.color.fill.FillColorImageView;
import com.minovex.color.fill.brush.BrushType;
import com.minovex.color.fill.model.core.FloodFillArea;
import com.minovex.color.fill.model.core.Task;
import com.minovex.color.model.course.CourseSection;
import com.minovex.color.model.edit.texture.ColorEffect;
import com.minovex.color.model.edit.texture.ColorFrame;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.ui.edit.EditImageFragment;
import com.minovex.color.ui.share.base.BaseShareAction;
import com.minovex.color.util.IoUtils;
import com.minovex.color.util.StorageUtils;
import com.minovex.color.util2.TextFormatUtils;
import com.minovex.library.base.JsonUtils;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DownloadableImage {

    private transient int dwonloadProgress;
    private transient RingProgressBar dwonloadProgressBar;
    private transient boolean isDownloading;

    /**
     * Returns null for null or empty input. Any JSON containing the text "preQuestionList"
     * anywhere, even inside a string value, is read as a CourseSection, and everything else as a
     * ColorImage.
     */
    public static DownloadableImage getInstanceFromJson(String json) {
        if (TextFormatUtils.isNullOrEmpty(json)) {
            return null;
        }
        if (json.contains("preQuestionList")) {
            return JsonUtils.fromJson(json, CourseSection.class);
        } else {
            return JsonUtils.fromJson(json, ColorImage.class);
        }
    }

    /**
     * Each storage file is the image id plus a fixed suffix in the same directory, e.g. id "abc"
     * gives "abcedited_area" here and "abcre" below.
     */
    public File getAreaMapStorageFile() {
        File dir = StorageUtils.getOrCreateFilesDir(App.appContext, "colorImage");
        return new File(dir, getImageId() + "edited_area");
    }

    public File getCalculateImageLocalStorageFile() {
        File dir = StorageUtils.getOrCreateFilesDir(App.appContext, "colorImage");
        return new File(dir, getImageId() + "re");
    }

    public int getDwonloadProgress() {
        return dwonloadProgress;
    }

    public RingProgressBar getDwonloadProgressBar() {
        return dwonloadProgressBar;
    }

    public abstract String getImageId();

    public abstract String getImageUrl();

    public File getEditedImageLocalStorageFile() {
        File dir = StorageUtils.getOrCreateFilesDir(App.appContext, "colorImage");
        return new File(dir, getImageId() + "edited");
    }

    public File getExecutedTaskFile() {
        File dir = StorageUtils.getOrCreateFilesDir(App.appContext, "colorImage");
        return new File(dir, getImageId() + "executed");
    }


    public File getOriginalImageLocalStorageFile() {
        File dir = StorageUtils.getOrCreateFilesDir(App.appContext, "colorImage");
        File file = new File(dir, getImageId());
        // Falls back to the id with "png" appended (no dot) when the bare-id file is absent, and
        // the returned file may still not exist.
        if (!file.exists()) {
            file = new File(StorageUtils.getOrCreateFilesDir(App.appContext, "colorImage"), getImageId() + "png");
        }
        return file;
    }

    public File getRecyclerViewImageLocalStorageFile() {
        File dir = StorageUtils.getOrCreateFilesDir(App.appContext, "colorImage");
        return new File(dir, getImageId() + "thumb");
    }

    public abstract String getRegionImageUrl();

    public abstract BaseShareAction getShareInteractionCallback();

    public abstract boolean isFree();

    /**
     * Counts as downloaded only when both the original image and the "re" file exist; the edited
     * files play no part.
     */
    public boolean isDownloaded() {
        return getOriginalImageLocalStorageFile().exists() && getCalculateImageLocalStorageFile().exists();
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Any failure, including a missing file or unparsable JSON, is printed and yields null, so
     * callers must treat null as no saved areas.
     */
    public HashMap<Integer, FloodFillArea> loadAreaMap() {
        HashMap<Integer, FloodFillArea> areaList = null;
        try {
            String data = IoUtils.readString(new FileInputStream(getAreaMapStorageFile()), "UTF-8");
            areaList = (HashMap<Integer, FloodFillArea>) JsonUtils.fromJsonType(data, new AreaMapTypeToken(DownloadableImage.this).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaList;
    }

    public List<Task> loadExecutedTask() {
        // As with loadAreaMap, any exception leaves the result null.
        List<Task> taskList = null;
        try {
            String data = IoUtils.readString(new FileInputStream(getExecutedTaskFile()), "UTF-8");
            taskList = (List<Task>) JsonUtils.fromJsonType(data, new TaskListTypeToken(DownloadableImage.this).getType());

            // Gson builds new BrushType objects; each is replaced by the instance from
            // BrushType.getBrushes() with the same name, so a brush whose name is no longer listed
            // becomes null.
            List<BrushType> brushTypes = BrushType.getBrushes();
            Map<Object, BrushType> nameBrushMap = new HashMap<>();
            for (BrushType brushType : brushTypes) {
                nameBrushMap.put(brushType.getName(), brushType);
            }
            for (Task task : taskList) {
                if (task.curBrush != null) {
                    task.curBrush = nameBrushMap.get(task.curBrush.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return taskList;
    }

    /**
     * Deletes only the editing state, the thumbnail and the database record; the original and "re"
     * files stay, so isDownloaded still returns true afterwards.
     */
    public void removeFromLocal() {
        getEditedImageLocalStorageFile().delete();
        getAreaMapStorageFile().delete();
        getRecyclerViewImageLocalStorageFile().delete();
        getExecutedTaskFile().delete();
        EditedImageDao.getInstance(App.appContext).delete(getImageId());
    }

    /**
     * Only records the flag; the context argument is not read here.
     */
    public void setDownloading(Context context, boolean dowloading) {
        isDownloading = dowloading;
    }

    public abstract void onEditFragmentImageLoaded(Context context);

    /**
     * The edit-screen callbacks below do nothing by default; subclasses override the ones they
     * need.
     */
    public void onEditFragmentCreate(EditImageFragment editImageFragment, FillColorImageView fillColorImageView) {

    }

    public void onEditFragmentFillColor(EditImageFragment editImageFragment, int fillColor) {

    }

    public void onEditFragmentGoToNext(EditImageFragment editImageFragment, Bitmap fileIdBitmap) {

    }

    public void recordEffectAndFrame(ColorEffect effect, ColorFrame frame, String fileId) {

    }

    public void setDwonloadProgress(int dwonloadProgress) {
        this.dwonloadProgress = dwonloadProgress;
    }

    public void setDwonloadProgressBar(RingProgressBar dwonloadProgressBar) {
        this.dwonloadProgressBar = dwonloadProgressBar;
    }
}
