package com.welrara.lorrodor.pojo;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.util.Log4JHSS;

/**
 * 股票/指数的实时行情 (由StreamParser从字节流填充)
 */
public class CurStatus {

	private final String TAG = getClass().getSimpleName();

	private String name;// 名称
	private String stockCode;// 6位股票代码
	private String amountScale;// 量比
	private String closePrice;// 昨收价
	private String code;// 8位内码
	private String curAmount;// 现手量
	private String curPrice;// 最新价
	public String highPrice;// 最高价
	public String lowPrice;// 最低价
	private String openPrice;// 开盘价
	private long time;// 行情时间
	private String totalAmount;// 成交量
	private String totalMoney;// 成交额

	// 以下由initShownTexts计算, 供列表显示
	public String curPriceStr;
	public String openPriceStr;
	public String closePriceStr;
	public String upDropValue;// 涨跌
	public String upDropRate;// 涨跌幅
	public String amplitude;// 振幅
	public double amplitudeValue;
	// 颜色资源id: 高于昨收为涨色, 低于昨收为跌色, 否则为平色
	public int curPriceColor;
	public int openPriceColor;
	public int highestPriceColor;
	public int lowestPriceColor;

	public CurStatus() {
	}

	public CurStatus(int code, String name) {
		this.code = String.valueOf(code);
		this.name = name;
	}

	/**
	 * 根据最新价、开盘价、最高最低价与昨收价计算显示的文字和颜色
	 */
	public void initShownTexts() {
		double close = Double.parseDouble(closePrice);
		double cur = Double.parseDouble(curPrice);

		curPriceStr = curPrice;
		openPriceStr = openPrice;
		closePriceStr = closePrice;

		double value = cur - close;
		double rate = close == 0 ? 0 : value / close * 100;
		if (cur <= 0) {
			value = 0;
			rate = 0;
		}
		upDropValue = (value > 0 ? "+" : "") + String.format("%.2f", value);
		upDropRate = (value > 0 ? "+" : "") + String.format("%.2f%%", rate);

		double high = Double.parseDouble(highPrice);
		double low = Double.parseDouble(lowPrice);
		amplitudeValue = close == 0 ? 0 : (high - low) / close * 100;
		amplitude = String.format("%.2f%%", amplitudeValue);

		curPriceColor = cur <= 0 ? R.color.price_white : priceColor(cur, close);
		openPriceColor = priceColor(Double.parseDouble(openPrice), close);
		highestPriceColor = priceColor(high, close);
		lowestPriceColor = priceColor(low, close);
	}

	private static int priceColor(double price, double close) {
		if (price <= 0 || price == close) {
			return R.color.price_white;
		}
		return price > close ? R.color.really_rising_color : R.color.really_dropping_color;
	}

	public String getClosePrice() {
		return closePrice;
	}

	public String getCode() {
		return code;
	}

	public String getCurPrice() {
		return curPrice;
	}

	public String getName() {
		return name;
	}

	public String getStockCode() {
		return stockCode;
	}

	public long getTime() {
		return time;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public long getTotalAmountValue() {
		return Long.parseLong(totalAmount);
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public double getTotalMoneyValue() {
		return Double.parseDouble(totalMoney);
	}

	public void printInfo() {
		Log4JHSS.v(TAG, "name : " + name);
		Log4JHSS.v(TAG, "stockCode : " + stockCode);
		Log4JHSS.v(TAG, "code : " + code);
		Log4JHSS.v(TAG, "curPrice : " + curPrice);
		Log4JHSS.v(TAG, "closePrice : " + closePrice);
		Log4JHSS.v(TAG, "openPrice : " + openPrice);
		Log4JHSS.v(TAG, "highPrice : " + highPrice);
		Log4JHSS.v(TAG, "lowPrice : " + lowPrice);
		Log4JHSS.v(TAG, "curAmount : " + curAmount);
		Log4JHSS.v(TAG, "amountScale : " + amountScale);
		Log4JHSS.v(TAG, "totalAmount : " + totalAmount);
		Log4JHSS.v(TAG, "totalMoney : " + totalMoney);
		Log4JHSS.v(TAG, "time : " + time);
	}

	public void setAmountScale(String amountScale) {
		this.amountScale = amountScale;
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

	public void setHighPrice(String highPrice) {
		this.highPrice = highPrice;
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

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
}
