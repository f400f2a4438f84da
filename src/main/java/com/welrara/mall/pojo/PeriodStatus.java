/*
 * Holds one price bar for a period (open, close, high, low, traded amount and money, plus 5/10/20
 * moving averages) and builds it from one of two sources. decode reads a JSON object whose values
 * are numeric strings. InnerPeriodStatus.cast converts integer rows whose prices are stored in
 * thousandths and whose dates are yyyymmdd ints. Most numeric fields have a matching String field:
 * the numeric setters fill both, formatting to two decimals, while the ...Str setters change only
 * the string. The two static stock name/code fields are shared by every instance.
 */
package com.welrara.mall.pojo;

import com.welrara.lorrodor.pojo.IKLineStatus;
import com.welrara.lorrodor.pojo.pojoInterface;
import com.welrara.lorrodor.util.Log4JHSS;
import com.lorrodor.codec.Column;
import com.lorrodor.codec.Table;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PeriodStatus implements pojoInterface, IKLineStatus {

	/**
	 * Tag passed to Log4JHSS in printInfo, taken from the runtime class name.
	 */
	private final String TAG = getClass().getSimpleName();
	public Date time;
	public Date startDate;
	public Date endDate;
	public float openPrice;
	/**
	 * Marks this field for the codec's "close" column with method "set"; setClosePrice has float
	 * and int overloads that scale differently.
	 */
	@Column(method = "set", name = "close")
	public float closePrice;
	public float highPrice;
	public float lowPrice;
	public long totalAmount;
	public double totalMoney;
	public float average5;
	public float average10;
	public float average20;
	public String startDateStr;// yyyy-mm-dd
	public String endDateStr;// yyyy-mm-dd
	public String timeStr;
	public String openPriceStr;
	public String closePriceStr;
	public String highPriceStr;
	public String lowPriceStr;
	public String totalMoneyStr;
	public String totalAmountStr;
	/**
	 * Static, so one value is shared by all bars; both start as empty strings.
	 */
	public static String curShowStockName = "";
	public static String curShowStockCode = "";
	public String upDownPercent;
	public float upDown;
	/**
	 * Kept only as a string; nothing in this class derives it from closePrice.
	 */
	public String lastCloPri;
	public String upDownStr;

	/**
	 * 当前价格
	 */
	public float curPrice;
	public String curPriceStr;

	@Override
	public void decode(JSONObject j) throws JSONException {
		// If "time" is absent, the trace is printed and "beginDate" is used; if that is also
		// absent, the exception propagates.
		try {
			timeStr = j.getString("time");
		} catch (JSONException e) {
			e.printStackTrace();
			timeStr = j.getString("beginDate");
		}

		// A new SimpleDateFormat is made on each call. If parsing fails, the trace is printed and
		// time keeps its previous value (null on a fresh object), while timeStr still holds the
		// raw text.
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			time = sdf.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		openPriceStr = j.getString("openPrice");
		openPrice = Float.parseFloat(openPriceStr);
		// A close price may arrive under "curPrice" instead of "closePrice".
		try {
			closePriceStr = j.getString("closePrice");
		} catch (JSONException e) {
			closePriceStr = j.getString("curPrice");
		}
		closePrice = Float.parseFloat(closePriceStr);
		lowPriceStr = j.getString("lowPrice");
		lowPrice = Float.parseFloat(lowPriceStr);
		highPriceStr = j.getString("highPrice");
		highPrice = Float.parseFloat(highPriceStr);
		totalMoneyStr = j.getString("totalMoney");
		totalMoney = Double.parseDouble(totalMoneyStr);
		totalAmountStr = j.getString("totalAmount");
		totalAmount = Long.parseLong(totalAmountStr);
		// Current price mirrors the close, so getCurPrice and getClosePrice agree after decode.
		curPriceStr = closePriceStr;
		curPrice = closePrice;

	}

	@Override
	public JSONObject encode() {
		return null;
	}

	@Override
	public float getAverage10() {
		return average10;
	}

	@Override
	public float getAverage20() {
		return average20;
	}

	@Override
	public float getAverage5() {
		return average5;
	}

	@Override
	public float getClosePrice() {
		return closePrice;
	}

	@Override
	public String getClosePriceStr() {
		return closePriceStr;
	}

	@Override
	public float getCurPrice() {
		return curPrice;
	}

	@Override
	public String getCurPriceStr() {
		return curPriceStr;
	}

	public Date getEndDate() {
		return endDate;
	}

	public String getEndDateStr() {
		return endDateStr;
	}

	@Override
	public float getHighPrice() {
		return highPrice;
	}

	@Override
	public String getHighPriceStr() {
		return highPriceStr;
	}

	@Override
	public String getLastCloPri() {
		return lastCloPri;
	}

	@Override
	public float getLowPrice() {
		return lowPrice;
	}

	@Override
	public String getLowPriceStr() {
		return lowPriceStr;
	}

	@Override
	public float getOpenPrice() {
		return openPrice;
	}

	@Override
	public String getOpenPriceStr() {
		return openPriceStr;
	}

	public Date getStartDate() {
		return startDate;
	}

	public String getStartDateStr() {
		return startDateStr;
	}

	@Override
	public Date getTime() {
		return time;
	}

	@Override
	public String getTimeStr() {
		return endDateStr;
	}

	@Override
	public long getTotalAmount() {
		return totalAmount;
	}

	@Override
	public String getTotalAmountStr() {
		return totalAmountStr;
	}

	@Override
	public double getTotalMoney() {
		return totalMoney;
	}

	@Override
	public String getTotalMoneyStr() {
		return totalMoneyStr;
	}

	@Override
	public float getUpDown() {
		return upDown;
	}

	@Override
	public String getUpDownPercent() {
		return upDownPercent;
	}

	@Override
	public String getUpDownStr() {
		return upDownStr;
	}

	/**
	 * Logs the prices as floats but the totals as their stored strings, so totals set only through
	 * decode or a setter show here.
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
	public void setAverage10(float average10) {
		this.average10 = average10;
	}

	@Override
	public void setAverage20(float average20) {
		this.average20 = average20;
	}

	@Override
	public void setAverage5(float average5) {
		this.average5 = average5;
	}

	/**
	 * Uses two-decimal formatting with the default locale, e.g. 3.5f gives "3.50"; the decimal
	 * separator follows that locale.
	 */
	@Override
	public void setClosePrice(float f) {
		this.closePrice = f;
		this.closePriceStr = String.format("%.2f", closePrice);
	}

	/**
	 * Takes the price in thousandths: 230 becomes 0.23f and "0.23". The float cast runs before the
	 * division, so 230 / 1000 is not cut to 0. Passing an int value picks this overload, not the
	 * float one.
	 */
	public void setClosePrice(int closePrice) {
		this.closePrice = (float) closePrice / 1000;
		this.closePriceStr = String.format("%.2f", this.closePrice);
	}

	@Override
	public void setClosePriceStr(String closePriceStr) {
		this.closePriceStr = closePriceStr;
	}

	@Override
	public void setCurPrice(float curPrice) {
		this.curPrice = curPrice;
	}

	@Override
	public void setCurPriceStr(String curPriceStr) {
		this.curPriceStr = curPriceStr;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * Splits a yyyymmdd int into year (/10000), month ((%10000)/100) and day (%100), joined by
	 * '-'. The parts are not zero-padded, so a one-digit month or day appears as one digit.
	 */
	public void setEndDateStr(int endDate) {
		this.endDateStr = endDate / 10000 + "-" + (endDate % 10000) / 100 + "-" + endDate % 100;
	}

	public void setEndDateStr(String endDateStr) {
		this.endDateStr = endDateStr;
	}

	@Override
	public void setHighPrice(float f) {
		this.highPrice = f;
		this.highPriceStr = String.format("%.2f", highPrice);
	}

	/**
	 * Same thousandths scaling as setClosePrice(int).
	 */
	public void setHighPrice(int highPrice) {
		this.highPrice = (float) highPrice / 1000;
		this.highPriceStr = String.format("%.2f", this.highPrice);
	}

	@Override
	public void setHighPriceStr(String highPriceStr) {
		this.highPriceStr = highPriceStr;
	}

	@Override
	public void setLastCloPri(String lastCloPri) {
		this.lastCloPri = lastCloPri;
	}

	@Override
	public void setLowPrice(float f) {
		this.lowPrice = f;
		this.lowPriceStr = String.format("%.2f", lowPrice);
	}

	/**
	 * Same thousandths scaling as setClosePrice(int).
	 */
	public void setLowPrice(int lowPrice) {
		this.lowPrice = (float) lowPrice / 1000;
		this.lowPriceStr = String.format("%.2f", this.lowPrice);
	}

	@Override
	public void setLowPriceStr(String lowPriceStr) {
		this.lowPriceStr = lowPriceStr;
	}

	@Override
	public void setOpenPrice(float f) {
		this.openPrice = f;
		this.openPriceStr = String.format("%.2f", openPrice);
	}

	/**
	 * Same thousandths scaling as setClosePrice(int); cast relies on an int argument choosing this
	 * overload.
	 */
	public void setOpenPrice(int openPrice) {
		this.openPrice = (float) openPrice / 1000;
		this.openPriceStr = String.format("%.2f", this.openPrice);
	}

	@Override
	public void setOpenPriceStr(String f) {
		this.openPriceStr = f;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * Same yyyymmdd split as setEndDateStr(int), with the same unpadded month and day.
	 */
	public void setStartDateStr(int startDate) {
		this.startDateStr = startDate / 10000 + "-" + (startDate % 10000) / 100 + "-" + startDate % 100;
	}

	public void setStartDateStr(String startDateStr) {
		this.startDateStr = startDateStr;
	}

	@Override
	public void setTime(Date time) {
		this.time = time;
	}

	@Override
	public void setTimeStr(String time) {
		this.timeStr = time;
	}

	/**
	 * Stores the count and its plain decimal text, e.g. 1500 gives "1500".
	 */
	@Override
	public void setTotalAmount(long totalAmount) {
		this.totalAmount = totalAmount;
		this.totalAmountStr = String.format("%d", totalAmount);
	}

	@Override
	public void setTotalAmountStr(String totalAmountStr) {
		this.totalAmountStr = totalAmountStr;
	}

	/**
	 * Does the same as setTotalAmount; cast calls this name.
	 */
	public void setTotalAmout(long totalAmout) {
		this.totalAmount = totalAmout;
		this.totalAmountStr = String.format("%d", totalAmount);
	}

	@Override
	public void setTotalMoney(double f) {
		this.totalMoney = f;
		this.totalMoneyStr = String.format("%.2f", totalMoney);
	}

	/**
	 * Divides by 1000 in double, e.g. 230 gives 0.23 and "0.23". Java prefers this long overload
	 * over setTotalMoney(double) for both long and int arguments, so a whole-number argument is
	 * always scaled.
	 */
	public void setTotalMoney(long totalMoney) {
		this.totalMoney = (double) totalMoney / 1000;
		this.totalMoneyStr = String.format("%.2f", this.totalMoney);
	}

	@Override
	public void setTotalMoneyStr(String totalMoneyStr) {
		this.totalMoneyStr = totalMoneyStr;
	}

	@Override
	public void setUpDown(float upDown) {
		this.upDown = upDown;
	}

	@Override
	public void setUpDownPercent(String upDownPercent) {
		this.upDownPercent = upDownPercent;
	}

	@Override
	public void setUpDownStr(String upDownStr) {
		this.upDownStr = upDownStr;
	}

	/**
	 * Row form for the "hq" table. Prices and money are ints/longs in thousandths of a yuan, dates
	 * are yyyymmdd ints, and amount is a share count.
	 */
	@Table(name = "hq")
	public static class InnerPeriodStatus {

		@Column(name = "opendate")
		public int startDate;// yyyymmdd

		@Column(name = "enddate")
		public int endDate;// yyyymmdd

		@Column(name = "open")
		public int openPrice;// 元 * 1000 ； 0.23元 = 230
		@Column(name = "close")
		public int closePrice;// 元 * 1000 ； 0.23元 = 230
		@Column(name = "low")
		public int lowPrice;// 元 * 1000 ； 0.23元 = 230
		@Column(name = "high")	
		public int highPrice;// 元 * 1000 ； 0.23元 = 230

		@Column(name = "money")
		public long totalMoney; // 元 * 1000 ； 0.23元 = 230

		@Column(name = "amount")
		public long totalAmount;// 股数

		/**
		 * A null list returns null and an empty list returns an empty list; otherwise one new
		 * PeriodStatus is made per row, in input order. time, timeStr, curPrice, the averages and
		 * the up/down fields are not set and keep their defaults.
		 */
		public static List<PeriodStatus> cast(List<InnerPeriodStatus> list) {
			if (list == null) {
				return null;
			} else {
				List<PeriodStatus> result = new ArrayList<PeriodStatus>();
				for (InnerPeriodStatus innerStart : list) {
					PeriodStatus entity = new PeriodStatus();
					
					entity.setStartDateStr(innerStart.startDate);
					entity.setEndDateStr(innerStart.endDate);
					// The int fields pick the int setter overloads, which divide by 1000 and fill
					// the two-decimal strings.
					entity.setOpenPrice(innerStart.openPrice);
					entity.setClosePrice(innerStart.closePrice);
					entity.setHighPrice(innerStart.highPrice);
					entity.setLowPrice(innerStart.lowPrice);
					entity.setTotalMoney(innerStart.totalMoney);
					entity.setTotalAmout(innerStart.totalAmount);
					
					result.add(entity);
				}
				return result;
			}
		}
	}

}
