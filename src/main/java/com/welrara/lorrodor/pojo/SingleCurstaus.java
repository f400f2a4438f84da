/*
 * Holds one stock's live quote as a flat set of values: name and two codes, the day's open, close,
 * high, low and latest prices, volume and turnover totals, and five levels of buy and sell prices
 * with their amounts. Each field has its own setter and getter, and neither parses nor checks the
 * value, so the stored text is exactly what the caller supplied. Three change figures are numeric
 * and all other fields are strings. printInfo logs a fixed subset of the fields for debugging.
 */
package com.welrara.lorrodor.pojo;

import com.welrara.lorrodor.util.Log4JHSS;

/**
 * 单只股票的实时状态对象
 */

public class SingleCurstaus {

	/**
	 * Log tag from the runtime class name, set once per instance.
	 */
	private final String TAG = getClass().getSimpleName();
	/**
	 * Order-book fields come in five levels for each side. The field without a suffix is level
	 * one, and the suffixes 2 to 5 name the other levels, matching the getter and setter names.
	 */
	private String buyPrice;// 买价
	private String amountScale;
	private String buyPrice2;// 买价
	private String buyPrice3;// 买价
	private String buyPrice4;// 买价
	private String buyPrice5;// 买价
	private String buyAmount;// 买量
	private String buyAmount2;// 买量
	private String buyAmount3;// 买量
	private String buyAmount4;// 买量
	private String buyAmount5;// 买量
	private String closePrice;// 收盘价
	private String code;// 交易代码
	private String curAmount;// 现手量
	private String curPrice;// 最新价
	private String firstType;// 一级分类
	private String highPrice;// 最高价
	private String inAmount;// 内盘
	private String lowPrice;// 最低价
	private String name;// 股票名称
	private String openPrice;// 今开
	private String outAmount;// 外盘
	private String secondType;// 二级分类
	private String sellAmount;// 卖量
	private String sellAmount2;// 卖量
	private String sellAmount3;// 卖量
	private String sellAmount4;// 卖量
	private String sellAmount5;// 卖量
	private String sellPrice;// 卖价
	private String sellPrice2;// 卖价
	private String sellPrice3;// 卖价
	private String sellPrice4;// 卖价
	private String sellPrice5;// 卖价
	private String stockCode;// 代码
	private String totalAmount;// 总量（股）
	private String totalMoney;// 总额（元）
	private String time;// 现价时间
	private String revenue;// 收益
	/**
	 * These three figures are primitives, so they read as 0 or 0.0 until set, while the string
	 * fields start as null.
	 */
	private long upDropValue;// 涨跌
	private double upDropRange;// 百分比
	private double swingRange;// 振幅

	/**
	 * Leaves every string field null and every numeric field zero, for callers to fill through
	 * setters.
	 */
	public SingleCurstaus() {

	}

	/**
	 * Stores the number as its decimal text. An int has no leading zeros, so 600000 becomes
	 * "600000", but a code of 1 is stored as "1" with no zero padding.
	 */
	public SingleCurstaus(int stockNo, String name) {
		this.stockCode = stockNo + "";
		this.name = name;
	}

	/**
	 * Getters return the stored value as is; nothing is derived or formatted when it is read.
	 */
	public String getAmountScale() {
		return amountScale;
	}

	public String getBuyAmount() {
		return buyAmount;
	}

	public String getBuyAmount2() {
		return buyAmount2;
	}

	public String getBuyAmount3() {
		return buyAmount3;
	}

	public String getBuyAmount4() {
		return buyAmount4;
	}

	public String getBuyAmount5() {
		return buyAmount5;
	}

	public String getBuyPrice() {
		return buyPrice;
	}

	public String getBuyPrice2() {
		return buyPrice2;
	}

	public String getBuyPrice3() {
		return buyPrice3;
	}

	public String getBuyPrice4() {
		return buyPrice4;
	}

	public String getBuyPrice5() {
		return buyPrice5;
	}

	public String getClosePrice() {
		return closePrice;
	}

	public String getCode() {
		return code;
	}

	public String getCurAmount() {
		return curAmount;
	}

	public String getCurPrice() {
		return curPrice;
	}

	public String getFirstType() {
		return firstType;
	}

	public String getHighPrice() {
		return highPrice;
	}

	public String getInAmount() {
		return inAmount;
	}

	public String getLowPrice() {
		return lowPrice;
	}

	public String getName() {
		return name;
	}

	public String getOpenPrice() {
		return openPrice;
	}

	public String getOutAmount() {
		return outAmount;
	}

	public String getRevenue() {
		return revenue;
	}

	public String getSecondType() {
		return secondType;
	}

	public String getSellAmount() {
		return sellAmount;
	}

	public String getSellAmount2() {
		return sellAmount2;
	}

	public String getSellAmount3() {
		return sellAmount3;
	}

	public String getSellAmount4() {
		return sellAmount4;
	}

