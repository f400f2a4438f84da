package com.welrara.lorrodor;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welrara.lorrodor.pojo.CurStatus;
import com.welrara.lorrodor.pojo.keyboard.Key;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.ui.base.HorTitleTableView;

import java.util.ArrayList;
import java.util.List;

/** A visitor's way through the app: from the launcher onto the desktop as a visitor, its menu, touches and the stock keyboard. */
public class Visitor {

	public final Host host;
	public DesktopActivity desktop;

	public Visitor(Host host) {
		this.host = host;
	}

	/** Launches the app, goes from the hub to the login and logs in as a visitor. */
	public DesktopActivity toDesktop() throws Exception {
		String version = host.app.getPackageManager().getPackageInfo(host.app.getPackageName(), 0).versionName;
		host.app.getSharedPreferences("longin_db", 0).edit().putBoolean("first", true).putString("versionName", version).commit();
		host.launch();
		host.runUntil(GameMainActivity.class, 15000).findViewById(R.id.btn_go_mncg).performClick();
		host.runUntil(LoadActivity.class, 5000).findViewById(R.id.loads_btn_vis_bro).performClick();
		desktop = host.runUntil(DesktopActivity.class, 10000);
		host.run(1000);
		return desktop;
	}

	/** Taps an item of the desktop's side menu (3 自选股, 4 行情). */
	public void menu(int item) {
		((ListView) desktop.findViewById(R.id.desk_view)).performItemClick(null, item, item);
		host.run(2000);
	}

	/** In 行情, picks a plate from the plate popup (0 沪深A股, 1 大盘指数, … 5 创业板). */
	public void plate(int position) {
		desktop.findViewById(R.id.market_tab_title).performClick();
		host.run(200);
		((ListView) shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.select_list))
				.performItemClick(null, position, position);
		host.run(2000);
	}

	/** Taps row position of a list that shows it. */
	public static void tapRow(ListView list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
	}

	/** A finger put down at (x, y), moved by dy in ten steps and lifted. */
	public static void drag(View view, int x, int y, int dy) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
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
