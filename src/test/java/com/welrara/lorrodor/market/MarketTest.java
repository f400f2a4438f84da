package com.welrara.lorrodor.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.welrara.lorrodor.Host;
import com.welrara.lorrodor.Person;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.CurStatus;
import com.welrara.lorrodor.ui.base.HorTitleTableView;
import com.welrara.standin.MarketData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The 行情 quote list from the desktop's menu: plates, sorting on the server, paging by pull, refresh, the detail screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MarketTest {

	private Host host;
	private Person visitor;

	@Before
	public void openMarket() throws Exception {
		host = new Host();
		visitor = new Person(host);
		visitor.toDesktop();
		visitor.menu(4);
	}

	@After
	public void closeMarket() {
		host.server.market.clock = 1500;
	}

	@Test
	public void plateIsSortedByTheTappedColumnAndARowOpensItsDetail() {
		host.show(visitor.desktop);
		visitor.plate(5);
		HorTitleTableView table = table(R.id.marketlist);
		Set<String> chiNext = new HashSet<String>();
		for (MarketData.Stock stock : host.server.market.stocks.values()) {
			if (stock.secondType.equals("0501")) {
				chiNext.add(stock.code);
			}
		}
		assertEquals(chiNext, new HashSet<String>(Person.codes(table)));

		visitor.desktop.findViewById(R.id.sort_curPrice).performClick();
		host.run(2000);
		List<CurStatus> rows = Person.quotes(table);
		for (int i = 1; i < rows.size(); i++) {
			assertTrue(Float.parseFloat(rows.get(i - 1).getCurPrice()) >= Float.parseFloat(rows.get(i).getCurPrice()));
		}
		visitor.desktop.findViewById(R.id.sort_curPrice).performClick();
		host.run(2000);
		rows = Person.quotes(table);
		for (int i = 1; i < rows.size(); i++) {
			assertTrue(Float.parseFloat(rows.get(i - 1).getCurPrice()) <= Float.parseFloat(rows.get(i).getCurPrice()));
		}
		host.show(visitor.desktop);

		Person.tapRow(Person.rows(table), 0);
		KLineActivity detail = host.runUntil(KLineActivity.class, 5000);
		assertEquals(rows.get(0).getCode(), detail.getIntent().getStringExtra("code"));
	}

	@Test
	public void pullingUpLoadsTheNextRowsAndPullingDownTheEarlierOnes() {
		HorTitleTableView table = table(R.id.marketlist);
		List<String> first = Person.codes(table);
		assertEquals(20, first.size());
		int total = 0;
		for (MarketData.Stock stock : host.server.market.stocks.values()) {
			total += stock.firstType.equals("03") || stock.firstType.equals("05") ? 1 : 0;
		}
		assertTrue("the plate fills more than two pages", total > 40);

		pull(table, -1);
		List<String> two = Person.codes(table);
		assertEquals(first, two.subList(0, 20));
		assertEquals(40, two.size());

		pull(table, -1);
		List<String> window = Person.codes(table);
		assertEquals(two.subList(20, 40), window.subList(0, 20));
		assertEquals(total - 20, window.size());

		pull(table, 1);
		assertEquals(two, Person.codes(table));
	}

	@Test
	public void refreshShowsTheQuotesOfNow() {
		HorTitleTableView table = table(R.id.marketlist);
		String code = Person.codes(table).get(0);
		MarketData.Stock stock = host.server.market.stocks.get(code);
		assertEquals(String.format("%.2f", stock.last().close), Person.quotes(table).get(0).getCurPrice());

		host.server.market.clock = 1000;
		visitor.desktop.findViewById(R.id.market_btn_refresh).performClick();
		host.run(2000);
		assertEquals(String.format("%.2f", host.server.market.today(stock).close), row(table, code).getCurPrice());
		assertEquals(String.valueOf(host.server.market.today(stock).volume), row(table, code).getTotalAmount());
	}

	/** Scrolls the table to its end (up < 0) or its start and pulls the rows on. */
	private void pull(HorTitleTableView table, int direction) {
		ListView right = Person.rows(table);
		table.setSelectFirst(direction < 0 ? right.getCount() - 1 : 0, 0);
		host.run(300);
		Person.drag(right, right.getWidth() / 2, right.getHeight() / 2, direction * right.getHeight() / 2);
		host.run(2000);
	}

	private HorTitleTableView table(int id) {
		return (HorTitleTableView) visitor.desktop.findViewById(id);
	}

	private static CurStatus row(HorTitleTableView table, String code) {
		for (CurStatus row : Person.quotes(table)) {
			if (row.getCode().equals(code)) {
				return row;
			}
		}
		throw new AssertionError(code + " not shown");
	}
}
