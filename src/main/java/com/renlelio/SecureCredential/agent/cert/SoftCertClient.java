/*
 * Wraps a soft-credential component (SoftMethods) behind SDK-style operations. init checks device
 * identifiers and initializes the component, applyCertificate generates key pairs and posts a
 * certificate request, getToken signs a request string, and encrypt and destroy forward to the
 * component. Results from HTTP, response headers, business codes and the component are translated
 * by four mapping methods into SDKErrorCode values, which are recorded in lastResult. softMethods
 * and appId are static, so every instance shares them; init sets appId, keyType, extraParam and
 * timeout for later calls, and certificate state is persisted through PrefsStore.
 */
package com.renlelio.SecureCredential.agent.cert;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Base64;

import com.renlelio.SecureCredential.CoreComponent.SoftMethods;
import com.renlelio.SecureCredential.agent.bean.CertInfo;
import com.renlelio.SecureCredential.agent.bean.SDKErrorCode;
import com.renlelio.SecureCredential.agent.model.ApplyCertModel;
import com.renlelio.SecureCredential.agent.net.AgentNet;
import com.renlelio.SecureCredential.agent.util.AgentLog;
import com.renlelio.SecureCredential.agent.util.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SoftCertClient {
	private static String logTag = "BaseService.java";

	private Context context = null;
	/**
	 * Shared across instances; only the first constructor creates it.
	 */
	public static SoftMethods softMethods = null;
	private DeviceInfo deviceInfo = null;
	private SidGenerator sidGenerator = null;

	private String filesDir = null;
	private String apkPath = null;
	private String sessionId = "";
	private String extraParam = "";
	/**
	 * Outcome code of the latest operation, exposed through getLastResult; close, getCertificate
	 * and checkCertificate leave it unchanged.
	 */
	private int lastResult;
	public CertInfo certInfo;
	/**
	 * Effective id passed to the component. In debug mode init replaces it with the test id, while
	 * originalAppId keeps the caller's id for the request model.
	 */
	public static String appId = "";
	private String originalAppId;
	private int timeout = 1000;
	private boolean useTestAppId = false;
	/**
	 * A value of 1 selects the user key and 2 the business key, both for the public key sent in
	 * applyCertificate and for the signature returned by getToken.
	 */
	private int keyType = 2;
	/**
	 * Once an init gets component code 701, this becomes the unrecognized-issuer error, and every
	 * later init on this instance returns that error.
	 */
	private int issuerStatus = SDKErrorCode.SECSDK_SUCCESS;

	public SoftCertClient(Context mContext) {
		if (softMethods == null) {
			softMethods = new SoftMethods();
		}
		context = mContext;
		filesDir = context.getFilesDir().getPath();

		// If the package lookup fails, apkPath stays null and init returns SECSDK_NO_INIT_ERR.
		try {
			apkPath = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							0).sourceDir;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		deviceInfo = new DeviceInfo(context);
		// The singleton generator is given the application context rather than mContext.
		sidGenerator = SidGenerator.getInstance(this.context
				.getApplicationContext());
	}

	/**
	 * Only 200 is success, 201 to 206 count as network failure, and anything else is unknown. For
	 * example, 201 gives SECSDK_NETWORK_FAIL_ERR and 404 gives SECSDK_UNKNOWN_ERR.
	 */
	private int mapHttpStatus(int httpStatusCode) {
		int sdkResult = SDKErrorCode.SECSDK_SUCCESS;
		switch (httpStatusCode) {
		case 200:
			sdkResult = SDKErrorCode.SECSDK_SUCCESS;
			break;
		case 201:
			sdkResult = SDKErrorCode.SECSDK_NETWORK_FAIL_ERR;
			break;
		case 202:
			sdkResult = SDKErrorCode.SECSDK_NETWORK_FAIL_ERR;
			break;
		case 203:
			sdkResult = SDKErrorCode.SECSDK_NETWORK_FAIL_ERR;
			break;
		case 204:
			sdkResult = SDKErrorCode.SECSDK_NETWORK_FAIL_ERR;
			break;
		case 205:
			sdkResult = SDKErrorCode.SECSDK_NETWORK_FAIL_ERR;
			break;
		case 206:
			sdkResult = SDKErrorCode.SECSDK_NETWORK_FAIL_ERR;
			break;
		default:
			sdkResult = SDKErrorCode.SECSDK_UNKNOWN_ERR;
			break;
		}
		return sdkResult;
	}

	/**
	 * Translates the response header result: 0 is success, 1 to 5 are specific server errors, and
	 * any other value is unknown.
	 */
	private int mapServerCode(int serverCode) {
		int sdkResult = SDKErrorCode.SECSDK_SUCCESS;
		switch (serverCode) {
		case 0:
			sdkResult = SDKErrorCode.SECSDK_SUCCESS;
			break;
		case 1:
			sdkResult = SDKErrorCode.SECSDK_SERVER_DECRYPTION_ERR;
			break;
		case 2:
			sdkResult = SDKErrorCode.SECSDK_SERVER_MESSAGENAME_ERR;
			break;
		case 3:
			sdkResult = SDKErrorCode.SECSDK_SERVER_HEAD_PARAMETER_ERR;
			break;
		case 4:
			sdkResult = SDKErrorCode.SECSDK_SERVER_SYSTEM_ERR;
			break;
		case 5:
			sdkResult = SDKErrorCode.SECSDK_SERVER_TRANSACTIONID_ERR;
			break;
		default:
			sdkResult = SDKErrorCode.SECSDK_UNKNOWN_ERR;
			break;
		}
		return sdkResult;
	}

	/**
	 * Codes 6, 8 to 11 and any unlisted value all give SECSDK_UNKNOWN_ERR. Code 2 is reported as a
	 * parameter error.
	 */
	private int mapBusinessCode(int businessCode) {
		int sdkResult = SDKErrorCode.SECSDK_SUCCESS;
		switch (businessCode) {
		case 0:
			sdkResult = SDKErrorCode.SECSDK_SUCCESS;
			break;

		case 1:
			sdkResult = SDKErrorCode.SECSDK_SERVER_APPLY_PASSCODE_ERROR;
			break;
		case 2:
			sdkResult = SDKErrorCode.SECSDK_PARAM_ERR;
			break;
		case 3:
			sdkResult = SDKErrorCode.SECSDK_SERVER_ERROR_BUSINESS;
			break;
		case 4:
			sdkResult = SDKErrorCode.SECSDK_SERVER_PASSCODE_ERROR;
			break;
		case 5:
			sdkResult = SDKErrorCode.SECSDK_SERVER_PASSCODE_EXPIRED;
			break;
		case 7:
			sdkResult = SDKErrorCode.SECSDK_SERVER_SMS_NOT_ARRIVE;
			break;
		case 8:
			sdkResult = SDKErrorCode.SECSDK_UNKNOWN_ERR;
			break;
		case 9:
			sdkResult = SDKErrorCode.SECSDK_UNKNOWN_ERR;
			break;
		case 10:
			sdkResult = SDKErrorCode.SECSDK_UNKNOWN_ERR;
			break;
		case 11:
			sdkResult = SDKErrorCode.SECSDK_UNKNOWN_ERR;
			break;
		default:
			sdkResult = SDKErrorCode.SECSDK_UNKNOWN_ERR;
			break;
		}
		return sdkResult;
	}

	/**
	 * The raw code is logged first because several codes collapse onto one SDK error: 3, 4 and 10
	 * to 13 all become SECSDK_SERVER_SYSTEM_ERR, and 199 is the self-verify failure.
	 */
	private int mapCoreCode(int coreComponentReuslt) {
		int sdkResult = SDKErrorCode.SECSDK_SUCCESS;
		AgentLog.log(logTag, "CoreComponentReuslt = "
				+ coreComponentReuslt, "I");
		switch (coreComponentReuslt) {
		case 0:
			sdkResult = SDKErrorCode.SECSDK_SUCCESS;
			break;

		case 1:
			sdkResult = SDKErrorCode.SECSDK_CERT_ERR;
			break;
		case 2:
			sdkResult = SDKErrorCode.SECSDK_UNKNOWN_ERR;
			break;
		case 3:
			sdkResult = SDKErrorCode.SECSDK_SERVER_SYSTEM_ERR;
			break;
		case 4:
			sdkResult = SDKErrorCode.SECSDK_SERVER_SYSTEM_ERR;
			break;
		case 5:
			sdkResult = SDKErrorCode.SECSDK_CERT_ERR;
			break;
		case 6:
			sdkResult = SDKErrorCode.SECSDK_CERT_ERR;
			break;
		case 7:
			sdkResult = SDKErrorCode.SECSDK_USERKEY_INVALID_ERR;
			break;
		case 8:
			sdkResult = SDKErrorCode.SECSDK_USERKEY_INVALID_ERR;
			break;
		case 9:
			sdkResult = SDKErrorCode.SECSDK_USERKEY_INVALID_ERR;
			break;
		case 10:
			sdkResult = SDKErrorCode.SECSDK_SERVER_SYSTEM_ERR;
			break;
		case 11:
			sdkResult = SDKErrorCode.SECSDK_SERVER_SYSTEM_ERR;
			break;
		case 12:
			sdkResult = SDKErrorCode.SECSDK_SERVER_SYSTEM_ERR;
			break;
		case 13:
			sdkResult = SDKErrorCode.SECSDK_SERVER_SYSTEM_ERR;
			break;
		case 199:
			sdkResult = SDKErrorCode.SECSDK_SELF_VERIFY_FAIL_ERR;
			break;
		default:
			sdkResult = SDKErrorCode.SECSDK_UNKNOWN_ERR;
			break;
		}
		return sdkResult;
	}

	/**
	 * 关闭SDK
	 * 
	 * @return 成功返回SDKErrorCode.SECSDK_SUCCESS，失败返回相应错误代码
	 * 
	 */
	public int close() {
		int ret_result = SDKErrorCode.SECSDK_SUCCESS;
		if (softMethods != null) {
			// Uses the static appId, i.e. whatever the latest init on any instance set.
			ret_result = softMethods.CloseSoComponent(appId);
		}
		return ret_result;
	}

	/**
	 * 利用应用appId初始化SDK
	 * 
	 * @param app_id
	 *            用于区分不同的使用者
	 * @param session
	 *            附加参数，没有可以填空
	 * @param outimeout
	 *            超时时间
	 * @param debugMode
	 *            true为测试模式，使用商用false
	 * @param keyType
	 *            选择以个人密钥还是企业密钥签发和验签
	 * @return 成功返回 SDKErrorCode.SECSDK_SUCCESS，失败返回相应错误代码
	 * 
	 */
	public int init(String app_id, String session, int outimeout,
			boolean debugMode, int keyType) {
		// The device checks run first, so a missing IMEI or IMSI returns before appId or keyType
		// is changed.
		if (deviceInfo.getImei() == null) {
			lastResult = SDKErrorCode.SECSDK_IMEI_ERR;
			AgentLog.log(logTag, "init error:" + lastResult, "E");
			return SDKErrorCode.SECSDK_IMEI_ERR;
		}
		if (deviceInfo.getImsi() == null) {
			lastResult = SDKErrorCode.SECSDK_IMSI_ERR;
			AgentLog.log(logTag, "init error:" + lastResult, "E");
			return SDKErrorCode.SECSDK_IMSI_ERR;
		}
		this.keyType = keyType;
		SoftCertClient.appId = app_id;
		originalAppId = app_id;
		// Only the id given to the component is swapped for the test id; originalAppId still holds
		// the caller's id.
		if (debugMode) {
			SoftCertClient.appId = "1111";
			useTestAppId = true;
		}
		if (apkPath == null || apkPath.equals("")) {
			AgentLog.log(logTag, "the apk_path is null", "E");
			return SDKErrorCode.SECSDK_NO_INIT_ERR;
		}

		AgentLog.log(logTag, "init appid is:" + SoftCertClient.appId, "E");

		int init_result_code = SDKErrorCode.SECSDK_SUCCESS;

		// The device identity passed to the component is the IMEI followed directly by the IMSI.
		init_result_code = softMethods.InitSoComponent(SoftCertClient.appId,
				filesDir, deviceInfo.getImei() + deviceInfo.getImsi(), apkPath);

		boolean is_init = (init_result_code != 0) ? true : false;

		boolean is_invalid_id = init_result_code == 701 ? false : true;

		// Any nonzero code fails except 701. For example, code 5 makes both flags true and returns
		// SECSDK_SELF_VERIFY_FAIL_ERR, while 701 makes is_invalid_id false and continues, so the
		// device-change check still runs before the issuer error is reported.
		if (is_invalid_id & is_init) {
			AgentLog.log(logTag, "init error init_resultCode is :"
					+ init_result_code, "E");
			return SDKErrorCode.SECSDK_SELF_VERIFY_FAIL_ERR;
		}
		// Session, timeout and lastResult are stored only after the component accepted the init.
		this.extraParam = session;
		this.timeout = outimeout;
		lastResult = SDKErrorCode.SECSDK_SUCCESS;

		String deviceEncodedId = PrefsStore.getSerialNumberMd5(context);
		// A changed device id wipes the component's credentials and the stored certificate, then
		// records the new id, so later checks match.
		if (!deviceInfo.getEncodedId().equals(deviceEncodedId)) {
			AgentLog.log(logTag, "init:设备信息发生改变，清除证书", "I");
			softMethods.DestroySoComponent(app_id);
			PrefsStore.setSerialNumberMd5(context, deviceInfo.getEncodedId());
			PrefsStore.setCertStateInactive(context);
			PrefsStore.setCertificate(context, "");
		}

		if (issuerStatus == SDKErrorCode.SECSDK_APP_CERTISSUER_UNRECOGNIZED_ERR) {
			return SDKErrorCode.SECSDK_APP_CERTISSUER_UNRECOGNIZED_ERR;
		}
		// Reached only on the first 701 for this instance; from then on the check above returns
		// early.
		if (init_result_code == 701) {
			issuerStatus = SDKErrorCode.SECSDK_APP_CERTISSUER_UNRECOGNIZED_ERR;
			return SDKErrorCode.SECSDK_APP_CERTISSUER_UNRECOGNIZED_ERR;
		}

		return SDKErrorCode.SECSDK_SUCCESS;
	}

	/**
	 * 向安全中心申请证书
	 * 
	 * @param checkcode
	 *            生成密钥对时使用的口令
	 * @return 成功返回证书内容，失败返回空字符串，生成密钥对失败返回null
	 */
	public String applyCertificate(String checkcode) {
		// If a user credential already exists, no keys are generated and the stored certificate is
		// returned unchanged.
		boolean hasUserCertifycate = false;
		if (softMethods != null) {
			hasUserCertifycate = softMethods.hasUserCredential(context, appId);
		}
		AgentLog.log(logTag, "ApplyCertWithSMSVerifyCode hasUserCertifycate:"
				+ hasUserCertifycate, "V");
		if (hasUserCertifycate) {
			return getCertificate();
		}

		// 产生SN
		String sid = sidGenerator.generateSid(SoftCertClient.appId);
		AgentLog.log(logTag, "SendApplyCertRequest SN:" + sid, "V");
		lastResult = SDKErrorCode.SECSDK_SUCCESS;

		byte[] pub_key = new byte[64];
		byte[] business_pub_key = null;
		// Starts nonzero, so without a component the mapCoreCode branch turns 1 into
		// SECSDK_CERT_ERR.
		int funcResult = 1;

		if (softMethods != null) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmssSSS");
			Date curDate = new Date();
			AgentLog.log(
					logTag,
					"GenerateUserKeyPair in softsim 开始产生密钥对时间 = "
							+ simpleDateFormat.format(curDate), "I");
			funcResult = softMethods.GenerateUserKeyPair(checkcode, pub_key,
					SoftCertClient.appId);
			// Both key pairs are generated whatever keyType is. A null business key aborts with
			// null, which the callers can tell apart from the empty-string request failure.
			business_pub_key = softMethods.GenerateBusinessKeyPair(checkcode,
					SoftCertClient.appId);
			if (business_pub_key == null) {
				lastResult = SDKErrorCode.SECSDK_PUBKEY_ERR;
				AgentLog.log(logTag, "Generate KeyPair error,mResult :"
						+ lastResult, "E");
				return null;
			}
			curDate = new Date();
			AgentLog.log(
					logTag,
					"GenerateUserKeyPair in softsim 结束产生密钥对时间 = "
							+ simpleDateFormat.format(curDate), "I");
		}
		AgentLog.log(logTag, "SendApplyCertRequest GenerateUserKeyPair result = "
				+ funcResult, "I");

		// Whether the request goes ahead depends only on the user key pair's result.
		if (funcResult == 0) {
			// 产生密钥对成功
			PrefsStore.setCertStateInactive(context);
			AgentLog.log(logTag,
					"SendApplyCertRequest pubkey = "
							+ PrefsStore.toHexWithPrefix(pub_key), "I");
			// 组合行业公钥标识数据
			byte[] szIndusKey = { 0x30, 0x59, 0x30, 0x13, 0x06, 0x07, 0x2a,
					(byte) 0x86, 0x48, (byte) 0xce, 0x3d, 0x02, 0x01, 0x06,
					0x08, 0x2a, (byte) 0x81, 0x1c, (byte) 0xcf, 0x55, 0x01,
					(byte) 0x82, 0x2d, 0x03, 0x42, 0x00, 0x04 };
			// The fixed prefix is 27 bytes and the raw key is 64, so the combined buffer is 91
			// bytes, with the prefix first.
			byte[] szCryptoPubKey = new byte[szIndusKey.length + pub_key.length];

			for (int i = 0; i < szIndusKey.length; i++) {
				szCryptoPubKey[i] = szIndusKey[i];
			}

			for (int i = 0; i < pub_key.length; i++) {
				szCryptoPubKey[i + szIndusKey.length] = pub_key[i];
			}

			// Flag 0 is Base64.DEFAULT, which can wrap long output with line breaks.
			String strPubKey = new String(Base64.encode(szCryptoPubKey, 0));

			String strBusinessPubKey = new String(
					Base64.encode(business_pub_key, 0));

			// Chooses the public key sent to the server: 1 keeps the prefixed user key, 2 the
			// business key, and any other value sends an empty key.
			if (keyType == 1) {
				strPubKey = strPubKey;
			} else if (keyType == 2) {
				strPubKey = strBusinessPubKey;
			} else {
				strPubKey = "";
			}

			AgentLog.log(logTag, "SendApplyCertRequest 申请证书时的公钥为:"
					+ strPubKey, "I");
			// The model carries originalAppId and the test flag, so the request holds the caller's
			// id even when the component used the test id.
			ApplyCertModel sdc = new ApplyCertModel(sid, context, strPubKey,
					softMethods, originalAppId, useTestAppId);

			int httpCode = AgentNet.post(context, sdc, softMethods,
					sessionId, extraParam, timeout);

			AgentLog.log(logTag, "SendApplyCertRequest AgentNet.Request = "
					+ httpCode, "V");
			// Success needs HTTP 200, then header code 0, then business code 0; the first stage
			// that fails sets lastResult. For example, 200 with header 0 and business 5 gives
			// SECSDK_SERVER_PASSCODE_EXPIRED and an empty return.
			if (httpCode == 200) {
				lastResult = mapServerCode(sdc.getHeadResult());
				if (lastResult == SDKErrorCode.SECSDK_SUCCESS) {
					lastResult = mapBusinessCode(sdc.getBusinessCode());
					if (lastResult == SDKErrorCode.SECSDK_SUCCESS) {
						// The certificate is marked active and persisted before it is returned, so
						// getCertificate returns it from then on.
						PrefsStore.setCertStateActive(context);

						PrefsStore.setCertificate(context,
								ApplyCertModel.certificate);
						AgentLog.log(logTag, "SendApplyCertRequest 证书内容："
								+ ApplyCertModel.certificate, "I");
						AgentLog.log(logTag, "SendApplyCertRequest iResult = " + lastResult, "V");
						return ApplyCertModel.certificate;
					}
				}

			} else {
				lastResult = mapHttpStatus(httpCode);
			}
		} else {

			lastResult = mapCoreCode(funcResult);

		}

		AgentLog.log(logTag, "SendApplyCertRequest iResult = " + lastResult, "V");
		return "";
	}

	/**
	 * 生成签名
	 * 
	 * @return 成功返回带签名值的请求串，失败返回null
	 */
	public String getToken(String key_index, String sidTime, String url,
			String title, String service_name, String method_name, String data) {
		// Reset first, so a missing credential returns null while lastResult still reads success.
		lastResult = SDKErrorCode.SECSDK_SUCCESS;
		if (softMethods != null) {
			boolean hasUserCitify = softMethods.hasUserCredential(context, appId);
			AgentLog.log(logTag, "GetToken hasUserCitify = " + hasUserCitify, "I");
			if (hasUserCitify) {
				String imsi = deviceInfo.getImsi();
				if (imsi == null) {
					lastResult = SDKErrorCode.SECSDK_IMSI_ERR;
					AgentLog.log(logTag, "GetToken error:" + lastResult, "E");
					return null;
				}
				// The signed text is a plain concatenation with the IMSI between url and sidTime.
				// The returned string keeps the same field order, joined by "$", with the Base64
				// signature at the end.
				String message = url + imsi + sidTime + title + service_name
						+ method_name + data;
				byte[] sign = new byte[64];

				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyyMMddHHmmssSSS");
				Date curDate = new Date();
				AgentLog.log(logTag,
						"GetToken 开始签名时间 = " + simpleDateFormat.format(curDate),
						"I");
				// Both signatures are computed regardless of keyType, each over the whole message.
				int sign_result = softMethods.SignByUserKey(message.getBytes(),
						message.getBytes().length, sign, key_index, appId);
				byte[] businessSign = softMethods.SignByBusinessKey(
						message.getBytes(), message.getBytes().length,
						key_index, appId);
				if (keyType == 1) {
					sign = sign;
				} else if (keyType == 2) {
					// With the business key selected, a null business signature fails the call
					// with SECSDK_GET_TOKEN_ERR.
					sign = businessSign;
					if (sign == null) {
						lastResult = SDKErrorCode.SECSDK_GET_TOKEN_ERR;
						AgentLog.log(logTag, "GetToken error:" + lastResult, "E");
						return null;
					}
				} else {
					sign = null;
				}
				curDate = new Date();
				AgentLog.log(logTag,
						"GetToken 结束签名时间 = " + simpleDateFormat.format(curDate),
						"I");
				// Success is judged by the user-key result even when the business signature is the
				// one returned. For example, keyType 2 with sign_result 0 returns
				// "url$imsi$sidTime$title$service$method$data$" followed by the Base64 business
				// signature.
				if (sign_result == 0) {
					AgentLog.log(
							logTag,
							"GetToken sign="
									+ PrefsStore.toHexWithPrefix(businessSign),
							"I");

					String reqMsg = url + "$" + imsi + "$" + sidTime + "$"
							+ title + "$" + service_name + "$" + method_name
							+ "$" + data + "$"
							+ new String(Base64.encode(sign, 0));

					AgentLog.log(logTag,
							"GetToken base64(sign)="
									+ new String(Base64.encode(sign, 0)), "I");
					AgentLog.log(logTag, "GetToken iResult = " + lastResult, "V");
					return reqMsg;
				} else {

					// A nonzero user-key result is reported through the component code mapping.
					lastResult = mapCoreCode(sign_result);

				}

			}
		} else {
			// Without a component nothing can be signed, so this is reported as a certificate
			// error.
			lastResult = SDKErrorCode.SECSDK_CERT_ERR;
		}
		AgentLog.log(logTag, "GetToken iResult = " + lastResult, "V");
		return null;
	}

	/**
	 * 清除证书
	 * 
	 * @return 成功返回SDKErrorCode.SECSDK_SUCCESS，失败返回相应错误代码
	 */
	public int destroy() {
		lastResult = SDKErrorCode.SECSDK_SUCCESS;
		if (softMethods != null) {
			// The stored state is cleared before the component call, so it stays cleared even if
			// DestroySoComponent returns an error.
			PrefsStore.setCertStateInactive(context);
			PrefsStore.setCertificate(context, "");
			lastResult = mapCoreCode(softMethods.DestroySoComponent(appId));
		} else {
			lastResult = SDKErrorCode.SECSDK_SERVER_SYSTEM_ERR;
		}
		return lastResult;
	}

	/**
	 * 对文本进行加密
	 * 
	 * @param plaindata
	 *            待加密文本
	 * @return 成功返回加密后base64格式的字符串，失败返回null
	 */
	public String encrypt(String plaindata) {
		// The limit applies to the byte length in the platform default charset, which is also what
		// gets encrypted.
		if (plaindata.getBytes().length > 4096) {
			lastResult = SDKErrorCode.SECSDK_ENCRYPT_LENGTHERROR;
			AgentLog.log(logTag, "src_data is too long", "E");
			return null;
		}
		// 每117字节明文分组对应128字节密文
		int len = 128 * (1 + (plaindata.getBytes().length / 117));
		// For example, 200 bytes gives 200/117 = 1 and len = 256. Exactly 117 bytes also gives
		// 256, because the integer division adds a full block, while 116 bytes gives 128.
		byte[] enc_data = new byte[len];

		// The buffer capacity is passed as a one-element array. Its value after the call is not
		// read here, so the whole len-byte buffer is encoded below.
		int[] mEncData = { len };

		int rc = softMethods.EncryptByContainerKey(0, 1, plaindata.getBytes(),
				plaindata.getBytes().length, enc_data, mEncData, appId);

		if (rc != 0) {
			// Only 0x11, 0x13 and 0x1a map to specific errors; every other code, 0x20 to 0x22
			// included, becomes unknown.
			switch (rc) {
			case 0x11:
				lastResult = SDKErrorCode.SECSDK_PARAM_ERR;
				break;
			case 0x13:
				lastResult = SDKErrorCode.SECSDK_NO_INIT_ERR;
				break;
			case 0x1a:
				lastResult = SDKErrorCode.SECSDK_ENCRYPT_ERROR;
				break;
			case 0x20:
			case 0x21:
			case 0x22:
				lastResult = SDKErrorCode.SECSDK_UNKNOWN_ERR;
				break;
			default:
				lastResult = SDKErrorCode.SECSDK_UNKNOWN_ERR;
				break;
			}
			AgentLog.log(logTag, "encrypt error ,error code :" + rc, "E");
			return null;
		}

		return Base64.encodeToString(enc_data, 0);
	}

	public String getCertificate() {
		// Reads only the persisted copy and does not check whether the component still holds a
		// credential.
		return PrefsStore.getCertificate(context);
	}

	/**
	 * 判断证书是否被清除
	 * 
	 * @return 0：证书仍存在；-1：证书不存在（被清除）
	 * 
	 */
	public int checkCertificate() {
		boolean hasCertificate = false;
		// Also reports -1 when no component exists.
		if (softMethods != null) {
			hasCertificate = softMethods.hasUserCredential(context, appId);
		}
		if (hasCertificate) {
			return 0;
		} else {
			return -1;
		}
	}

	/**
	 * 获取上一步操作的运行结果
	 * 
	 * @return 返回值在{@link com.renlelio.SecureCredential.agent.bean.SDKErrorCode SDKErrorCode}中定义
	 */
	public int getLastResult() {
		return lastResult;
	}

}
