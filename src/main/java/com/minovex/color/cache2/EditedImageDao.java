/*
 * Keeps edited image JSON in the edited_image table, one row per image id after
 * FileNameUtils.encodeKey. save, delete and find each take the raw id and encode it themselves.
 * save calls find to choose between update and insert, and findAll lists every non-null json. The
 * database comes from the shared DatabaseHelper singleton.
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

public class EditedImageDao {

    private DatabaseHelper helper;
    private static EditedImageDao instance;

    private String[] columns = new String[] {"_id", "imageId", "json"};

    private EditedImageDao(Context context) {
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
        // Because find re-encodes, passing it the raw imageId matches the aId stored here; a match
        // updates that row, and no match inserts a new one.
        if (old != null) {
            db.update("edited_image", values, "imageId = ? ",
                    new String[] {aId});
        } else {
            db.insert("edited_image", null, values);
        }
    }

    public void delete(String imageId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String aId = FileNameUtils.encodeKey(imageId);
        // Removes every row whose stored key equals the encoded id; an id with no row deletes
        // nothing.
        db.delete("edited_image", "imageId = ? ", new String[] {aId});
    }

    public List<String> findAll() {
        List<String> result = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Reads the whole table at once, so the list grows with every saved image.
            cursor = db.query("edited_image", columns, null, null, null, null, null);
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("json");
                String json = cursor.getString(index);
                // Null json is skipped; an empty table gives an empty list rather than null.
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
            cursor = db.query("edited_image", columns, "imageId = ? ",
                    new String[] {aId}, null, null, null);
            // Only the first matching row is used; with no match, null is returned once the
            // finally block has closed the cursor.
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
     * Only the first context reaches the helper; later calls reuse the instance.
     */
    public static EditedImageDao getInstance(Context context) {
        if (instance == null) {
            synchronized (EditedImageDao.class) {
                if (instance == null) {
                    instance = new EditedImageDao(context);
                }
            }
        }
        return instance;
    }
}
