/*
 * Picks the app-specific directory for files or for cache, preferring external storage when it is
 * mounted and falling back to internal storage otherwise.
 */
package com.minovex.color.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

    public static boolean isExternalStorageMounted(){
        return "mounted".equals(Environment.getExternalStorageState());
    }

    public static File getOrCreateFilesDir(Context ctx, String filesDir){
        String filePath = null;
        if(isExternalStorageMounted()){
            try {
                // getExternalFilesDir can return null; the resulting exception is caught and the
                // internal files directory is used instead.
                filePath = ctx.getExternalFilesDir("").getPath();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        if(filePath == null) {
            filePath = ctx.getFilesDir().getPath();
        }
        File result = new File(filePath, filesDir);
        if(!result.exists()){
            // mkdirs also creates any missing parent directories.
            result.mkdirs();
        }
        return result;
    }

    /**
     * Unlike getOrCreateFilesDir, only builds the path and creates nothing on disk.
     */
    public static File getCacheFile(Context context, String name){
        String cachePath = null;
        if(isExternalStorageMounted()){
            try {
                cachePath = context.getExternalCacheDir().getPath();
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        if(cachePath == null){
            cachePath = context.getCacheDir().getPath();
        }

        return new File(cachePath, name);
    }
}
