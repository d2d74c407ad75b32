/*
 * Stores each catalogue JSON string as one row of the ads table in ad_cache.db. getAllData returns
 * every row ordered by the autoincrement id, which is insertion order. Rows are never removed or
 * deduplicated, so inserting the same string twice gives two rows.
 */
package com.exitads.library.core.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The sponsored-apps catalogues fetched so far, in the order stored. */
public class AdCache extends SQLiteOpenHelper {
    private static final String SCHEMA = "CREATE TABLE ads (id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL)";

    public AdCache(Context context) {
        super(context, "ad_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCHEMA);
    }

    /**
     * The schema has only version 1, so there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertData(String data) {
        ContentValues values = new ContentValues();
        values.put("data", data);
        getWritableDatabase().insert("ads", null, values);
    }

    public List<String> getAllData() {
        List<String> all = new ArrayList<>();
        // try-with-resources closes the cursor, while the helper keeps the database open.
        try (Cursor cursor = getReadableDatabase().query("ads", new String[]{"data"}, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                all.add(cursor.getString(0));
            }
        }
        return all;
    }
}
