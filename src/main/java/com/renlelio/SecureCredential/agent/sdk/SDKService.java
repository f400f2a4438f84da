package com.renlelio.SecureCredential.agent.sdk;

import android.content.Context;

import com.renlelio.SecureCredential.agent.bean.SDKErrorCode;
import com.renlelio.SecureCredential.agent.cert.SoftCertClient;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 安全SDK的接口：初始化（没有用户证书时向安全中心申请）、取Token、加密、关闭
 */
public class SDKService {

	private static SoftCertClient client;

	public SDKService(Context context) {
		client = new SoftCertClient(context);
	}

	/** url：安全中心地址，交给证书申请请求 */
	public int InitSDK(String appId, String url, int timeout, boolean debugMode) {
		int result = client.init(appId, url, timeout, debugMode, 2);
		if (result == SDKErrorCode.SECSDK_SUCCESS && client.checkCertificate() != 0) {
			String certificate = client.applyCertificate(appId);
			if (certificate == null || certificate.length() == 0) {
				return client.getLastResult();
			}
		}
		return result;
	}

	/** 以用户密钥签名的Token：url$imsi$时间$title$service$method$data$签名 */
	public String GetToken(String url, String title, String service, String method, String data) {
		String sidTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		return client.getToken("0", sidTime, url, title, service, method, data);
	}

	public int GetLastError() {
		return client.getLastResult();
	}

	public int CloseSDK() {
		return client.close();
	}

	/** 以容器密钥加密，返回base64 */
	public static String Encrypt(String plain) {
		return client.encrypt(plain);
	}
}
