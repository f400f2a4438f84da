package com.welrara.lorrodor.mystock;

import static org.junit.Assert.assertTrue;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.CurStatus;
import com.welrara.lorrodor.pojo.PersonalStockInfo;
import com.welrara.lorrodor.ui.base.SortButtonManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Test;

/** The local sorts of 自选股 (a tapped column) and of the personal list (its saved order) on longer lists with ties. */
public class StockListSortTest {

	@Test
	public void listsWithManyEqualValuesSortInOrder() {
		Random random = new Random(0);
		List<CurStatus> quotes = new ArrayList<CurStatus>();
		List<PersonalStockInfo> stocks = new ArrayList<PersonalStockInfo>();
		for (int i = 0; i < 40; i++) {
			CurStatus quote = new CurStatus();
			quote.setClosePrice("1.00");
			quote.setCurPrice(random.nextInt(3) + ".00");
			quotes.add(quote);
			PersonalStockInfo stock = new PersonalStockInfo();
			stock.sortIndex = Integer.parseInt(quote.getCurPrice().substring(0, 1));
			stocks.add(stock);
		}
		new StockListSort().sortList(quotes, R.id.id_rt_dw_right_cur_price, SortButtonManager.DWON_SORT);
		for (int i = 1; i < quotes.size(); i++) {
			assertTrue(quotes.get(i - 1).getCurPrice().compareTo(quotes.get(i).getCurPrice()) >= 0);
		}
		Collections.sort(stocks, new StockInfoComparator());
		for (int i = 1; i < stocks.size(); i++) {
			assertTrue(stocks.get(i - 1).sortIndex <= stocks.get(i).sortIndex);
		}
	}
}
