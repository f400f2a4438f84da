package com.bralenix.analysis;

import org.json.JSONObject;

/**
 * 获取验证码请求的应答（JSON）：Result 0 已下发
 */
public class CmdGetCodeResult {

	public String Result;

	public CmdGetCodeResult(String body) {
		try {
			Result = new JSONObject(body).optString("Result", null);
		} catch (Exception e) {
			Result = null;
		}
	}
}
