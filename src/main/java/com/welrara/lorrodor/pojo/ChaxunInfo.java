/*
 * Keeps one record as seven String fields, amount, commissionID, price, stockCode, stockName, time
 * and type, with a getter and setter for each.
 */
package com.welrara.lorrodor.pojo;

public class ChaxunInfo  extends RootPojo {
	
	private String amount;
	private String commissionID;
	private String price;
	private String stockCode;
	private String stockName;
	private String time;
	private String type;
	public String getAmount() {
	return amount;
}
public String getCommissionID() {
	return commissionID;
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
public void setAmount(String amount) {
	this.amount = amount;
}
public void setCommissionID(String commissionID) {
	this.commissionID = commissionID;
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
	/**
	 * Shows only stockCode and stockName, for example stockCode:A,stockName:B, so records that
	 * differ only in price, amount, time or type print the same.
	 */
	@Override
	public String toString() {
		return "stockCode:"+ stockCode+ ",stockName:" + stockName;
	}
	
	
	
}
