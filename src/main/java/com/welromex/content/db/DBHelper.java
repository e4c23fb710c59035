/*
 * Keeps one table of shops as an offline copy, each row holding a shop's id and its Gson JSON.
 * saveShops wipes and rewrites the table in one transaction, and getAllShops reads every row back
 * into Shop objects in id order. Each method opens the database for its own work and closes it
 * when done.
 */
package com.welromex.content.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.welromex.content.object.Shop;

import java.util.ArrayList;
import java.util.List;

/** The app's SQLite store: the shops last loaded (each kept as its JSON), for use offline. */
public class DBHelper extends SQLiteOpenHelper {
    public DBHelper(Context context) {
        // SQLiteOpenHelper compares this version with the one stored in the file, and raising it
        // makes existing databases go through onUpgrade instead of onCreate.
        super(context, "nailspa.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE shops (id INTEGER PRIMARY KEY, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Replaces the kept shops with these. */
    public void saveShops(List<Shop> shops) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and the inserts share one transaction. If anything throws, endTransaction
        // runs without setTransactionSuccessful and rolls back, so the old shops stay.
        db.beginTransaction();
        try {
            db.delete("shops", null, null);
            for (Shop shop : shops) {
                ContentValues values = new ContentValues();
                values.put("id", shop.getId());
                values.put("json", new Gson().toJson(shop));
                // With CONFLICT_REPLACE, two shops with the same id keep the later one's JSON
                // instead of failing the save.
                db.insertWithOnConflict("shops", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public List<Shop> getAllShops() {
        List<Shop> shops = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Rows come back ordered by id, not in the order they were saved: saving ids 7 then 3
        // returns 3 then 7.
        Cursor cursor = db.query("shops", new String[]{"json"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            shops.add(new Gson().fromJson(cursor.getString(0), Shop.class));
        }
        cursor.close();
        db.close();
        return shops;
    }
}
