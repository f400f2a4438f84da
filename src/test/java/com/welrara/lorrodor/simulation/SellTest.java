package com.welrara.lorrodor.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;

import com.welrara.lorrodor.R;
import com.welrara.standin.Ledger;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** 卖出 in 交易 (SellView): a held stock picked from the dropdown, its quote and 可卖, and the sell order. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SellTest {

	private Desk desk;
	private Ledger.Account account;

	private void holdAndPick() throws Exception {
		desk = new Desk();
		account = desk.account("1");
		desk.ledger.placeOrder(account, "600036", true, Ledger.currentPrice(desk.ledger.tradable("600036")), 1000);
		desk.login(true);
		desk.click(R.id.v5_rb_jiaoyi);
		desk.click(R.id.rb_trade_sell);
		assertTrue(((AutoCompleteTextView) desk.view(R.id.auto)).isPopupShowing());
		assertEquals("  600036          招商银行", desk.pickHeld());
	}

	@Test
	public void heldStockPickedFromTheDropdownIsSold() throws Exception {
		holdAndPick();
		double price = Ledger.currentPrice(desk.ledger.tradable("600036"));
		assertTrue(desk.texts().containsAll(Arrays.asList("600036", "招商银行", BuyTest.money(price), "1000")));
		double cash = account.cash;
		desk.type(R.id.amount, "500");
		desk.click(R.id.sell_btn);
		assertEquals("您确定要以" + BuyTest.money(price) + "元的价格卖出招商银行500股？", desk.confirm());
		assertEquals("委托成功", ShadowToast.getTextOfLatestToast());
		Ledger.Deal deal = account.deals.get(1);
		assertEquals(500, account.positions.get("11600036").amount);
		assertEquals(cash + deal.price * 500 - deal.fee - deal.tax, account.cash, 0.001);
	}

	@Test
	public void aPriceOfOnlyADotIsAskedForAgain() throws Exception {
		holdAndPick();
		desk.view(R.id.price).requestFocus();
		desk.type(R.id.price, ".");
		desk.view(R.id.amount).requestFocus();
		assertEquals("卖出价格请输入数字.", desk.confirm());
	}

	@Test
	public void sellTheServerRefusesIsNotReportedAsPlaced() throws Exception {
		holdAndPick();
		desk.type(R.id.amount, "150");
		desk.click(R.id.sell_btn);
		desk.confirm();
		assertEquals("委托失败", ShadowToast.getTextOfLatestToast());
		assertEquals("600036", ((android.widget.EditText) desk.view(R.id.edit_stock_code)).getText().toString());
		assertEquals(1, account.orders.size());
	}
}
