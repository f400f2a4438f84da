/*
 * Decodes binary market-data streams into lists of quote objects: live quotes, daily history,
 * period statistics and intraday ticks. Each parser first reads a record count from the stream. It
 * then reads a fixed sequence of fields per record, in stream order, so moving or dropping any
 * read shifts every later field. Prices and amounts become display strings, with two decimals for
 * prices and whole numbers for volumes. Every parser except the live-quote one also keeps the raw
 * numbers. streamToList chooses the parser from the requested class and is the generic entry
 * point.
 */
package com.welrara.lorrodor.http;

import com.welrara.mall.pojo.PeriodStatus;
import com.welrara.lorrodor.pojo.CurStatus;
import com.welrara.lorrodor.pojo.CurStatusForCount;
import com.welrara.lorrodor.pojo.DayStatus;
import com.welrara.lorrodor.pojo.HisStatus;
import com.welrara.lorrodor.util.DateUtil;
import com.welrara.lorrodor.util.Log4JHSS;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 实时行情，历史数据，分析数据，区间统计等的字节流数据解析
 * 
 */
public class StreamParser {

	/**
	 * Log tag used only for the parse-time message in parserCurStatusList.
	 */
	private static final String TAG = "StreamParser";

	/**
	 * Reads live quotes; when needHasAfterMarket is true, an extra int is read before the count
	 * and copied as a string into the count field of every record. Records are always built as
	 * CurStatusForCount, even when the caller asked for plain CurStatus.
	 */
	public static List parserCurStatusList(InputStream in, boolean needHasAfterMarket) {
		int afterMarket = 0;
		if (needHasAfterMarket) {
			afterMarket = ByteTools.readInt(in);
		}

		// A count of zero or less skips the loop and yields an empty list.
		int count = ByteTools.readInt(in);

		List curStatusList = new ArrayList<CurStatus>();

		long startTime = System.currentTimeMillis();

		for (int i = 0; i < count; i++) {
			CurStatusForCount curStatus = new CurStatusForCount();

			curStatus.setCount(String.valueOf(afterMarket));

			curStatus.setName(ByteTools.readString(in));

			// The stock code is read with a fixed length of 6, whereas the name uses the
			// length-free readString overload.
			curStatus.setStockCode(ByteTools.readString(in, 6));

			// Uses %.2f with the default locale, so 3.5 becomes "3.50"; int and long fields use %d
			// with no grouping.
			curStatus.setAmountScale(String.format("%.2f", ByteTools.readDouble(in)));

			curStatus.setClosePrice(String.format("%.2f", ByteTools.readFloat(in)));

			curStatus.setCode(String.format("%d", ByteTools.readInt(in)));

			curStatus.setCurAmount(String.format("%d", ByteTools.readLong(in)));

			curStatus.setCurPrice(String.format("%.2f", ByteTools.readFloat(in)));

			curStatus.setHighPrice(String.format("%.2f", ByteTools.readFloat(in)));

			curStatus.setLowPrice(String.format("%.2f", ByteTools.readFloat(in)));

			curStatus.setOpenPrice(String.format("%.2f", ByteTools.readFloat(in)));

			// Time is the only field kept as a raw long rather than a formatted string.
			curStatus.setTime(ByteTools.readLong(in));

			curStatus.setTotalAmount(String.format("%d", ByteTools.readLong(in)));

			curStatus.setTotalMoney(String.format("%.2f", ByteTools.readDouble(in)));
			// Runs only after every field of the record has been set, so anything it derives sees
			// the complete record.
			curStatus.initShownTexts();
			curStatusList.add(curStatus);

		}

		long endTime = System.currentTimeMillis();

		// Logs the elapsed milliseconds for the whole read loop.
		Log4JHSS.v(TAG, "字节流解析时间 ： " + (endTime - startTime));

		return curStatusList;
	}

	/**
	 * 解析历史交易信息的列表数据
	 */
	public static List parserHisStatusList(InputStream in) {
		List hisStatusList = new ArrayList<HisStatus>();

		// Record layout: close, high, low and open floats, one ignored float, a packed yyyyMMdd
		// int, a long volume and a double amount.
		int count = ByteTools.readInt(in);
		for (int i = 0; i < count; i++) {
			HisStatus hisStaus = new HisStatus();
			//收盘价
			hisStaus.setClosePrice(ByteTools.readFloat(in));
			hisStaus.closePriceStr = String.format("%.2f", hisStaus.getClosePrice());
			//最高价
			hisStaus.setHighPrice(ByteTools.readFloat(in));
			hisStaus.highPriceStr = String.format("%.2f", hisStaus.getHighPrice());
			//最低价
			hisStaus.setLowPrice(ByteTools.readFloat(in));
			hisStaus.lowPriceStr = String.format("%.2f", hisStaus.getLowPrice());
			//开盘价
			hisStaus.setOpenPrice(ByteTools.readFloat(in));
			hisStaus.openPriceStr = String.format("%.2f", hisStaus.getOpenPrice());
			//读取后不使用的字段
			ByteTools.readFloat(in);
			//日期 (yyyyMMdd)
			int date = ByteTools.readInt(in);
			Log4JHSS.v(TAG, "time : " + date);
			// Splits the packed int arithmetically into year, month and day with no zero padding,
			// so a month of 3 prints as "3", not "03".
			hisStaus.timeStr = date / 10000 + "-" + (date % 10000) / 100 + "-" + (date % 100);
			//总成交量
			hisStaus.setTotalAmount(ByteTools.readLong(in));
			hisStaus.totalAmountStr = String.format("%d", hisStaus.getTotalAmount());
			//总金额
			hisStaus.setTotalMoney(ByteTools.readDouble(in));
			hisStaus.totalMoneyStr = String.format("%.2f", hisStaus.getTotalMoney());

			hisStatusList.add(hisStaus);

		}

		return hisStatusList;
	}

