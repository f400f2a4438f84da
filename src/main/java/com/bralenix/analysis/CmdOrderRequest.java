package com.bralenix.analysis;

import org.json.JSONObject;

/**
 * 订购请求的应答（JSON）：Result 0 成功（带订单号）
 */
public class CmdOrderRequest {

	public String Result;
	public String orderSn;
	public String resultDesc;

	public CmdOrderRequest(String body) {
		try {
			JSONObject json = new JSONObject(body);
			Result = json.optString("Result", null);
			orderSn = json.optString("orderSn", null);
			resultDesc = json.optString("resultDesc", null);
		} catch (Exception e) {
			Result = null;
		}
	}
}
