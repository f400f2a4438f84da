/*
 * Turns one bar of historical price data from a JSON object into paired numeric and string fields,
 * and exposes them through the IKLineStatus accessors. decode is the only step that fills fields
 * from data: it reads the date, open, close, low, high, money and volume, then copies close into
 * the current price. The moving averages, change fields and previous-close string are not touched
 * by decode and stay at their defaults until a caller uses the setters. The two static fields are
 * shared by every instance and by any other code that sets them.
 */
package com.welrara.lorrodor.pojo;

import com.welrara.lorrodor.util.Log4JHSS;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HisStatus implements pojoInterface, IKLineStatus {
	/**
	 * Holds the runtime simple class name and is used as the log tag by printInfo, so a subclass
	 * would log under its own name.
	 */
	private final String TAG = getClass().getSimpleName();
	/**
	 * Static, so one value is shared across all instances; decode never writes it and toString
	 * does not include it.
	 */
	public static String curShowStockCode = "";//当前查看的股票代码
	public static String curShowStockName = "" ;//当前查看的股票名称
	/**
	 * Set by decode from timeStr using the yyyy-MM-dd pattern; if parsing fails it keeps its
	 * earlier value, which is null on a fresh object.
	 */
	public Date time;// 时间
	public String timeStr;// 时间String类型
	public float openPrice;// 开盘价
	public String openPriceStr;// 开盘价String类型
	/**
	 * After decode this always equals closePrice, because decode copies the close values into both
	 * cur fields.
	 */
	public float curPrice;// 收盘当前价格
	public String curPriceStr;// 收盘当前价格String类型
	public float closePrice;// 收盘价
	public String closePriceStr;// 收盘价String类型
	public float lowPrice;// 最低价
	public String lowPriceStr;// 最低价String类型
	public float highPrice;// 最高价
	public String highPriceStr;// 最高价String类型
	public double totalMoney;// 成交额
	public String totalMoneyStr;// 成交额String类型
	public long totalAmount;// 成交量
	public String totalAmountStr;// 成交量String类型

	/**
	 * MA均线字段
	 */
	public float average20;
	/**
	 * Neither these nor average20 are read by decode; they stay 0 until a setter assigns them.
	 */
	public float average10;
	public float average5;

	/**
	 * 其他的项
	 */
	public float upDown;// 涨跌
	/**
	 * decode does not fill the change fields, so they stay 0 or null unless set through the
	 * setters.
	 */
	public String upDownStr;// 涨跌
	public String upDownPercent;// 涨跌幅百分比
	/**
	 * Only a string form is kept here, with no float counterpart; decode does not set it.
	 */
	public String lastCloPri ;//昨日均价

	/**
	 * Reads keys in a fixed order, and a missing key or a non-numeric value throws, leaving fields
	 * set before that point filled and later ones unchanged. For example, an openPrice of "10.50"
	 * gives openPrice 10.5f, while "abc" throws NumberFormatException before any close or low
	 * field is written.
	 */
	@Override
	public void decode(JSONObject jsonObject) throws JSONException {
		// getString throws JSONException when the key is absent, so "time" is tried first and
		// "beginDate" is the fallback; if both are missing the second exception leaves the method.
		try {
			timeStr = jsonObject.getString(TIME);
		} catch (JSONException e) {
			e.printStackTrace();
			timeStr = jsonObject.getString(BEGINDATE);
		}
		// A new formatter is created on each call, so no SimpleDateFormat instance is shared
		// between threads. parse(String) may stop before the end of the text, so a value such as a
		// date followed by a time of day still parses to midnight of that date.
		DateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
		try {
			time=dateFormat.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Float.parseFloat accepts leading and trailing whitespace but throws
		// NumberFormatException on an empty or non-numeric string.
		openPriceStr = jsonObject.getString(OPENPRICE);
		openPrice = Float.parseFloat(openPriceStr);
		// Some payloads use "curPrice" instead of "closePrice"; the second lookup runs only when
		// the first key is absent.
		try {
			closePriceStr = jsonObject.getString(CLOSEPRICE);
		} catch (JSONException e) {
			closePriceStr = jsonObject.getString(CURPRICE);
		}
		closePrice = Float.parseFloat(closePriceStr);
		lowPriceStr = jsonObject.getString(LOWPRICE);
		lowPrice = Float.parseFloat(lowPriceStr);
		highPriceStr = jsonObject.getString(HIGHPRICE);
		highPrice = Float.parseFloat(highPriceStr);
		// Money is parsed as a double. Volume uses Long.parseLong, which rejects a decimal string
		// such as "1200.0" with NumberFormatException.
		totalMoneyStr = jsonObject.getString(TOTALMONEY);
		totalMoney = Double.parseDouble(totalMoneyStr);
		totalAmountStr = jsonObject.getString(TOTALAMOUNT);
		totalAmount = Long.parseLong(totalAmountStr);
		// Copies both forms so that getCurPrice and getClosePrice agree after decode.
		curPriceStr = closePriceStr;
		curPrice = closePrice;
	}

	@Override
	public JSONObject encode() {
		return null;
	}

	/**
	 * Logs at verbose level; volume and money are printed as their original strings, not the
	 * parsed numbers.
	 */
	@Override
	public void printInfo() {
		Log4JHSS.v(TAG, "openPrice : " + openPrice);
		Log4JHSS.v(TAG, "closePrice : " + closePrice);
		Log4JHSS.v(TAG, "lowPrice : " + lowPrice);
		Log4JHSS.v(TAG, "highPrice : " + highPrice);
		Log4JHSS.v(TAG, "totalAmount : " + totalAmountStr);
		Log4JHSS.v(TAG, "totalMoney : " + totalMoneyStr);
	}

	@Override
	public Date getTime() {
		return time;
	}

	@Override
	public void setTime(Date time) {
		this.time = time;
	}

	@Override
	public String getTimeStr() {
		return timeStr;
	}

	@Override
	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	@Override
	public float getOpenPrice() {
		return openPrice;
	}

	@Override
	public void setOpenPrice(float openPrice) {
		this.openPrice = openPrice;
	}

	@Override
	public String getOpenPriceStr() {
		return openPriceStr;
	}

	@Override
	public void setOpenPriceStr(String openPriceStr) {
		this.openPriceStr = openPriceStr;
	}

	@Override
	public float getCurPrice() {
		return curPrice;
	}

	@Override
	public void setCurPrice(float curPrice) {
		this.curPrice = curPrice;
	}

	@Override
	public String getCurPriceStr() {
		return curPriceStr;
	}

	@Override
	public void setCurPriceStr(String curPriceStr) {
		this.curPriceStr = curPriceStr;
	}

	@Override
	public float getClosePrice() {
		return closePrice;
	}

	@Override
	public void setClosePrice(float closePrice) {
		this.closePrice = closePrice;
	}

	@Override
	public String getClosePriceStr() {
		return closePriceStr;
	}

	@Override
	public void setClosePriceStr(String closePriceStr) {
		this.closePriceStr = closePriceStr;
	}

	@Override
	public float getLowPrice() {
		return lowPrice;
	}

	@Override
	public void setLowPrice(float lowPrice) {
		this.lowPrice = lowPrice;
	}

	@Override
	public String getLowPriceStr() {
		return lowPriceStr;
	}

	@Override
	public void setLowPriceStr(String lowPriceStr) {
		this.lowPriceStr = lowPriceStr;
	}

	@Override
	public float getHighPrice() {
		return highPrice;
	}

	@Override
	public void setHighPrice(float highPrice) {
		this.highPrice = highPrice;
	}

	@Override
	public String getHighPriceStr() {
		return highPriceStr;
	}

	@Override
	public void setHighPriceStr(String highPriceStr) {
		this.highPriceStr = highPriceStr;
	}

	@Override
	public double getTotalMoney() {
		return totalMoney;
	}

	@Override
	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

	@Override
	public String getTotalMoneyStr() {
		return totalMoneyStr;
	}

	@Override
	public void setTotalMoneyStr(String totalMoneyStr) {
		this.totalMoneyStr = totalMoneyStr;
	}

	@Override
	public long getTotalAmount() {
		return totalAmount;
	}

	@Override
	public void setTotalAmount(long totalAmount) {
		this.totalAmount = totalAmount;
	}

	@Override
	public String getTotalAmountStr() {
		return totalAmountStr;
	}

	@Override
	public void setTotalAmountStr(String totalAmountStr) {
		this.totalAmountStr = totalAmountStr;
	}

	@Override
	public float getAverage20() {
		return average20;
	}

	@Override
	public void setAverage20(float average20) {
		this.average20 = average20;
	}

	@Override
	public float getAverage10() {
		return average10;
	}

	@Override
	public void setAverage10(float average10) {
		this.average10 = average10;
	}

	@Override
	public float getAverage5() {
		return average5;
	}

	@Override
	public void setAverage5(float average5) {
		this.average5 = average5;
	}

	@Override
	public float getUpDown() {
		return upDown;
	}

	@Override
	public void setUpDown(float upDown) {
		this.upDown=upDown;
	}

	@Override
	public String getUpDownStr() {
		return upDownStr;
	}

	@Override
	public void setUpDownStr(String upDownStr) {
		this.upDownStr=upDownStr;
	}

	@Override
	public String getUpDownPercent() {
		return upDownPercent;
	}

	@Override
	public void setUpDownPercent(String _upDownPercent) {
		this.upDownPercent=_upDownPercent;
	}

	@Override
	public String getLastCloPri() {
		return lastCloPri;
	}

	@Override
	public void setLastCloPri(String _lastCloPri) {
		this.lastCloPri=_lastCloPri;
	}

	/**
	 * These JSON keys are read by decode. They are compile-time constants, so they hold their
	 * values even though they are declared after the methods.
	 */
	private final String TIME = "time";
	private final String BEGINDATE="beginDate";
	private final String CODE = "code";
	private final String NAME = "name";
	private final String OPENPRICE = "openPrice";
	private final String HIGHPRICE = "highPrice";
	private final String LOWPRICE = "lowPrice";
	private final String TOTALAMOUNT = "totalAmount";
	private final String TOTALMONEY = "totalMoney";
	private final String CLOSEPRICE="closePrice";
	private final String CURPRICE="curPrice";


	/**
	 * Lists both the numeric and the string form of each field, which makes a failed parse visible
	 * as a null string beside a zero number.
	 */
	@Override
	public String toString() {
		return "HisStatus [time=" + time + ", timeStr=" + timeStr
				+ ", openPrice=" + openPrice + ", openPriceStr="
				+ openPriceStr + ", curPrice=" + curPrice + ", curPriceStr="
				+ curPriceStr + ", closePrice=" + closePrice
				+ ", closePriceStr=" + closePriceStr + ", lowPrice=" + lowPrice
				+ ", lowPriceStr=" + lowPriceStr + ", highPrice=" + highPrice
				+ ", highPriceStr=" + highPriceStr + ", totalMoney="
				+ totalMoney + ", totalMoneyStr=" + totalMoneyStr
				+ ", totalAmount=" + totalAmount + ", totalAmountStr="
				+ totalAmountStr + ", average20=" + average20 + ", average10="
				+ average10 + ", average5=" + average5 + ", upDown=" + upDown
				+ ", upDownStr=" + upDownStr + ", upDownPercent="
				+ upDownPercent + ", lastCloPri=" + lastCloPri + "]";
	}

}
