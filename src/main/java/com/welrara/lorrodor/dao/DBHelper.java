/*
 * Stores rows in a customstock table of stock.db through SQLiteOpenHelper, which creates the table
 * the first time the file is opened. Each insert and delete opens the writable database, runs one
 * statement and closes it again. query hands back an open Cursor over every row, which the caller
 * must close.
 */
package com.welrara.lorrodor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper
{
    public final static String DB_NAME = "stock.db";
    public final static String TBL_NAME = "customstock";
    /**
     * The codeTwo column has no declared type, so SQLite stores whatever value is written to it as
     * given.
     */
    private final static String CREATE_TBL = "create table customstock(_id integer primary key autoincrement,codeOne text,codeTwo)";
    /**
     * Set only by onCreate and delete; close does nothing while it is still null.
     */
    private SQLiteDatabase db;

    public DBHelper(Context context)
    {
        // Version 1 with no cursor factory; onCreate runs only when stock.db does not exist yet.
        super(context, DB_NAME, null, 1);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    @Override
    public void close()
    {
        if (db != null)
        {
            db.close();
        }
    }

    public void delete(int id)
    {
        // Kept in the field as well, so a later close call can reach this connection.
        db = this.getWritableDatabase();
        if (db != null)
        {
            // Removes at most one row, since _id is the primary key; an id with no row deletes
            // nothing.
            db.delete(TBL_NAME, "_id=?", new String[]
            { String.valueOf(id) });
            db.close();
        }
    }

    public void insert(ContentValues values)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // The values are passed straight through, so their keys must match customstock column
        // names.
        db.insert(TBL_NAME, null, values);
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Keeps the database handed in during creation so close can close it later.
        this.db = db;
        this.db.execSQL(CREATE_TBL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public Cursor query()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns all columns and rows with no filter or order; the database is left open so the
        // cursor stays readable.
        return db.query(TBL_NAME, null, null, null, null, null, null);

    }

    public void update(SQLiteDatabase db)
    {
        ContentValues values = new ContentValues();
        db.update(TBL_NAME, values, "code=?", new String[]
        { String.valueOf(2) });// 第二个参数表示要更新表的字段哪些列
        db.close();
    }

}
