package com.welrara.standin;

/*
 * Market data of the stand-in backend: the stocks and indexes of a small data file and their
 * daily bars; current quotes are computed from the last two bars, in the binary layout that the
 * app's http/StreamParser reads (big-endian, strings as an int byte length then UTF-8).
 */

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

	/** Epoch ms of the close (15:00 Beijing time) of a bar's day: the time of the last quote. */
	public static long closeTime(Bar bar) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
			format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
			return format.parse(bar.date + "1500").getTime();
		} catch (Exception e) {
			throw new IllegalArgumentException(bar.date);
		}
	}

	/** Volume of the last day against the mean volume of the five days before it. */
	static double amountScale(Stock stock) {
		int n = stock.bars.size() - 1;
		long sum = 0;
		int days = 0;
		for (int i = n - 1; i >= 0 && days < 5; i--, days++) {
			sum += stock.bars.get(i).volume;
		}
		return days == 0 || sum == 0 ? 1 : stock.last().volume / ((double) sum / days);
	}

	/** Current quotes of the given codes, in the order asked; unknown codes are left out. */
	public byte[] curStatuses(String[] codes, boolean withAfterMarket) throws IOException {
		List<Stock> found = new ArrayList<Stock>();
		for (String code : codes) {
			if (stocks.containsKey(code.trim())) {
				found.add(stocks.get(code.trim()));
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		if (withAfterMarket) {
			out.writeInt(0);
		}
		out.writeInt(found.size());
		for (Stock stock : found) {
			Bar bar = stock.last();
			writeString(out, stock.name);
			out.write(stock.code.substring(2).getBytes("UTF-8"));
			out.writeDouble(amountScale(stock));
			out.writeFloat(stock.preClose());
			out.writeInt(Integer.parseInt(stock.code));
			out.writeLong(bar.volume / 240);
			out.writeFloat(bar.close);
			out.writeFloat(bar.high);
			out.writeFloat(bar.low);
			out.writeFloat(bar.open);
			out.writeLong(closeTime(bar));
			out.writeLong(bar.volume);
			out.writeDouble(bar.money);
		}
		out.flush();
		return bytes.toByteArray();
	}

	static void writeString(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes("UTF-8");
		out.writeInt(b.length);
		out.write(b);
	}
}
