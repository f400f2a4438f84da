package com.welrara.lorrodor.simulation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.welrara.lorrodor.Host;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.util.UserInfoUtil;
import com.welrara.mall.activity.WebViewUI;
import com.welrara.standin.Events;
import com.welrara.standin.Ledger;
import com.welrara.standin.Users;
import com.welrara.stockmatch.ActualApply;
import com.welrara.stockmatch.MatchIntroduceActivity;
import com.welrara.stockmatch.MimicApply;
import com.welrara.stockmatch.SimulationPlateActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 比赛: the match page from the side menu, applying to the simulated and the real match, and trading in the match. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MatchTest {

	private Desk desk;
	private Events events;
	private Events.Match simulated, real;

	/** A new user; the running event (added once to the stand-in) has a simulated and a real match under way. */
	private void event() throws Exception {
		desk = new Desk();
		events = desk.host.server.events;
		synchronized (events) {
			if (events.current().isEmpty()) {
				long now = System.currentTimeMillis(), day = 24L * 3600 * 1000;
				Events.Event event = events.addEvent("31", "擂台炒股大赛");
				event.reward = "冠军奖励5000积分";
				event.rule = "以总收益率排名";
				events.addMatch(event, "101", "模拟盘擂台赛", Events.SIMULATED, now - day, now + 30 * day);
				events.addMatch(event, "102", "实盘擂台赛", Events.REAL, now - day, now + 30 * day);
			}
		}
		simulated = events.match("101");
		real = events.match("102");
	}

	/** Logs in and opens the match page from the side menu's entry icon. */
	private MatchIntroduceActivity openMatchPage() throws Exception {
		desk.login(true);
		desk.click(R.id.img_simulation_flip);
		assertEquals(View.VISIBLE, desk.view(R.id.entry_icon).getVisibility());
		desk.click(R.id.entry_icon);
		MatchIntroduceActivity page = desk.host.runUntil(MatchIntroduceActivity.class, 3000);
		desk.host.run(1500);
		return page;
	}

	private void fillApplication(String phone) {
		desk.type(R.id.apply_name, "张三");
		desk.type(R.id.apply_phone, phone);
		desk.type(R.id.apply_creno, "11010519491231002X");
		desk.click(R.id.apply_submit);
	}

	@Test
	public void matchPageShowsTheEventTheTopThreeAndTheApplyButtonsAndOpensTheRankPage() throws Exception {
		event();
		for (int i = 0; i < 3; i++) {
			Users.User other = desk.host.server.users.registerUser("rival" + System.nanoTime(), "secret");
			events.apply(simulated, other, "李四", other.nickname, "13900000000", "11010519491231002X");
		}
		openMatchPage();
		List<Ledger.Account> top = events.ranking(simulated, 7);
		List<String> texts = desk.texts();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("擂台炒股大赛", "冠军奖励5000积分", "以总收益率排名", "模拟盘比赛报名", "实盘比赛报名",
				top.get(0).nickName, top.get(1).nickName, top.get(2).nickName, String.format(Locale.US, "%.2f%%", desk.ledger.periodRate(top.get(2), 7)))));
		assertEquals(View.GONE, desk.view(R.id.mimic_match_entry).getVisibility());
		assertEquals(View.GONE, desk.view(R.id.actual_rank_week).getVisibility());
		assertEquals(48, ((BitmapDrawable) ((ImageView) desk.view(R.id.successful_image)).getDrawable()).getBitmap().getWidth());

		desk.click(R.id.tv_simu_match_rank);
		WebViewUI browser = desk.host.runUntil(WebViewUI.class, 3000);
		assertTrue(Host.texts(browser.getWindow().getDecorView()).contains("擂台炒股大赛"));
		WebView page = (WebView) ((ViewGroup) browser.findViewById(R.id.webviewgrid)).getChildAt(0);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/lorrodor/events/rank/101"));
	}

	@Test
	public void applyingToTheSimulatedMatchOpensItsAccountAndThePageShowsTheEntry() throws Exception {
		event();
		openMatchPage();
		desk.click(R.id.mimic_match_apply);
		desk.host.runUntil(MimicApply.class, 3000);
		fillApplication("1380000");
		assertEquals("报名信息有误，请修改后重新提交", ShadowToast.getTextOfLatestToast());
		assertNull(desk.account("101"));

		fillApplication("13800000000");
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		desk.host.runUntil(MatchIntroduceActivity.class, 3000);
		desk.host.run(1500);
		assertEquals(View.VISIBLE, desk.view(R.id.mimic_match_entry).getVisibility());
		assertEquals(View.GONE, desk.view(R.id.mimic_match_apply).getVisibility());
		assertEquals(Ledger.INIT_FUNDS[1], desk.account("101").cash, 0.001);
	}

	@Test
	public void realMatchApplicationWaitsForReviewAndOncePassedShowsItsDialog() throws Exception {
		event();
		openMatchPage();
		desk.click(R.id.actual_match_apply);
		desk.host.runUntil(ActualApply.class, 3000);
		fillApplication("13800000000");
		desk.host.runUntil(MatchIntroduceActivity.class, 3000);
		desk.host.run(1500);
		assertTrue(desk.texts().contains("实盘赛审核中"));

		events.approve(real, desk.user.id);
		desk.click(R.id.title_refresh);
		assertTrue(desk.texts().contains("实盘赛审核成功"));
		desk.click(R.id.actual_match_entry);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("恭喜您，实盘赛报名审核成功！"));
		assertNull(desk.account("102"));
	}

	/** The user entered the simulated match, its account with a buy of 1000 of the code (filled, or open) when one is named; he enters. */
	private Ledger.Account enter(String code, boolean filled) throws Exception {
		event();
		events.apply(simulated, desk.user, "张三", desk.user.nickname, "13800000000", "11010519491231002X");
		Ledger.Account account = desk.account("101");
		if (code != null) {
			double price = filled ? Ledger.currentPrice(desk.ledger.tradable(code)) : Ledger.downLimit(desk.ledger.tradable(code));
			desk.ledger.placeOrder(account, code, true, price, 1000);
		}
		openMatchPage();
		desk.click(R.id.mimic_match_entry);
		desk.host.runUntil(SimulationPlateActivity.class, 3000);
		desk.host.run(1500);
		return account;
	}

	@Test
	public void inTheMatchTheUserBuysOnTheMatchAccountAndLeavingRestoresHisOwn() throws Exception {
		Ledger.Account account = enter(null, true);
		assertTrue(desk.texts().contains("模拟盘擂台赛"));
		desk.click(R.id.rb_stockmatch_trade);
		desk.typeOnKeyboard("600000");
		desk.click(R.id.btn_buy_in);
		desk.confirm();
		assertEquals("委托成功！", ShadowToast.getTextOfLatestToast());
		long amount = account.positions.get("11600000").amount;
		assertTrue(amount > 0);
		assertTrue(desk.account("1").positions.isEmpty() && desk.account("1").orders.isEmpty());

		desk.click(R.id.rb_stockmatch_position);
		assertTrue(desk.texts().contains(String.valueOf(amount)));
		desk.click(R.id.rb_stockmatch_search);
		assertTrue(desk.texts().containsAll(Arrays.asList("已成交", String.valueOf(amount))));
		desk.click(R.id.rb_stockmatch_account);
		assertTrue(desk.texts().contains(BuyTest.money(account.cash)));
		desk.click(R.id.iv_left);
		desk.host.runUntil(MatchIntroduceActivity.class, 3000);
		assertEquals("1", UserInfoUtil.getInstanse(desk.host.app).getMatchId());
	}

	@Test
	public void inTheMatchAHeldStockIsPickedFromTheDropdownAndSold() throws Exception {
		Ledger.Account account = enter("600036", true);
		desk.click(R.id.rb_stockmatch_trade);
		desk.click(R.id.rb_trade_sell);
		assertEquals("  600036          招商银行", desk.pickHeld());
		desk.type(R.id.amount, "400");
		desk.click(R.id.sell_btn);
		desk.confirm();
		assertEquals(600, account.positions.get("11600036").amount);
	}

	/** An open order of the match account, checked in the match's 撤单 list. */
	private Ledger.Order checkOpenOrder() throws Exception {
		Ledger.Account account = enter("600000", false);
		desk.click(R.id.rb_stockmatch_revoke);
		assertTrue(desk.texts().containsAll(Arrays.asList("浦发银行", "1000")));
		desk.checkFirstRow(R.id.fragment_stockcancel_horView);
		return account.orders.get(0);
	}

	@Test
	public void inTheMatchTheCheckedOpenOrderIsCancelled() throws Exception {
		Ledger.Order order = checkOpenOrder();
		desk.click(R.id.simulation_match_formcancleorder_button);
		assertEquals("撤单成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(order.cancelled);
		assertFalse(desk.texts().contains("浦发银行"));
	}

	@Test
	public void inTheMatchACancelOfAnOrderNoLongerOpenIsNotReportedAsDone() throws Exception {
		Ledger.Order order = checkOpenOrder();
		desk.ledger.cancelOrder(desk.account("101"), order.id);
		desk.click(R.id.simulation_match_formcancleorder_button);
		assertNotEquals("撤单成功！", ShadowToast.getTextOfLatestToast());
	}
}
