/*
 * Holds what a buy screen needs for one stock in the trading game, all as strings. This covers the
 * quote (latest, open, close, high and low prices, plus the limit-up and limit-down prices), the
 * order price and ID, and account figures such as available funds, holdings and totals. It extends
 * RootPojo and so also carries status and message. decode is inherited unchanged and fills only
 * that pair, so every field declared here stays null until its setter is called. printInfo logs
 * the inherited pair first, then four of this class's own fields.
 */
package com.welrara.lorrodor.pojo;

import com.welrara.lorrodor.util.Log4JHSS;

/**
 * 
 * 炒股游戏个人股票的买入信息
 */

public class StockBuyInfo extends RootPojo {

	/**
	 * Shadows RootPojo's private TAG. Both come from getClass(), so the inherited log lines and
	 * this class's own lines share the same tag.
	 */
	private final transient String TAG = getClass().getSimpleName();
	/**
	 * 可买
	 */
	private String buyAble;
	private String cgsz;
	/**
	 * 昨日收盘价
	 */
	private String closePrice;
	/**
	 * 委托ID
	 */
	private String commisstionid;
	/**
	 * 跌停板
	 */
	private String downLimit;
	/**
	 * 浮动盈亏
	 */
	private String fdyk;
	/**
	 * 可用资金
	 */
	private String fundsAble;
	/**
	 * 最高
	 */
	private String highPrice;
	/**
	 * 最低
	 */
	private String lowPrice;
	/**
	 * 最新价格
	 */
	private String newPrice;
	/**
	 * 今开
	 */
	private String openPrice;
	/**
	 * 委托价
	 */
	private String price;
	/**
	 * 可卖数量-支持总量
	 */
	private String sellAble;
	/**
	 * 股票编码
	 */
	private String stockCode;
	/**
	 * 持仓数量
	 */
	private String stockHolds;
	/**
	 * 股票名称
	 */
	private String stockName;
	/**
	 * 涨停板
	 */
	private String upLimit;
	/**
	 * 证金余额
	 */
	private String zjye;
	/**
	 * 盈亏率
	 */
	private String zyl;
	/**
	 * 资产总计
	 */
	private String zzc;

	/**
	 * Getters return the stored text unchanged. Numbers are not parsed, so callers must convert
	 * them before any arithmetic.
	 */
	public String getBuyAble() {
		return buyAble;
	}

	public String getCgsz() {
		return cgsz;
	}

	public String getClosePrice() {
		return closePrice;
	}

	public String getCommisstionid() {
		return commisstionid;
	}

	public String getDownLimit() {
		return downLimit;
	}

	public String getFdyk() {
		return fdyk;
	}

	public String getFundsAble() {
		return fundsAble;
	}

	public String getHighPrice() {
		return highPrice;
	}

	public String getLowPrice() {
		return lowPrice;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public String getOpenPrice() {
		return openPrice;
	}

	public String getPrice() {
		return price;
	}

	public String getSellAble() {
		return sellAble;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getStockHolds() {
		return stockHolds;
	}

	public String getStockName() {
		return stockName;
	}

	/**
	 * Exposes the log tag, which is the runtime class's simple name.
	 */
	public String getTAG() {
		return TAG;
	}

	public String getUpLimit() {
		return upLimit;
	}

	public String getZjye() {
		return zjye;
	}

	public String getZyl() {
		return zyl;
	}

	public String getZzc() {
		return zzc;
	}

	@Override
	public void printInfo() {

		// Called first so that status and message appear before the buy fields in the log.
		super.printInfo();
		Log4JHSS.v(TAG, "newPrice : " + newPrice);
		Log4JHSS.v(TAG, "downLimit : " + downLimit);
		Log4JHSS.v(TAG, "stcokCode : " + stockCode);
		Log4JHSS.v(TAG, "stockName : " + stockName);
	}

	/**
	 * Setters store the argument as given, null included, with no range or format check.
	 */
	public void setBuyAble(String buyAble) {
		this.buyAble = buyAble;
	}

	public void setCgsz(String cgsz) {
		this.cgsz = cgsz;
	}

	public void setClosePrice(String closePrice) {
		this.closePrice = closePrice;
	}

	public void setCommisstionid(String commisstionid) {
		this.commisstionid = commisstionid;
	}

	public void setDownLimit(String downLimit) {
		this.downLimit = downLimit;
	}

	public void setFdyk(String fdyk) {
		this.fdyk = fdyk;
	}

	public void setFundsAble(String fundsAble) {
		this.fundsAble = fundsAble;
	}

	public void setHighPrice(String highPrice) {
		this.highPrice = highPrice;
	}

	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	public void setOpenPrice(String openPrice) {
		this.openPrice = openPrice;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setSellAble(String sellAble) {
		this.sellAble = sellAble;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setStockHolds(String stockHolds) {
		this.stockHolds = stockHolds;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setUpLimit(String upLimit) {
		this.upLimit = upLimit;
	}

	public void setZjye(String zjye) {
		this.zjye = zjye;
	}

	public void setZyl(String zyl) {
		this.zyl = zyl;
	}

	public void setZzc(String zzc) {
		this.zzc = zzc;
	}

}
