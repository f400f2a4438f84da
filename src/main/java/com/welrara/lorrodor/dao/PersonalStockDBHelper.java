/*
 * Opens personal_stock_db.db and, on first creation, builds personal_stock_table. The table has an
 * autoincrement _id plus user id, code, stock code, stock name and an integer sort index, one row
 * per stock a user has picked. PersonalStockDBManager builds its queries from the column-name
 * constants here.
 */
package com.welrara.lorrodor.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PersonalStockDBHelper extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "personal_stock_table";
	
	/**
	 * This is only a prefix: onCreate appends the table name and column list, and IF NOT EXISTS
	 * makes a repeated run harmless.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";

	public static final String ID = "_id";

	// 自选股需求
	public static final String CLOUMN_USERID = "userid";

	public static final String CLOUMN_PERSONAL_CODE = "code";

	public static final String CLOUMN_SORT_INDEX = "sort_index";

	public static final String CLOUMN_PERSONAL_STOCK_NAME = "stock_name";

	public static final String CLOUMN_PERSONAL_STOCK_CODE = "stock_code";

	/**
	 * Raising this calls onUpgrade, which does nothing, so an existing table keeps its columns.
	 */
	public static final int DB_VERSION = 1;
	public static final String DB_NAME = "personal_stock_db.db";

	public PersonalStockDBHelper(Context context) {
		// 传入参数为：上下文、数据库名称、cursor工厂类、数据库版本号
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 初始化数据库，创建表
		String sqlCreateTable = CREATE_TABLE + TABLE_NAME // 创建表
				+ " ( "
				+ ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT " // 列:自动增长
				+ " , "
				+ CLOUMN_USERID
				+ " TEXT "
				+ " , "
				+ CLOUMN_PERSONAL_CODE
				+ " TEXT "
				+ " , "
				+ CLOUMN_PERSONAL_STOCK_CODE
				+ " TEXT "
				+ " , "
				+ CLOUMN_PERSONAL_STOCK_NAME
				+ " TEXT "
				+ " , "
				+ CLOUMN_SORT_INDEX
				+ " INT "
				+ " ) ";

		// No uniqueness is declared on user id plus code, so duplicates are kept out only by the
		// check in PersonalStockDBManager.personalStock.
		db.execSQL(sqlCreateTable);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
