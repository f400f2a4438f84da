/*
 * Stores float hight and low values and a long amount, each set and returned unchanged; no check
 * keeps low below hight.
 */
package com.welrara.game4net.dataobj;

/**
 * 报表的上下限
 */
public class StockBorder {
	private float hight;
	private float low;
	private long amount;
	public long getAmount() {
		return amount;
	}
	public float getHight() {
		return hight;
	}
	public float getLow() {
		return low;
	}
	public void setAmount(long amount) {
		this.amount = amount;
	}
	public void setHight(float hight) {
		this.hight = hight;
	}
	public void setLow(float low) {
		this.low = low;
	}
	
	
	
}
