package com.welrara.lorrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.welrara.lorrodor.dao.StockDBManager;
import com.welrara.lorrodor.pojo.Stock;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The stock table import from assets/stock_data.txt, then the searches that the app runs on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImportStockInfoTaskTest {

	@Test
	public void importedStocksAreFoundByCodePrefixAndPinyin() {
		Context context = RuntimeEnvironment.getApplication();
		StockDBManager db = StockDBManager.getInstance(context);
		db.deleteAllStock();
		assertTrue(ImportStockInfoTask.importStockInfos(context));

		List<Stock> found = db.queryStock("600", 10);
		assertFalse(found.isEmpty());
		for (Stock stock : found) {
			assertTrue(stock.stockCode.startsWith("600"));
			assertEquals(stock.stockCode, stock.code.substring(2));
		}
		List<Stock> byPinyin = db.queryStockOfA("PFYH", 10, true);
		assertEquals("600000", byPinyin.get(0).stockCode);
		assertTrue(db.queryMaxModifyTime() > 0);
		db.closeDB();
	}
}
