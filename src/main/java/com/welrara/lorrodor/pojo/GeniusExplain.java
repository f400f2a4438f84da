/*
 * Holds one short comment entry with its author, text and time text. timeStr is transient, so Java
 * serialization skips it, and it is filled only through setTimeStr. getNickName and getUserID read
 * the fields nickname and uid.
 */
package com.welrara.lorrodor.pojo;

public class GeniusExplain{
	/**
	 * 能人昵称
	 */
	protected  String nickname;
	/**
	 * 微股评id
	 */
	private long itemId;
	private  String text;
	private  String time;
	private transient String timeStr;
	/**
	 * 能人ID
	 */
	protected  String uid;
	public long getItemId() {
		return itemId;
	}
	public String getNickName() {
		return nickname;
	}
	public String getText() {
		return text;
	}
	public String getTime() {
		return time;
	}
	public String getTimeStr() {
		return timeStr;
	}
	public String getUserID() {
		return uid;
	}
	
	public void setItemId(long itemId) {
		this.itemId = itemId;
	}
	public void setNickName(String nickName) {
		this.nickname = nickName;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}
	public void setUserID(String userID) {
		this.uid = userID;
	}
	
}
