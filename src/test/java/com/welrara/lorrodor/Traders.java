package com.welrara.lorrodor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welrara.lorrodor.friend.StockFriendQueryActivity;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.widget.pulldown.PullDownView;
import com.welrara.standin.Ledger;
import com.welrara.standin.Users;

/**
 * The stock-friend tests' members: A, who logs in and reaches the desktop, and the trader B, both with fresh
 * names (nicknames share a tag, so a search for it finds both).
 */
public class Traders extends Person {

	public final String tag = Long.toString(System.nanoTime(), 36);
	public final Users.User a, b;

	public Traders() throws Exception {
		super(new Host());
		a = host.server.users.register("a" + tag, "pwa", "股友甲" + tag, null, false);
		b = host.server.users.register("b" + tag, "pwb", "股友乙" + tag, null, false);
	}

	/** Starts the app and logs A in from the hub's 模拟炒股 button; returns the desktop. */
	public DesktopActivity login() {
		host.openHub(true);
		return login(a.userName, a.password);
	}

	/** 我的股友's 查找 for the tag, which both nicknames hold: the list of users found. */
	public ListView findFriends() {
		menu(2);
		click(R.id.stock_friend_query);
		StockFriendQueryActivity query = host.runUntil(StockFriendQueryActivity.class, 2000);
		type(R.id.stock_friend_query_name, tag);
		click(R.id.stock_friend_query_btn);
		return (ListView) query.findViewById(R.id.stock_friend_query_result);
	}

	/** A follows B, who has posted 观点1-tag … 观点n-tag; A logs in and opens 我的股友's 股友解盘: the list of posts. */
	public ListView posts(int n) {
		host.server.social.follow(a.id, b.id, true);
		for (int i = 1; i <= n; i++) {
			host.server.social.publish(b.id, "观点" + i + "-" + tag);
		}
		login();
		menu(2);
		click(R.id.stock_friend_explain);
		return ((PullDownView) desktop.findViewById(R.id.m_fragment_friend_explain_pull_down_view)).getListView();
	}

	/** Taps 更多 at the foot of a pull-down list, and lets the next page come. */
	public void more(ListView list) {
		footer(list).performClick();
		host.run(1500);
	}

	/** The 更多 text at the foot of a pull-down list. */
	public static TextView footer(ListView list) {
		return (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, null)).getChildAt(0);
	}

	/** A buy order of the user's account of the match at the day's upper limit, which fills at the current price. */
	public Ledger.Deal buy(Users.User user, String matchId, String stockCode, long amount) {
		Ledger.Account account = host.server.ledger.account(user.id, matchId);
		host.server.ledger.placeOrder(account, stockCode, true, Ledger.upLimit(host.server.ledger.tradable(stockCode)), amount);
		return account.deals.get(account.deals.size() - 1);
	}

	/** Pulls the view down by far more than a refresh takes, and lets go. */
	public void pull(View view) {
		drag(view, 100, 10, 390);
		host.run(1500);
	}
}
