/*
 * Carries a user's login and profile data as fields with getters and setters: ID, password, match
 * ID, session ID, nickname, sex, headpic, and the two int values method and style. It extends
 * RootPojo.
 */
package com.welrara.lorrodor.pojo;

public class UserInfo extends RootPojo {
	/**
	 * Some fields are public and others private, so callers can write userid, password, matchid,
	 * sex, nickname and sessionid either directly or through the setters. Both paths change the
	 * same field.
	 */
	public String userid;

	public String password;

	public String matchid;

	/**
	 * The int fields method, sex and style read as 0 until they are set.
	 */
	private int method;

	public int sex;

	private String headpic;

	public String nickname;

	public String sessionid;

	private int style;

	public String getHeadpic() {
		return headpic;
	}

	public String getMatchid() {
		return matchid;
	}

	public int getMethod() {
		return method;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPassword() {
		return password;
	}

	public String getSessionid() {
		return sessionid;
	}

	public int getSex() {
		return sex;
	}

	public int getStyle() {
		return style;
	}

	public String getUserid() {
		return userid;
	}

	public void setHeadpic(String headpic) {
		this.headpic = headpic;
	}

	public void setMatchid(String matchid) {
		this.matchid = matchid;
	}

	public void setMethod(int method) {
		this.method = method;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
