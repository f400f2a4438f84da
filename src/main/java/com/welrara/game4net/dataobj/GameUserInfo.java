/*
 * Holds a user's coin balance, head picture, uid, status and message as strings, with plain
 * getters and setters.
 */
package com.welrara.game4net.dataobj;

/**
 * 用户基本信息
 */
public class GameUserInfo {

	
	/**
	 * [result]=>array (
	            [coinBalance] => 15000,
	            [headpic] => 
	            [message] => 操作成功,
	        )
	 */
	private String coinBalance;
	private String headpic;
	private String message;
	private String status;
	/**
	 * uid has no entry in the sample shown on coinBalance, unlike the other values.
	 */
	private String uid;
	public String getCoinBalance() {
		return coinBalance;
	}
	public String getHeadpic() {
		return headpic;
	}
	public String getMessage() {
		return message;
	}
	public String getStatus() {
		return status;
	}
	public String getUid() {
		return uid;
	}
	public void setCoinBalance(String coinBalance) {
		this.coinBalance = coinBalance;
	}
	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	
	
	
	
}
