package com.welrara.lorrodor.simulation;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welrara.lorrodor.GameMainActivity;
import com.welrara.lorrodor.Host;
import com.welrara.lorrodor.LoadActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.keyboard.Key;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.standin.Ledger;
import com.welrara.standin.Users;

import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;

/** A new registered user on the desktop's 模拟炒股 screen, logged in from the hub as LoginTest does. */
class Desk {

	final Host host;
	final Users.User user;
	final Ledger ledger;
	DesktopActivity desktop;

	Desk() throws Exception {
		host = new Host();
		ledger = host.server.ledger;
		user = host.server.users.registerUser("sim" + System.nanoTime(), "secret");
	}

	Ledger.Account account(String matchId) {
		return ledger.account(user.id, matchId);
	}

	/** Logs in; with guideSeen the first-run guide was closed before. */
	DesktopActivity login(boolean guideSeen) throws Exception {
		String version = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), 0).versionName;
		host.app.getSharedPreferences("longin_db", 0).edit().putBoolean("first", true).putString("versionName", version)
				.putBoolean("isShowGuide", !guideSeen).commit();
		host.launch();
		host.runUntil(GameMainActivity.class, 15000).findViewById(R.id.btn_go_mncg).performClick();
		LoadActivity login = host.runUntil(LoadActivity.class, 5000);
		((EditText) login.findViewById(R.id.loads_userName_et)).setText(user.userName);
		((EditText) login.findViewById(R.id.loads_userPwd_et)).setText(user.password);
		login.findViewById(R.id.loads_btn_Login).performClick();
		desktop = host.runUntil(DesktopActivity.class, 10000);
		host.run(1500);
		return desktop;
	}

	View view(int id) {
		return host.top().findViewById(id);
	}

	/** Clicks a view and lets the program answer. */
	void click(int id) {
		view(id).performClick();
		host.run(1500);
	}

	void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	List<String> texts() {
		return Host.texts(host.top().getWindow().getDecorView());
	}

	/** Touches the buy screen's code field and types the code on the app's own keyboard. */
	void typeOnKeyboard(String code) {
		View field = view(R.id.act_buy_stockCode);
		long now = SystemClock.uptimeMillis();
		field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		View keyboard = popup().getContentView();
		for (int i = 0; i < code.length(); i++) {
			key(keyboard, code.substring(i, i + 1)).performClick();
		}
		host.run(1500);
	}

	private static View key(View view, String value) {
		if (view.getTag() instanceof Key && value.equals(((Key) view.getTag()).getValue())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View key = key(((ViewGroup) view).getChildAt(i), value);
			if (key != null) {
				return key;
			}
		}
		return null;
	}

	PopupWindow popup() {
		return shadowOf(host.app).getLatestPopupWindow();
	}

	/** Taps a row of a HorTitleTableView (its scrolling right-hand list). */
	void tapRow(int tableId, int row) {
		shadowOf((ListView) view(tableId).findViewById(5)).performItemClick(row);
		host.run(500);
	}

	/** The message of the latest dialog, which is then confirmed. */
	String confirm() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(1500);
		return message;
	}
}