	/**
	 * 解析区间分析的列表数据
	 */
	public static List parserPeriodStatusList(InputStream in) {
		List periodStatusList = new ArrayList<PeriodStatus>();

		// Each record starts with two packed yyyyMMdd ints (start, end), then four floats, then
		// the double amount before the long volume, which is the reverse of the history order.
		int count = ByteTools.readInt(in);

		for (int i = 0; i < count; i++) {
			PeriodStatus periodStatus = new PeriodStatus();
			//开始时间
			int date = ByteTools.readInt(in);
			// Uses the same unpadded year-month-day split as the history parser.
			periodStatus.startDateStr = date / 10000 + "-" + (date % 10000) / 100 + "-" + (date % 100);

			//结束时间
			date = ByteTools.readInt(in);
			periodStatus.endDateStr = date / 10000 + "-" + (date % 10000) / 100 + "-" + (date % 100);

			//收盘价
			periodStatus.setClosePrice(ByteTools.readFloat(in));
			periodStatus.closePriceStr = String.format("%.2f", periodStatus.getClosePrice());

			//最高价
			periodStatus.setHighPrice(ByteTools.readFloat(in));
			periodStatus.highPriceStr = String.format("%.2f", periodStatus.getHighPrice());
			//最低价
			periodStatus.setLowPrice(ByteTools.readFloat(in));
			periodStatus.lowPriceStr = String.format("%.2f", periodStatus.getLowPrice());

			//开盘价
			periodStatus.setOpenPrice(ByteTools.readFloat(in));
			periodStatus.openPriceStr = String.format("%.2f", periodStatus.getOpenPrice());

			//总金额
			periodStatus.setTotalMoney(ByteTools.readDouble(in));
			periodStatus.totalMoneyStr = String.format("%.2f", periodStatus.getTotalMoney());

			//总成交量
			periodStatus.setTotalAmount(ByteTools.readLong(in));
			periodStatus.totalAmountStr = String.format("%d", periodStatus.getTotalAmount());

			periodStatusList.add(periodStatus);

		}

		return periodStatusList;
	}

	/**
	 * 解析当日分时的列表数据
	 */
	public static List parserDayStatuList(InputStream in) {

		List dayStatusList = new ArrayList<DayStatus>();

		//数据条数
		int count = ByteTools.readInt(in);
		// The name and code appear once, after the count, and are copied into every tick rather
		// than read per record.
		String name = ByteTools.readString(in);
		int stockCode = ByteTools.readInt(in);

		for (int i = 0; i < count; i++) {
			DayStatus dayStatu = new DayStatus();
			dayStatu.setName(name);
			// The code arrives as an int, so any leading zeros are lost when it becomes a string.
			dayStatu.setCode(Integer.toString(stockCode));
			//1 当前价格
			dayStatu.setCurPrice(ByteTools.readFloat(in));
			dayStatu.curPriceStr = String.format("%.2f", dayStatu.getCurPrice());

			//2 收盘价
			dayStatu.setClosePrice(ByteTools.readFloat(in));
			dayStatu.closePriceStr = String.format("%.2f", dayStatu.closePrice);

			//3 最高价
			dayStatu.setHighPrice(ByteTools.readFloat(in));
			dayStatu.highPriceStr = String.format("%.2f", dayStatu.highPrice);

			//4 最低价
			dayStatu.setLowPrice(ByteTools.readFloat(in));
			dayStatu.lowPriceStr = String.format("%.2f", dayStatu.getLowPrice());

			//5 时间戳 (HH:mm)
			dayStatu.setTime(ByteTools.readLong(in));
			// Formats the raw long time as hours and minutes through DateUtil.
			dayStatu.timeStr = DateUtil.formate(dayStatu.time, "HH:mm");

			//6 总成交量
			dayStatu.setTotalAmount(ByteTools.readLong(in));
			dayStatu.totalAmountStr = String.format("%d", dayStatu.totalAmount);

			//7 总成交额
			dayStatu.setTotalMoney(ByteTools.readDouble(in));
			dayStatu.totalMoneyStr = String.format("%.2f", dayStatu.getTotalMoney());

			//8 现成交量
			dayStatu.setCurAmount(ByteTools.readLong(in));
			dayStatu.curAmountStr = String.format("%d", dayStatu.curAmount);
			dayStatusList.add(dayStatu);
		}

		return dayStatusList;
	}

	/**
	 * 将字节流数据解析为对应类型的列表
	 * 
	 * @param clazz
	 *            对应的类型
	 * @param in
	 *            数据流
	 * @return 所对应的类型列表，类型不支持时为null
	 */
	public static <T> List<T> streamToList(Class<T> clazz, InputStream in) {

		// Dispatch compares exact class names, so only these five types are matched; any other
		// class, including an unlisted subclass, gets null.
		if (clazz.getName().equals(CurStatusForCount.class.getName())) {
			// CurStatusForCount streams carry the extra leading int; CurStatus streams do not.
			return parserCurStatusList(in, true);
		} else if (clazz.getName().equals(CurStatus.class.getName())) {
			return parserCurStatusList(in, false);
		} else if (clazz.getName().equals(HisStatus.class.getName())) {
			return parserHisStatusList(in);
		} else if (clazz.getName().equals(PeriodStatus.class.getName())) {
			return parserPeriodStatusList(in);
		} else if (clazz.getName().equals(DayStatus.class.getName())) {
			return parserDayStatuList(in);
		}
		return null;
	}

}
