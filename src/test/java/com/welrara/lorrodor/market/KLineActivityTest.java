package com.welrara.lorrodor.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welrara.lorrodor.Host;
import com.welrara.lorrodor.Person;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.dao.PersonalStockDBManager;
import com.welrara.lorrodor.ui.base.KLineView;
import com.welrara.lorrodor.ui.base.MinuteView;
import com.welrara.standin.MarketData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** The detail screen of a stock or an index, opened from a row of the 行情 list. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KLineActivityTest {

	private Host host;
	private Person visitor;
	private KLineActivity detail;
	private MarketData.Stock stock;

	@Before
	public void openMarket() throws Exception {
		host = new Host();
		visitor = new Person(host);
		visitor.toDesktop();
		visitor.menu(4);
	}

	@Test
	public void stockShowsItsMinutesItsBookLevelByLevelAndJoinsThePersonalList() {
		open(R.id.marketlist);
		assertTrue(text(R.id.title_text).startsWith(stock.name));
		assertEquals(String.format("%.2f", stock.last().close), text(R.id.tv_price));
		MinuteView minutes = (MinuteView) detail.findViewById(R.id.minuteview);
		assertEquals(MarketData.MINUTES, minutes.getDayStatusList().size());

		Map<String, Object> book = host.server.market.singleStatus(stock);
		for (int level = 1; level <= 5; level++) {
			String suffix = level == 1 ? "" : String.valueOf(level);
			int row = 6 - level;
			assertEquals(book.get("sellPrice" + suffix), text("tv_stock_sell" + row + "_price"));
			assertEquals(book.get("sellAmount" + suffix), text("tv_stock_sell" + row + "_text"));
			assertEquals(book.get("buyPrice" + suffix), text("tv_stock_buy" + row + "_price"));
			assertEquals(book.get("buyAmount" + suffix), text("tv_stock_buy" + row + "_text"));
		}

		PersonalStockDBManager personal = PersonalStockDBManager.getInstance(detail);
		assertEquals("加入自选", text(R.id.customstock_join));
		detail.findViewById(R.id.customstock_join).performClick();
		assertEquals(1, personal.isPersonal(stock.code));
		assertEquals("删除自选", text(R.id.customstock_join));
		detail.findViewById(R.id.customstock_join).performClick();
		assertEquals(0, personal.isPersonal(stock.code));
	}

	@Test
	public void kLinesZoomAndShowWeeksAndMonths() {
		open(R.id.marketlist);
		tab(R.id.rbt_k);
		KLineView days = chart();
		List<String> shown = scrub(days);
		List<String> all = new ArrayList<String>();
		for (MarketData.Bar bar : stock.bars) {
			all.add(bar.date.substring(2, 4) + "-" + bar.date.substring(4, 6) + "-" + bar.date.substring(6));
		}
		assertEquals(all.subList(all.size() - shown.size(), all.size()), shown);
		((View) days.getParent()).findViewById(R.id.fangda_button).performClick();
		assertTrue(scrub(days).size() < shown.size());
		((View) days.getParent()).findViewById(R.id.suoxiao_button).performClick();
		((View) days.getParent()).findViewById(R.id.suoxiao_button).performClick();
		assertEquals(all, scrub(days));

		tab(R.id.rbt_weekly_chart);
		List<String> weeks = scrub(chart());
		assertEquals(12, weeks.size());
		assertEquals(Arrays.asList("12-11-16", "12-11-23", "12-11-30"), weeks.subList(9, 12));
		tab(R.id.rbt_monthly_chart);
		assertEquals(Arrays.asList("12-09-28", "12-10-31", "12-11-30"), scrub(chart()));
	}

	@Test
	public void indexShowsItsExchangesBreadthAndTheOtherIndexes() {
		visitor.plate(1);
		open(R.id.grail_index_list);
		assertEquals("10000001", stock.code);
		Map<String, Object> breadth = host.server.market.singleStatus(stock);
		assertEquals(breadth.get("buyPrice"), text(R.id.tv_shangzhang));
		assertEquals(breadth.get("revenue"), text(R.id.tv_pingpan));
		assertEquals(breadth.get("sellPrice"), text(R.id.tv_xiadie));
		assertEquals(String.format("%.2f", host.server.market.stocks.get("20399006").last().close), text(R.id.tv_chuangyeban));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.buy_in).getVisibility());
	}

	/** Taps the first row of a table of the 行情 list and waits for the detail screen. */
	private void open(int table) {
		Person.tapRow(Person.rows(visitor.desktop.findViewById(table)), 0);
		detail = host.runUntil(KLineActivity.class, 5000);
		host.run(2000);
		stock = host.server.market.stocks.get(detail.getIntent().getStringExtra("code"));
	}

	private void tab(int id) {
		((RadioButton) detail.findViewById(id)).setChecked(true);
		host.run(2000);
	}

	private KLineView chart() {
		return (KLineView) ((View) detail.findViewById(R.id.rl_frame)).findViewById(R.id.kLineView);
	}

	/** Runs a finger across the chart from left to right: the dates that the info panel shows on the way. */
	private List<String> scrub(View chart) {
		host.run(500);
		List<String> dates = new ArrayList<String>();
		TextView label = (TextView) detail.findViewById(R.id.kline_stock_date);
		label.setText("");
		Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		long now = SystemClock.uptimeMillis();
		for (int x = 0; x < chart.getWidth(); x += 2) {
			chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, chart.getHeight() / 2, 0));
			chart.draw(new Canvas(bitmap));
			chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, chart.getHeight() / 2, 0));
			String date = label.getText().toString();
			if (date.length() > 0 && (dates.isEmpty() || !dates.get(dates.size() - 1).equals(date))) {
				dates.add(date);
			}
		}
		return dates;
	}

	private String text(int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	private String text(String id) {
		return text(detail.getResources().getIdentifier(id, "id", detail.getPackageName()));
	}
}
