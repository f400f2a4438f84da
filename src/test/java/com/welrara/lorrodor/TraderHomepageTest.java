package com.welrara.lorrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.welrara.lorrodor.superman.HomepageViewActivity;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.widget.pulldown.PullDownView;
import com.welrara.standin.Users;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** A trader's home page (superman/HomepageViewActivity): 持仓, 解盘, 交易, 粉丝 and the follow button. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TraderHomepageTest {

	private Traders t;

	@Before
	public void logIn() throws Exception {
		t = new Traders();
	}

	@Test
	public void aFoundTradersHomepageShowsHoldingsTradesAndFansAndFollows() {
		t.buy(t.b, "1", "600000", 1000);
		Users.User c = t.host.server.users.register("c" + t.tag, "pwc", "股友丙" + t.tag, null, false);
		t.host.server.social.follow(t.b.id, c.id, true);
		t.buy(c, "1", "600036", 100);
		t.login();
		ListView found = t.findFriends();
		assertEquals(2, found.getAdapter().getCount());
		found.getChildAt(0).performClick();
		HomepageViewActivity home = t.host.runUntil(HomepageViewActivity.class, 2000);
		t.host.run(1500);
		assertTrue(t.texts().toString(), t.texts().contains(t.b.nickname));
		assertTrue(t.texts().contains(String.format(java.util.Locale.US, "%.2f", t.host.server.ledger.total(t.host.server.ledger.account(t.b.id, "1")))));
		assertTrue(t.texts().contains("浦发银行"));

		t.click(R.id.home_page_right_attention_button);
		assertTrue(t.host.server.social.follows(t.a.id, t.b.id));
		t.click(R.id.fans);
		assertTrue(t.texts().toString(), t.texts().contains(t.a.nickname));
		t.click(R.id.transaction);
		assertTrue(t.texts().toString(), t.texts().contains("浦发银行(600000)"));
		assertFalse(t.texts().contains("招商银行(600036)"));
		t.click(R.id.home_page_right_attention_button);
		assertFalse(t.host.server.social.follows(t.a.id, t.b.id));
		t.click(R.id.superman_left_title_back);
		assertTrue(home.isFinishing());
	}

	@Test
	public void aPostRowOpensThePostsPageByPageAndTheButtonUnfollows() {
		ListView explain = t.posts(21);
		explain.getChildAt(0).performClick();
		t.host.runUntil(HomepageViewActivity.class, 2000);
		t.host.run(1500);
		assertTrue(t.texts().toString(), t.texts().contains("观点21-" + t.tag));
		ListView posts = ((PullDownView) t.host.top().findViewById(R.id.pull_down_view)).getListView();
		assertEquals(20, ((HeaderViewListAdapter) posts.getAdapter()).getWrappedAdapter().getCount());
		t.more(posts);
		assertEquals(21, ((HeaderViewListAdapter) posts.getAdapter()).getWrappedAdapter().getCount());
		// with the network gone, 更多 is given back for another try
		String url = UrlStatic.findplatelist;
		UrlStatic.findplatelist = "http://127.0.0.1:1/{ak}/{sid}/{personid}/{startnum}/{pagesize}";
		try {
			t.more(posts);
		} finally {
			UrlStatic.findplatelist = url;
		}
		assertEquals("更多", Traders.footer(posts).getText().toString());

		t.click(R.id.home_page_right_attention_button);
		assertFalse(t.host.server.social.follows(t.a.id, t.b.id));
		// left with the back key, the page shows the posts again when it is next opened
		t.host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		t.host.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		t.host.runUntil(DesktopActivity.class, 2000);
		t.click(R.id.stock_friend_explain);
		explain.getChildAt(0).performClick();
		t.host.runUntil(HomepageViewActivity.class, 2000);
		t.host.run(1500);
		assertTrue(t.texts().toString(), t.texts().contains("观点21-" + t.tag));
	}
}
