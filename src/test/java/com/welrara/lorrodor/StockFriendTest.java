package com.welrara.lorrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrara.lorrodor.friend.FriendMyExplain;
import com.welrara.lorrodor.pojo.NBPeople;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** 我的股友 (menu item 2): the followed traders' trades and posts, recommended traders, posting an opinion, finding a friend. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StockFriendTest {

	private Traders t;

	@Before
	public void logIn() throws Exception {
		t = new Traders();
	}

	@Test
	public void theFollowedTradersCountsTradesAndPostsShowInTheTabs() {
		t.host.server.social.follow(t.a.id, t.b.id, true);
		t.buy(t.b, "1", "600036", 300);
		t.host.server.social.publish(t.b.id, "银行股估值低" + t.tag);
		t.login();
		t.menu(2);
		assertTrue(t.texts().toString(), t.texts().contains(t.b.nickname));
		assertTrue(t.texts().contains("持仓1  交易1  解盘1  粉丝1"));
		t.click(R.id.stock_friend_trade);
		assertTrue(t.texts().toString(), t.texts().contains("招商银行"));
		assertTrue(t.texts().contains("300"));
		t.click(R.id.stock_friend_explain);
		assertTrue(t.texts().toString(), t.texts().contains("银行股估值低" + t.tag));
	}

	@Test
	public void anOpinionPostedWithPlusShowsAmongThePosts() {
		t.login();
		t.menu(2);
		t.click(R.id.stock_friend_explain);
		t.click(R.id.stock_friend_explain_title);
		FriendMyExplain.mContentText.setText("今天加仓" + t.tag);
		t.click(R.id.stock_friend_content_submit);
		assertEquals("观点发表成功", ShadowToast.getTextOfLatestToast());
		assertEquals("今天加仓" + t.tag, t.host.server.social.posts(java.util.Arrays.asList(t.a.id)).get(0).text);
		t.click(R.id.stock_friend_last);
		assertTrue(t.texts().toString(), t.texts().contains("今天加仓" + t.tag));
	}

	@Test
	public void pullingThePostsDownReloadsTheirFirstPage() {
		t.host.server.social.follow(t.a.id, t.b.id, true);
		t.host.server.social.publish(t.b.id, "第一条" + t.tag);
		t.login();
		t.menu(2);
		t.click(R.id.stock_friend_explain);
		t.host.server.social.publish(t.b.id, "第二条" + t.tag);
		t.pull(t.desktop.findViewById(R.id.m_fragment_friend_explain_pull_down_view));
		assertTrue(t.texts().toString(), t.texts().contains("第二条" + t.tag));
		assertTrue(t.texts().contains("第一条" + t.tag));
	}

	@Test
	public void comingBackToThePostsAfterMoreListsTheirFirstPage() {
		ListView list = t.posts(31);
		t.more(list);
		assertEquals(31, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		t.click(R.id.stock_friend_trade);
		t.click(R.id.stock_friend_explain);
		assertEquals(30, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertTrue(t.texts().toString(), t.texts().contains("观点31-" + t.tag));
	}

	@Test
	public void followingNobodyOffersRecommendedTradersToFollow() {
		t.login();
		t.menu(2);
		ListView recommended = (ListView) t.desktop.findViewById(R.id.friend_my_cattention_un_list);
		NBPeople first = (NBPeople) recommended.getAdapter().getItem(0);
		assertFalse(first.getUserID().equals(t.a.id));
		recommended.getChildAt(0).findViewById(R.id.btn_superm_unatt_friend_add).performClick();
		t.host.run(1500);
		assertTrue(t.host.server.social.follows(t.a.id, first.getUserID()));
		t.click(R.id.stock_friend_trade);
		assertTrue(t.texts().toString(), t.texts().contains(t.desktop.getString(R.string.fu4)));
	}

	@Test
	public void aFriendFoundByNicknameIsFollowedAndTheirTradeShows() {
		t.login();
		ListView list = t.findFriends();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(t.b.nickname, ((TextView) list.getChildAt(0).findViewById(R.id.stock_friend_list_item_name)).getText().toString());
		list.getChildAt(0).findViewById(R.id.stock_friend_list_item_btn).performClick();
		t.host.run(1500);
		assertTrue(t.host.server.social.follows(t.a.id, t.b.id));

		t.buy(t.b, "1", "600000", 1000);
		t.click(R.id.stock_friend_query_back);
		assertTrue(t.texts().toString(), t.texts().contains(t.b.nickname));
		t.click(R.id.stock_friend_trade);
		assertTrue(t.texts().toString(), t.texts().contains("浦发银行"));
		assertTrue(t.texts().contains("买入"));
	}
}
