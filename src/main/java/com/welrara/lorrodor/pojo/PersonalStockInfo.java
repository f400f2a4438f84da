/*
 * Holds one stock entry for a user as public fields with matching accessors: code, stock code,
 * stock name, user id and a sortIndex flag.
 */
package com.welrara.lorrodor.pojo;

/**
 * 个股详情信息
 *
 */
public class PersonalStockInfo {
	/**
	 * Flag values per their comments: 1 marks a watchlist stock, 0 a non-watchlist stock and -1 a
	 * stock that does not exist. Static fields are never serialized, so transient adds nothing
	 * here.
	 */
	public static final transient int IS_PERSONAL = 1;//是自选股
	public static final transient int NOT_PERSONAL = 0;// 不是自选股
	public static final transient int NO_EXIST = -1;// 不存在

	public String code;
	public int sortIndex;//自选股标志
	public String stockCode;
	public String stockName;// 股票名字
	public String userid;
	public String getCode() {
		return code;
	}
	public int getSortIndex() {
		return sortIndex;
	}
	public String getStockCode() {
		return stockCode;
	}
	public String getStockName() {
		return stockName;
	}
	public String getUserid() {
		return userid;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
}
