/*
 * Carries the user id, session id and list of match accounts returned after a VIP login. It has
 * plain getters and setters and does no decoding of its own.
 */
package com.welrara.lorrodor.pojo;

import java.util.List;

/**
 * VIP大赛用户登陆后返回的数据
 */

public class LogonVip extends RootPojo {
	// 用户ID
	private String userid;
	// 会话ID
	private String sessionid;
	// 用户报名参加的赛事列表
	private List<Accounts> accounts;

	/**
	 * Returns the stored list reference itself, which is null until setAccounts has been called.
	 */
	public List<Accounts> getAccounts() {
		return accounts;
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getUserid() {
		return userid;
	}

	public void setAccounts(List<Accounts> accounts) {
		this.accounts = accounts;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
