package com.welrara.game4net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.Host;
import com.welrara.lorrodor.R;
import com.welrara.standin.GameServer;
import com.welrara.standin.Games;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 猜涨跌网络版 from the desktop's side menu: the game account and the hall, joining a room over the socket
 * transport, the desk, a whole game against the stand-in's player, continuing, forfeiting and reconnecting.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NetGameTest {

	@Test
	public void gameAccountIsOpenedAndTheHallShowsRoomsAndCoins() throws Exception {
		NetGamePlayer player = new NetGamePlayer();
		assertNull(player.host.server.games.account(player.user.id));
		NetGameHallActivity hall = player.openHall();
		Games.Account account = player.host.server.games.account(player.user.id);
		assertEquals(Games.START_COINS, account.coins);
		List<String> texts = Host.texts(hall.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains(player.user.nickname));
		assertTrue(texts.contains(Games.START_COINS + "金币"));
		assertTrue(texts.contains("新手场") && texts.contains("初级场") && texts.contains("高级场"));
		assertTrue(texts.contains("今日剩余场次：") && texts.contains("1800金币"));
	}

	@Test
	public void freeRoomRefusesWhenNoGamesAreLeftToday() throws Exception {
		NetGamePlayer player = new NetGamePlayer();
		Games.Room free = player.host.server.games.room("1");
		free.maxDayGames = 0;
		try {
			NetGameHallActivity hall = player.openHall();
			NetGamePlayer.joinButton(hall, "新手场").performClick();
			assertEquals("今日比赛场次不足！", player.waitToast("今日比赛场次不足！"));
			assertEquals(hall, player.host.top());
			assertFalse(hall.getProgressDialog().isShowing());
			assertNull(player.host.server.gameServer.seat(player.user.id));
		} finally {
			free.maxDayGames = 5;
		}
	}

	@Test
	public void wholeGameIsJudgedAndSettledAsTheServerComputed() throws Exception {
		NetGamePlayer player = new NetGamePlayer();
		NetGameHallActivity hall = player.openHall();
		NetGamePlayer.joinButton(hall, "初级场").performClick();
		NetGameDeskActivity desk = player.host.runUntil(NetGameDeskActivity.class, 5000);
		assertEquals(View.GONE, desk.findViewById(R.id.img_player2_mark).getVisibility());
		Game4NetActivity game = player.host.runUntil(Game4NetActivity.class, 10000);
		GameServer.Seat seat = player.host.server.gameServer.seat(player.user.id);
		assertEquals(seat.other().account.nickname, ((TextView) desk.findViewById(R.id.player_two_name)).getText().toString());
		player.playRounds(game, GameServer.ROUNDS);
		Dialog result = player.resultDialog();

		Games.Account account = player.host.server.games.account(player.user.id);
		Games.Result last = account.results.get(account.results.size() - 1);
		assertEquals(GameServer.ROUNDS, seat.wins + seat.losses);
		assertTrue(Host.texts(result.getWindow().getDecorView()).toString(),
				text(result, R.id.tv_res_my).startsWith(player.user.nickname + "\t    " + seat.wins + "胜" + seat.losses + "负"));
		assertEquals(String.valueOf(seat.table.stock.name), text(result, R.id.tv_netgame_result_name));
		assertEquals(last.win ? View.VISIBLE : View.GONE, result.findViewById(R.id.tv_res_win).getVisibility());
		assertEquals(last.win ? 360 - 200 : -200, last.coins);
		// the chart got the 60 bars dealt and 5 more a round; the marks follow the server's judging
		BaseApplication app = (BaseApplication) player.host.app;
		assertEquals(GameServer.HISTORY + GameServer.ROUNDS * GameServer.STEP, app.stockDatas.size());
		int right = 0;
		for (com.welrara.game4net.dataobj.Round round : app.rounds) {
			right += round.guessSucc == 1 ? 1 : 0;
		}
		assertEquals(seat.wins, right);

		result.findViewById(R.id.btn_res_exit).performClick();
		hall = player.host.runUntil(NetGameHallActivity.class, 5000);
		assertEquals(Games.START_COINS + last.coins, account.coins);
		assertEquals(account.coins + "金币", player.waitText(hall.findViewById(R.id.tv_gamenet_usercoins), account.coins + "金币"));
	}

	@Test
	public void continuingMeetsTheSameOpponentAndLeavingMidGameForfeits() throws Exception {
		NetGamePlayer player = new NetGamePlayer();
		NetGameHallActivity hall = player.openHall();
		NetGamePlayer.joinButton(hall, "初级场").performClick();
		Game4NetActivity game = player.host.runUntil(Game4NetActivity.class, 10000);
		player.playRounds(game, GameServer.ROUNDS);
		GameServer.Seat seat = player.host.server.gameServer.seat(player.user.id);
		Games.Account opponent = seat.other().account;
		player.resultDialog().findViewById(R.id.btn_res_continue).performClick();

		NetGameDeskActivity desk = player.host.runUntil(NetGameDeskActivity.class, 5000);
		assertEquals(opponent.nickname, ((TextView) desk.findViewById(R.id.player_two_name)).getText().toString());
		assertEquals(player.user.nickname, ((TextView) desk.findViewById(R.id.player_one_name)).getText().toString());
		for (int t = 0; t < 100 && desk.findViewById(R.id.img_player2_mark).getVisibility() != View.VISIBLE; t++) {
			player.pause();
		}
		assertEquals(View.VISIBLE, desk.findViewById(R.id.img_player2_mark).getVisibility());
		game = player.host.runUntil(Game4NetActivity.class, 10000);
		player.playRounds(game, 1);
		assertTrue(seat.table.playing);
		assertEquals(opponent, seat.other().account);

		game.findViewById(R.id.btn_kline_home).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		hall = player.host.runUntil(NetGameHallActivity.class, 5000);
		Games.Account account = player.host.server.games.account(player.user.id);
		for (int t = 0; t < 500 && account.results.size() < 2; t++) {
			player.pause();
		}
		assertEquals(2, account.results.size());
		assertEquals(false, account.results.get(1).win);
		assertEquals(account.coins + "金币", player.waitText(hall.findViewById(R.id.tv_gamenet_usercoins), account.coins + "金币"));
	}

	@Test
	public void droppedPlayerChecksInAgainPlaysOnAndReturnsToANewMatch() throws Exception {
		NetGamePlayer player = new NetGamePlayer();
		NetGameHallActivity hall = player.openHall();
		NetGamePlayer.joinButton(hall, "新手场").performClick();
		Game4NetActivity game = player.host.runUntil(Game4NetActivity.class, 10000);
		player.playRounds(game, 3);
		for (int t = 0; t < 100 && player.host.server.gameServer.seat(player.user.id).table.judged < 3; t++) {
			player.pause();
		}
		player.host.server.gameServer.drop(player.user.id);
		Game4NetActivity again = null;
		for (int t = 0; t < 300 && again == null; t++) {
			player.pause();
			if (player.host.top() instanceof Game4NetActivity && player.host.top() != game) {
				again = (Game4NetActivity) player.host.top();
			}
		}
		assertTrue(player.host.opened.toString(), again != null);
		assertEquals("网络中断，重试连接...", ShadowToast.getTextOfLatestToast());
		BaseApplication app = (BaseApplication) player.host.app;
		assertEquals(3, app.rounds.size());
		player.playRounds(again, GameServer.ROUNDS - 3);
		Dialog result = player.resultDialog();
		GameServer.Seat seat = player.host.server.gameServer.seat(player.user.id);
		assertEquals(GameServer.ROUNDS, seat.wins + seat.losses);
		assertEquals(GameServer.ROUNDS, app.rounds.size());

		// 返回: a new match, with another opponent
		Games.Account opponent = seat.other().account;
		result.findViewById(R.id.btn_res_return).performClick();
		player.host.runUntil(NetGameDeskActivity.class, 5000);
		player.host.runUntil(Game4NetActivity.class, 10000);
		assertTrue(seat.table.playing);
		assertTrue(opponent != seat.other().account);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
