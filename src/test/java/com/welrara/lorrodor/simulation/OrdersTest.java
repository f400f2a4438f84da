package com.welrara.lorrodor.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.welrara.lorrodor.R;
import com.welrara.standin.Ledger;
import com.welrara.standin.MarketData;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** 撤单 (WithDrawals) of open orders and 查询 (QueryView) of today's orders, today's fills and past fills. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class OrdersTest {

	private Desk desk;
	private Ledger.Order open;

	/** An order below the current price stays open; it is checked in the 撤单 list. */
	private void checkOpenOrder() throws Exception {
		desk = new Desk();
		MarketData.Stock stock = desk.ledger.tradable("600000");
		open = desk.ledger.placeOrder(desk.account("1"), "600000", true, Ledger.downLimit(stock), 1000);
		desk.login(true);
		desk.click(R.id.v5_rb_formsingle);
		assertTrue(desk.texts().containsAll(Arrays.asList("浦发银行", "买入", BuyTest.money(open.price), "1000", "600000")));
		desk.checkFirstRow(R.id.htv_query_withdrawals);
	}

	@Test
	public void cancellingTheCheckedOpenOrderRemovesIt() throws Exception {
		checkOpenOrder();
		desk.click(R.id.iv_sell_single);
		assertEquals("撤单成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(open.cancelled);
		assertFalse(desk.texts().contains("浦发银行"));
		assertEquals(desk.account("1").cash, desk.ledger.fundsAble(desk.account("1")), 0.001);
	}

	@Test
	public void cancelOfAnOrderNoLongerOpenIsNotReportedAsDone() throws Exception {
		checkOpenOrder();
		desk.ledger.cancelOrder(desk.account("1"), open.id);
		desk.click(R.id.iv_sell_single);
		assertNotEquals("撤单成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void queriesShowTodaysOrdersAndFillsAndPastFillsBetweenDates() throws Exception {
		desk = new Desk();
		Ledger.Account account = desk.account("1");
		desk.ledger.placeOrder(account, "600036", true, Ledger.currentPrice(desk.ledger.tradable("600036")), 200);
		account.deals.get(0).time -= 3 * 24 * 3600 * 1000L;
		account.orders.get(0).time = account.deals.get(0).time;
		desk.ledger.placeOrder(account, "600000", true, Ledger.currentPrice(desk.ledger.tradable("600000")), 300);
		desk.ledger.placeOrder(account, "600000", true, Ledger.downLimit(desk.ledger.tradable("600000")), 400);
		desk.login(true);
		desk.click(R.id.v5_rb_query);
		List<String> orders = desk.texts();
		assertTrue(orders.toString(), orders.containsAll(Arrays.asList("未成交", "400", "已成交", "300")));
		assertFalse(orders.contains("招商银行 600036"));

		desk.click(R.id.query_today_deal);
		Ledger.Deal today = account.deals.get(1);
		assertTrue(desk.texts().containsAll(Arrays.asList("浦发银行 600000", "300", BuyTest.money(today.fee), "0.00")));
		assertFalse(desk.texts().contains("400"));

		desk.click(R.id.query_history_deal);
		desk.click(R.id.searchtimeBtn);
		List<String> history = desk.texts();
		assertTrue(history.toString(), history.containsAll(Arrays.asList("招商银行 600036", "200", BuyTest.money(account.deals.get(0).fee))));
		assertFalse(history.contains("浦发银行 600000"));
	}
}
