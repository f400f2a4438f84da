package com.unionpay.upomp.lthj.plugin.ui;

/**
 * 支付插件的本地加密方法（PIN block 与登录密码）。其本地库不在本项目中。
 */
public class JniMethod {

	private static JniMethod instance;

	public static synchronized JniMethod getJniMethod() {
		if (instance == null) {
			System.loadLibrary("JniMethod");
			instance = new JniMethod();
		}
		return instance;
	}

	public native byte[] encryptPinBlock(byte[] pan, int panLength, byte[] pin, int pinLength);

	public native byte[] encryptPasswdLogin(byte[] password, int length);
}
