/*
 * Holds one stock quote snapshot read from a JSON object. decode copies each named value as text
 * into a ...Str field and parses it into a matching numeric field, and the getters and setters
 * work on the numeric fields. printInfo logs the decoded values through Log4JHSS under the simple
 * class name, and CopyOf builds a field-by-field duplicate. Until decode runs, the numbers are
 * zero and the strings are null, except name, which starts as an empty string.
 */
package com.welrara.lorrodor.pojo;

import com.welrara.lorrodor.util.Log4JHSS;

import org.json.JSONException;
import org.json.JSONObject;

public class DayStatus implements pojoInterface{
	/**
	 * getClass().getSimpleName() gives the tag "DayStatus" for this class, so every log line from
	 * printInfo carries that name.
	 */
	private final String TAG = getClass().getSimpleName();
	/**
	 * Key names that decode looks up in the JSON object.
	 */
	public final String TIME = "time";
	public final String CODE = "code";
	public final String NAME= "name";
	public final String OPENPRICE = "openPrice";
	public final String CLOSEPRICE = "closePrice";
	public final String HIGHPRICE = "highPrice";
	public final String LOWPRICE = "lowPrice";
	public final String CURPRICE = "curPrice";
	public final String TOTALMONEY = "totalMoney";
	public final String TOTALAMOUNT = "totalAmount";
	public final String CURAMOUNT = "curAmount";
	
	/**
	 * decode does not fill this field, because it keeps only the time text in timeStr. time
	 * changes only through setTime or when CopyOf copies it.
	 */
	public long time;
	public String code;
	public String name = "";
	public float closePrice;
	public float highPrice;
	public float lowPrice;
	public float curPrice;
	public double totalMoney;
	public long totalAmount;
	public long curAmount;
	
	public String timeStr;
	public String closePriceStr;
	public String highPriceStr;
	public String lowPriceStr;
	public String curPriceStr;
	public String totalMoneyStr;
	public String totalAmountStr;
	public String curAmountStr;
	
	@Override
	public void decode(JSONObject root) throws JSONException {
		// getString throws JSONException when a key is absent, so decode stops at the first
		// missing key and leaves every later field unchanged.
		timeStr = root.getString(TIME);
		// Keeps the first five characters of the second space-separated token, so an input whose
		// time part is "09:30:15" yields "09:30". A value with no space, or with a second token
		// shorter than five characters, throws an unchecked index exception.
		timeStr = timeStr.split(" ")[1].substring(0, 5);
		
		code = root.getString(CODE);
		name = root.getString(NAME);
		
		closePriceStr = root.getString(CLOSEPRICE);
		// Float.parseFloat throws NumberFormatException on text that is not a number, so each
		// price value must be numeric text.
		closePrice = Float.parseFloat(closePriceStr);
		
		highPriceStr = root.getString(HIGHPRICE);
		highPrice = Float.parseFloat(highPriceStr);
		
		lowPriceStr = root.getString(LOWPRICE);
		lowPrice = Float.parseFloat(lowPriceStr);
		
		curPriceStr = root.getString(CURPRICE);
		curPrice = Float.parseFloat(curPriceStr);
		
		totalMoneyStr = root.getString(TOTALMONEY);
		totalMoney = Double.parseDouble(totalMoneyStr);
		
		totalAmountStr = root.getString(TOTALAMOUNT);
		totalAmount = Long.parseLong(totalAmountStr);
		
		curAmountStr = root.getString(CURAMOUNT);
		// The text is parsed as an int and then widened into the long field, so text outside the
		// int range throws NumberFormatException.
		curAmount = Integer.parseInt(curAmountStr);
	}

	@Override
	public JSONObject encode() {
		return null;
	}

	public float getClosePrice() {
		return closePrice;
	}

	public String getCode() {
		return code;
	}

	public long getCurAmount() {
		return curAmount;
	}
	
	public float getCurPrice() {
		return curPrice;
	}

	public float getHighPrice() {
		return highPrice;
	}

	public float getLowPrice() {
		return lowPrice;
	}

	public String getName() {
		return name;
	}
	
	public long getTime(){
		return time;
	}
	
	public long getTotalAmount() {
		return totalAmount;
	}

	public double getTotalMoney() {
		return totalMoney;
	}

	@Override
	public void printInfo() {
		Log4JHSS.v(TAG, "time : " + timeStr);
		Log4JHSS.v(TAG, "code : " + code);
		Log4JHSS.v(TAG, "curAmount : " + curAmount);
		Log4JHSS.v(TAG, "closePrice : " + closePrice);
		Log4JHSS.v(TAG, "highPrice : " + highPrice);
		Log4JHSS.v(TAG, "lowPrice : " + lowPrice);
		Log4JHSS.v(TAG, "curPrice : " + curPrice);
	}

	public void setClosePrice(float closePrice) {
		this.closePrice = closePrice;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCurAmount(long curAmount) {
		this.curAmount = curAmount;
	}
	
	public void setCurPrice(float curPrice) {
		this.curPrice = curPrice;
	}

	public void setHighPrice(float highPrice) {
		this.highPrice = highPrice;
	}

	public void setLowPrice(float lowPrice) {
		this.lowPrice = lowPrice;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public void setTime(long time){
	    this.time = time;
	}

	public void setTotalAmount(long totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setTotalMoney(double totalMoney) {
		this.totalMoney = totalMoney;
	}

	/**
	 * Copies every value field, including the text forms. Changing a number on the copy does not
	 * affect this object, and the Strings the two objects share are immutable.
	 */
	public DayStatus CopyOf(){
		DayStatus ds = new DayStatus();
		
		ds.timeStr = timeStr;
		ds.time = time;
		ds.code = code;
		ds.name = name;
		ds.closePriceStr = closePriceStr;
		ds.closePrice = closePrice;
		ds.highPriceStr = highPriceStr;
		ds.highPrice = highPrice;
		ds.lowPriceStr = lowPriceStr;
		ds.lowPrice = lowPrice;
		ds.curPriceStr = curPriceStr;
		ds.curPrice = curPrice;
		ds.totalMoneyStr = totalMoneyStr;
		ds.totalMoney = totalMoney;
		ds.totalAmountStr = totalAmountStr;
		ds.totalAmount = totalAmount;
		ds.curAmountStr = curAmountStr;
		ds.curAmount = curAmount;
		
		return ds;
	}
}
