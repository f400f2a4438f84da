/*
 * Manages a signed-in user's picked stocks in personal_stock_table, limiting each public read,
 * delete and add to the user id UserInfoUtil reports. getInstance creates one instance that holds
 * the writable database until closeDB closes it and clears the singleton, so the next getInstance
 * reopens it. personalStock adds a code only when the user lacks it and StockDBManager knows it;
 * the new row takes that stock's trading code and name and the next sort index. isPersonal
 * combines the same two lookups into a -1, 0 or 1 answer. Query rows are mapped into
 * PersonalStockInfo objects by column name.
 */
package com.welrara.lorrodor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrara.lorrodor.pojo.PersonalStockInfo;
import com.welrara.lorrodor.pojo.Stock;
import com.welrara.lorrodor.util.IOUtils;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalStockDBManager {
	private SQLiteDatabase personalStockDB;
	private PersonalStockDBHelper personalStockDBHelper;
	private final String TAG = this.getClass().getSimpleName();
	private static PersonalStockDBManager personalStockDBManager;
	/**
	 * The application context is kept rather than the caller's, because the singleton outlives any
	 * one screen.
	 */
	private Context context;

	private PersonalStockDBManager(Context cnt) {
		context = cnt.getApplicationContext();
		personalStockDBHelper = new PersonalStockDBHelper(context);
		// Opening the database here runs PersonalStockDBHelper.onCreate on first use, so the table
		// exists before any query.
		personalStockDB = personalStockDBHelper.getWritableDatabase();
	}

	/**
	 * Inserts one row from the given fields as they are; its only caller, personalStock, checks
	 * for an existing user id and code first.
	 */
	private void addPersonalStock(PersonalStockInfo personalStockInfo) {
		ContentValues values = new ContentValues();
		values.put(PersonalStockDBHelper.CLOUMN_USERID, personalStockInfo.userid);
		values.put(PersonalStockDBHelper.CLOUMN_PERSONAL_CODE, personalStockInfo.code);
		values.put(PersonalStockDBHelper.CLOUMN_SORT_INDEX, personalStockInfo.sortIndex);
		values.put(PersonalStockDBHelper.CLOUMN_PERSONAL_STOCK_NAME, personalStockInfo.stockName);
		values.put(PersonalStockDBHelper.CLOUMN_PERSONAL_STOCK_CODE, personalStockInfo.stockCode);
		personalStockDB.insert(PersonalStockDBHelper.TABLE_NAME, null, values);
	}

	/**
	 * Builds the instance on the first call, or on the first call after closeDB; later calls
	 * ignore cnt.
	 */
	public static PersonalStockDBManager getInstance(Context cnt) {
		if (personalStockDBManager == null)
			personalStockDBManager = new PersonalStockDBManager(cnt);
		return personalStockDBManager;
	}

	private List<PersonalStockInfo> queryPersonalStock(String sql, String[] args) {

		UserInfoUtil.getInstanse(context).getUserId();

		List<PersonalStockInfo> list = new ArrayList<PersonalStockInfo>();

		Log4JHSS.v(TAG, "query sql : " + sql);
		// Columns are read by name, so the SELECT must return all five mapped columns. The list is
		// empty when no row matches.
		Cursor cursor = personalStockDB.rawQuery(sql, args);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				PersonalStockInfo stock = new PersonalStockInfo();
				stock.userid = cursor.getString(cursor
						.getColumnIndex(PersonalStockDBHelper.CLOUMN_USERID));
				stock.code = cursor
						.getString(cursor
								.getColumnIndex(PersonalStockDBHelper.CLOUMN_PERSONAL_CODE));
				stock.sortIndex = cursor
						.getInt(cursor
								.getColumnIndex(PersonalStockDBHelper.CLOUMN_SORT_INDEX));
				stock.stockCode = cursor
						.getString(cursor
								.getColumnIndex(PersonalStockDBHelper.CLOUMN_PERSONAL_STOCK_CODE));
				stock.stockName = cursor.getString(cursor
						.getColumnIndex(PersonalStockDBHelper.CLOUMN_PERSONAL_STOCK_NAME));
				list.add(stock);
			} while (cursor.moveToNext());
		}
		IOUtils.close(cursor);
		return list;
	}

	// 关闭数据库
	public void closeDB() {
		// The old instance must not be used after this; getInstance builds a fresh one with a
		// newly opened database.
		personalStockDB.close();
		personalStockDBHelper = null;
		personalStockDBManager = null;
	}

	public void deletePersonalStock(String code) {
		// Deletes only the current user's row for this code; other users' rows with the same code
		// stay.
		String userId = UserInfoUtil.getInstanse(context).getUserId();
		String sql = " DELETE FROM "
				+ PersonalStockDBHelper.TABLE_NAME
				+ " WHERE "
				+ PersonalStockDBHelper.CLOUMN_USERID
				+ " = ?"
				+ " AND "
				+ PersonalStockDBHelper.CLOUMN_PERSONAL_CODE
				+ " = ?";
		personalStockDB.execSQL(sql, new Object[] { userId, code });
	}

	/**
	 * Returns -1 when StockDBManager has no stock for code, 1 when the current user already picked
	 * it, and 0 otherwise.
	 */
	public int isPersonal(String code) {
		List<Stock> list = StockDBManager.getInstance(context)
				.queryOneStock(code);
		if (list == null || list.size() == 0)
			return -1;
		List<PersonalStockInfo> personalList = queryPersonalStockByCode(code);
		if (personalList != null && personalList.size() > 0)
			return 1;
		else
			return 0;
	}

	public void personalStock(String code) {
		String userId = UserInfoUtil.getInstanse(context).getUserId();
		List<PersonalStockInfo> list = queryPersonalStockByCode(code);
		// An existing pick ends the call unchanged, so calling twice with one code still leaves a
		// single row.
		if (list.size() > 0)
			return;
		String maxSortIndexSQL = "SELECT MAX( " + PersonalStockDBHelper.CLOUMN_SORT_INDEX
				+ " ) FROM " + PersonalStockDBHelper.TABLE_NAME + " WHERE "
				+ PersonalStockDBHelper.CLOUMN_USERID + " = ?";
		Cursor maxCursor = personalStockDB.rawQuery(maxSortIndexSQL,
				new String[] { String.valueOf(userId) });
		// An aggregate query returns one row, and the new index is the user's MAX plus one; for
		// example, existing indexes 0, 3 and 5 give 6.
		int maxSortIndex = 0;
		if (maxCursor.moveToFirst()) {
			maxSortIndex = maxCursor.getInt(0) + 1;
		}
		IOUtils.close(maxCursor);
		List<Stock> stocks = StockDBManager.getInstance(context).queryOneStock(
				code);
		// A code unknown to StockDBManager is dropped without a row, after the max query has
		// already run.
		if (stocks == null || stocks.size() == 0)
			return;
		PersonalStockInfo personalStockInfo = new PersonalStockInfo();
		personalStockInfo.userid = userId;
		personalStockInfo.code = code;
		personalStockInfo.sortIndex = maxSortIndex;
		// Only the first matching stock supplies the trading code and name.
		personalStockInfo.stockCode = stocks.get(0).stockCode;
		personalStockInfo.stockName = stocks.get(0).stockName;
		addPersonalStock(personalStockInfo);
	}

	// 查询自选股列表
	public List<PersonalStockInfo> queryAllPersonalStock() {
		String userId = UserInfoUtil.getInstanse(context).getUserId();
		// There is no ORDER BY, so rows come back in whatever order SQLite returns and sortIndex
		// is not applied.
		String sql = "SELECT * FROM " + PersonalStockDBHelper.TABLE_NAME
				+ " WHERE " + PersonalStockDBHelper.CLOUMN_USERID + " = ?";
		return queryPersonalStock(sql, new String[] { String.valueOf(userId) });
	}

	// 查询所有的自选股，以code为键
	public HashMap<String, PersonalStockInfo> queryAllPersonalStockForMap() {
		String userId = UserInfoUtil.getInstanse(context).getUserId();
		String sql = "SELECT * FROM " + PersonalStockDBHelper.TABLE_NAME
				+ " WHERE " + PersonalStockDBHelper.CLOUMN_USERID + " = ?";
		HashMap<String, PersonalStockInfo> map = new HashMap<String, PersonalStockInfo>();

		Log4JHSS.v(TAG, "query sql : " + sql);
		Cursor cursor = personalStockDB.rawQuery(sql,
				new String[] { String.valueOf(userId) });
		if (cursor != null && cursor.moveToFirst()) {
			do {
				PersonalStockInfo stock = new PersonalStockInfo();
				stock.userid = cursor.getString(cursor
						.getColumnIndex(PersonalStockDBHelper.CLOUMN_USERID));
				stock.code = cursor
						.getString(cursor
								.getColumnIndex(PersonalStockDBHelper.CLOUMN_PERSONAL_CODE));
				stock.sortIndex = cursor
						.getInt(cursor
								.getColumnIndex(PersonalStockDBHelper.CLOUMN_SORT_INDEX));
				stock.stockCode = cursor
						.getString(cursor
								.getColumnIndex(PersonalStockDBHelper.CLOUMN_PERSONAL_STOCK_CODE));
				stock.stockName = cursor.getString(cursor
						.getColumnIndex(PersonalStockDBHelper.CLOUMN_PERSONAL_STOCK_NAME));
				// The map is keyed by code, so if one user had duplicate codes only the last row
				// read would remain.
				map.put(stock.code, stock);
			} while (cursor.moveToNext());
		}
		IOUtils.close(cursor);
		return map;
	}

	/**
	 * Returns an empty list when the current user has not picked code.
	 */
	public List<PersonalStockInfo> queryPersonalStockByCode(final String code) {
		String userId = UserInfoUtil.getInstanse(context).getUserId();
		String sql = "SELECT * FROM " + PersonalStockDBHelper.TABLE_NAME
				+ " WHERE " + PersonalStockDBHelper.CLOUMN_USERID + " = ?"
				+ " and "
				+ PersonalStockDBHelper.CLOUMN_PERSONAL_CODE + " = ?";
		return queryPersonalStock(sql, new String[] { String.valueOf(userId),
				String.valueOf(code) });
	}

	/**
	 * Each entry matches rows by its own userid and code rather than the current user's id; an
	 * entry with no matching row changes nothing.
	 */
	public void updatePersonalStockSort(List<PersonalStockInfo> list) {
		for (PersonalStockInfo info : list) {
			// sortIndex is written into the SQL text itself, while user id and code stay bound
			// parameters.
			String sql = " UPDATE " + PersonalStockDBHelper.TABLE_NAME
					+ " SET " + PersonalStockDBHelper.CLOUMN_SORT_INDEX
					+ " = " + info.sortIndex + " WHERE "
					+ PersonalStockDBHelper.CLOUMN_USERID + " = ?"
					+ " AND "
					+ PersonalStockDBHelper.CLOUMN_PERSONAL_CODE + " = ?";
			personalStockDB.execSQL(sql, new Object[] { info.userid, info.code });
		}
	}
}
