package com.welrara.lorrodor;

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

import com.welrara.lorrodor.pojo.CurStatus;
import com.welrara.lorrodor.pojo.User;
import com.welrara.lorrodor.pojo.keyboard.Key;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.ui.base.HorTitleTableView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A user's way through the app, shared by the tests: from the hub onto the desktop as a visitor or with a name and
 * password, the side menu, clicks, typing and touches on the screen on top, dialogs, the stock keyboard, quote tables.
 */
public class Person {

	public final Host host;
	public DesktopActivity desktop;

	public Person(Host host) {
		this.host = host;
	}

	/** Launches the app, goes from the hub to the login and logs in as a visitor. */
	public DesktopActivity toDesktop() {
		host.openHub(false);
		return login(null, null);
	}

	/** From the hub on top, 模拟炒股, then 游客浏览 (a null name) or 登录 with the name and password; waits for the desktop. */
	public DesktopActivity login(String name, String password) {
		host.top().findViewById(R.id.btn_go_mncg).performClick();
		LoadActivity login = host.runUntil(LoadActivity.class, 5000);
		if (name == null) {
			login.findViewById(R.id.loads_btn_vis_bro).performClick();
		} else {
			type(R.id.loads_userName_et, name);
			type(R.id.loads_userPwd_et, password);
			login.findViewById(R.id.loads_btn_Login).performClick();
		}
		desktop = host.runUntil(DesktopActivity.class, 10000);
		host.run(1000);
		return desktop;
	}

	/** Taps an item of the desktop's side menu (1 炒股牛人, 2 我的股友, 3 自选股, 4 行情, 5 猜涨跌单机版, 6 猜涨跌网络版, 7 商城, 8 设置). */
	public void menu(int item) {
		((ListView) host.top().findViewById(R.id.desk_view)).performItemClick(null, item, item);
		host.run(2000);
	}

	/** In 行情, picks a plate from the plate popup (0 沪深A股, 1 大盘指数, … 5 创业板). */
	public void plate(int position) {
		desktop.findViewById(R.id.market_tab_title).performClick();
		host.run(200);
		((ListView) popup().getContentView().findViewById(R.id.select_list)).performItemClick(null, position, position);
		host.run(2000);
	}

	public View view(int id) {
		return host.top().findViewById(id);
	}

	/** Clicks a view of the screen on top and lets the program answer. */
	public void click(int id) {
		view(id).performClick();
		host.run(1500);
	}

	public void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	/** The visible texts of the screen on top. */
	public List<String> texts() {
		return Host.texts(host.top().getWindow().getDecorView());
	}

	public PopupWindow popup() {
		return shadowOf(host.app).getLatestPopupWindow();
	}

	/**
	 * A finger put down on the arrow's middle through the layout around it, then a tap on the user of the name in the
	 * list of this device's users that drops down.
	 */
	public void pickUser(int layoutId, int arrowId, String name) {
		View arrow = view(arrowId);
		long now = SystemClock.uptimeMillis();
		view(layoutId).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				arrow.getLeft() + arrow.getWidth() / 2, arrow.getTop() + arrow.getHeight() / 2, 0));
		host.run(1000);
		ListView users = (ListView) popup().getContentView();
		int row = 0;
		while (!name.equals(((User) users.getAdapter().getItem(row)).getUserName())) {
			row++;
		}
		users.performItemClick(users.getAdapter().getView(row, null, users), row, row);
	}

	/** The message of the latest dialog, which is then confirmed. */
	public String confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = String.valueOf(shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(1500);
		return message;
	}

	/** Taps row position of a list that shows it. */
	public static void tapRow(ListView list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** A finger put down and lifted at (5, 5). */
	public static void touch(View view) {
		drag(view, 5, 5, 0);
	}

	/** A finger put down at (x, y), moved by dy in ten steps and lifted. */
	public static void drag(View view, int x, int y, int dy) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10 && dy != 0; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	/** Presses the keys of the app's stock keyboard (a popup window's content) that carry the given values. */
	public static void press(View keyboard, String... values) {
		for (String value : values) {
			View key = key(keyboard, value);
			if (key == null) {
				throw new AssertionError("no key " + value);
			}
			key.performClick();
		}
	}

	private static View key(View view, String value) {
		if (view.getTag() instanceof Key && value.equals(((Key) view.getTag()).getValue()) && view.isShown()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View key = key(((ViewGroup) view).getChildAt(i), value);
				if (key != null) {
					return key;
				}
			}
		}
		return null;
	}

	/** The rows (its scrolling part) of a quote table, a HorTitleTableView. */
	public static ListView rows(View table) {
		return (ListView) table.findViewById(HorTitleTableView.ID_TABLE_RIGHT_LIST);
	}

	/** The quotes in a quote table's rows. */
	public static List<CurStatus> quotes(View table) {
		List<CurStatus> quotes = new ArrayList<CurStatus>();
		for (int i = 0; i < rows(table).getCount(); i++) {
			quotes.add((CurStatus) rows(table).getItemAtPosition(i));
		}
		return quotes;
	}

	/** The inner codes in a quote table's rows. */
	public static List<String> codes(View table) {
		List<String> codes = new ArrayList<String>();
		for (CurStatus quote : quotes(table)) {
			codes.add(quote.getCode());
		}
		return codes;
	}

	/** The texts of a list's rows as the list shows them. */
	public static List<String> texts(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(Host.texts(list.getChildAt(i)).toString());
		}
		return rows;
	}
}
