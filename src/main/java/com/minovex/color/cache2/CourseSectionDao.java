/*
 * Same single-table cache as the course DAO, but holding course section JSON in the course_section
 * table, keyed by the encoded course id. save looks the id up with find and then updates or
 * inserts. delete and find encode the raw id the same way, so all three take raw ids.
 */
package com.minovex.color.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minovex.color.download.FileNameUtils;
import com.minovex.color.util.IoUtils;

public class CourseSectionDao {
    private DatabaseHelper helper;
    private static CourseSectionDao instance;

    private String[] columns = new String[] {"_id", "courseId", "json"};

    private CourseSectionDao(Context context) {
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
        // Example: saving the same id twice updates the row made by the first call instead of
        // adding a second one.
        if (old != null) {
            db.update("course_section", values, "courseId = ? ",
                    new String[] {aId});
        } else {
            db.insert("course_section", null, values);
        }
    }

    public void delete(String courseId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String aId = FileNameUtils.encodeKey(courseId);
        db.delete("course_section", "courseId = ? ", new String[] {aId});
    }

    public String find(String courseId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String aId = FileNameUtils.encodeKey(courseId);
        Cursor cursor = null;
        try {
            cursor = db.query("course_section", columns, "courseId = ? ",
                    new String[] {aId}, null, null, null);
            // Returns the json of the first matching row, or null when there is none.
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
     * Only the first caller's context reaches DatabaseHelper, which is shared with the other DAOs.
     */
    public static CourseSectionDao getInstance(Context context) {
        if (instance == null) {
            synchronized (CourseSectionDao.class) {
                if (instance == null) {
                    instance = new CourseSectionDao(context);
                }
            }
        }
        return instance;
    }
}
