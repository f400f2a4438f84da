package com.welrara.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.GameMainActivity;
import com.welrara.lorrodor.Host;
import com.welrara.lorrodor.Person;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.superman.HomepageViewActivity;
import com.welrara.lorrodor.ui.PayProgressDialog;
import com.welrara.lorrodor.util.UserInfoUtil;
import com.welrara.mall.activity.MallListActivity;
import com.welrara.mall.activity.MallLoginActivity;
import com.welrara.mall.activity.MyBoxActivity;
import com.welrara.mall.activity.SubmitOrderActivity;
import com.welrara.mall.activity.WebViewUI;
import com.welrara.standin.Ledger;
import com.welrara.standin.Mall;
import com.welrara.standin.Users;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mall from the desktop's menu and the hub: products, buying (unpaid), and the boxes of my box. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MallTest {

	private Host host;
	private Person person;
	private GameMainActivity hub;

	@Before
	public void openHub() throws Exception {
		host = new Host();
		person = new Person(host);
		hub = host.openHub(false);
	}

	@Test
	public void productListFillsTheTabsAndBuyOpensTheOrder() {
		login("mallbuyer1");
		MallListActivity mall = openMall();
		assertEquals(2, mall.walletList.size());
		assertEquals(4, mall.VIPlist.size());
		assertEquals(1, mall.resetCardlist.size());
		ListView list = (ListView) mall.findViewById(R.id.mall_content_list);
		assertTrue(Host.texts(list).toString(), Host.texts(list).contains("VIP中户月"));
		list.getChildAt(0).findViewById(R.id.btn_detail).performClick();
		host.run(200);
		assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("VIP中户账户有效期30天，到期后账户停止交易"));
		ShadowDialog.getLatestDialog().dismiss();
		list.getChildAt(0).findViewById(R.id.btn_buy).performClick();
		SubmitOrderActivity order = host.runUntil(SubmitOrderActivity.class, 3000);
		List<String> texts = Host.texts(order.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("VIP中户", "￥10元", "1", "mallbuyer1", "001", "002")));
	}

	@Test
	public void buyBeforeLoginOpensTheMallLogin() {
		hub.findViewById(R.id.btn_mp5).performClick();
		MallListActivity mall = host.runUntil(MallListActivity.class, 3000);
		host.run(2000);
		((ListView) mall.findViewById(R.id.mall_content_list)).getChildAt(0).findViewById(R.id.btn_buy).performClick();
		host.runUntil(MallLoginActivity.class, 3000);
		assertEquals("CstAdapter", host.top().getIntent().getStringExtra("login"));
	}

	@Test
	public void purchaseStaysUnpaidAndTheBoxIsUnchanged() {
		Users.User user = login("mallbuyer2");
		SubmitOrderActivity order = buyFirstVip();
		order.findViewById(R.id.btn_submit_order).performClick();
		host.run(2000);
		assertTrue(ShadowDialog.getLatestDialog() instanceof PayProgressDialog);
		List<Mall.Order> orders = host.server.mall.orders(user.id);
		assertEquals(1, orders.size());
		assertEquals("L020100-1", orders.get(0).productId);
		assertFalse(orders.get(0).paid);
		host.run(30000);
		assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付未成功"));
		assertFalse(host.server.mall.orders(user.id).get(0).paid);
		assertTrue(user.boxes.isEmpty());
		assertNull(host.server.ledger.account(user.id, "2"));
	}

	@Test
	public void orderRefusedByThePayServerShowsItsMessage() {
		Users.User user = login("mallbuyer3");
		SubmitOrderActivity order = buyFirstVip();
		Map<String, Mall.Product> all = new LinkedHashMap<String, Mall.Product>(host.server.mall.products);
		host.server.mall.products.remove("L020100-1");
		try {
			order.findViewById(R.id.btn_submit_order).performClick();
			host.run(2000);
		} finally {
			host.server.mall.products.clear();
			host.server.mall.products.putAll(all);
		}
		assertEquals("该商品已下架", ShadowToast.getTextOfLatestToast());
		assertTrue(host.server.mall.orders(user.id).isEmpty());
	}

	@Test
	public void vipCardOpensTheVipAccount() {
		Users.User user = login("mallboxer1");
		pay(user, "L020100-1");
		MyBoxActivity box = openMyBox();
		List<String> texts = Host.texts(box.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("VIP中户月卡"));
		box.getListView().getChildAt(0).findViewById(R.id.btn_use).performClick();
		host.run(2000);
		assertEquals("VIP中户开通成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(30, Ledger.vipValidDays(host.server.ledger.account(user.id, "2")));
		assertTrue(user.boxes.isEmpty());
		texts = Host.texts(box.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.get(texts.size() - 1).startsWith("VIP中户到期日:"));
	}

	@Test
	public void usingABoxThatIsGoneShowsTheServersMessage() {
		Users.User user = login("mallboxer2");
		pay(user, "L020200-1");
		MyBoxActivity box = openMyBox();
		user.boxes.clear();
		box.getListView().getChildAt(0).findViewById(R.id.btn_use).performClick();
		host.run(2000);
		assertEquals("您没有该道具", ShadowToast.getTextOfLatestToast());
		assertNull(host.server.ledger.account(user.id, "3"));
	}

	@Test
	public void resetCardResetsTheChosenAccount() {
		Users.User user = login("mallboxer3");
		pay(user, "L030000-1");
		Ledger.Account account = host.server.ledger.account(user.id, "1");
		account.cash = 1234;
		Ledger.Position position = new Ledger.Position();
		position.code = "sh600000";
		position.amount = 100;
		account.positions.put(position.code, position);
		MyBoxActivity box = openMyBox();
		box.getListView().getChildAt(0).findViewById(R.id.btn_use).performClick();
		host.run(2000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertFalse(dialog.findViewById(R.id.btn_resetmiddle).isClickable());
		dialog.findViewById(R.id.btn_resetnormal).performClick();
		host.run(2000);
		assertEquals(100000, account.cash, 0.001);
		assertTrue(account.positions.isEmpty());
		assertTrue(user.boxes.isEmpty());
	}

	@Test
	public void browserLoadsItsPageAndAHomePageLinkOpensTheTradersHomePage() {
		Users.User star = host.server.users.registerUser("mallstar1", "pwd123");
		host.server.ledger.openAccount(star.id, star.nickname, "2", 30);
		String matchId = UserInfoUtil.getInstanse(hub).getMatchId();
		int curMatchId = BaseApplication.curMatchID;
		hub.startActivity(new Intent(hub, WebViewUI.class).putExtra("title", "排行榜").putExtra("url", "http://127.0.0.1/rank"));
		WebViewUI browser = host.runUntil(WebViewUI.class, 3000);
		assertTrue(Host.texts(browser.getWindow().getDecorView()).contains("排行榜"));
		WebView page = (WebView) ((ViewGroup) browser.findViewById(R.id.webviewgrid)).getChildAt(0);
		assertEquals("http://127.0.0.1/rank", shadowOf(page).getLastLoadedUrl());
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"lorrodor://mncg?req=show_home_page&matchid=2&uid=" + star.id + "&nickname=%E7%89%9B%E4%BA%BA"));
		ShadowActivity.IntentForResult home = shadowOf(browser).peekNextStartedActivityForResult();
		assertEquals(HomepageViewActivity.class.getName(), home.intent.getComponent().getClassName());
		assertEquals(100, home.requestCode);
		assertEquals(star.id, home.intent.getStringExtra("aid"));
		assertEquals("牛人", home.intent.getStringExtra("nickName"));
		assertEquals("show_home_page_from_webview", home.intent.getStringExtra("COME_FROM"));
		assertEquals("2", UserInfoUtil.getInstanse(browser).getMatchId());
		assertEquals(2, BaseApplication.curMatchID);
		// leaving the home page hands its result back to the browser, which restores the user's match
		host.runUntil(HomepageViewActivity.class, 3000).findViewById(R.id.superman_left_title_back).performClick();
		assertEquals(browser, host.runUntil(WebViewUI.class, 3000));
		assertEquals(matchId, UserInfoUtil.getInstanse(browser).getMatchId());
		assertEquals(curMatchId, BaseApplication.curMatchID);
	}

	/** Registers the user and logs in from the hub's 模拟炒股, reaching the desktop. */
	private Users.User login(String name) {
		Users.User user = host.server.users.registerUser(name, "pwd123");
		person.login(name, "pwd123");
		return user;
	}

	/** The desktop menu's 商城 (item 7). */
	private MallListActivity openMall() {
		person.menu(7);
		MallListActivity mall = host.runUntil(MallListActivity.class, 3000);
		host.run(2000);
		return mall;
	}

	private SubmitOrderActivity buyFirstVip() {
		MallListActivity mall = openMall();
		((ListView) mall.findViewById(R.id.mall_content_list)).getChildAt(0).findViewById(R.id.btn_buy).performClick();
		return host.runUntil(SubmitOrderActivity.class, 3000);
	}

	/** The test's own payment of an order for the user: the only way an order gets paid. */
	private void pay(Users.User user, String productId) {
		host.server.mall.markPaid(host.server.mall.makeOrder(user, productId, "001").id);
	}

	private MyBoxActivity openMyBox() {
		Activity mall = openMall();
		mall.findViewById(R.id.myBox).performClick();
		MyBoxActivity box = host.runUntil(MyBoxActivity.class, 3000);
		host.run(2000);
		return box;
	}
}
