/*
 * Runs one-shot upgrades of saved coloring data, each guarded by a boolean preference flag so that
 * it does nothing once it is recorded as done. The upgrades rewrite stored JSON files into newer
 * formats, register edited images again with new flags, clear stale color-group preferences, and
 * move cached files into each image's current storage locations. The methods share no state beyond
 * those preferences and files, and they depend on each other only through the copyFile and
 * getCategoryPdfPath helpers.
 */
package com.minovex.color.helper2;

import com.minovex.color.App;
import com.minovex.color.ConfigStrings;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.cache2.EditedImageDao;
import com.minovex.color.fill.brush.state.AreaData;
import com.minovex.color.fill.brush.state.TaskData;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.download.FileNameUtils;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.util.IoUtils;
import com.minovex.color.util.StorageUtils;
import com.minovex.library.base.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataMigration {
    /**
     * Runs only while its flag is unset and the installed version code is 22 or lower. The flag is
     * set after the try block, so the migration counts as done even when some file failed to
     * convert.
     */
    public static void migrateV21ToV22(){
        if(PrefsHelper.getBoolean("v_21_to_22", false) || App.getVersionCode() > 22){
            return;
        }
        try {
            File colorImageDir = StorageUtils.getOrCreateFilesDir(App.appContext, "colorImage");
            // If the directory cannot be listed, the resulting exception reaches the outer handler
            // and both passes end.
            for (File editedAreaFile : colorImageDir.listFiles()) {
                if (editedAreaFile.getName().endsWith("edited_area")) {
                    Map<Integer, Object> areaMap = new HashMap<>();
                    // Each area file is converted inside its own try, so one unreadable file is
                    // skipped and the remaining files still convert.
                    try {
                        String json = IoUtils.readString(new FileInputStream(editedAreaFile), "UTF-8");
                        HashMap<Integer, AreaData> oldMap = JsonUtils.fromJsonType(json, new ColorMapTypeToken().getType());
                        for (Map.Entry<Integer, AreaData> entry : oldMap.entrySet()) {
                            // Keys are kept and each AreaData value is replaced by its flood-fill
                            // area form; the whole map is then written back over the same file.
                            areaMap.put(entry.getKey(), entry.getValue().toFloodFillArea());
                        }
                        IoUtils.writeString(JsonUtils.toJson(areaMap), new FileOutputStream(editedAreaFile));
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Unlike the first pass, an exception here escapes to the outer catch and stops the
            // pass for all remaining task files.
            for (File executed : colorImageDir.listFiles()) {
                if (executed.getName().endsWith("executed")) {
                    List<TaskData> tasks = JsonUtils.fromJsonType(IoUtils.readString(new FileInputStream(executed), "UTF-8"), new ColorListTypeToken().getType());
                    List<Object> newTasks = new ArrayList<>();
                    for (TaskData data : tasks) {
                        newTasks.add(data.toTask());
                    }
                    IoUtils.writeString(JsonUtils.toJson(newTasks), new FileOutputStream(executed));
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        PrefsHelper.putBoolean("v_21_to_22", true);
    }

    /**
     * Runs while its flag is unset and the version code is at most 29; each stored edited image is
     * marked free for the daily free offer and added again to the local data manager.
     */
    public static void migrateV28ToV29(){
        if(PrefsHelper.getBoolean("v_28_to_29", false) || App.getVersionCode() > 29){
            return;
        }

        try {
            List<String> images = EditedImageDao.getInstance(App.appContext).findAll();
            for (String s : images) {
                ColorImage image = JsonUtils.fromJson(s, ColorImage.class);
                if(image != null){
                    image.markToFreeForDailyFree();
                    LocalDataManager.getInstance().addImage(image);
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        PrefsHelper.putBoolean("v_28_to_29", true);
    }

    public static void migrateColorGroup(){
        // The flag is set only when stale preferences are removed, so while the stored group is
        // one of the four listed ids, this check repeats on every call. When no group is stored,
        // nothing happens.
        boolean hasMigrate = PrefsHelper.getBoolean("v_33_to_34", false);
        String currentColorTypeId = PrefsHelper.getString("current_color_group");
        if(!hasMigrate && currentColorTypeId != null){
            List<String> opened = new ArrayList<>();
            opened.add("color_type_solid");
            opened.add("color_type_palettes");
            opened.add("color_type_gradients");
            opened.add("color_type_crayon");
            // A stored id outside this list, e.g. "color_type_pattern", removes both the group and
            // the stored color.
            if(!opened.contains(currentColorTypeId)){
                PrefsHelper.remove("current_color_group");
                PrefsHelper.remove("current_color_v2");
                PrefsHelper.putBoolean("v_33_to_34", true);
            }
        }
    }

    /**
     * Has no version check and no surrounding try, so an exception from the DAO or from JSON
     * parsing reaches the caller and leaves the flag unset.
     */
    public static void migrateV9ToV10(){
        boolean hasMigrate = PrefsHelper.getBoolean("v_9_to_10", false);
        if(hasMigrate){
            return;
        }
        List<String> editeds = EditedImageDao.getInstance(App.appContext).findAll();
        List<ColorImage> colorImages = new ArrayList<>();
        for (String edited : editeds) {
            ColorImage colorImage = JsonUtils.fromJson(edited, ColorImage.class);
            if (colorImage != null) {
                colorImages.add(colorImage);
            }
        }
        for (ColorImage colorImage : colorImages) {
            // The three cache names come from one path: for category "c1" and image "i1" they end
            // in ".../category/c1/i1.pdf", "...i1.pdfedited" and "...i1.pdfedited_area", each
            // passed through toSafeFileName.
            File originPdf = new File(StorageUtils.getCacheFile(App.appContext, "colorImage"), FileNameUtils.toSafeFileName(getCategoryPdfPath(colorImage.getCategoryId(), colorImage.getImageId())));
            File editedPdf = new File(StorageUtils.getCacheFile(App.appContext, "colorImage"), FileNameUtils.toSafeFileName(getCategoryPdfPath(colorImage.getCategoryId(), colorImage.getImageId()) + "edited"));
            File areaMapFile = new File(StorageUtils.getCacheFile(App.appContext, "colorImage"), FileNameUtils.toSafeFileName(getCategoryPdfPath(colorImage.getCategoryId(), colorImage.getImageId()) + "edited_area"));

            File originFile = colorImage.getOriginalImageLocalStorageFile();
            File editedFile = colorImage.getEditedImageLocalStorageFile();
            File areaFile = colorImage.getAreaMapStorageFile();

            // When a source is missing, copyFile catches the open failure, so the other copies and
            // the other images still run.
            copyFile(originPdf, originFile);
            copyFile(editedPdf, editedFile);
            copyFile(areaMapFile, areaFile);
        }

        PrefsHelper.putBoolean("v_9_to_10", true);
    }

    /**
     * The source is deleted only if both streams opened and copyStream reports success.
     */
    private static void copyFile(File source, File dest){
        try {
            FileInputStream is = new FileInputStream(source);
            FileOutputStream fos = new FileOutputStream(dest);
            if (IoUtils.copyStream(is, fos)) {
                source.delete();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For ("c1", "i1") this returns configThree + "category/c1/i1.pdf".
     */
    public static String getCategoryPdfPath(String categoryId, String imageId){
        return ConfigStrings.configThree + "category/" + categoryId + "/" + imageId + ".pdf";
    }
}
