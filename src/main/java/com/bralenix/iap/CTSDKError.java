/*
 * Integer result codes for the SDK. 0 is success, 1 is an already-ordered success, and 1001 to
 * 1019 are distinct failures. OrderRelation writes these codes into OrderRelationResult, which
 * starts out holding 1001.
 */
package com.bralenix.iap;

/**
 * CTSDK返回错误码 
 */
public class CTSDKError {

	public static final int CTSDK_SUCCESS = 0;
	public static final int CTSDK_ORDERED_SUCCESS = 1;
	/**
	 * This is also the fallback code. OrderRelation sets it for a null context, for exceptions and
	 * for security-SDK errors it has no more specific mapping for.
	 */
	public static final int CTSDK_INIT_ERR = 1001;
	public static final int CTSDK_SDKVERSION_ERR = 1002;
	/**
	 * Set both when neither connectivity check passes and when the security SDK reports a network
	 * failure.
	 */
	public static final int CTSDK_NETWORK_ERR = 1003;
	public static final int CTSDK_CHARGEDCHECK_ERR = 1004;
	public static final int CTSDK_PAY_ERR = 1005;
	public static final int CTSDK_IDENTIFYINGCODE_ERR = 1006;
	public static final int CTSDK_USERKEY_INVALID_ERR = 1007;
	public static final int CTSDK_SELF_VERIFY_FAIL_ERR = 1008;
	public static final int CTSDK_CERT_ERR = 1009;
	public static final int CTSDK_USERSTOP_ERR = 1010;
	public static final int CTSDK_GETVCODE_ERR = 1011;
	public static final int CTSDK_UNKNOWPRODUT_ERR = 1012;
	public static final int CTSDK_UNKNOWUSER_ERR = 1013;
	public static final int CTSDK_LONGTIMER_ERR = 1014;
	public static final int CTSDK_ORDERUESED_ERR = 1015;
	public static final int CTSDK_PACKAGENAME_ERR = 1016;
	public static final int CTSDK_APSECRET_ERR = 1017;
	public static final int CTSDK_SIGN_ERR = 1018;
	public static final int CTSDK_UNKNOWN_ERR = 1019;
}
