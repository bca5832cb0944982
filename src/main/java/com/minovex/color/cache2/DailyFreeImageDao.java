/*
 * Caches daily free image JSON in the daily_free_image table, one row per image id encoded with
 * FileNameUtils.encodeKey. save upserts by calling find with the raw id, find returns the json for
 * one id, and findAll returns every non-null json. All of them go through the single
 * DatabaseHelper shared by the DAOs in this package.
 */
package com.minovex.color.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minovex.color.download.FileNameUtils;
import com.minovex.color.util.IoUtils;

import java.util.ArrayList;
import java.util.List;

public class DailyFreeImageDao {

    private DatabaseHelper helper;
    private static DailyFreeImageDao instance;

    private String[] columns = new String[] {"_id", "imageId", "json"};

    private DailyFreeImageDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public void save(String imageId, String json) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String aId = FileNameUtils.encodeKey(imageId);

        ContentValues values = new ContentValues();
        values.put("imageId", aId);
        values.put("json", json);

        // judge is update or insert
        String old = find(imageId);
        // find re-encodes imageId, so the lookup matches the aId written here; a match means
        // update, otherwise insert.
        if (old != null) {
            db.update("daily_free_image", values, "imageId = ? ",
                    new String[] {aId});
        } else {
            db.insert("daily_free_image", null, values);
        }
    }

    public List<String> findAll() {
        List<String> result = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // No selection, order or limit is given, so every row comes back in whatever order
            // SQLite returns.
            cursor = db.query("daily_free_image", columns, null, null, null, null, null);
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("json");
                String json = cursor.getString(index);
                // Null json rows are skipped; an empty table yields an empty list.
                if (json != null) {
                    result.add(json);
                }
            }
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return result;
    }

    public String find(String imageId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String aId = FileNameUtils.encodeKey(imageId);
        Cursor cursor = null;
        try {
            cursor = db.query("daily_free_image", columns, "imageId = ? ",
                    new String[] {aId}, null, null, null);
            // If several rows share one id, only the first is used.
            if (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("json");
                return cursor.getString(index);
            }
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return null;
    }

    /**
     * Created lazily; only the first call's context is passed on to DatabaseHelper.
     */
    public static DailyFreeImageDao getInstance(Context context) {
        if (instance == null) {
            synchronized (DailyFreeImageDao.class) {
                if (instance == null) {
                    instance = new DailyFreeImageDao(context);
                }
            }
        }
        return instance;
    }
}
