/*
 * Stores course JSON in the course table, one row per course id, through the shared
 * DatabaseHelper. Ids go through FileNameUtils.encodeKey before they reach the courseId column,
 * and each method that takes an id encodes it itself, so callers pass raw ids. save chooses
 * between update and insert by asking find first, and findAll returns every stored non-null JSON
 * string.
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

public class CourseDao {
    private DatabaseHelper helper;
    private static CourseDao instance;

    private String[] columns = new String[] {"_id", "courseId", "json"};

    private CourseDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public void save(String courseId, String json) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String aId = FileNameUtils.encodeKey(courseId);

        ContentValues values = new ContentValues();
        values.put("courseId", aId);
        values.put("json", json);
        // judge is update or insert
        String old = find(courseId);
        // find is given the raw id because it does its own encoding. A non-null result means a row
        // exists and is updated; otherwise a new row is inserted.
        if (old != null) {
            db.update("course", values, "courseId = ? ",
                    new String[] {aId});
        } else {
            db.insert("course", null, values);
        }
    }

    public void delete(String courseId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String aId = FileNameUtils.encodeKey(courseId);
        db.delete("course", "courseId = ? ", new String[] {aId});
    }

    public String find(String courseId) {
        // Only reads here, but getWritableDatabase also creates or upgrades the database file on
        // first use.
        SQLiteDatabase db = helper.getWritableDatabase();
        String aId = FileNameUtils.encodeKey(courseId);
        Cursor cursor = null;
        try {
            cursor = db.query("course", columns, "courseId = ? ",
                    new String[] {aId}, null, null, null);
            // Only the first matching row is read; with no match, the method returns null after
            // the cursor is closed.
            if (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("json");
                return cursor.getString(index);
            }
        } finally {
            // The finally block closes the cursor on both the found and not-found paths.
            IoUtils.closeCursor(cursor);
        }
        return null;
    }

    public List<String> findAll() {
        List<String> result = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("course", columns, null, null, null, null, null);
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex("json");
                String json = cursor.getString(index);
                // Rows whose json is null are left out, so the list can be shorter than the table;
                // an empty table gives an empty list, never null.
                if (json != null) {
                    result.add(json);
                }
            }
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * The context is used only by the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static CourseDao getInstance(Context context) {
        if (instance == null) {
            synchronized (CourseDao.class) {
                if (instance == null) {
                    instance = new CourseDao(context);
                }
            }
        }
        return instance;
    }
}
