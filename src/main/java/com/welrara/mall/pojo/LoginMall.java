package com.welrara.mall.pojo;

/**
 * 商城登录结果
 */
public class LoginMall {
	private String status;
	private String message;
	private String userid;
	private String sessionid;
	private String nickname;

	public String getStatus() {
		return status;
	}
	public String getMessage() {
		return message;
	}
	public String getUserid() {
		return userid;
	}
	public String getSessionid() {
		return sessionid;
	}
	public String getNickname() {
		return nickname;
	}
}
