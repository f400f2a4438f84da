/*
 * Holds one holding or trade record in the trading game, all as strings: amounts, cost and price
 * figures, profit and loss, stock identity, and operation time and type. It extends RootPojo for
 * status and message, but decode is inherited and fills only those two, so the fields here stay
 * null until set. Most fields have a getter and setter. dqcb and markUp are public and have
 * neither, so callers read and write them directly.
 */
package com.welrara.lorrodor.pojo;

/**
 * 
 * 炒股游戏个人仓位的信息
 */

public class StockpositionInfo extends RootPojo {

	/**
	 * 持仓数量
	 */
	private String amount;
	/**
	 * 成本价
	 */
	private String cbj;
	/**
	 * 收盘价
	 */
	private String closePrice;
	/**
	 * 交易ID
	 */
	private String commissionID;
	/**
	 * 冻结数
	 */
	private String djs;
	/**
	 * 动态成本
	 */
	public String dqcb;
	/**
	 * 股份余额
	 */
	private String gfye;
	/**
	 * 可用股份
	 */
	private String kygf;

	/**
	 * 金额
	 */
	private String zxsz;
	/**
	 * 涨跌百分比
	 */
	public String markUp;

	private String price;
	/**
	 * transient keeps pyjc out of serializers that honour the modifier; its getter and setter
	 * still work on the live object.
	 */
	private transient String pyjc;
	/**
	 * 股票代码
	 */
	private String stockCode;
	/**
	 * 股票名称
	 */
	private String stockName;
	/**
	 * 操作时间
	 */
	private String time;
	/**
	 * 操作类型
	 */
	private String type;
	private String yk;
	/**
	 * 盈亏率
	 */
	private String ykl;
	/**
	 * 昨收盘
	 */
	private String zts;
	/**
	 * 最新价
	 */
	private String zxj;

	/**
	 * Getters return the stored text without parsing, so callers must convert values before
	 * arithmetic.
	 */
	public String getAmount() {
		return amount;
	}

	public String getCbj() {
		return cbj;
	}

	public String getClosePrice() {
		return closePrice;
	}

	public String getCommissionID() {
		return commissionID;
	}

	public String getDjs() {
		return djs;
	}

	public String getGfye() {
		return gfye;
	}

	public String getKygf() {
		return kygf;
	}

	public String getPrice() {
		return price;
	}

	public String getPyjc() {
		return pyjc;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public String getTime() {
		return time;
	}

	public String getType() {
		return type;
	}

	public String getYk() {
		return yk;
	}

	public String getYkl() {
		return ykl;
	}

	public String getZts() {
		return zts;
	}

	public String getZxj() {
		return zxj;
	}

	public String getZxsz() {
		return zxsz;
	}

	/**
	 * Setters store the argument as given, null included; no field is derived from another.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCbj(String cbj) {
		this.cbj = cbj;
	}

	public void setClosePrice(String closePrice) {
		this.closePrice = closePrice;
	}

	public void setCommissionID(String commissionID) {
		this.commissionID = commissionID;
	}

	public void setDjs(String djs) {
		this.djs = djs;
	}

	public void setGfye(String gfye) {
		this.gfye = gfye;
	}

	public void setKygf(String kygf) {
		this.kygf = kygf;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPyjc(String pyjc) {
		this.pyjc = pyjc;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setYk(String yk) {
		this.yk = yk;
	}

	public void setYkl(String ykl) {
		this.ykl = ykl;
	}

	public void setZts(String zts) {
		this.zts = zts;
	}

	public void setZxj(String zxj) {
		this.zxj = zxj;
	}

	public void setZxsz(String zxsz) {
		this.zxsz = zxsz;
	}

}
