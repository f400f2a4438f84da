package com.bralenix.analysis;

import org.json.JSONObject;

/**
 * 业务验证请求的应答（JSON）：错误码与计费点信息
 */
public class CmdBillingRequestResult {

	public int error = -1;
	public String errorDesc;
	public String validCode;
	public String chargeMobile;
	public String transactionID;
	public String chargeUrlPrefix;
	public String appName;
	public String apName;
	public String chargeName;
	public String chargeType;
	public String chargePrice;
	public String chargeDesc;

	public CmdBillingRequestResult(String body) {
		try {
			JSONObject json = new JSONObject(body);
			error = json.optInt("error", -1);
			errorDesc = json.optString("errorDesc", null);
			chargeMobile = json.optString("chargeMobile", null);
			transactionID = json.optString("transactionID", null);
			chargeUrlPrefix = json.optString("chargeUrlPrefix", null);
			appName = json.optString("appName", null);
			apName = json.optString("apName", null);
			chargeName = json.optString("chargeName", null);
			chargeType = json.optString("chargeType", null);
			chargePrice = json.optString("chargePrice", null);
			chargeDesc = json.optString("chargeDesc", null);
		} catch (Exception e) {
			errorDesc = "bad reply: " + body;
		}
	}
}
