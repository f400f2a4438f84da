package com.welrara.lorrodor.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.market.KLineActivity;
import com.welrara.lorrodor.market.Trade4KLineActivity;
import com.welrara.standin.Ledger;
import com.welrara.standin.MarketData;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** 买入 in 交易 (BuyView) and from the detail screen (Trade4KLineActivity), and the checks before an order is sent. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BuyTest {

	@Test
	public void codeTypedOnTheKeyboardIsBoughtAndShowsInQueryPositionsAndCash() throws Exception {
		Desk desk = new Desk();
		desk.login(true);
		desk.click(R.id.v5_rb_jiaoyi);
		desk.typeOnKeyboard("600000");
		Ledger.Account account = desk.account("1");
		MarketData.Stock stock = desk.ledger.tradable("600000");
		double price = Ledger.currentPrice(stock);
		long buyAble = desk.ledger.buyAble(account, price);
		List<String> quote = desk.texts();
		assertTrue(quote.toString(), quote.contains(money(Ledger.upLimit(stock))) && quote.contains(money(Ledger.downLimit(stock)))
				&& quote.contains(String.valueOf(buyAble)) && quote.contains(money(price)));

		desk.click(R.id.btn_buy_in);
		assertEquals("您确定要以" + money(price) + "元的价格买入浦发银行  " + buyAble + "股?", desk.confirm());
		assertEquals("委托成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, account.deals.size());
		Ledger.Deal deal = account.deals.get(0);

		desk.click(R.id.v5_rb_query);
		assertTrue(desk.texts().containsAll(Arrays.asList("已成交", "浦发银行 600000", "买入", String.valueOf(buyAble))));
		desk.click(R.id.v5_rb_position);
		assertTrue(desk.texts().contains(String.valueOf(buyAble)));
		desk.click(R.id.v5_rb_account);
		assertTrue(desk.texts().contains(money(Ledger.INIT_FUNDS[1] - deal.price * deal.amount - deal.fee)));
	}

	@Test
	public void ordersBreakingTheCodesRulesAreStoppedBeforeTheyAreSent() throws Exception {
		Desk desk = new Desk();
		desk.login(true);
		desk.click(R.id.v5_rb_jiaoyi);
		desk.typeOnKeyboard("900901");
		desk.click(R.id.btn_buy_in);
		assertEquals("本系统只支持沪深A股股票交易！", ShadowToast.getTextOfLatestToast());

		desk.type(R.id.act_buy_stockCode, "");
		desk.typeOnKeyboard("600000");
		desk.view(R.id.et_buy_price).requestFocus();
		desk.type(R.id.et_buy_price, ".");
		desk.view(R.id.et_buy_num).requestFocus();
		assertEquals("买入价格请输入数字.", desk.confirm());
		MarketData.Stock stock = desk.ledger.tradable("600000");
		desk.type(R.id.et_buy_price, money(Ledger.upLimit(stock) + 0.01));
		desk.click(R.id.btn_buy_in);
		assertEquals("买入价格只能在" + money(Ledger.downLimit(stock)) + "元和" + money(Ledger.upLimit(stock)) + "元之间，请重新输入", desk.confirm());
		desk.type(R.id.et_buy_price, money(Ledger.currentPrice(stock)));
		desk.type(R.id.et_buy_num, "150");
		desk.click(R.id.btn_buy_in);
		assertEquals("买入数量必须为100的整数倍，请重新输入！", desk.confirm());
		desk.type(R.id.et_buy_num, String.valueOf(desk.ledger.buyAble(desk.account("1"), Ledger.currentPrice(stock)) + 100));
		desk.click(R.id.btn_buy_in);
		assertEquals("买入数量大于您的最大可买数量，请重新输入！", desk.confirm());
		assertTrue(desk.account("1").orders.isEmpty());
	}

	@Test
	public void aBuyTheServerRefusesIsReportedAsFailed() throws Exception {
		Desk desk = new Desk();
		desk.login(true);
		desk.click(R.id.v5_rb_jiaoyi);
		desk.typeOnKeyboard("600000");
		desk.account("1").cash = 0;
		desk.click(R.id.btn_buy_in);
		desk.confirm();
		assertEquals("委托失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(desk.account("1").orders.isEmpty());
	}

	@Test
	public void detailScreensBuyOpensWithTheStockAndPlacesTheOrder() throws Exception {
		Desk desk = new Desk();
		Ledger.Account account = desk.account("1");
		MarketData.Stock stock = desk.ledger.tradable("600036");
		desk.ledger.placeOrder(account, "600036", true, Ledger.currentPrice(stock), 1000);
		desk.login(true);
		desk.click(R.id.v5_rb_position);
		desk.tapRow(R.id.htt_view_position, 0);
		desk.popup().getContentView().findViewById(R.id.popMarketBtn).performClick();
		desk.host.runUntil(KLineActivity.class, 3000);
		desk.host.run(1000);
		desk.click(R.id.buy_in);
		desk.host.runUntil(Trade4KLineActivity.class, 3000);
		desk.host.run(1500);
		long buyAble = desk.ledger.buyAble(account, Ledger.currentPrice(stock));
		assertTrue(desk.texts().toString(), desk.texts().containsAll(Arrays.asList("招商银行  ", "600036", String.valueOf(buyAble))));
		desk.click(R.id.btn_buy_in);
		desk.confirm();
		assertEquals(2, account.orders.size());
		assertEquals(buyAble, account.orders.get(1).amount);
	}

	static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}
}
