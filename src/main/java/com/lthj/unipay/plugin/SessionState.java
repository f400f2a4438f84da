package com.lthj.unipay.plugin;

/**
 * 支付插件本次会话的数据：用户的卡号与加密后的密码
 */
public class SessionState {

	public static class UserInfo {
		public StringBuffer accountNumber = new StringBuffer();
		public StringBuffer currentPassword = new StringBuffer();
		public StringBuffer newPassword = new StringBuffer();
		public StringBuffer confirmPassword = new StringBuffer();
	}

	private static SessionState instance;

	public final StringBuffer pinBlock = new StringBuffer();
	public final StringBuffer loginPassword = new StringBuffer();
	public final UserInfo userInfo = new UserInfo();

	public static synchronized SessionState getInstance() {
		if (instance == null) {
			instance = new SessionState();
		}
		return instance;
	}
}
