/*
 * Describes one stock from a stock list. Its public fields hold the code, names, market,
 * classification and modify time, plus two transient fields that record whether and where the
 * stock sits in the user's own list. The three int constants are the values meant for isPersonal.
 * Getters and setters cover only some fields, and callers read and write the rest directly.
 */
package com.welrara.lorrodor.pojo;

import com.welrara.lorrodor.util.Log4JHSS;

/**
 * 股票对象 用于存放股票代码.名称.简写
 */

public class Stock {

	/**
	 * 此股票不存在
	 */
	public static final transient int NO_EXIST = -1;

	/**
	 * 此股票不是我的股票
	 */
	public static final transient int NOT_PERSONAL = 0;

	/**
	 * 此股票是我的股票
	 */
	public static final transient int IS_PERSONAL = 1;

	/**
	 * Log tag taken from the runtime class name.
	 */
	private final String TAG = getClass().getSimpleName();
	/**
	 * 股票代码
	 */
	public String code;
	/**
	 * 一级分类
	 */
	public String firstType;
	/**
	 * 是否大盘指数 0:个股 1:大盘指数
	 */
	public String isindex;
	/**
	 * 股票所属市场 -1代表大盘 0.深圳 1.上海 2.香港 3.美股
	 */
	public String market;

	/**
	 * 修改时间unix时间戳
	 */
	public transient long modify;
	/**
	 * 修改时间
	 */
	public String modifyTime;
	/**
	 * 股票名称拼音首字母
	 */
	public String pyjc;
	/**
	 * 二级分类
	 */
	public String secondType;
	/**
	 * 股票中文名称
	 */
	public String stockName;
	/**
	 * 股票代码，由pyjc,market,isindex,code组成
	 */
	public String stockCode;

	/**
	 * 是否我的股票
	 */
	public transient int isPersonal;

	/**
	 * 记录此股票在个人股票的位置
	 */
	public transient int sortIndex;

	/**
	 * 股票代码
	 */
	public String getCode() {
		return code;
	}

	public String getFirstType() {
		return firstType;
	}

	/**
	 * A new Stock reads 0 here, which equals NOT_PERSONAL, until setIsPersonal runs.
	 */
	public int getIsPersonal() {
		return isPersonal;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public String getPyjc() {
		return pyjc;
	}

	public String getSecondType() {
		return secondType;
	}

	/**
	 * 股票名称
	 */
	public String getStockName() {
		return stockName;
	}

	/**
	 * Logs nine fields; market, isindex and the modify timestamp are not logged.
	 */
	public void printInfo() {

		Log4JHSS.v(TAG, "name : " + stockName);
		Log4JHSS.v(TAG, "code : " + code);
		Log4JHSS.v(TAG, "pyjc : " + pyjc);
		Log4JHSS.v(TAG, "firstType : " + firstType);
		Log4JHSS.v(TAG, "secondType : " + secondType);
		Log4JHSS.v(TAG, "modifyTime : " + modifyTime);
		Log4JHSS.v(TAG, "stockCode : " + stockCode);
		Log4JHSS.v(TAG, "isPersonal : " + isPersonal);
		Log4JHSS.v(TAG, "sortIndex : " + sortIndex);

	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setFirstType(String firstType) {
		this.firstType = firstType;
	}

	/**
	 * Stores any int; nothing checks that the value is NO_EXIST, NOT_PERSONAL or IS_PERSONAL.
	 */
	public void setIsPersonal(int isPersonal) {
		this.isPersonal = isPersonal;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setPyjc(String pyjc) {
		this.pyjc = pyjc;
	}

	public void setSecondType(String secondType) {
		this.secondType = secondType;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	@Override
	public String toString() {
		// Only the name is included, so a stock named X prints as "name : X", and two stocks with
		// the same name print the same.
		StringBuffer buffer = new StringBuffer();
		buffer.append("name : " + this.stockName);
		return buffer.toString();
	}
}
