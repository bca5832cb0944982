/*
 * Caches JSON text per URL in the SQLite table http_request, one row per URL. Each URL is turned
 * into a key with FileNameUtils.toFileName before it is stored or looked up, so the two methods
 * always match on the same key. saveJson reads through getJson to decide whether to update the
 * existing row or insert a new one. getJson can also reject rows older than 30 days. A single
 * shared instance comes from getInstance.
 */
package com.minovex.color.cache2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minovex.color.download.FileNameUtils;
import com.minovex.color.util.IoUtils;

public class HttpRequestDao {

    private static HttpRequestDao instance;

    private DatabaseHelper dbHelper;

    /**
     * The query asks for these columns, and getJson reads json and last_request_time from them by
     * name.
     */
    private String[] columns = new String[]{"_id", "url", "json", "last_request_time"};

    private HttpRequestDao(Context context) {
        dbHelper = DatabaseHelper.getInstance(context);
    }

    public void saveJson(String url, String json) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The url column holds this key rather than the raw URL, and getJson builds the same key
        // for its lookup.
        String fileName = FileNameUtils.toFileName(url);

        ContentValues values = new ContentValues();
        values.put("url", fileName);
        values.put("json", json);
        values.put("last_request_time", System.currentTimeMillis());

        // The age check is passed as false so that any existing row counts, however old. With
        // true, a stale row would look absent, and the insert below would add a second row for the
        // same key.
        String oldJson = getJson(url, false);
        if (oldJson != null) {
            db.update("http_request", values, "url = ? ",
                    new String[]{fileName});
        } else {
            db.insert("http_request", null, values);
        }

    }

    public String getJson(String url, boolean needCheckRequestTime) {
        String json = null;
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            cursor = db.query("http_request", columns,
                    "url = ? ", new String[]{FileNameUtils.toFileName(url)}, null, null,
                    null);
            if (cursor.moveToNext()) {
                // The 30L literal makes the limit a long. 30 * 24 * 60 * 60 * 1000 is
                // 2,592,000,000 ms, which would overflow an int. For example, with the check on, a
                // row saved 31 days ago gives 2,678,400,000 ms, which is not below the limit, so
                // getJson returns null.
                long lastRequestTime = cursor
                        .getLong(cursor.getColumnIndex("last_request_time"));
                // cached entries stay valid for 30 days
                if (!needCheckRequestTime || (System.currentTimeMillis() - lastRequestTime) < 30L * 24 * 60 * 60 * 1000) {
                    json = cursor.getString(cursor.getColumnIndex("json"));
                }
            }
        } finally {
            // This runs even if the query or a read throws, so the cursor is closed on every path.
            IoUtils.closeCursor(cursor);
        }

        return json;
    }

    /**
     * This is double-checked locking: only the first call creates the instance, and the context of
     * later calls is ignored.
     */
    public static HttpRequestDao getInstance(Context context) {
        if (instance == null) {
            synchronized (HttpRequestDao.class) {
                if (instance == null) {
                    instance = new HttpRequestDao(context);
                }
            }
        }
        return instance;
    }
}
