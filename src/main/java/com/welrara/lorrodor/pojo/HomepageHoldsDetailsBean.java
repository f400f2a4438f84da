/*
 * Holds one holdings row as fourteen String fields, described in the field comment below, with
 * plain getters and setters. Nothing is parsed or checked, so numeric values such as cost, profit
 * or market value stay strings and any field may be null until set.
 */
package com.welrara.lorrodor.pojo;

public class HomepageHoldsDetailsBean{
	/**
	 *cbj : 成本价
	 *closePirce : 收盘价
	 *djs : 冻结数
	 *dqcb : 当期成本
	 *gfye : (A股)股份余额
	 *kygf : (A股)可用股份
	 *markUp : 市值占比
	 *stockcode : 股票证券号
	 *stockname : 股票名称
	 *yk : 盈亏
	 *ykl : 盈亏率
	 *zts : 正停数
	 *zxj : 最新价
	 *zxsz : 最新市值
	 */
	
    private String cbj;
    /**
     * The field and its accessors are spelled closePirce, so anything that maps data onto this
     * class by field or property name must use that exact spelling.
     */
    private String closePirce;
    private String djs;
    private String dqcb;
    private String gfye;
    private String kygf;
    /**
     * Held as raw text; the bean does not parse it, so any percentage sign or number format is
     * left as it arrived.
     */
    private String markUp;
    private String stockcode;
    private String stockname;
    private String yk;
    private String ykl;
    private String zts;
    private String zxj;
    private String zxsz;
	/**
	 * Each getter returns the stored string unchanged, which is null when the matching setter has
	 * not been called.
	 */
	public String getCbj() {
		return cbj;
	}
	public String getClosePirce() {
		return closePirce;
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
	public void setClosePirce(String closePirce) {
		this.closePirce = closePirce;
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
