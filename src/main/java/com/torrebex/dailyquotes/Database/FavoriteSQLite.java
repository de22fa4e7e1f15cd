/*
 * Stores favorite quotes in favorite.db, in one table whose rows hold an auto-increment _id, a
 * status column named false, the qnique key, the quote text, and a category name and icon.
 * insertData writes all five values, readData lists every favorite newest first, and searchData
 * looks rows up by exact key. Reads return open Cursors that the caller must close.
 */
package com.torrebex.dailyquotes.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavoriteSQLite extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "favorite.db";
    public static final int VERSION = 1;
    public static String UNIQUE_DATA = "qnique";
    public static final String DELETE_TABLE = "DROP TABLE IF EXISTS "+ FavoriteSQLite.TABLE_NAME;
    public static final String TABLE_NAME = "favorite_table";
    public static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "+FavoriteSQLite.QUOTA_STATUS+" TEXT, "+ UNIQUE_DATA +" TEXT ,"+FavoriteSQLite.QUOTA+" TEXT ,"+FavoriteSQLite.CATEGORY_NAME+" TEXT ,"+FavoriteSQLite.CATEGORY_ICON+" TEXT);";
    public static final String QUOTA_STATUS = "false";
    public static final String QUOTA = "quota";
    public static final String CATEGORY_NAME = "category_name";
    public static final String CATEGORY_ICON = "category_icon";

    public FavoriteSQLite(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading drops the table and every favorite before recreating it empty.
        db.execSQL(DELETE_TABLE);
        onCreate(db);
    }

    public void insertData(String favStatus, String unique, String quote, String categoryName, String categoryicon) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The 3 is only an initial capacity; the map grows to hold the five values put below.
        ContentValues values = new ContentValues(3);
        values.put(QUOTA_STATUS, favStatus);
        values.put(UNIQUE_DATA, unique);
        values.put(QUOTA, quote);
        values.put(CATEGORY_NAME, categoryName);
        values.put(CATEGORY_ICON, categoryicon);

        db.insert(TABLE_NAME, null, values);
    }

    public Cursor readData(){
        SQLiteDatabase db = this.getReadableDatabase();
        // AUTOINCREMENT ids only grow, so descending _id puts the most recently inserted favorite
        // first.
        return db.rawQuery("SELECT * FROM "+TABLE_NAME+" ORDER BY _id DESC",null);
    }

    public Cursor searchData(String unique) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] selectArgs = { unique };
        // Exact match on qnique; an empty cursor means no favorite with that key exists.
        return db.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE " + UNIQUE_DATA + " = ? ", selectArgs);
    }
}
