package com.welrara.lorrodor.pojo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动注册结果: 生成的用户名和密码
 */
public class RegisterData extends RootPojo {

	private static final String USERNAME = "username";
	private static final String USERPWD = "userpwd";

	private String username;
	private String userpwd;

	@Override
	public void decode(JSONObject json) throws JSONException {
		super.decode(json);
		username = json.optString(USERNAME, null);
		userpwd = json.optString(USERPWD, null);
	}

	public String getUsername() {
		return username;
	}

	public String getUserpwd() {
		return userpwd;
	}
}
