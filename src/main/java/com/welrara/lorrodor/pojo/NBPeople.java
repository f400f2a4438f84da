/*
 * Serializable record of one mentioned user: the @ text value, the user's id and nickname, and an
 * at string, each with a getter and setter.
 */
package com.welrara.lorrodor.pojo;

import java.io.Serializable;

/**
 * @牛人中用到一个实体类
 */

public class NBPeople implements Serializable{
	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable while the field set
	 * stays compatible. Changing the number makes old streams fail to deserialize.
	 */
	private static final long serialVersionUID = -115948213323139890L;
	// at 里面的value值
	private String value;
	// at 你@ 的那个人的userID
	private String userID;
	// at 你@ 的那个人的昵称
	private String nickName;
	
	private String at;
	
	public String getAt() {
		return at;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserID() {
		return userID;
	}

	public String getValue() {
		return value;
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

	public void setValue(String value) {
		this.value = value;
	}


	
}
