/*
 * Plain holder for a response with status, message and a list of FriendMyCattentionDetailBean
 * entries. getResult returns the list itself, so changes made through it reach this object.
 */
package com.welrara.lorrodor.pojo;

import java.util.ArrayList;

public class FriendMyCattentionBean {
	/*
	 * 同学
	 */
	private String status;
	private String message;
	private ArrayList<FriendMyCattentionDetailBean> result;
	
	public String getMessage() {
		return message;
	}
	public ArrayList<FriendMyCattentionDetailBean> getResult() {
		return result;
	}
	public String getStatus() {
		return status;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	public void setResult(ArrayList<FriendMyCattentionDetailBean> result) {
		this.result = result;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
