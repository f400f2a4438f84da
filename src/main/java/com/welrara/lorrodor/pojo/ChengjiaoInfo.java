/*
 * Holds one record as nine String fields with a getter and setter for each: the seven fields of
 * ChaxunInfo, with commissionId in a different case, plus yinhuashui and yongjin.
 */
package com.welrara.lorrodor.pojo;

public class ChengjiaoInfo extends RootPojo {
	
	private String amount;
	private String commissionId;
	private String price;
	private String stockCode;
	private String stockName;
	private String time;
	private String type;
	/**
	 * yinhuashui and yongjin are stored as given and never computed from price or amount here, so
	 * they stay null unless set.
	 */
	private String yinhuashui;
	private String yongjin;
	public String getAmount() {
	return amount;
}
public String getCommissionId() {
	return commissionId;
}
public String getPrice() {
	return price;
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
public String getYinhuashui() {
	return yinhuashui;
}
public String getYongjin() {
	return yongjin;
}
public void setAmount(String amount) {
	this.amount = amount;
}
public void setCommissionId(String commissionId) {
	this.commissionId = commissionId;
}
public void setPrice(String price) {
	this.price = price;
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
public void setYinhuashui(String yinhuashui) {
	this.yinhuashui = yinhuashui;
}
public void setYongjin(String yongjin) {
	this.yongjin = yongjin;
}
	/**
	 * Like ChaxunInfo, prints only stockCode and stockName and leaves out the other seven fields,
	 * yinhuashui and yongjin included.
	 */
	@Override
	public String toString() {
		return "stockCode:"+ stockCode+ ",stockName:" + stockName;
	}
	
}
