/*
 * Keeps a visit history per stock in the history table of the database opened by StockDBHelper.
 * getInstrant lazily creates one shared helper, one writable database and one manager in static
 * fields, so it must run before any other method, and all calls use that single connection.
 * addHistory looks the stock code up first: a hit refreshes that row's itime through
 * updateHistory, a miss inserts a new row stamped with the current time, so repeated visits to one
 * code keep one row. selectHistory reads the rows back newest first.
 */
package com.welrara.lorrodor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welrara.lorrodor.pojo.History;
import com.welrara.lorrodor.util.IOUtils;

import java.util.ArrayList;

public class HistoryDBManager
{
    private static StockDBHelper helper;
    private static SQLiteDatabase db;
    private static HistoryDBManager manager;

    /**
     * Each static field is built only while still null, so the Context from the first call is the
     * one the helper keeps.
     */
    public static HistoryDBManager getInstrant(Context context)
    {
        if (helper == null)
        {
            helper = new StockDBHelper(context);
        }
        if (db == null)
        {
            db = helper.getWritableDatabase();
        }
        if (manager == null)
        {
            manager = new HistoryDBManager();
        }
        return manager;
    }

    public boolean addHistory(History h)
    {
        // 查询数据库中有没有
        StringBuffer sqlBuffer = new StringBuffer(100);
        sqlBuffer.append("select * from history where stockCode=?");
        Cursor cursor = db.rawQuery(sqlBuffer.toString(), new String[]
        { String.valueOf(h.getStockCode()) });
        if (cursor != null && cursor.moveToFirst())
        {// 数据库中有 更新时间
            // Column 0 is _id in the history table that StockDBHelper creates.
            int id = cursor.getInt(0);
            // The cursor is closed before the update runs, so no read stays open during the write.
            IOUtils.close(cursor);
            return this.updateHistory(id);
        }
        else
        {// 数据库中没有插入
            IOUtils.close(cursor);
            // Empties the buffer so it holds only the insert statement that follows.
            sqlBuffer.delete(0, sqlBuffer.length());
            // datetime('now') stores the current UTC time as text in the form YYYY-MM-DD HH:MM:SS,
            // which sorts in time order as a plain string.
            sqlBuffer.append("insert into history(stockName,stockCode,itime) values(?,?,datetime('now'))");
            try
            {
                db.execSQL(sqlBuffer.toString(), new Object[]
                { String.valueOf(h.getStockName()), String.valueOf(h.getStockCode()) });
                return true;
            }
            catch (Exception e)
            {
                // A failed insert is reported as false instead of being thrown.
                e.printStackTrace();
                return false;
            }

        }

    }

    public boolean clearHistory()
    {
        StringBuffer sqlBuffer = new StringBuffer(100);
        // Removes every row but keeps the table, so later inserts still work.
        sqlBuffer.append("delete from history");
        try
        {
            db.execSQL(sqlBuffer.toString());
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

    }

    public ArrayList<History> selectHistory()
    {
        ArrayList<History> history = new ArrayList<History>();
        StringBuffer sqlBuffer = new StringBuffer(100);
        // itime text from datetime('now') orders chronologically, so desc puts the latest visit
        // first.
        sqlBuffer.append("select * from history order by itime desc");
        Cursor cursor = db.rawQuery(sqlBuffer.toString(), null);
        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                History h = new History();
                // Columns are read by position: 0 is _id, 1 is stockName, 2 is stockCode. itime is
                // not copied into History.
                h.setId(cursor.getInt(0));
                h.setStockName(cursor.getString(1));
                h.setStockCode(cursor.getString(2));
                history.add(h);
            }
            while (cursor.moveToNext());
        }
        // The cursor is closed even when nothing matched; an empty table gives an empty list.
        IOUtils.close(cursor);
        return history;
    }

    public boolean updateHistory(int id)
    {
        StringBuffer sqlBuffer = new StringBuffer(100);
        // id is an int, so appending it directly can only put a number into the SQL.
        sqlBuffer.append("update history set itime=datetime('now') where _id=").append(id);
        try
        {
            db.execSQL(sqlBuffer.toString());
            return true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

    }
}
