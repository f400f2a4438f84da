package com.renlelio.SecureCredential.agent.bean;

/**
 * 安全SDK的结果码
 */
public class SDKErrorCode {
	public static final int SECSDK_SUCCESS = 0;
	public static final int SECSDK_UNKNOWN_ERR = 1;
	public static final int SECSDK_PARAM_ERR = 2;
	public static final int SECSDK_NO_INIT_ERR = 3;
	public static final int SECSDK_IMEI_ERR = 4;
	public static final int SECSDK_IMSI_ERR = 5;
	public static final int SECSDK_NETWORK_FAIL_ERR = 6;
	public static final int SECSDK_SELF_VERIFY_FAIL_ERR = 7;
	public static final int SECSDK_CERT_ERR = 8;
	public static final int SECSDK_USERKEY_INVALID_ERR = 9;
	public static final int SECSDK_PKI_ERR = 10;
	public static final int SECSDK_PUBKEY_ERR = 11;
	public static final int SECSDK_GET_TOKEN_ERR = 12;
	public static final int SECSDK_ENCRYPT_ERROR = 13;
	public static final int SECSDK_ENCRYPT_LENGTHERROR = 14;
	public static final int SECSDK_SERVER_PARAMETER_ERR = 15;
	public static final int SECSDK_SERVER_BUSY_ERR = 16;
	public static final int SECSDK_SERVER_DECRYPTION_ERR = 17;
	public static final int SECSDK_SERVER_MESSAGENAME_ERR = 18;
	public static final int SECSDK_SERVER_HEAD_PARAMETER_ERR = 19;
	public static final int SECSDK_SERVER_SYSTEM_ERR = 20;
	public static final int SECSDK_SERVER_TRANSACTIONID_ERR = 21;
	public static final int SECSDK_SERVER_APPLY_PASSCODE_ERROR = 22;
	public static final int SECSDK_SERVER_ERROR_BUSINESS = 23;
	public static final int SECSDK_SERVER_PASSCODE_ERROR = 24;
	public static final int SECSDK_SERVER_PASSCODE_EXPIRED = 25;
	public static final int SECSDK_SERVER_SMS_NOT_ARRIVE = 26;
	public static final int SECSDK_APP_CERTISSUER_UNRECOGNIZED_ERR = 701;
}
