/*
 * Holds a nickname and a user id. The accessors are named NickName and UserID while the fields are
 * nickname and userid. Because the fields are protected, subclasses and the package can also reach
 * them directly.
 */
package com.welrara.lorrodor.pojo;

public class Genius{
	/**
	 * 牛人昵称
	 */
	protected  String nickname;
	/**
	 * 牛人ID
	 */
	protected  String userid;
	public String getNickName() {
		return nickname;
	}
	public String getUserID() {
		return userid;
	}
	public void setNickName(String nickName) {
		this.nickname = nickName;
	}
	public void setUserID(String userID) {
		this.userid = userID;
	}
	
}
