/*
 * Holds one holding from a position list as strings with getters and setters. The fields cover
 * stock code and name, cost price, last close, frozen count, total cost, share total, available
 * shares, profit, profit rate, change, latest price, latest market value and a markUp string.
 * Unlike PositionBean, dqcb and markUp are private here and reached only through accessors. The
 * stock fields are spelled stockcode and stockname.
 */
package com.welrara.lorrodor.pojo;

/**
 * 持仓的信息是 以集合的形式进行发送
 */

public class PositionInfoBean extends RootPojo {
	// 该股份的历史成本价
	private String cbj;
	// 上次收盘价
	private String closePrice;
	// 冻结数
	private String djs;
	// 总的历史持仓成本
	private String dqcb;
	// 总股分额
	private String gfye;
	// 可用股份
	private String kygf;
	// 持仓的股票code
	private String stockcode;
	// 持仓股票的名字
	private String stockname;
	// 股票总持仓盈亏。
	private String yk;
	// 股票的盈亏率
	private String ykl;
	// 涨跌幅
	private String zts;
	// 当前真实的价格
	private String zxj;
	// 该股分的最新市值
	private String zxsz;
	/**
	 * Shares its name with PositionBean's public markUp, whose comment ties it to ordering during
	 * timed refresh. Here it is private and set only through setMarkUp.
	 */
	private String markUp;

	public String getCbj() {
		return cbj;
	}

	public String getClosePrice() {
		return closePrice;
	}

	public String getDjs() {
		return djs;
	}

	public String getDqcb() {
		return dqcb;
	}

	public String getGfye() {
		return gfye;
	}

	public String getKygf() {
		return kygf;
	}

	public String getMarkUp() {
		return markUp;
	}

	public String getStockcode() {
		return stockcode;
	}

	public String getStockname() {
		return stockname;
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

	public void setCbj(String cbj) {
		this.cbj = cbj;
	}

	public void setClosePrice(String closePrice) {
		this.closePrice = closePrice;
	}

	public void setDjs(String djs) {
		this.djs = djs;
	}

	public void setDqcb(String dqcb) {
		this.dqcb = dqcb;
	}

	public void setGfye(String gfye) {
		this.gfye = gfye;
	}

	public void setKygf(String kygf) {
		this.kygf = kygf;
	}

	public void setMarkUp(String markUp) {
		this.markUp = markUp;
	}

	public void setStockcode(String stockcode) {
		this.stockcode = stockcode;
	}

	public void setStockname(String stockname) {
		this.stockname = stockname;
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
