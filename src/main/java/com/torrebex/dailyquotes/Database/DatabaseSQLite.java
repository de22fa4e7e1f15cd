/*
 * Creates and queries one SQLite table of quotes in mydata.db. Each row has an auto-increment _id,
 * a status column literally named false that defaults to the text 'false', a qnique key and the
 * quote text. Callers insert rows, fetch a shuffled _id range, search the quote text by substring
 * or the key exactly, and set a row's status by _id. Each read method returns an open Cursor that
 * the caller must close.
 */
package com.torrebex.dailyquotes.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseSQLite extends SQLiteOpenHelper {


    public static final String DATABASE_NAME = "mydata.db";
    public static final int VERSION = 1;
    public static String UNIQUE_DATA = "qnique";
    /**
     * TABLE_NAME is a compile-time constant, so it is already inlined here even though it is
     * declared below.
     */
    public static final String DELETE_TABLE = "DROP TABLE IF EXISTS "+ DatabaseSQLite.TABLE_NAME;
    public static final String TABLE_NAME = "main";
    public static final String CREATE_TABLE = "CREATE TABLE "+TABLE_NAME+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "+DatabaseSQLite.QUOTA_STATUS+" TEXT  DEFAULT 'false' ,"+UNIQUE_DATA+" TEXT ,"+DatabaseSQLite.QUOTA+" TEXT);";
    public static final String QUOTA_STATUS = "false";
    public static final String QUOTA = "quota";


    public DatabaseSQLite(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping before recreating discards every stored row when VERSION is raised.
        db.execSQL(DELETE_TABLE);
        onCreate(db);
    }

    public void insertData(String unique, String quota) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the key and quote are put, so the status column gets its default 'false'.
        ContentValues values = new ContentValues(2);
        values.put(UNIQUE_DATA, unique);
        values.put(QUOTA, quota);
        db.insert(TABLE_NAME, null, values);
    }

    public Cursor readData(int start,int end){
        SQLiteDatabase db = this.getReadableDatabase();
        // BETWEEN is inclusive and ids may have gaps, so readData(1, 10) yields at most ten rows,
        // in random order.
        return db.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE _id BETWEEN "+start+" AND "+end+" ORDER BY RANDOM()",null);
    }
    public Cursor filter(String val){
        SQLiteDatabase db = this.getReadableDatabase();
        // The % wildcards make this a substring match, so filter("sun") finds quotes containing
        // sun anywhere; SQLite LIKE also ignores ASCII case.
        return db.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE quota like ?",new String[] { "%"+val+"%" });
    }
    public void updateData(String id,String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(QUOTA_STATUS, status);
        // The id is bound as an argument, and no row changes if it matches no _id.
        db.update(TABLE_NAME, values, "_id=?", new String[] { id });
    }
    public Cursor searchData(String unique) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] selectArgs = { unique };
        return db.rawQuery("SELECT * FROM "+TABLE_NAME+" WHERE " + UNIQUE_DATA + " = ? ", selectArgs);
    }
}
