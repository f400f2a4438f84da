package com.welrara.lorrodor.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.Questionnaire.QuestionnaireActivity;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.ui.base.HorTitleTableView;
import com.welrara.lorrodor.util.UserInfoUtil;
import com.welrara.standin.Ledger;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/** The desktop's 模拟炒股 screen (Simulation): accounts, guide, questionnaire, tabs; 账户, 持仓 and the trading rules. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SimulationTest {

	@Test
	public void screenLoadsTheAccountsAndItsTabsSwitchViews() throws Exception {
		Desk desk = new Desk();
		desk.ledger.openAccount(desk.user.id, desk.user.nickname, "2", 30);
		desk.ledger.openAccount(desk.user.id, desk.user.nickname, "3", 30);
		DesktopActivity desktop = desk.login(true);
		assertEquals(Arrays.asList("VIP大户", "VIP中户", "普通账户"), BaseApplication.AccountArray);
		assertEquals("3", UserInfoUtil.getInstanse(desktop).getMatchId());
		assertTrue(desk.texts().contains("10000000.00"));
		desk.click(R.id.v5_rb_position);
		assertTrue(desk.texts().contains("您目前没有持仓"));
		desk.click(R.id.v5_rb_formsingle);
		assertTrue(desk.texts().contains("委托时间"));
		desk.click(R.id.v5_rb_query);
		assertTrue(desk.texts().contains("当日委托"));
	}

	@Test
	public void firstRunGuideStaysUntilTappedAndIsThenTurnedOff() throws Exception {
		Desk desk = new Desk();
		DesktopActivity desktop = desk.login(false);
		assertEquals(View.VISIBLE, desk.view(R.id.rl_include).getVisibility());
		desk.click(R.id.dik_imgview);
		assertEquals(View.GONE, desk.view(R.id.rl_include).getVisibility());
		assertFalse(desktop.getSharedPreferences("longin_db", 0).getBoolean("isShowGuide", true));
	}

	@Test
	public void questionnaireTheServerHasIsOfferedAndOpened() throws Exception {
		Desk desk = new Desk();
		desk.host.server.users.openQuestionnaire("sim-quest");
		try {
			DesktopActivity desktop = desk.login(true);
			assertEquals(View.GONE, desk.view(R.id.rl_include).getVisibility());
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			dialog.findViewById(R.id.btn1).performClick();
			desk.host.runUntil(QuestionnaireActivity.class, 3000);
			assertEquals("sim-quest", UserInfoUtil.getInstanse(desktop).getQuestId());
		} finally {
			desk.host.server.users.openQuestionnaire(null);
		}
	}

	@Test
	public void switchingAccountsChangesEveryFigure() throws Exception {
		Desk desk = new Desk();
		desk.ledger.openAccount(desk.user.id, desk.user.nickname, "2", 30);
		Ledger.Account plain = desk.account("1");
		desk.ledger.placeOrder(plain, "600519", true, Ledger.currentPrice(desk.ledger.tradable("600519")), 300);
		desk.login(true);
		assertTrue(desk.texts().contains("1000000.00"));
		desk.click(R.id.rela_account);
		shadowOf((ListView) desk.popup().getContentView().findViewById(R.id.account_pop_listview)).performItemClick(1);
		desk.host.run(1500);
		List<String> figures = desk.texts();
		assertTrue(figures.toString(), figures.containsAll(Arrays.asList("普通账户", BuyTest.money(desk.ledger.marketValue(plain)),
				BuyTest.money(desk.ledger.total(plain)), BuyTest.money(plain.cash), BuyTest.money(desk.ledger.floating(plain)),
				String.format(Locale.US, "%.2f%%", desk.ledger.periodRate(plain, -1)), "排行 " + desk.ledger.periodRank(plain, -1))));
		assertFalse(figures.contains("1000000.00"));
	}

	@Test
	public void positionsShowTheHoldingsAndTheRowPopupOpensTradeWithTheStock() throws Exception {
		Desk desk = new Desk();
		Ledger.Account account = desk.account("1");
		DesktopActivity desktop = desk.login(true);
		desk.click(R.id.v5_rb_position);
		assertTrue(desk.texts().contains("您目前没有持仓"));
		desk.ledger.placeOrder(account, "600036", true, Ledger.upLimit(desk.ledger.tradable("600036")), 1000);
		desk.click(R.id.v5_rb_query);
		desk.click(R.id.v5_rb_position);
		assertFalse(desk.texts().contains("您目前没有持仓"));
		// the fixed column is as wide as its title sets it, and each of its rows as high as the row beside it
		View table = desk.view(R.id.htt_view_position);
		ListView left = (ListView) table.findViewById(HorTitleTableView.ID_TABLE_LEFT);
		assertEquals(Math.round(100 * desktop.getResources().getDisplayMetrics().density), left.getWidth());
		assertEquals(Desk.rows(table).getChildAt(0).getHeight(), left.getChildAt(0).getHeight());
		Ledger.Position held = account.positions.get("11600036");
		assertTrue(desk.texts().containsAll(Arrays.asList("招商银行", "600036", "1000", String.format(Locale.US, "%.3f", held.cost / 1000),
				BuyTest.money(desk.ledger.lastPrice(held)), BuyTest.money(desk.ledger.floating(account)))));

		desk.tapRow(R.id.htt_view_position, 0);
		desk.popup().getContentView().findViewById(R.id.popBuyInBtn).performClick();
		desk.host.run(1500);
		assertEquals(R.id.v5_rb_jiaoyi, Simulation.Current_Tab_ID);
		assertTrue(desk.texts().containsAll(Arrays.asList("招商银行  ", "600036", "买入")));

		desk.click(R.id.v5_rb_position);
		desk.tapRow(R.id.htt_view_position, 0);
		desk.popup().getContentView().findViewById(R.id.popSellOutBtn).performClick();
		desk.host.run(1500);
		assertTrue(desk.texts().containsAll(Arrays.asList("招商银行", "600036", "可卖数:", "1000", "卖出")));
	}

	@Test
	public void tradingRulesOpenFromBuyAndSellAndGoBack() throws Exception {
		Desk desk = new Desk();
		DesktopActivity desktop = desk.login(true);
		desk.click(R.id.v5_rb_jiaoyi);
		desk.click(R.id.tv_buy_linkRule);
		desk.host.runUntil(TradingRulesActivity.class, 1000);
		desk.click(R.id.Title_back);
		assertEquals(desktop, desk.host.top());
		desk.click(R.id.rb_trade_sell);
		desk.click(R.id.linkTradingRule);
		desk.host.runUntil(TradingRulesActivity.class, 1000);
		desk.click(R.id.Title_back);
		assertEquals(desktop, desk.host.top());
	}
}
