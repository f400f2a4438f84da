package com.welrara.lorrodor.mystock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.welrara.lorrodor.Host;
import com.welrara.lorrodor.Person;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.dao.HistoryDBManager;
import com.welrara.lorrodor.dao.PersonalStockDBManager;
import com.welrara.lorrodor.market.KLineActivity;
import com.welrara.lorrodor.ui.DesktopActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Searching stocks from 自选股 on the app's own keyboard: matches by code or pinyin initials, "+", the search history. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PersonalStockQueryActivityTest {

	@Test
	public void typedCodeOrInitialsListMatchesAndAChosenOneGoesIntoTheHistory() throws Exception {
		Host host = new Host();
		Person visitor = new Person(host);
		visitor.toDesktop();
		PersonalStockDBManager personal = PersonalStockDBManager.getInstance(visitor.desktop);
		personal.personalStock("11600000");
		visitor.menu(3);
		PersonalStockQueryActivity search = openSearch(host, visitor);

		View keyboard = keyboard(visitor, search);
		Person.press(keyboard, "6", "0", "0", "0");
		ListView matches = (ListView) search.findViewById(R.id.stock_query_list);
		host.run(200);
		assertEquals(Arrays.asList("[600000, 浦发银行, 已选]", "[600028, 中国石化]", "[600030, 中信证券]", "[600036, 招商银行]", "[600048, 保利地产]",
				"[600050, 中国联通]"), Person.texts(matches));
		matches.getChildAt(1).findViewById(R.id.addTx).performClick();
		host.run(200);
		assertEquals(1, personal.isPersonal("11600028"));
		assertEquals("[600028, 中国石化, 已选]", Person.texts(matches).get(1));

		Person.press(keyboard, "%clean%", "%qwert%", "Z", "G", "P", "A");
		host.run(200);
		assertEquals(Arrays.asList("[601318, 中国平安]"), Person.texts(matches));
		Person.tapRow(matches, 0);
		KLineActivity detail = host.runUntil(KLineActivity.class, 5000);
		assertEquals("11601318", detail.getIntent().getStringExtra("code"));
		assertTrue(search.isFinishing());

		detail.findViewById(R.id.Return_button).performClick();
		host.runUntil(DesktopActivity.class, 5000);
		search = openSearch(host, visitor);
		ListView history = (ListView) search.findViewById(R.id.stock_query_list_history);
		assertEquals(Arrays.asList("[搜索历史]", "[601318, 中国平安]", "[清除全部搜索历史]"), Person.texts(history));
		history.getChildAt(2).performClick();
		host.run(200);
		visitor.confirm();
		assertEquals(0, history.getChildCount());
		assertTrue(HistoryDBManager.getInstrant(search).selectHistory().isEmpty());
	}

	private static PersonalStockQueryActivity openSearch(Host host, Person visitor) {
		visitor.desktop.findViewById(R.id.mystock_search).performClick();
		PersonalStockQueryActivity search = host.runUntil(PersonalStockQueryActivity.class, 5000);
		host.run(500);
		return search;
	}

	/** Touches the input field, which brings up the stock keyboard. */
	private static View keyboard(Person visitor, PersonalStockQueryActivity search) {
		Person.touch(search.findViewById(R.id.stock_query_stock_name));
		visitor.host.run(200);
		return visitor.popup().getContentView();
	}
}
