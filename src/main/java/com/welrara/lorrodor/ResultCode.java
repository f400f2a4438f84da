package com.welrara.lorrodor;

/**
 * 服务器返回的状态码
 */
public class ResultCode {
	/** 登录成功 */
	public static final String RESULT_LOGIN_SUCESS = "0000";
	/** 账户不存在 */
	public static final String RESULT_NO_ACCOUNT = "0001";
	/** 账户未开通 */
	public static final String RESULT_NO_OPEN_ACCOUNT = "0002";
}
