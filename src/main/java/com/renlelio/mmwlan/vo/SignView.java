package com.renlelio.mmwlan.vo;

/**
 * 用户签名信息（sidSignature）
 */
public class SignView {

	private final String userSignature;

	public SignView(String userSignature) {
		this.userSignature = userSignature;
	}

	public String getUserSignature() {
		return userSignature;
	}
}
