/*
 * Plain holder for one fan entry with four text fields and matching getters and setters. All
 * values stay strings, so any numbers in them are not parsed here.
 */
package com.welrara.lorrodor.pojo;

public class FansBean{
	private  String at;
	private  String nickName;
	private  String userID;
	private  String zyl;
	public String getAt() {
		return at;
	}
	public String getNickName() {
		return nickName;
	}
	public String getUserID() {
		return userID;
	}
	public String getZyl() {
		return zyl;
	}
	public void setAt(String at) {
		this.at = at;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public void setZyl(String zyl) {
		this.zyl = zyl;
	}
	
}