	public String getSellAmount5() {
		return sellAmount5;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public String getSellPrice2() {
		return sellPrice2;
	}

	public String getSellPrice3() {
		return sellPrice3;
	}

	public String getSellPrice4() {
		return sellPrice4;
	}

	public String getSellPrice5() {
		return sellPrice5;
	}

	public String getStockCode() {
		return stockCode;
	}

	/**
	 * Returns the primitive value, which is 0.0 if the setter was never called.
	 */
	public double getSwingRange() {
		return swingRange;
	}

	public String getTime() {
		return time;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public double getUpDropRange() {
		return upDropRange;
	}

	public long getUpDropValue() {
		return upDropValue;
	}

	/**
	 * Logs twelve identity, price and total fields. Order-book levels, close price, inner and
	 * outer volume, both categories, revenue and the three numeric change fields are not logged.
	 */
	public void printInfo() {

		Log4JHSS.v(TAG, "name : " + name);
		Log4JHSS.v(TAG, "stockCode : " + stockCode);
		Log4JHSS.v(TAG, "amountScale : " + amountScale);
		Log4JHSS.v(TAG, "code : " + code);
		Log4JHSS.v(TAG, "curAmount : " + curAmount);
		Log4JHSS.v(TAG, "curPrice : " + curPrice);
		Log4JHSS.v(TAG, "highPrice : " + highPrice);
		Log4JHSS.v(TAG, "lowPrice : " + lowPrice);
		Log4JHSS.v(TAG, "openPrice : " + openPrice);
		Log4JHSS.v(TAG, "time : " + time);
		Log4JHSS.v(TAG, "totalAmount : " + totalAmount);
		Log4JHSS.v(TAG, "totalMoney : " + totalMoney);

	}

	/**
	 * Setters store the argument unchanged, null included. No field depends on another, so setters
	 * may be called in any order.
	 */
	public void setAmountScale(String amountScale) {
		this.amountScale = amountScale;
	}

	public void setBuyAmount(String buyAmount) {
		this.buyAmount = buyAmount;
	}

	public void setBuyAmount2(String buyAmount2) {
		this.buyAmount2 = buyAmount2;
	}

	public void setBuyAmount3(String buyAmount3) {
		this.buyAmount3 = buyAmount3;
	}

	public void setBuyAmount4(String buyAmount4) {
		this.buyAmount4 = buyAmount4;
	}

	public void setBuyAmount5(String buyAmount5) {
		this.buyAmount5 = buyAmount5;
	}

	public void setBuyPrice(String buyPrice) {
		this.buyPrice = buyPrice;
	}

	public void setBuyPrice2(String buyPrice2) {
		this.buyPrice2 = buyPrice2;
	}

	public void setBuyPrice3(String buyPrice3) {
		this.buyPrice3 = buyPrice3;
	}

	public void setBuyPrice4(String buyPrice4) {
		this.buyPrice4 = buyPrice4;
	}

	public void setBuyPrice5(String buyPrice5) {
		this.buyPrice5 = buyPrice5;
	}

	public void setClosePrice(String closePrice) {
		this.closePrice = closePrice;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCurAmount(String curAmount) {
		this.curAmount = curAmount;
	}

	public void setCurPrice(String curPrice) {
		this.curPrice = curPrice;
	}

	public void setFirstType(String firstType) {
		this.firstType = firstType;
	}

	public void setHighPrice(String highPrice) {
		this.highPrice = highPrice;
	}

	public void setInAmount(String inAmount) {
		this.inAmount = inAmount;
	}

	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOpenPrice(String openPrice) {
		this.openPrice = openPrice;
	}

	public void setOutAmount(String outAmount) {
		this.outAmount = outAmount;
	}

	public void setRevenue(String revenue) {
		this.revenue = revenue;
	}

	public void setSecondType(String secondType) {
		this.secondType = secondType;
	}

	public void setSellAmount(String sellAmount) {
		this.sellAmount = sellAmount;
	}

	public void setSellAmount2(String sellAmount2) {
		this.sellAmount2 = sellAmount2;
	}

	public void setSellAmount3(String sellAmount3) {
		this.sellAmount3 = sellAmount3;
	}

	public void setSellAmount4(String sellAmount4) {
		this.sellAmount4 = sellAmount4;
	}

	public void setSellAmount5(String sellAmount5) {
		this.sellAmount5 = sellAmount5;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	public void setSellPrice2(String sellPrice2) {
		this.sellPrice2 = sellPrice2;
	}

	public void setSellPrice3(String sellPrice3) {
		this.sellPrice3 = sellPrice3;
	}

	public void setSellPrice4(String sellPrice4) {
		this.sellPrice4 = sellPrice4;
	}

	public void setSellPrice5(String sellPrice5) {
		this.sellPrice5 = sellPrice5;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setSwingRange(double swingRange) {
		this.swingRange = swingRange;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public void setUpDropRange(double upDropRange) {
		this.upDropRange = upDropRange;
	}

	/**
	 * Takes a long, so a caller that holds a decimal change must convert it before storing it.
	 */
	public void setUpDropValue(long upDropValue) {
		this.upDropValue = upDropValue;
	}

}
