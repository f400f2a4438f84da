package com.welrara.standin;

/*
 * Market data of the stand-in backend: the stocks and indexes of a small data file and their
 * daily bars. The last day is traded minute by minute up to the market's clock (its close unless
 * a test sets the clock): current quotes, the day's minute records, the five-level book, daily,
 * weekly and monthly bars and the plates' sorted pages are computed from the bars, in the shapes
 * that the app reads (http/StreamParser's binary layout: big-endian, strings as an int byte
 * length then UTF-8; pojo/SingleCurstaus' Gson fields).
 */

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class MarketData {

	public static class Stock {
		public String code, name, pyjc, firstType, secondType;
		public long modifyTime;
		public List<Bar> bars = new ArrayList<Bar>();

		public Bar last() {
			return bars.get(bars.size() - 1);
		}

		public float preClose() {
			return bars.size() > 1 ? bars.get(bars.size() - 2).close : last().open;
		}
	}

	public static class Bar {
		public String date;
		public float open, high, low, close;
		public long volume;
		public double money;
	}

	public final Map<String, Stock> stocks = new LinkedHashMap<String, Stock>();

	/**
	 * Lines "S,code,name,pyjc,firstType,secondType,modifyTime" name a stock or index (code = 2-char
	 * prefix + 6 digits); lines "B,code,yyyyMMdd,open,high,low,close,volume,money" are its daily bars, oldest first.
	 */
	public MarketData(String file) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] f = line.trim().split(",");
				if (f[0].equals("S")) {
					Stock stock = new Stock();
					stock.code = f[1];
					stock.name = f[2];
					stock.pyjc = f[3];
					stock.firstType = f[4];
					stock.secondType = f[5];
					stock.modifyTime = Long.parseLong(f[6]);
					stocks.put(stock.code, stock);
				} else if (f[0].equals("B")) {
					Bar bar = new Bar();
					bar.date = f[2];
					bar.open = Float.parseFloat(f[3]);
					bar.high = Float.parseFloat(f[4]);
					bar.low = Float.parseFloat(f[5]);
					bar.close = Float.parseFloat(f[6]);
					bar.volume = Long.parseLong(f[7]);
					bar.money = Double.parseDouble(f[8]);
					stocks.get(f[1]).bars.add(bar);
				}
			}
		} finally {
			reader.close();
		}
	}

	/** The time (HHmm, Beijing) that the market has reached on its last day; 1500, the close, unless a test sets it. */
	public volatile int clock = 1500;

	/** Minute points of a trading day: 09:30 … 11:30, then 13:01 … 15:00. */
	public static final int MINUTES = 241;

	/** Epoch ms of the close (15:00 Beijing time) of a bar's day: the time of the last quote. */
	public static long closeTime(Bar bar) {
		return time(bar.date, 1500);
	}

	/** Epoch ms of a day (yyyyMMdd) at HHmm Beijing time. */
	static long time(String date, int hhmm) {
		try {
			return beijing("yyyyMMddHHmm").parse(date + String.format("%04d", hhmm)).getTime();
		} catch (Exception e) {
			throw new IllegalArgumentException(date);
		}
	}

	static SimpleDateFormat beijing(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return format;
	}

	/** The minute point that a time HHmm has reached: the first before the open, 11:30 over noon, the last after the close. */
	static int minuteIndex(int hhmm) {
		int m = hhmm / 100 * 60 + hhmm % 100;
		if (m <= 9 * 60 + 30) {
			return 0;
		} else if (m <= 11 * 60 + 30) {
			return m - (9 * 60 + 30);
		} else if (m <= 13 * 60) {
			return 120;
		}
		return Math.min(MINUTES - 1, 120 + m - 13 * 60);
	}

	/** HHmm of a minute point. */
	static int minuteTime(int index) {
		int m = index <= 120 ? 9 * 60 + 30 + index : 13 * 60 + index - 120;
		return m / 60 * 100 + m % 60;
	}

	/**
	 * The last day's state at each minute point: its price runs from the open to the one extreme, the
	 * other and the close (the low first on a rising day); high and low are the day's so far, volume and
	 * turnover the day's so far, the volume heavier near the open and the close.
	 */
	static Bar[] minutes(Stock stock) {
		Bar bar = stock.last();
		float[] knots = bar.close >= bar.open ? new float[] {bar.open, bar.low, bar.high, bar.close}
				: new float[] {bar.open, bar.high, bar.low, bar.close};
		double[] shares = new double[MINUTES];
		double[] moneys = new double[MINUTES];
		Bar[] minutes = new Bar[MINUTES];
		for (int i = 0; i < MINUTES; i++) {
			int k = Math.min(2, i / 80);
			double share = 1 + 3 * Math.pow((i - 120) / 120.0, 2);
			Bar m = new Bar();
			m.date = bar.date;
			m.open = bar.open;
			m.close = Math.round((knots[k] + (knots[k + 1] - knots[k]) * (i - k * 80) / 80f) * 100) / 100f;
			m.high = i == 0 ? m.close : Math.max(minutes[i - 1].high, m.close);
			m.low = i == 0 ? m.close : Math.min(minutes[i - 1].low, m.close);
			shares[i] = (i == 0 ? 0 : shares[i - 1]) + share;
			moneys[i] = (i == 0 ? 0 : moneys[i - 1]) + share * m.close;
			minutes[i] = m;
		}
		for (int i = 0; i < MINUTES; i++) {
			minutes[i].volume = Math.round(bar.volume * shares[i] / shares[MINUTES - 1]);
			minutes[i].money = bar.money * moneys[i] / moneys[MINUTES - 1];
		}
		return minutes;
	}

	/** The volume of one minute point. */
	static long minuteVolume(Bar[] minutes, int index) {
		return minutes[index].volume - (index == 0 ? 0 : minutes[index - 1].volume);
	}

	/** The last day as far as the clock has come. */
	public Bar today(Stock stock) {
		return minutes(stock)[minuteIndex(clock)];
	}

	/** The daily bars, the last one as far as the clock has come. */
	List<Bar> days(Stock stock) {
		List<Bar> days = new ArrayList<Bar>(stock.bars);
		days.set(days.size() - 1, today(stock));
		return days;
	}

	/** Volume per minute today (the last day as far as the clock has come) against the mean volume per minute of the five days before it. */
	double amountScale(Stock stock, Bar today) {
		int n = stock.bars.size() - 1;
		long sum = 0;
		int days = 0;
		for (int i = n - 1; i >= 0 && days < 5; i--, days++) {
			sum += stock.bars.get(i).volume;
		}
		int minutes = minuteIndex(clock) + 1;
		return days == 0 || sum == 0 ? 1 : today.volume * (double) MINUTES / minutes / ((double) sum / days);
	}

	/** Current quotes of the given codes, in the order asked; unknown codes are left out. */
	public byte[] curStatuses(String[] codes, boolean withAfterMarket) throws IOException {
		List<Stock> found = new ArrayList<Stock>();
		for (String code : codes) {
			if (stocks.containsKey(code.trim())) {
				found.add(stocks.get(code.trim()));
			}
		}
		return curStatuses(found, withAfterMarket ? Integer.valueOf(0) : null);
	}

	/** The quotes, after the total count when one is given. */
	byte[] curStatuses(List<Stock> list, Integer total) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		if (total != null) {
			out.writeInt(total.intValue());
		}
		out.writeInt(list.size());
		int minute = minuteIndex(clock);
		for (Stock stock : list) {
			Bar[] minutes = minutes(stock);
			Bar bar = minutes[minute];
			writeString(out, stock.name);
			out.write(stock.code.substring(2).getBytes("UTF-8"));
			out.writeDouble(amountScale(stock, bar));
			out.writeFloat(stock.preClose());
			out.writeInt(Integer.parseInt(stock.code));
			out.writeLong(minuteVolume(minutes, minute));
			out.writeFloat(bar.close);
			out.writeFloat(bar.high);
			out.writeFloat(bar.low);
			out.writeFloat(bar.open);
			out.writeLong(time(bar.date, minuteTime(minute)));
			out.writeLong(bar.volume);
			out.writeDouble(bar.money);
		}
		out.flush();
		return bytes.toByteArray();
	}

	/**
	 * A plate's quotes (stocks whose first or second type is one of the given types), sorted on a column
	 * (1 price, 2 change %, 3 volume, 4 turnover, 5 amplitude, 6 change; ties by code), the rows from
	 * the 1-based pageIndex on, after the plate's total.
	 */
	public byte[] curStatusesByType(String types, int orderRow, final boolean descending, int pageIndex, int pageSize)
			throws IOException {
		List<String> wanted = Arrays.asList(types.split(","));
		List<Stock> plate = new ArrayList<Stock>();
		final Map<Stock, Double> keys = new HashMap<Stock, Double>();
		for (Stock stock : stocks.values()) {
			if (wanted.contains(stock.firstType) || wanted.contains(stock.secondType)) {
				plate.add(stock);
				keys.put(stock, Double.valueOf(column(stock, orderRow)));
			}
		}
		Collections.sort(plate, new Comparator<Stock>() {
			@Override
			public int compare(Stock a, Stock b) {
				int c = keys.get(a).compareTo(keys.get(b));
				return c != 0 ? (descending ? -c : c) : a.code.compareTo(b.code);
			}
		});
		int from = Math.min(plate.size(), Math.max(0, pageIndex - 1));
		int to = Math.min(plate.size(), from + pageSize);
		return curStatuses(plate.subList(from, to), Integer.valueOf(plate.size()));
	}

	double column(Stock stock, int orderRow) {
		Bar bar = today(stock);
		double change = bar.close - stock.preClose();
		switch (orderRow) {
			case 1:
				return bar.close;
			case 3:
				return bar.volume;
			case 4:
				return bar.money;
			case 5:
				return (bar.high - bar.low) / stock.preClose();
			case 6:
				return change;
			default:
				return change / stock.preClose();
		}
	}

	/**
	 * One quote as pojo/SingleCurstaus (the fields that the app reads, prices as strings). A stock has a
	 * five-level book a tick (0.01) apart around its price, deeper further off; an index has the breadth of
	 * its exchange's stocks: buyPrice rising, revenue flat, sellPrice falling.
	 */
	public Map<String, Object> singleStatus(Stock stock) {
		Bar[] minutes = minutes(stock);
		int minute = minuteIndex(clock);
		Bar bar = minutes[minute];
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("stockCode", stock.code.substring(2));
		item.put("name", stock.name);
		item.put("curPrice", price(bar.close));
		item.put("closePrice", price(stock.preClose()));
		item.put("openPrice", price(bar.open));
		item.put("highPrice", price(bar.high));
		item.put("lowPrice", price(bar.low));
		item.put("curAmount", String.valueOf(minuteVolume(minutes, minute)));
		item.put("totalAmount", String.valueOf(bar.volume));
		item.put("totalMoney", String.format("%.2f", bar.money));
		item.put("amountScale", String.format("%.2f", amountScale(stock, bar)));
		item.put("time", beijing("yyyy-MM-dd HH:mm:ss").format(time(bar.date, minuteTime(minute))));
		if (stock.code.charAt(1) == '0') {
			int[] breadth = new int[3];
			for (Stock other : stocks.values()) {
				if (other.code.charAt(0) == stock.code.charAt(0) && other.code.charAt(1) == '1') {
					float change = today(other).close - other.preClose();
					breadth[change > 0 ? 0 : change == 0 ? 1 : 2]++;
				}
			}
			item.put("buyPrice", String.valueOf(breadth[0]));
			item.put("revenue", String.valueOf(breadth[1]));
			item.put("sellPrice", String.valueOf(breadth[2]));
		} else {
			long lots = minuteVolume(minutes, minute) / 100;
			for (int level = 1; level <= 5; level++) {
				String suffix = level == 1 ? "" : String.valueOf(level);
				item.put("buyPrice" + suffix, price(bar.close - 0.01f * (level - 1)));
				item.put("sellPrice" + suffix, price(bar.close + 0.01f * level));
				item.put("buyAmount" + suffix, String.valueOf(lots * level / 5 + level));
				item.put("sellAmount" + suffix, String.valueOf(lots * level / 4 + level));
			}
		}
		return item;
	}

	static String price(float price) {
		return String.format("%.2f", price);
	}

	/**
	 * The last day's minute records from the given one up to the clock: count, name, code, then each
	 * minute's price, the previous close, the day's high and low so far, its time, the day's volume so far
	 * in lots, the day's turnover so far and the minute's volume in lots.
	 */
	public byte[] dayStatuses(Stock stock, int start) throws IOException {
		Bar[] minutes = minutes(stock);
		int last = minuteIndex(clock);
		int from = Math.max(0, start);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(Math.max(0, last + 1 - from));
		writeString(out, stock.name);
		out.writeInt(Integer.parseInt(stock.code));
		for (int i = from; i <= last; i++) {
			Bar m = minutes[i];
			out.writeFloat(m.close);
			out.writeFloat(stock.preClose());
			out.writeFloat(m.high);
			out.writeFloat(m.low);
			out.writeLong(time(m.date, minuteTime(i)));
			out.writeLong(m.volume / 100);
			out.writeDouble(m.money);
			out.writeLong(minuteVolume(minutes, i) / 100);
		}
		out.flush();
		return bytes.toByteArray();
	}

	/** A page of daily bars (1 = the latest), oldest first. */
	public byte[] hisStatuses(Stock stock, int pageIndex, int pageSize) throws IOException {
		List<Bar> days = page(days(stock), pageIndex, pageSize);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(days.size());
		for (Bar bar : days) {
			out.writeFloat(bar.close);
			out.writeFloat(bar.high);
			out.writeFloat(bar.low);
			out.writeFloat(bar.open);
			out.writeFloat(0);
			out.writeInt(Integer.parseInt(bar.date));
			out.writeLong(bar.volume);
			out.writeDouble(bar.money);
		}
		out.flush();
		return bytes.toByteArray();
	}

	/** A page of weekly ("W") or monthly bars (1 = the latest), oldest first, each from its trading days. */
	public byte[] periodStatuses(Stock stock, String type, int pageIndex, int pageSize) throws IOException {
		List<Bar[]> periods = new ArrayList<Bar[]>();
		String key = null;
		for (Bar bar : days(stock)) {
			String barKey = "W".equals(type) ? monday(bar.date) : bar.date.substring(0, 6);
			if (!barKey.equals(key)) {
				Bar period = new Bar();
				period.open = bar.open;
				period.high = bar.high;
				period.low = bar.low;
				periods.add(new Bar[] {bar, period});
				key = barKey;
			}
			Bar[] last = periods.get(periods.size() - 1);
			last[1].date = bar.date;
			last[1].close = bar.close;
			last[1].high = Math.max(last[1].high, bar.high);
			last[1].low = Math.min(last[1].low, bar.low);
			last[1].volume += bar.volume;
			last[1].money += bar.money;
		}
		periods = page(periods, pageIndex, pageSize);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(periods.size());
		for (Bar[] period : periods) {
			out.writeInt(Integer.parseInt(period[0].date));
			out.writeInt(Integer.parseInt(period[1].date));
			out.writeFloat(period[1].close);
			out.writeFloat(period[1].high);
			out.writeFloat(period[1].low);
			out.writeFloat(period[1].open);
			out.writeDouble(period[1].money);
			out.writeLong(period[1].volume);
		}
		out.flush();
		return bytes.toByteArray();
	}

	/** The Monday (yyyyMMdd) of a day's week. */
	static String monday(String date) {
		try {
			SimpleDateFormat format = beijing("yyyyMMdd");
			Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
			calendar.setTime(format.parse(date));
			calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
			return format.format(calendar.getTime());
		} catch (Exception e) {
			throw new IllegalArgumentException(date);
		}
	}

	/** Page pageIndex (1 = the latest) of pageSize items of an oldest-first list, oldest first. */
	static <T> List<T> page(List<T> list, int pageIndex, int pageSize) {
		int to = Math.max(0, list.size() - (pageIndex - 1) * pageSize);
		return list.subList(Math.max(0, to - pageSize), to);
	}

	static void writeString(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes("UTF-8");
		out.writeInt(b.length);
		out.write(b);
	}
}
