/*
 * Plain holder for a response with status, message, a count and a list of
 * FriendMyExplainDetailBean entries. num is an int that stays zero until set, and nothing here
 * ties it to the list size.
 */
package com.welrara.lorrodor.pojo;

import java.util.ArrayList;

public class FriendMyExplainBean {

	/*
	 * 假设
	 */
	private String status;
	private String message;
	private int num;
	private ArrayList<FriendMyExplainDetailBean> result;
	
	public String getMessage() {
		return message;
	}
	public int getNum() {
		return num;
	}
	public ArrayList<FriendMyExplainDetailBean> getResult() {
		return result;
	}
	public String getStatus() {
		return status;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setResult(ArrayList<FriendMyExplainDetailBean> result) {
		this.result = result;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
