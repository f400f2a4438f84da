package com.welrara.lorrodor.set;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.welrara.lorrodor.GameMainActivity;
import com.welrara.lorrodor.Host;
import com.welrara.lorrodor.LoadActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.ui.DesktopActivity;

import org.robolectric.shadows.ShadowAlertDialog;

/** The user's way to the settings screens, shared by their tests: the hub, a login, 设置. */
class Steps {

	private static int users;

	/** A user name no other test uses. */
	static String newName() {
		return "setuser" + (++users);
	}

	/** Starts the app as a returning user, past the first-run guide, and waits for the hub. */
	static GameMainActivity hub(Host host) throws Exception {
		String version = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), 0).versionName;
		host.app.getSharedPreferences("longin_db", 0).edit().putBoolean("first", true).putString("versionName", version)
				.putBoolean("isShowGuide", false).commit();
		host.launch();
		return host.runUntil(GameMainActivity.class, 15000);
	}

	/** Logs in from the hub's 模拟炒股 with the given user and waits for the desktop. */
	static DesktopActivity login(Host host, String name, String password) throws Exception {
		hub(host).findViewById(R.id.btn_go_mncg).performClick();
		LoadActivity login = host.runUntil(LoadActivity.class, 5000);
		type(login, R.id.loads_userName_et, name);
		type(login, R.id.loads_userPwd_et, password);
		login.findViewById(R.id.loads_btn_Login).performClick();
		return host.runUntil(DesktopActivity.class, 10000);
	}

	/** Logs in a new registered user and opens 设置 (the menu's item 8). */
	static DesktopActivity openSet(Host host, String name, String password) throws Exception {
		host.server.users.registerUser(name, password);
		DesktopActivity desktop = login(host, name, password);
		((ListView) desktop.findViewById(R.id.desk_view)).performItemClick(null, 8, 8);
		host.run(500);
		return desktop;
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Clicks a button of the dialog shown last. */
	static void answer(Host host, int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		host.run(500);
	}

	static final int YES = AlertDialog.BUTTON_POSITIVE;
}
