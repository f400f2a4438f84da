/*
 * Owns stock_db.db at version 2. It holds stock_table, a stock list searchable by name, code, pyjc
 * and two type columns, and the history table that HistoryDBManager uses. onCreate builds both
 * tables. onUpgrade drops and recreates them, so upgrading from an older version discards stored
 * stocks and history. INSERT_STOCK_SQL and UPDATE_STOCK_SQL are statement texts with placeholders
 * for callers to bind.
 */
package com.welrara.lorrodor.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StockDBHelper extends SQLiteOpenHelper {

	public static final String TABLE_NAME = "stock_table";
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";

	public static final String ID = "_id";

	// 自选股需求
	public static final String CLOUMN_NAME = "name";// 股票名称

	public static final String CLOUMN_CODE = "code";// 股票代码

	public static final String CLOUMN_PYJC = "pyjc";// 拼音简称

	public static final String CLOUMN_FIRST_TYPE = "firstType";// 第一类型(用于股票搜索)

	public static final String CLOUMN_SECOND_TYPE = "secondType";// 第二类型(用于股票搜索)

	public static final String CLOUMN_STOCK_CODE = "stock_code";// 交易网代码

	public static final String CLOUMN_PERSONAL = "personal";// 是否是自选股

	public static final String CLOUMN_SORT_INDEX = "sort_index";// 自选股排序因子

	public static final String CLOUMN_MODIFY = "modifyTime";// 股票最后修改时间

	/**
	 * Raising this triggers onUpgrade, which rebuilds both tables empty.
	 */
	public static final int DB_VERSION = 2;
	public static final String DB_NAME = "stock_db.db";

	/**
	 * code is UNIQUE, which lets INSERT_STOCK_SQL replace a stock by its code. personal defaults
	 * to 0 and sort_index to -1 when an insert leaves them out.
	 */
	static final String SQL_CREATE_STOCK_TABLE = CREATE_TABLE + TABLE_NAME // 创建表
			+ " ( "
			+ ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT " // 列:自动增长
			+ " , "
			+ CLOUMN_NAME
			+ " TEXT "
			+ " , "
			+ CLOUMN_CODE
			+ " TEXT UNIQUE"
			+ " , "
			+ CLOUMN_PYJC
			+ " TEXT "
			+ " , "
			+ CLOUMN_FIRST_TYPE
			+ " TEXT "
			+ " , "
			+ CLOUMN_SECOND_TYPE
			+ " TEXT "
			+ " , "
			+ CLOUMN_STOCK_CODE
			+ " TEXT "
			+ " , "
			+ CLOUMN_PERSONAL
			+ " INT DEFAULT 0 , "
			+ CLOUMN_SORT_INDEX
			+ " INT DEFAULT -1 , "
			+ CLOUMN_MODIFY
			+ " LONG "
			+ " ) ";

	/**
	 * insert or replace deletes any row with the same code and inserts a new one. The new row gets
	 * a fresh _id, and its personal and sort_index fall back to 0 and -1. Bind order: name, code,
	 * pyjc, firstType, secondType, stock_code, modifyTime.
	 */
	static final String INSERT_STOCK_SQL = "insert or replace into "
			+ TABLE_NAME + "(" + CLOUMN_NAME + " , " + CLOUMN_CODE + " , "
			+ CLOUMN_PYJC + " , " + CLOUMN_FIRST_TYPE + " , "
			+ CLOUMN_SECOND_TYPE + " , " + CLOUMN_STOCK_CODE + ","
			+ CLOUMN_MODIFY + ") values(?, ?, ?, ?, ?, ?, ?)";

	/**
	 * Bind order is name, pyjc, firstType, secondType, modifyTime, then code for the WHERE.
	 * stock_code and the personal fields are left as they are, and an unknown code updates no
	 * rows.
	 */
	static final String UPDATE_STOCK_SQL = "update " + TABLE_NAME + " set "
			+ CLOUMN_NAME + "=?" + " , " + CLOUMN_PYJC + "=?" + " , "
			+ CLOUMN_FIRST_TYPE + "=?" + " , " + CLOUMN_SECOND_TYPE + "=?"
			+ " , " + CLOUMN_MODIFY + "=? " + " where " + CLOUMN_CODE + "=?";
	/**
	 * 用于保存历史访问记录的表
	 */
	static final String SQL_CREATE_HISTORY="CREATE TABLE IF NOT EXISTS  history ("
			+"_id integer PRIMARY key AUTOINCREMENT,"
			+"stockName text,"
			+"stockCode text,"
			+"itime text"+
			")";

	public StockDBHelper(Context context) {
		// 传入参数为：上下文、数据库名称、cursor工厂类、数据库版本号
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 初始化数据库，创建表
		db.execSQL(SQL_CREATE_STOCK_TABLE);
		// The history table lives in this same file, which is why HistoryDBManager opens it
		// through this helper.
		db.execSQL(SQL_CREATE_HISTORY);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// Nothing is migrated: both tables are dropped and then recreated empty.
			db.execSQL("DROP TABLE " + TABLE_NAME);
			db.execSQL("DROP TABLE history");
			db.execSQL(SQL_CREATE_STOCK_TABLE);
			db.execSQL(SQL_CREATE_HISTORY);
		} catch (Exception e) {
			// An exception stops the remaining statements but is not rethrown, so opening the
			// database carries on.
			e.fillInStackTrace();
		}

	}

}
