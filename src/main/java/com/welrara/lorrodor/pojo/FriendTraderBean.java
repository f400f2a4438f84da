/*
 * Plain holder for a response with status, message, datastatus, a count and a list of
 * FriendTraderDetailBean entries, each with a getter and a setter.
 */
package com.welrara.lorrodor.pojo;

import java.util.ArrayList;

public class FriendTraderBean {
	/**
	 * Class-level int codes, fixed because they are static final. Nothing in this class reads
	 * them.
	 */
	public static final transient int TYPE_BUY = 1;
	public static final transient int TYPE_SALE = 2;
	public static final transient int TYPE_WEEK = 4;
	public static final transient int TYPE_MONTH = 5;

	private String status;
	private String message;
	private String datastatus;
	private int num;
	private ArrayList<FriendTraderDetailBean> result;

	public String getDatastatus() {
		return datastatus;
	}

	public String getMessage() {
		return message;
	}

	public int getNum() {
		return num;
	}

	public ArrayList<FriendTraderDetailBean> getResult() {
		return result;
	}

	public String getStatus() {
		return status;
	}

	public void setDatastatus(String datastatus) {
		this.datastatus = datastatus;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setResult(ArrayList<FriendTraderDetailBean> result) {
		this.result = result;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
