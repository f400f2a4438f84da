package com.welrara.game4net.dataobj;

/**
 * 游戏账户是否已开户
 */
public class CheckUserAccount {

	private String isopened;// "true" 已开户, "false" 未开户

	public String getIsopened() {
		return isopened;
	}
}
