package com.welrara.game4net;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrara.lorrodor.Host;
import com.welrara.lorrodor.Person;
import com.welrara.lorrodor.R;
import com.welrara.standin.Users;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A user of the network game in the tests: logs in, opens the hall from the side menu, joins rooms, plays rounds. */
class NetGamePlayer extends Person {

	private static int count;
	final Users.User user;

	NetGamePlayer() throws Exception {
		super(new Host());
		user = host.server.users.registerUser("netgamer" + (++count) + "_" + System.nanoTime() % 100000, "secret");
	}

	/** Logs in from the hub's 模拟炒股 and picks 猜涨跌网络版 in the desktop's side menu. */
	NetGameHallActivity openHall() {
		host.openHub(false);
		login(user.userName, "secret");
		menu(6);
		NetGameHallActivity hall = host.runUntil(NetGameHallActivity.class, 5000);
		TextView coins = (TextView) hall.findViewById(R.id.tv_gamenet_usercoins);
		for (int t = 0; t < 500 && (coins.getText().length() == 0 || ((ViewGroup) hall.findViewById(R.id.netgame_gl_room)).getChildCount() == 0); t++) {
			pause();
		}
		return hall;
	}

	/** The 加入比赛 button of the named room's page in the hall's gallery. */
	static View joinButton(NetGameHallActivity hall, String room) {
		ViewGroup gallery = (ViewGroup) hall.findViewById(R.id.netgame_gl_room);
		for (int i = 0; i < gallery.getChildCount(); i++) {
			View page = gallery.getChildAt(i);
			if (room.equals(((TextView) page.findViewById(R.id.tv_netgame_roomname)).getText().toString())) {
				return page.findViewById(R.id.netgame_btn_joingame);
			}
		}
		throw new AssertionError("no room " + room);
	}

	/** Lets real time pass for the socket threads while the host runs. */
	void pause() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		host.run(50);
	}

	/** Runs until the view shows the text (the replies come on real threads), and returns what it shows. */
	String waitText(View view, String text) {
		for (int t = 0; t < 500 && !text.equals(((TextView) view).getText().toString()); t++) {
			pause();
		}
		return ((TextView) view).getText().toString();
	}

	/** Runs until the latest toast is the text, and returns the latest toast. */
	String waitToast(String text) {
		for (int t = 0; t < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); t++) {
			pause();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for each round's countdown and answers 涨 on odd and 跌 on even rounds. */
	void playRounds(Game4NetActivity game, int rounds) {
		for (int round = 1; round <= rounds; round++) {
			View rise = game.findViewById(R.id.btn_kline_rise);
			for (int t = 0; t < 500 && !rise.isEnabled(); t++) {
				pause();
			}
			if (!rise.isEnabled()) {
				throw new AssertionError("no countdown for round " + round);
			}
			game.findViewById(round % 2 == 1 ? R.id.btn_kline_rise : R.id.btn_kline_down).performClick();
			pause();
		}
	}

	/** The game's result dialog, once it shows. */
	Dialog resultDialog() {
		for (int t = 0; t < 500; t++) {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_res_exit) != null) {
				return dialog;
			}
			pause();
		}
		throw new AssertionError("no result dialog");
	}
}
