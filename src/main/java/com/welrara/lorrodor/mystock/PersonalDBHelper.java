/*
 * Creates the single-table SQLite database personal_db.db at version 1; onCreate runs only when
 * the database does not yet exist and builds the table from the column constants.
 */
package com.welrara.lorrodor.mystock;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PersonalDBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "personal_db.db";
	public static final int DB_VERSION = 1;
	public static final String TABLE_NAME = "personal_stock";
	public static final String CLOUMN_NAME = "name";
	public static final String CLOUMN_CODE = "code";
	public static final String ID = "_id";

	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";

	public PersonalDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Yields CREATE TABLE IF NOT EXISTS personal_stock ( _id INTEGER PRIMARY KEY
		// AUTOINCREMENT, name VARCHER, code VARCHER ); SQLite gives both text columns TEXT
		// affinity because their declared type contains CHAR.
		StringBuilder builder = new StringBuilder();
		builder.append(CREATE_TABLE + TABLE_NAME + " ");
		builder.append("( ");
		builder.append(ID + " INTEGER PRIMARY KEY AUTOINCREMENT  , ");
		builder.append(CLOUMN_NAME + " VARCHER  , ");
		builder.append(CLOUMN_CODE + " VARCHER  ");
		builder.append(") ");
		db.execSQL(builder.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
