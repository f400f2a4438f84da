/*
 * Reads and writes the personal_stock table through one lazily created instance that opens a
 * writable database on first use and keeps it open. Stocks are added as a name and code, deleted
 * by name, and read back either as a list or as a raw cursor.
 */
package com.welrara.lorrodor.mystock;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrara.lorrodor.util.IOUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalDBManager {
	private static PersonalDBManager personalDBManager;
	private Context context;
	private SQLiteDatabase database ;
	private PersonalDBHelper personalDBHelper ;
	
	private PersonalDBManager(Context context){
		this.context = context ;
		personalDBHelper = new PersonalDBHelper(context) ;
		database = personalDBHelper.getWritableDatabase() ;
	}
	
	/**
	 * The first caller's context is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static PersonalDBManager getInstance(Context context){
		if (personalDBManager==null){
			personalDBManager = new PersonalDBManager(context) ;
		}
		return personalDBManager ;
	}
	
	public long addPersonalStock(PersonalStock personalStock){
		ContentValues values = new ContentValues() ;
		values.put(PersonalDBHelper.CLOUMN_NAME, personalStock.name);
		values.put(PersonalDBHelper.CLOUMN_CODE, personalStock.code);
		return database.insert(PersonalDBHelper.TABLE_NAME, null, values) ;
	}
	
	public void closeDatabase(){
		database.close() ;
	}
	
	/**
	 * Matches on name only, so every row with that name is removed; the result is the number of
	 * rows deleted.
	 */
	public int deletePersonalStock(PersonalStock stock){
		return database.delete(PersonalDBHelper.TABLE_NAME, PersonalDBHelper.CLOUMN_NAME + " =? ", new String[]{stock.name});
	}
	
	public List<PersonalStock> queryAllPersonalStock(){
		List<PersonalStock> list = new ArrayList<PersonalStock>() ;
		Cursor cursor =  queryTheCursor() ;
		// An empty table yields an empty list, and the cursor is closed in either case.
		if (cursor != null && cursor.moveToFirst()){
			do{
				PersonalStock stock = new PersonalStock() ;
				stock.name = cursor.getString(cursor.getColumnIndex(PersonalDBHelper.CLOUMN_NAME)) ;
				stock.code = cursor.getString(cursor.getColumnIndex(PersonalDBHelper.CLOUMN_CODE)) ;
				list.add(stock) ;
			}while(cursor.moveToNext());
		}
		
		IOUtils.close(cursor) ;
		return list ;
	}
	
	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor queryTheCursor(){
		return database.rawQuery("SELECT * FROM " + PersonalDBHelper.TABLE_NAME, null) ;
	}
}
