package com.welrara.lorrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.welrara.lorrodor.pojo.GeniusExplainRank;
import com.welrara.lorrodor.pojo.SupermanRankDataBean;
import com.welrara.lorrodor.superman.HomepageViewActivity;
import com.welrara.standin.Ledger;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** 炒股牛人 (menu item 1): the 解盘 and 收益 rankings, each row opening the trader's home page. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SuperManTest {

	private Traders t;

	@Before
	public void logIn() throws Exception {
		t = new Traders();
	}

	@Test
	public void theExplainRankListsThePostersAndARowOpensTheirPosts() {
		t.host.server.social.publish(t.b.id, "关注券商" + t.tag);
		t.host.server.social.publish(t.b.id, "减仓观望" + t.tag);
		t.login();
		t.menu(1);
		ListView list = (ListView) t.desktop.findViewById(R.id.superman_rank_list);
		int row = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			GeniusExplainRank rank = (GeniusExplainRank) list.getAdapter().getItem(i);
			if (rank.getUserid().equals(t.b.id)) {
				row = i;
				assertEquals("2", rank.getTimes());
				assertEquals("减仓观望" + t.tag, rank.getLastpush());
			}
		}
		list.getAdapter().getView(row, null, list).performClick();
		t.host.runUntil(HomepageViewActivity.class, 2000);
		t.host.run(1500);
		assertTrue(t.texts().toString(), t.texts().contains(t.b.nickname));
		assertTrue(t.texts().contains("关注券商" + t.tag));
		t.click(R.id.superman_left_title_back);
	}

	@Test
	public void theProfitRankOrdersTheAccountsOfTheMatchByProfitRate() {
		Ledger ledger = t.host.server.ledger;
		ledger.openAccount(t.a.id, t.a.nickname, "2", 30);
		Ledger.Account vip = ledger.openAccount(t.b.id, t.b.nickname, "2", 30);
		t.buy(t.b, "2", "600000", 100000);
		t.login();
		t.menu(1);
		t.click(R.id.superman_rank_profit);
		ListAdapter ranks = ((ListView) t.desktop.findViewById(R.id.superman_rank_list)).getAdapter();
		int row = -1;
		for (int i = 0; i < ranks.getCount(); i++) {
			SupermanRankDataBean rank = (SupermanRankDataBean) ranks.getItem(i);
			assertEquals("2", rank.getMatchId());
			if (i > 0) {
				assertTrue(rate((SupermanRankDataBean) ranks.getItem(i - 1)) >= rate(rank));
			}
			row = rank.getUserId().equals(t.b.id) ? i : row;
		}
		SupermanRankDataBean b = (SupermanRankDataBean) ranks.getItem(row);
		assertEquals(String.format(Locale.US, "%.2f%%", ledger.profitRate(vip)), b.getProfitRate());
		assertTrue(rate(b) < 0);
		assertEquals("1", b.getTradeTimes());

		ranks.getView(row, null, null).performClick();
		t.host.runUntil(HomepageViewActivity.class, 2000);
		t.host.run(1500);
		assertTrue(t.texts().toString(), t.texts().contains(String.format(Locale.US, "%.2f", ledger.total(vip))));
		t.click(R.id.superman_left_title_back);
	}

	@Test
	public void anEmptyQueryLooksAtTheTopTraders() {
		t.login();
		t.click(R.id.v5_rb_query);
		ViewGroup noResult = (ViewGroup) t.desktop.findViewById(R.id.no_result_linear);
		assertEquals(View.VISIBLE, noResult.getVisibility());
		noResult.getChildAt(1).performClick();
		t.host.run(1500);
		assertTrue(((RadioButton) t.desktop.findViewById(R.id.superman_rank_explain)).isChecked());
		assertTrue(t.texts().toString(), t.texts().contains("炒股牛人"));
	}

	@Test
	public void theMoreTradersFooterOfTheFriendsTradesOpensTheProfitRank() {
		t.login();
		t.menu(2);
		t.click(R.id.stock_friend_trade);
		t.click(R.id.guess_item_footer);
		assertTrue(((RadioButton) t.desktop.findViewById(R.id.superman_rank_profit)).isChecked());
		assertTrue(((ListView) t.desktop.findViewById(R.id.superman_rank_list)).getAdapter().getItem(0) instanceof SupermanRankDataBean);
	}

	private static double rate(SupermanRankDataBean rank) {
		return Double.parseDouble(rank.getProfitRate().replace("%", ""));
	}
}
