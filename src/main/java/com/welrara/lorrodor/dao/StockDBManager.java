/*
 * Stores stock records in the SQLite table stock_table and reads them back, through one shared
 * writable database that a single instance of this class holds. getInstance opens the database on
 * first use, and closeDB closes it and clears the instance so the next getInstance reopens it.
 * Batch writes compile one statement and run every row inside a single transaction, so a failing
 * row rolls back the whole batch. Reads go through the private queryStock, which maps each cursor
 * row onto a Stock. Code lists for delete and lookup are split by codeArgs into bound parameters.
 */
package com.welrara.lorrodor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.welrara.lorrodor.pojo.ModifyStock;
import com.welrara.lorrodor.pojo.Stock;
import com.welrara.lorrodor.util.IOUtils;
import com.welrara.lorrodor.util.Log4JHSS;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class StockDBManager {
	private final String TAG = getClass().getSimpleName();
	
	/**
	 * The one shared instance; closeDB sets it back to null so a later getInstance builds a new
	 * one with a freshly opened database.
	 */
	private static StockDBManager stockDBManager;
	private SQLiteDatabase stockDB;
	private StockDBHelper stockDBHelper;

	/**
	 * Keeps the application context rather than the caller's, so the long-lived instance does not
	 * hold on to an activity.
	 */
	private StockDBManager(Context context) {
		stockDBHelper = new StockDBHelper(context.getApplicationContext());
		// The database is opened once here and reused by every method until closeDB.
		stockDB = stockDBHelper.getWritableDatabase();
	}

	public static StockDBManager getInstance(Context context) {
		// Locking on the class makes concurrent first calls create only one instance; the context
		// passed on later calls is ignored.
		synchronized (StockDBManager.class) {
			if (stockDBManager == null) {
				stockDBManager = new StockDBManager(context);
			}
			return stockDBManager;
		}
	}

	/**
	 * Runs any SELECT that returns the full stock_table columns and builds one Stock per row; it
	 * returns an empty list when nothing matches, never null.
	 */
	private List<Stock> queryStock(String sql, String[] params) {
		ArrayList<Stock> outStocks = new ArrayList<Stock>();

		Log4JHSS.v(TAG, "sql : " + sql);
		Cursor cursor = stockDB.rawQuery(sql, params);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				Stock stock = new Stock();
				stock.code = cursor.getString(cursor.getColumnIndex("code"));
				stock.stockName = cursor.getString(cursor.getColumnIndex("name"));
				stock.pyjc = cursor.getString(cursor.getColumnIndex("pyjc"));
				stock.secondType = cursor.getString(cursor.getColumnIndex("secondType"));
				stock.firstType = cursor.getString(cursor.getColumnIndex("firstType"));
				stock.modify = cursor.getLong(cursor.getColumnIndex("modifyTime"));
				stock.stockCode = cursor.getString(cursor.getColumnIndex("stock_code"));
				// The personal column is read here, but none of the insert or update methods in
				// this class writes it.
				stock.isPersonal = cursor.getInt(cursor.getColumnIndex("personal"));
				outStocks.add(stock);
			} while (cursor.moveToNext());
		}
		IOUtils.close(cursor);
		return outStocks;
	}

	public void closeDB() {
		// Any later call on this instance fails on the closed database, so callers must fetch a
		// new one through getInstance.
		stockDB.close();
		stockDBManager = null;
	}

	public int deleteAllStock() {
		return stockDB.delete("stock_table", null, null);
	}

	/**
	 * Accepts the same comma-separated, optionally quoted code list as queryExistStocks; an empty
	 * string, or a list that holds only blanks, deletes nothing.
	 */
	public void deleteStocks(String codes) {
		if (TextUtils.isEmpty(codes)) {
			return;
		}
		StringBuilder placeholders = new StringBuilder();
		List<String> args = codeArgs(codes, placeholders);
		if (args.isEmpty()) {
			return;
		}
		// The WHERE clause has one "?" per code, and each code is bound as an argument rather than
		// placed in the SQL text.
		stockDB.delete("stock_table", "code in (" + placeholders + ") ", args.toArray(new String[args.size()]));
	}

	/**
	 * Builds the longer code from a six-digit stock code with no database access, for example
	 * "600000" gives "11600000" and "000001" gives "21000001". Any other length, or null, gives
	 * null.
	 */
	public String getInnerCodeByStockCode(String stockCode) {
		if (stockCode == null || stockCode.length() != 6) {
			return null;
		}
		if (stockCode.startsWith("6")) {
			return ("11" + stockCode);
		} else {
			return ("21" + stockCode);
		}
	}

	/**
	 * Writes server change records, and a row that conflicts on a unique constraint replaces the
	 * existing one. bindString throws on a null field, and that aborts the transaction so none of
	 * the list is kept.
	 */
	public void insertModifyStocks(List<ModifyStock> list, SimpleDateFormat sdf) {
		SQLiteStatement insert = stockDB.compileStatement("insert or replace into stock_table(name , code , pyjc , firstType , secondType , stock_code,modifyTime) values(?, ?, ?, ?, ?, ?, ?)");

		stockDB.beginTransaction();
		try {
			for (ModifyStock s : list) {
				insert.bindString(1, s.name);
				insert.bindString(2, s.code);
				insert.bindString(3, s.pyjc);
				insert.bindString(4, s.firstType);
				insert.bindString(5, s.secondType);
				// The stock_code column is the code with its first two characters dropped, which
				// undoes getInnerCodeByStockCode: "11600000" stores "600000".
				insert.bindString(6, s.code.substring(2));
				insert.bindLong(7, s.getModify(sdf));
				insert.execute();
			}
			// This is reached only when every row executed, so endTransaction commits; otherwise
			// it rolls back.
			stockDB.setTransactionSuccessful();
		} finally {
			IOUtils.close(insert);
			// Closing the statement and ending the transaction in finally keeps the database
			// usable after a failed batch.
			stockDB.endTransaction();
		}
	}

	/**
	 * This is a plain insert without "or replace", and isPersonal is not written.
	 */
	public void insertOneStock(Stock stock) {
		ContentValues cv = new ContentValues();

		cv.put("code", stock.code);
		cv.put("name", stock.stockName);
		cv.put("pyjc", stock.pyjc);
		cv.put("firstType", stock.firstType);
		cv.put("secondType", stock.secondType);
		cv.put("modifyTime", stock.modify);
		cv.put("stock_code", stock.stockCode);

		stockDB.insert("stock_table", null, cv);
	}

	/**
	 * This works like insertModifyStocks, but stock_code and modifyTime are taken from the Stock
	 * as they are instead of being derived.
	 */
	public void insertStocks(List<Stock> list) {
		SQLiteStatement insert = stockDB.compileStatement("insert or replace into stock_table(name , code , pyjc , firstType , secondType , stock_code,modifyTime) values(?, ?, ?, ?, ?, ?, ?)");

		stockDB.beginTransaction();
		try {
			for (Stock stock : list) {
				insert.bindString(1, stock.stockName);
				insert.bindString(2, stock.code);
				insert.bindString(3, stock.pyjc);
				insert.bindString(4, stock.firstType);
				insert.bindString(5, stock.secondType);
				insert.bindString(6, stock.stockCode);
				insert.bindLong(7, stock.modify);
				insert.execute();
			}
			stockDB.setTransactionSuccessful();
		} finally {
			IOUtils.close(insert);
			stockDB.endTransaction();
		}
	}

	/**
	 * 逗号分隔的股票代码（可带引号）拆成查询参数，并在placeholders中写出同样个数的"?"
	 */
	private static List<String> codeArgs(String codes, StringBuilder placeholders) {
		List<String> args = new ArrayList<String>();
		// For example, "'600000', ,000001" splits into three parts; the quotes are stripped from
		// the first and the blank middle part is skipped. That gives args [600000, 000001] and
		// placeholders "?,?".
		for (String part : codes.split(",")) {
			String code = part.trim();
			// Quotes are removed only when both ends carry the same kind and at least two
			// characters are present, so a lone "'" is kept as it is.
			if (code.length() >= 2 && ((code.startsWith("'") && code.endsWith("'")) || (code.startsWith("\"") && code.endsWith("\"")))) {
				code = code.substring(1, code.length() - 1);
			}
			if (code.length() == 0) {
				continue;
			}
			if (placeholders.length() > 0) {
				placeholders.append(',');
			}
			placeholders.append('?');
			args.add(code);
		}
		return args;
	}

	/**
	 * Returns which of the given codes already exist in the table, in the order the database
	 * yields them, and each stored code at most once.
	 */
	public List<String> queryExistStocks(String codes) {
		List<String> codeList = new ArrayList<String>();
		if (TextUtils.isEmpty(codes)) {
			return codeList;
		}
		StringBuilder placeholders = new StringBuilder();
		List<String> args = codeArgs(codes, placeholders);
		if (args.isEmpty()) {
			return codeList;
		}
		String sql = "SELECT code FROM stock_table WHERE code in (" + placeholders + ")";

		Log4JHSS.v(TAG, "sql : " + sql);
		Cursor cursor = null;
		try {
			cursor = stockDB.rawQuery(sql, args.toArray(new String[args.size()]));
			if (cursor != null && cursor.moveToFirst()) {
				do {
					codeList.add(cursor.getString(cursor.getColumnIndex("code")));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(cursor);
		}

		return codeList;
	}

	/**
	 * Returns the newest modifyTime stored; 0 is the result when no row comes back.
	 */
	public long queryMaxModifyTime() {
		long modifyTime = 0;

		String sql = "SELECT MAX ( modifyTime ) From stock_table";
		Cursor cursor = stockDB.rawQuery(sql, null);
		if (cursor != null && cursor.moveToFirst()) {
			modifyTime = cursor.getLong(0);
		}
		IOUtils.close(cursor);

		return modifyTime;
	}

	/**
	 * The match is exact on the long code column, not on stock_code.
	 */
	public List<Stock> queryOneStock(String lastPart) {
		String sql = "SELECT * FROM stock_table WHERE code = ?";
		return queryStock(sql, new String[] { lastPart });
	}

	public List<Stock> queryOneStockByStockCode(String stockCode) {
		String sql = "SELECT * FROM stock_table WHERE stock_code = ?";
		return queryStock(sql, new String[] { stockCode });
	}

	/**
	 * Prefix search: "60" becomes "60%" and matches rows whose stock_code or pyjc starts with it,
	 * sorted by stock_code, with at most limitNum rows.
	 */
	public List<Stock> queryStock(String arg, int limitNum) {
		String sql = "SELECT * FROM stock_table where stock_code like ? or pyjc like ?  order by stock_code limit " + limitNum;
		return queryStock(sql, new String[] { arg + "%",arg + "%" });
	}

	// 查询A股 有搜索代码，搜索拼音两种
	public List<Stock> queryStockOfA(String arg, int limitNum, boolean isPinyin) {
	    // Only rows whose firstType is '03' or '05' are kept; isPinyin changes only the sort
	    // order, because both columns are matched in either case.
	    String sql = "SELECT * FROM stock_table where (firstType='03' or firstType='05') and (stock_code like ? or pyjc like ? )";
		if(isPinyin){
			sql = sql +" order by pyjc limit " + limitNum;
		}else{
			sql = sql + " order by stock_code limit " + limitNum;
		}		
		return queryStock(sql, new String[] { arg + "%",arg + "%" });
	}

	/**
	 * This changes only rows that already exist, matched on code, and leaves code and stock_code
	 * as they were. Codes with no row are silently skipped.
	 */
	public void updateModifyStocks(List<ModifyStock> list, SimpleDateFormat sdf) {
		String sql = "update stock_table set name=? , pyjc=? , firstType=? , secondType=? , modifyTime=?  where code=?";
		SQLiteStatement update = stockDB.compileStatement(sql);

		stockDB.beginTransaction();
		try {
			for (ModifyStock s : list) {
				update.bindString(1, s.name);
				update.bindString(2, s.pyjc);
				update.bindString(3, s.firstType);
				update.bindString(4, s.secondType);
				update.bindLong(5, s.getModify(sdf));
				update.bindString(6, s.code);
				update.execute();
			}
			stockDB.setTransactionSuccessful();
		} finally {
			IOUtils.close(update);
			stockDB.endTransaction();
		}
	}

	/**
	 * Every column except isPersonal is overwritten in the row whose code equals stock.code.
	 */
	public void updateOneStock(Stock stock) {
		ContentValues cv = new ContentValues();

		cv.put("code", stock.code);
		cv.put("name", stock.stockName);
		cv.put("pyjc", stock.pyjc);
		cv.put("firstType", stock.firstType);
		cv.put("secondType", stock.secondType);
		cv.put("modifyTime", stock.modify);
		cv.put("stock_code", stock.stockCode);

		stockDB.update("stock_table", cv, "code = ? ", new String[] { stock.code });
	}

}
