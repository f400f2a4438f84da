package com.welrara.lorrodor.simulation;

import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.welrara.lorrodor.Host;
import com.welrara.lorrodor.Person;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.ui.base.HorTitleTableView;
import com.welrara.standin.Ledger;
import com.welrara.standin.Users;

/** A new registered user on the desktop's 模拟炒股 screen, logged in from the hub. */
class Desk extends Person {

	final Users.User user;
	final Ledger ledger;

	Desk() throws Exception {
		super(new Host());
		ledger = host.server.ledger;
		user = host.server.users.registerUser("sim" + System.nanoTime(), "secret");
	}

	Ledger.Account account(String matchId) {
		return ledger.account(user.id, matchId);
	}

	/** Logs in; with guideSeen the first-run guide was closed before. */
	DesktopActivity login(boolean guideSeen) {
		host.openHub(guideSeen);
		login(user.userName, user.password);
		host.run(500);
		return desktop;
	}

	/** Touches the buy screen's code field and types the code on the app's own keyboard. */
	void typeOnKeyboard(String code) {
		touch(view(R.id.act_buy_stockCode));
		press(popup().getContentView(), code.split(""));
		host.run(1500);
	}

	/** Picks the first row of the sell screen's dropdown of held stocks, and returns it. */
	Object pickHeld() {
		ListPopupWindow dropdown = shadowOf(host.app).getLatestListPopupWindow();
		Object row = dropdown.getListView().getAdapter().getItem(0);
		dropdown.performItemClick(0);
		host.run(1500);
		return row;
	}

	/** Taps a row of a HorTitleTableView. */
	void tapRow(int tableId, int row) {
		tapRow(rows(view(tableId)), row);
		host.run(500);
	}

	/** Checks the box of a HorTitleTableView's first row, in its fixed left column. */
	void checkFirstRow(int tableId) {
		ListView left = (ListView) view(tableId).findViewById(HorTitleTableView.ID_TABLE_LEFT);
		((CheckBox) left.getChildAt(0).findViewById(R.id.table_checkbox)).setChecked(true);
	}
}
