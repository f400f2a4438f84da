package com.welrara.game4net.dataobj;

/**
 * 系统头像
 */
public class SubSystemHead {

	private String url;// 头像地址

	public String getUrl() {
		return url;
	}
}
