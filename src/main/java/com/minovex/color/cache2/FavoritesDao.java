/*
 * Stores favorite entries as JSON in the favorites table, keyed by uniqueId. Unlike the other DAOs
 * here, the key is written and queried exactly as given, with no FileNameUtils encoding. save asks
 * find whether a row exists and then updates or inserts, delete and find match on the same column,
 * and findAll collects every non-null json.
 */
package com.minovex.color.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minovex.color.util.IoUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoritesDao {

    private static FavoritesDao instance;
    private DatabaseHelper helper;
    private String[] columns = new String[] {"_id", "uniqueId", "json"};

    private FavoritesDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public void save(String uniqueId, String json) {
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The raw uniqueId is stored, so find and delete must receive the identical string.
        values.put("uniqueId", uniqueId);
        values.put("json", json);

        String old = find(uniqueId);
        // Example: saving "a" twice updates the first row's json rather than adding a second row.
        if (old != null) {
            db.update("favorites", values, "uniqueId = ? ",
                    new String[] {uniqueId});
        } else {
            db.insert("favorites", null, values);
        }
    }

    public void delete(String uniqueId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // An id with no row deletes nothing and raises no error.
        db.delete("favorites", "uniqueId = ? ", new String[] {uniqueId});
    }

    public List<String> findAll() {
        List<String> result = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("favorites", columns, null, null, null, null, null);
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("json");
                String json = cursor.getString(index);
                // Null json rows are dropped; with no favorites, the result is an empty list.
                if (json != null) {
                    result.add(json);
                }
            }
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return result;
    }

    public String find(String uniqueId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("favorites", columns, "uniqueId = ? ",
                    new String[] {uniqueId}, null, null, null);
            // Only the first matching row is used; with no match, null is returned.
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
     * Built lazily; the contexts of later callers are ignored.
     */
    public static FavoritesDao getInstance(Context context) {
        if (instance == null) {
            synchronized (FavoritesDao.class) {
                if (instance == null) {
                    instance = new FavoritesDao(context);
                }
            }
        }
        return instance;
    }
}
