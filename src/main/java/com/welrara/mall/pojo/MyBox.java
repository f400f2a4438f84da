/*
 * Mirrors a user box response: status, message, uid, coinscount, two VIP day counts and a pboxlist
 * of SubMyBox items, close to the shape of GsonParser.gsonBox. All scalar values are kept as
 * strings, so callers must parse any numbers themselves.
 */
package com.welrara.mall.pojo;

import java.util.ArrayList;

public class MyBox {
	private String uid;
	private String status;
	private String message;
	private String coinscount;
	/**
	 * Both day counts stay null when a response lacks them, as gsonBox does, so callers must check
	 * for null before parsing.
	 */
	private String maxVipDays;
	private String midVipDays;
	private ArrayList<SubMyBox> pboxlist;

	public String getUid() {
		return uid;
	}
	public String getStatus() {
		return status;
	}
	public String getMessage() {
		return message;
	}
	public String getCoinscount() {
		return coinscount;
	}
	public ArrayList<SubMyBox> getPboxlist() {
		return pboxlist;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setCoinscount(String coinscount) {
		this.coinscount = coinscount;
	}
	public void setPboxlist(ArrayList<SubMyBox> pboxlist) {
		this.pboxlist = pboxlist;
	}
	public String getMaxVipDays() {
		return maxVipDays;
	}
	public String getMidVipDays() {
		return midVipDays;
	}
	public void setMaxVipDays(String maxVipDays) {
		this.maxVipDays = maxVipDays;
	}
	public void setMidVipDays(String midVipDays) {
		this.midVipDays = midVipDays;
	}
	
}
