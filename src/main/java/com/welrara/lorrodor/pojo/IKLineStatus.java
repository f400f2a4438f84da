/*
 * Defines the K-line bar contract used by HisStatus: each quantity has a numeric getter and setter
 * paired with a string getter and setter. The two forms are separate properties, so setting one
 * does not update the other. The interface also carries three moving averages, the change amount
 * and percentage, and a string-only previous close.
 */
package com.welrara.lorrodor.pojo;

import java.util.Date;

/**
 * 此接口提供K线数据接口
 * 
 * 
 */
public interface IKLineStatus {
	/**
	 * 获取时间
	 * 
	 * @return date对象
	 */
	public Date getTime();

	/**
	 * Sets only the Date; the matching string form is set separately through setTimeStr.
	 */
	public void setTime(Date date);

	public String getTimeStr();

	public void setTimeStr(String timeStr);

	public float getOpenPrice();

	public void setOpenPrice(float openPrice);

	public String getOpenPriceStr();

	public void setOpenPriceStr(String openPriceStr);

	/**
	 * Current and close price are separate properties; in HisStatus, decode assigns both the same
	 * value.
	 */
	public float getCurPrice();

	public void setCurPrice(float curPrice);

	public String getCurPriceStr();

	public void setCurPriceStr(String curPriceStr);

	public float getClosePrice();

	public void setClosePrice(float closePrice);

	public String getClosePriceStr();

	public void setClosePriceStr(String closePriceStr);

	public float getLowPrice();

	public void setLowPrice(float lowPrice);

	public String getLowPriceStr();

	public void setLowPriceStr(String lowPriceStr);

	public float getHighPrice();

	public void setHighPrice(float highPrice);

	public String getHighPriceStr();

	public void setHighPriceStr(String highPriceStr);

	public double getTotalMoney();

	public void setTotalMoney(double totalMoney);

	public String getTotalMoneyStr();

	public void setTotalMoneyStr(String totalMoneyStr);

	public long getTotalAmount();

	public void setTotalAmount(long totalAmount);

	public String getTotalAmountStr();

	public void setTotalAmountStr(String totalAmountStr);

	/**
	 * The three averages are plain float properties; nothing in this interface computes them from
	 * the price data.
	 */
	public float getAverage20();

	public void setAverage20(float average20);

	public float getAverage10();

	public void setAverage10(float average10);

	public float getAverage5();

	public void setAverage5(float average5);

	/**
	 * The change has a float form, a string form and a separate percentage string.
	 */
	public float getUpDown();
	
	public void setUpDown(float upDown);

	public String getUpDownStr();
	
	public void setUpDownStr(String upDownStr);
	
	public String getUpDownPercent();
	
	public void setUpDownPercent(String _upDownPercent);
	
	/**
	 * The previous close exists only as a String, unlike the other prices, which also have a float
	 * form.
	 */
	public String getLastCloPri() ;
	 
	public void setLastCloPri(String _lastCloPri);
}
