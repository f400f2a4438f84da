/*
 * Holds the single user status string returned when applying for a match, through plain accessors.
 */
package com.welrara.lorrodor.pojo;

public class MatchApplyRes extends RootPojo {

	// 0表明需要修改个人信息
	// 1表明成功申请比赛，用户可以登陆比赛界面
	private String userstatus;

	public String getUserstatus() {
		return userstatus;
	}

	public void setUserstatus(String userstatus) {
		this.userstatus = userstatus;
	}

}
