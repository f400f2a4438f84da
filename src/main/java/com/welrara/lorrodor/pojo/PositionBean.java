/*
 * Holds one order or position entry: stock code, name and pinyin abbreviation, quantities, prices,
 * costs, profit figures, order type and time. Numbers are kept as text, so callers must parse them
 * before doing arithmetic. dqcb and markUp are public fields with no accessors, unlike every other
 * field.
 */
package com.welrara.lorrodor.pojo;

public class PositionBean extends RootPojo {
	// 持股数量
	private String amount;
	// 该次买入委托的具体成交成本
	private String cbj;
	// 上次收盘价
	private String closePrice;
	// 委托id
	private String commissionID;
	private String djs;
	private String gfye;
	// 可用股份
	private String kygf;
	// 股票价格
	private String price;
	/**
	 * Being transient, pyjc is left out by any serialization that honours the modifier and comes
	 * back null afterwards.
	 */
	private transient String pyjc;// 股票拼音简称
	private String stockCode;
	private String stockName;
	private String time;
	// buy: 买入，deliver:交割，buy_cancel:买入已撤，sell:卖出，sell_cancel:卖出已撤
	private String type;
	// 该次买入委托的委托总成本，不考虑委托的成交情况
	public String dqcb;
	// 该次委托的盈亏
	private String yk;
	// 该次委托的盈亏率
	private String ykl;
	// 涨跌幅
	private String zts;
	// 持仓实时价格
	private String zxj;
	// 最新市值
	private String zxsz;
	// markUp用于标志定时刷新时的排序，表明在刷新时是第几个开始加入的委托。
	public String markUp;

	/**
	 * Returns the quantity exactly as received. An empty or non-numeric string passes through
	 * unchecked.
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

	/**
	 * Returns the raw type code. The field comment lists buy, deliver, buy_cancel, sell and
	 * sell_cancel, but nothing here restricts the value to those.
	 */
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
	 * Setters store the given strings without validation, so a number written with a different
	 * format or precision is kept as given.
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
