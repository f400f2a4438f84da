package com.welrara.lorrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welrara.lorrodor.pojo.CurStatus;
import com.welrara.standin.MarketData;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * BaseApplication's ticker: it feeds 上证 and 深证 to the screen that listens (here 行情) and decides from the quote's time
 * whether the market is open; the screens refresh themselves only while it is. The phone runs on Beijing time.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StockIndexTickerTest {

	private TimeZone zone;
	private Host host;

	@Before
	public void beijingMorning() throws Exception {
		zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		host = new Host();
		host.server.market.clock = 1030;
	}

	@After
	public void backToTheClose() {
		host.server.market.clock = 1500;
		TimeZone.setDefault(zone);
	}

	@Test
	public void tickerFeedsTheStripWhileOpenAndTheListRefreshesItselfOnlyThen() throws Exception {
		Person visitor = new Person(host);
		visitor.toDesktop();
		visitor.menu(4);
		BaseApplication application = (BaseApplication) host.app;
		MarketData market = host.server.market;
		MarketData.Stock shanghai = market.stocks.get("10000001");
		assertTrue(strip(visitor).startsWith(String.format("%.2f ", market.today(shanghai).close)));
		assertTrue(application.isStockMarketOpen());

		market.clock = 1400;
		host.run(11000);
		assertTrue(strip(visitor).startsWith(String.format("%.2f ", market.today(shanghai).close)));
		CurStatus row = firstRow(visitor);
		assertEquals(String.format("%.2f", market.today(market.stocks.get(row.getCode())).close), row.getCurPrice());

		market.clock = 1500;
		host.run(11000);
		assertFalse(application.isStockMarketOpen());
		String close = strip(visitor);
		assertTrue(close.startsWith(String.format("%.2f ", shanghai.last().close)));
		row = firstRow(visitor);

		market.clock = 1030;
		host.run(11000);
		assertEquals(close, strip(visitor));
		assertEquals(row.getCurPrice(), firstRow(visitor).getCurPrice());
	}

	private static String strip(Person visitor) {
		return ((TextView) visitor.desktop.findViewById(R.id.market_boomed_tv)).getText().toString();
	}

	private static CurStatus firstRow(Person visitor) {
		return Person.quotes(visitor.desktop.findViewById(R.id.marketlist)).get(0);
	}
}
