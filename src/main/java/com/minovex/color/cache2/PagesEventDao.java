/*
 * Stores one JSON string per image id in the SQLite table pages_event. Image ids are turned into
 * keys with FileNameUtils.toFileName for both writes and lookups. saveJson performs an upsert by
 * first calling getJson and then updating or inserting. getAllJsons returns the JSON from every
 * row, and clear deletes every row. A single shared instance comes from getInstance.
 */
package com.minovex.color.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minovex.color.util.IoUtils;

import java.util.ArrayList;
import java.util.List;

public class PagesEventDao {

    private static PagesEventDao instance;

    private DatabaseHelper dbHelper;

    private String[] columns = new String[]{"_id", "imageId", "json"};

    private PagesEventDao(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public void saveJson(String imageId, String json) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The key must be built the same way in getJson, or a lookup would miss rows written here.
        String fileName = com.minovex.color.download.FileNameUtils.toFileName(imageId);

        ContentValues values = new ContentValues();
        values.put("imageId", fileName);
        values.put("json", json);

        // If a row exists but its json is null, this returns null, so a new row is inserted beside
        // the old one.
        String oldJson = getJson(imageId);
        if (oldJson != null) {
            db.update("pages_event", values, "imageId = ? ", new String[]{fileName});
        } else {
            db.insert("pages_event", null, values);
        }

    }

    public void clear() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // With a null where clause, delete removes every row in the table.
        db.delete("pages_event", null, null);
    }

    /**
     * Returns an empty list, never null, when the table has no rows. Rows come back in the order
     * the query gives them.
     */
    public List<String> getAllJsons() {
        List<String> jsons = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            cursor = db.query("pages_event", columns, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String json = cursor.getString(cursor.getColumnIndex("json"));
                // Rows whose json is null are skipped, so the list can hold fewer entries than the
                // table has rows.
                if (json != null) {
                    jsons.add(json);
                }
            }
        } finally {
            IoUtils.closeCursor(cursor);
        }

        return jsons;
    }

    public String getJson(String imageId) {
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            cursor = db.query("pages_event", columns,
                    "imageId = ? ", new String[]{com.minovex.color.download.FileNameUtils.toFileName(imageId)}, null, null,
                    null);
            // Only the first matching row is read. If there are duplicate keys, the later rows are
            // ignored.
            if (cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("json"));
            }
        } finally {
            // The finally block still closes the cursor when the method returns from inside the
            // try.
            IoUtils.closeCursor(cursor);
        }

        return null;
    }

    /**
     * Only the first call creates the instance, and the context of later calls is ignored.
     */
    public static PagesEventDao getInstance(Context context) {
        if (instance == null) {
            synchronized (PagesEventDao.class) {
                if (instance == null) {
                    instance = new PagesEventDao(context);
                }
            }
        }
        return instance;
    }
}
