/*
 * Serializable user record holding an auth code, a nickname, a user ID and a user name as strings,
 * with plain accessors. It extends RootPojo.
 */
package com.welrara.lorrodor.pojo;

import java.io.Serializable;

public class User extends RootPojo implements Serializable {
	/**
	 * The fixed serial version ID lets User objects serialized earlier still be read while the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = -661534496161439962L;

	private String authCode;

	private String nickName;

	private String userID;

	private String userName;

	public String getAuthCode() {
		return authCode;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserID() {
		return userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserNamae(String userName) {
		this.userName = userName;
	}
}
