package com.welrara.lorrodor.pojo;

/**
 * 版本检查结果: status 0000 已是最新, 0001 可升级, 0002 必须升级
 */
public class UpdateBean extends RootPojo {

	private String url;// 新版本下载地址

	public String getUrl() {
		return url;
	}
}
