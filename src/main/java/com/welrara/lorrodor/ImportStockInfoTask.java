/*
 * Loads the bundled stock list from an assets file into the database. Every line becomes a Stock,
 * and the whole list is inserted in a single StockDBManager call after reading ends. Returns false
 * on an IOException and true otherwise.
 */
package com.welrara.lorrodor;

import android.content.Context;

import com.welrara.lorrodor.dao.StockDBManager;
import com.welrara.lorrodor.pojo.Stock;
import com.welrara.lorrodor.util.IOUtils;
import com.welrara.lorrodor.util.Log4JHSS;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ImportStockInfoTask{
	
	private static final String TAG = ImportStockInfoTask.class.getSimpleName();
	
	private static final String STOCK_DATA_PATH = "stock_data.txt";
	
	private static final String STOCK_DATA_CHARSET = "UTF-8";

	/**
	 * 导入股票信息，返回true则导入成功
	 */
	public static boolean importStockInfos(Context context) {
		final long startTime = System.currentTimeMillis();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(
							new InputStreamReader(
								context.getResources().getAssets().open(STOCK_DATA_PATH), STOCK_DATA_CHARSET));
			List<Stock> stocks = new ArrayList<Stock>();
			String line = null;
			while((line = reader.readLine()) != null) {
				// Each line needs six comma-separated fields in this order: code, name, pyjc,
				// first type, second type and modify time. Too few fields or a non-numeric time
				// throws an unchecked exception that is not caught below.
				String[] array = line.split(",");
				Stock stock = new Stock();
				stock.code = array[0];
				stock.stockName =  array[1];
				stock.pyjc = array[2];
				stock.firstType = array[3];
				stock.secondType = array[4];
				stock.modifyTime = array[5];
				// Drops the first two characters of code, for example "ab1234" gives "1234".
				stock.stockCode = stock.code.substring(2);
				stock.modify = Long.valueOf(stock.modifyTime).longValue();
				stocks.add(stock);
			}
			Log4JHSS.v(TAG, "读取股票数量:" + stocks.size() + ", takes " + (System.currentTimeMillis() - startTime));
			StockDBManager.getInstance(context).insertStocks(stocks);
			Log4JHSS.v(TAG, "导入股票数量:" + stocks.size() + ", takes " + (System.currentTimeMillis() - startTime));
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			IOUtils.close(reader);
		}
		return true;
	}
}
