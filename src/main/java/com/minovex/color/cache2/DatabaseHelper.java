/*
 * Owns the SQLite file "databases.db" at schema version 5 and is shared by every DAO through
 * getInstance. onCreate builds all seven tables for a fresh install, and onUpgrade brings an older
 * file forward by creating the tables that later versions introduced. Every table has an
 * autoincrement _id plus untyped key and json columns.
 */
package com.minovex.color.cache2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        // Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing file
        // is opened.
        super(context, "databases.db", null, 5);
    }

    /**
     * Built once from the first context passed; later calls return the same helper unchanged.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets the same statements run again from onUpgrade without failing on
        // tables that already exist.
        db.execSQL("CREATE TABLE IF NOT EXISTS http_request(_id integer PRIMARY KEY AUTOINCREMENT, url , last_request_time , json )");

        db.execSQL("CREATE TABLE IF NOT EXISTS edited_image(_id integer PRIMARY KEY AUTOINCREMENT, imageId , json )");

        db.execSQL("CREATE TABLE IF NOT EXISTS daily_free_image(_id integer PRIMARY KEY AUTOINCREMENT, imageId , json )");

        db.execSQL("CREATE TABLE IF NOT EXISTS favorites(_id integer PRIMARY KEY AUTOINCREMENT, uniqueId , json )");

        db.execSQL("CREATE TABLE IF NOT EXISTS course(_id integer PRIMARY KEY AUTOINCREMENT, courseId , json )");
        db.execSQL("CREATE TABLE IF NOT EXISTS course_section(_id integer PRIMARY KEY AUTOINCREMENT, courseId , json )");

        db.execSQL("CREATE TABLE IF NOT EXISTS pages_event(_id integer PRIMARY KEY AUTOINCREMENT, imageId , json )");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // create the tables added by each version up to the new one
        for (int i = oldVersion; i <= newVersion; i++) {
            // Example: upgrading from 3 to 5 runs cases 3, 4 and 5. Case 3 leaves existing course
            // tables alone, case 4 creates pages_event, and 5 matches nothing. The loop starts at
            // oldVersion itself, so that version's statements run again without effect.
            switch (i) {
                case 1:
                    db.execSQL("CREATE TABLE IF NOT EXISTS daily_free_image(_id integer PRIMARY KEY AUTOINCREMENT, imageId , json )");

                    break;

                case 2:
                    db.execSQL("CREATE TABLE IF NOT EXISTS favorites(_id integer PRIMARY KEY AUTOINCREMENT, uniqueId , json )");
                    break;

                case 3:
                    db.execSQL("CREATE TABLE IF NOT EXISTS course(_id integer PRIMARY KEY AUTOINCREMENT, courseId , json )");
                    db.execSQL("CREATE TABLE IF NOT EXISTS course_section(_id integer PRIMARY KEY AUTOINCREMENT, courseId , json )");
                    break;

                case 4:
                    db.execSQL("CREATE TABLE IF NOT EXISTS pages_event(_id integer PRIMARY KEY AUTOINCREMENT, imageId , json )");
                    break;
            }
        }
    }
}
