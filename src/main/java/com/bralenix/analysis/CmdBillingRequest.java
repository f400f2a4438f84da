package com.bralenix.analysis;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 计费请求：业务验证、获取验证码与订购请求的明文（加密前，key=value 以 &amp; 相连），及其表单参数
 */
public class CmdBillingRequest {

	private static String join(String... pairs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			sb.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(pairs[i + 1]);
		}
		return sb.toString();
	}

	public static String analysisRequest(String imsi, String imei, String appId, String appCode, int mtype,
			String prepareId, String intFVer, String sha) {
		return join("imsi", imsi, "imei", imei, "appId", appId, "appCode", appCode, "mtype", String.valueOf(mtype),
				"prepareId", prepareId, "intFVer", intFVer, "sha", sha);
	}

	public static String analysisGetCodeRequest(String chargeMobile, String transactionId, int type, String sha) {
		return join("chargeMobile", chargeMobile, "transactionId", transactionId, "type", String.valueOf(type), "sha", sha);
	}

	public static String analysispayRequest(String apsecret, String imsi, String imei, String appId, String packageName,
			String appCode, String transactionId, String validCode, String validPayPass, String intFVer, String channelId,
			String sha) {
		return join("apsecret", apsecret, "imsi", imsi, "imei", imei, "appId", appId, "packageName", packageName,
				"appCode", appCode, "transactionId", transactionId, "validCode", validCode, "validPayPass", validPayPass,
				"intFVer", intFVer, "channelId", channelId, "sha", sha);
	}

	/** 业务验证与获取验证码请求的表单 */
	public static List<NameValuePair> checkRequest(String authorCode) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("authorCode", authorCode));
		return params;
	}

	/** 订购请求的表单 */
	public static List<NameValuePair> payRequest(String authorCode) {
		List<NameValuePair> params = checkRequest(authorCode);
		params.add(new BasicNameValuePair("cmd", "pay"));
		return params;
	}
}
