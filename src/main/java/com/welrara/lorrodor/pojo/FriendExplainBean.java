/*
 * Plain holder for a response that carries status, message, a datastatus flag, a count and a list
 * of detail entries.
 */
package com.welrara.lorrodor.pojo;

import java.util.ArrayList;

public class FriendExplainBean {
	/*
	 * datastatus 是否有数据 有数据：ok 无： { "status": "200", "message": "假设有",
	 * "datastatus": "ok(无数据：none)", "num": 5, "result": [] }
	 */
	private String status;
	private String message;
	private String datastatus;
	private int num;
	/**
	 * num is kept separately from result, so nothing here checks that it equals the list size.
	 * result stays null until setResult is called.
	 */
	private ArrayList<FriendExplainDetailBean> result;
	
	public String getDatastatus() {
		return datastatus;
	}
	public String getMessage() {
		return message;
	}
	public int getNum() {
		return num;
	}
	public ArrayList<FriendExplainDetailBean> getResult() {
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
	public void setResult(ArrayList<FriendExplainDetailBean> result) {
		this.result = result;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
