package com.welrara.game4net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.util.UserInfoUtil;
import com.welrara.standin.Games;
import com.welrara.standin.Users;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/** The hall's other pages: the rank lists, my record and the help, the game profile with a system head. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NetGamePagesTest {

	@Test
	public void ranksListCoinsAndWinsByPeriodPageByPage() throws Exception {
		NetGamePlayer player = new NetGamePlayer();
		Games games = player.host.server.games;
		// 25 players far ahead of everyone else: player i won i+1 games of 100000 coins each
		for (int i = 0; i < 25; i++) {
			String id = String.valueOf(800000 + i);
			games.open(id, "榜" + i, false);
			for (int n = 0; n <= i; n++) {
				games.settle(games.account(id), "3", true, 100000, 10);
			}
		}
		NetGameHallActivity hall = player.openHall();
		hall.findViewById(R.id.img_netgame_paihang).performClick();
		WinsRankNetActivity rank = player.host.runUntil(WinsRankNetActivity.class, 5000);
		ListView list = (ListView) rank.findViewById(R.id.wins_rank_list);
		waitRows(player, list, 20 + 1);
		assertEquals(20 + 1, list.getCount());
		assertEquals("榜24", row(list, 0, R.id.netgame_fragment_wins_item_tv_userName));
		assertEquals("2500000金币", row(list, 0, R.id.netgame_fragment_wins_item_tv_total));
		assertEquals("4", row(list, 3, R.id.netgame_fragment_wins_item_tv_ranking));

		list.setSelection(20);
		player.host.run(500);
		rank.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitRows(player, list, 25);
		assertTrue(list.getAdapter().getCount() >= 25);
		assertEquals("榜0", row(list, 24, R.id.netgame_fragment_wins_item_tv_userName));

		rank.findViewById(R.id.wins_num_rank_btn).performClick();
		player.host.run(500);
		rank.findViewById(R.id.tv_today).performClick();
		for (int t = 0; t < 500 && !"25场".equals(row(list, 0, R.id.netgame_fragment_wins_item_tv_today)); t++) {
			player.pause();
		}
		assertEquals("榜24", row(list, 0, R.id.netgame_fragment_wins_item_tv_userName));
		assertEquals("25场", row(list, 0, R.id.netgame_fragment_wins_item_tv_today));
		assertEquals("24场", row(list, 1, R.id.netgame_fragment_wins_item_tv_week));
		// a page still loading would answer into the next test's main looper
		player.host.run(200);
	}

	@Test
	public void myRecordShowsTheServersStatsAndHelpReturns() throws Exception {
		NetGamePlayer player = new NetGamePlayer();
		NetGameHallActivity hall = player.openHall();
		Games games = player.host.server.games;
		Games.Account account = games.account(player.user.id);
		games.settle(account, "2", true, 160, 4);
		games.settle(account, "2", false, -200, 2);
		games.settle(account, "2", true, 160, 6);
		hall.findViewById(R.id.img_netgame_zhanji).performClick();
		MyRecordNetActivity record = player.host.runUntil(MyRecordNetActivity.class, 5000);
		assertEquals("3", player.waitText(record.findViewById(R.id.tv_total_played), "3"));
		assertEquals("2", text(record, R.id.tv_total_win_count));
		assertEquals("120", text(record, R.id.tv_today_win_coins));
		assertEquals("66%", text(record, R.id.tv_week_winning));
		assertEquals("6", text(record, R.id.tv_successive_rounds));
		assertEquals("1", text(record, R.id.tv_successive_games));
		assertEquals(String.valueOf(games.rank(account, 0, 0)), text(record, R.id.tv_total_win_coins_rank));
		record.findViewById(R.id.btn_return).performClick();

		player.host.runUntil(NetGameHallActivity.class, 5000).findViewById(R.id.img_netgame_help).performClick();
		NetGameHelpActivity help = player.host.runUntil(NetGameHelpActivity.class, 5000);
		help.findViewById(R.id.netgame_help_btn_return).performClick();
		player.host.runUntil(NetGameHallActivity.class, 5000);
	}

	@Test
	public void profileChecksTheNicknameAndSavesSexAndSystemHead() throws Exception {
		NetGamePlayer player = new NetGamePlayer();
		NetGameHallActivity hall = player.openHall();
		hall.findViewById(R.id.netgame_iv_usericon).performClick();
		NetGameUserInfoActivity profile = player.host.runUntil(NetGameUserInfoActivity.class, 5000);
		EditText name = (EditText) profile.findViewById(R.id.netgame_userinfo_tv_name);
		assertEquals(player.user.nickname, player.waitText(name, player.user.nickname));
		assertTrue(((RadioButton) profile.findViewById(R.id.netgame_userinfo_rb01)).isChecked());

		name.setText("1股神");
		profile.findViewById(R.id.netgame_userinfo_btn_save).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("不能以数字‘1’开头"));
		assertEquals(player.user.userName, player.user.nickname);

		profile.findViewById(R.id.netgame_userinfo_imgview).performClick();
		NetGameUserHeadChangeActivity heads = player.host.runUntil(NetGameUserHeadChangeActivity.class, 5000);
		GridView grid = (GridView) heads.findViewById(R.id.netgame_changehead_gv);
		for (int t = 0; t < 500 && grid.getAdapter() == null; t++) {
			player.pause();
		}
		assertEquals(6, grid.getCount());
		grid.performItemClick(null, 2, 2);
		player.host.runUntil(NetGameUserInfoActivity.class, 5000);
		name.setText("股神小王");
		((RadioButton) profile.findViewById(R.id.netgame_userinfo_rb02)).setChecked(true);
		profile.findViewById(R.id.netgame_userinfo_btn_save).performClick();
		assertEquals("保存成功", player.waitToast("保存成功"));
		Users.User user = player.host.server.users.byId(player.user.id);
		assertEquals("股神小王", user.nickname);
		assertEquals("1", user.sex);
		assertTrue(player.host.server.games.account(user.id).headpic.endsWith("/jhss/files/head3.png"));
		assertEquals("股神小王", UserInfoUtil.getInstanse(profile).getNickName());
	}

	private static void waitRows(NetGamePlayer player, ListView list, int rows) {
		for (int t = 0; t < 500 && (list.getAdapter() == null || list.getAdapter().getCount() < rows); t++) {
			player.pause();
		}
	}

	private static String row(ListView list, int position, int id) {
		View view = list.getAdapter().getView(position, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
