package com.welrara.lorrodor.mystock;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.welrara.lorrodor.Host;
import com.welrara.lorrodor.Person;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.dao.PersonalStockDBManager;
import com.welrara.lorrodor.market.KLineActivity;
import com.welrara.lorrodor.pojo.PersonalStockInfo;
import com.welrara.lorrodor.ui.DesktopActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** 自选股 from the desktop's menu: the user's stocks with their quotes, sorted locally, reordered and deleted in the edit screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CustomStockTest {

	private Host host;
	private Person visitor;

	@Before
	public void chooseThreeStocks() throws Exception {
		host = new Host();
		visitor = new Person(host);
		visitor.toDesktop();
		PersonalStockDBManager personal = PersonalStockDBManager.getInstance(visitor.desktop);
		for (String code : new String[] {"11600000", "21000002", "11600519"}) {
			personal.personalStock(code);
		}
		visitor.menu(3);
	}

	@Test
	public void stocksShowTheirQuotesSortLocallyAndOpenTheirDetail() {
		assertEquals(Arrays.asList("11600000", "21000002", "11600519"), Person.codes(table()));
		assertEquals(String.format("%.2f", host.server.market.stocks.get("11600000").last().close),
				Person.quotes(table()).get(0).getCurPrice());

		visitor.desktop.findViewById(R.id.id_rt_dw_right_cur_price).performClick();
		host.run(200);
		assertEquals(Arrays.asList("11600519", "21000002", "11600000"), Person.codes(table()));
		visitor.desktop.findViewById(R.id.id_rt_dw_right_cur_price).performClick();
		host.run(200);
		assertEquals(Arrays.asList("11600000", "21000002", "11600519"), Person.codes(table()));

		Person.tapRow(Person.rows(table()), 2);
		KLineActivity detail = host.runUntil(KLineActivity.class, 5000);
		assertEquals("11600519", detail.getIntent().getStringExtra("code"));
	}

	@Test
	public void editScreenReordersByDragAndDeletes() {
		visitor.desktop.findViewById(R.id.mystock_edit).performClick();
		PersonalStockEditActivity edit = host.runUntil(PersonalStockEditActivity.class, 5000);
		host.run(500);
		ListView list = (ListView) edit.findViewById(R.id.stock_edit_list);
		View last = list.getChildAt(2);
		View handle = last.findViewById(R.id.stock_edit_drag_tip);
		Person.drag(list, handle.getLeft() + handle.getWidth() / 2, last.getTop() + last.getHeight() / 2,
				list.getChildAt(0).getTop() + 2 - last.getTop() - last.getHeight() / 2);
		host.run(500);
		list.getChildAt(1).findViewById(R.id.delete).performClick();
		host.run(500);
		host.show(edit);
		edit.findViewById(R.id.return_rela).performClick();
		host.runUntil(DesktopActivity.class, 5000);
		host.run(2000);
		host.show(visitor.desktop);

		assertEquals(Arrays.asList("11600519", "21000002"), Person.codes(table()));
		List<String> saved = new ArrayList<String>();
		List<PersonalStockInfo> stocks = PersonalStockDBManager.getInstance(edit).queryAllPersonalStock();
		Collections.sort(stocks, new StockInfoComparator());
		for (PersonalStockInfo stock : stocks) {
			saved.add(stock.code);
		}
		assertEquals(Arrays.asList("11600519", "21000002"), saved);
	}

	private View table() {
		return visitor.desktop.findViewById(R.id.mystock_horview);
	}
}
