/*
 * Holds one day's profit point: the user's own profit and the average profit as floats, labelled
 * by a date string.
 */
package com.welrara.lorrodor.pojo;

public class ProfitBean {

	// 自己的收益
	private float myProfit;
	// 平均收益
	private float avgProfit;
	// 日期
	private String date;
	/**
	 * Float fields default to 0 when never set, so an unset profit reads as zero, not as missing.
	 */
	public float getAvgProfit() {
		return avgProfit;
	}
	public String getDate() {
		return date;
	}
	public float getMyProfit() {
		return myProfit;
	}
	public void setAvgProfit(float avgProfit) {
		this.avgProfit = avgProfit;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setMyProfit(float myProfit) {
		this.myProfit = myProfit;
	}
}
