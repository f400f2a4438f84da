package com.welrara.lorrodor;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.welrara.lorrodor.friend.StockFriendQueryActivity;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.standin.Ledger;
import com.welrara.standin.Users;

import java.util.List;

/**
 * The stock-friend tests' members: A, who logs in and reaches the desktop, and the trader B, both with fresh
 * names (nicknames share a tag, so a search for it finds both).
 */
public class Traders {

	public final Host host;
	public final String tag = Long.toString(System.nanoTime(), 36);
	public final Users.User a, b;
	public DesktopActivity desktop;

	public Traders() throws Exception {
		host = new Host();
		a = host.server.users.register("a" + tag, "pwa", "股友甲" + tag, null, false);
		b = host.server.users.register("b" + tag, "pwb", "股友乙" + tag, null, false);
	}

	/** Starts the app and logs A in from the hub's 模拟炒股 button, as LoginTest does; returns the desktop. */
	public DesktopActivity login() {
		String version;
		try {
			version = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), 0).versionName;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		host.app.getSharedPreferences("longin_db", 0).edit().putBoolean("first", true).putString("versionName", version)
				.putBoolean("isShowGuide", false).commit();
		host.launch();
		host.runUntil(GameMainActivity.class, 15000).findViewById(R.id.btn_go_mncg).performClick();
		LoadActivity login = host.runUntil(LoadActivity.class, 5000);
		((EditText) login.findViewById(R.id.loads_userName_et)).setText(a.userName);
		((EditText) login.findViewById(R.id.loads_userPwd_et)).setText(a.password);
		login.findViewById(R.id.loads_btn_Login).performClick();
		desktop = host.runUntil(DesktopActivity.class, 10000);
		host.run(1000);
		return desktop;
	}

	/** Picks an item of the desktop's side menu (1 炒股牛人, 2 我的股友). */
	public void menu(int item) {
		((ListView) desktop.findViewById(R.id.desk_view)).performItemClick(null, item, item);
		host.run(2000);
	}

	/** 我的股友's 查找 for the tag, which both nicknames hold: the list of users found. */
	public ListView findFriends() {
		menu(2);
		click(R.id.stock_friend_query);
		StockFriendQueryActivity query = host.runUntil(StockFriendQueryActivity.class, 2000);
		((EditText) query.findViewById(R.id.stock_friend_query_name)).setText(tag);
		click(R.id.stock_friend_query_btn);
		return (ListView) query.findViewById(R.id.stock_friend_query_result);
	}

	/** A buy order of the user's account of the match at the day's upper limit, which fills at the current price. */
	public Ledger.Deal buy(Users.User user, String matchId, String stockCode, long amount) {
		Ledger.Account account = host.server.ledger.account(user.id, matchId);
		host.server.ledger.placeOrder(account, stockCode, true, Ledger.upLimit(host.server.ledger.tradable(stockCode)), amount);
		return account.deals.get(account.deals.size() - 1);
	}

	public List<String> texts() {
		return Host.texts(host.top().getWindow().getDecorView());
	}

	public void click(int id) {
		host.top().findViewById(id).performClick();
		host.run(1500);
	}

	/** Pulls the view down by far more than a refresh takes, and lets go. */
	public void pull(View view) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, 100, 400, 0));
		host.run(1500);
	}
}
