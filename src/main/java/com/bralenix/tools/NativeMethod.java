package com.bralenix.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NativeMethod {

	public static final String mWCodeUrl = "http://pay.vendor.example/Appstore/getValidCode";
	private static final String mValidpayPass = null;  
	private static final String mIntFVer = "2";  
	private static final String mAuthIntFVer = "1.0.0";  
	
	public NativeMethod()
	{
		try {
			System.loadLibrary("ndktools");
		} catch (Exception e) {
			throw new IllegalArgumentException("load ndktools.so error");
		}		
	}
	
	private static String byte2hex(byte[] b) { 
	     StringBuilder sb = new StringBuilder();
	     String tmp = null;
	     for (int i = 0; i < b.length; i++) {
	       tmp = Integer.toHexString(0xFF & b[i]);
	       if (tmp.length() == 1) {
	         sb.append("0").append(tmp);
	       }
	       else {
	         sb.append(tmp);
	       }
	     }
	     return sb.toString();
	     } 

	private static String getSHA(String decript) throws NoSuchAlgorithmException {
		MessageDigest sha = MessageDigest.getInstance("SHA-1");
		sha.update(decript.getBytes());
		byte md[] = sha.digest();
		return byte2hex(md);
	}

	/**
	 * 加密短信接口需要的参数
	 */
	private native String getDesiEncrypt(String imsi);
	public String getImsiEncrypt(String imsi) {
		String encrypt = "";
		try {
			encrypt = getDesiEncrypt(imsi);
		} catch (Exception e) {
			throw new IllegalArgumentException("native getDesiEncrypt error");
		}	
		return encrypt;
	}
	
	
	/**
	 * 获得请求check接口可以的加密参数
	 */
	private native String getCheckEncrypt(String appid,String accesstoken,
										  String extendparams, String poolname,
										  String random, String channelid, String url);
	public String getCheckRequestEncrypt(String appid,String accesstoken,
			  String extendparams, String poolname,
			  String random, String channelid, String url) {
		
		String checkEncrypt = "";
		try {
			checkEncrypt = getCheckEncrypt(appid,accesstoken,
					extendparams,  poolname, random,channelid, url);
		} catch (Exception e) {
			throw new IllegalArgumentException("native getCheckRequestEncrypt error");
		}
		
		return checkEncrypt;
	}
	
	/**
	 * 获得加密参数
	 */
	private native String getPayEnctypt(String mFee,String mUrl,String mCode, String mFeeCode,
										String mCompanyName, String mProductName,
										String mProductID, String mProductType,
										String mChType, String random, String mOrderNumber);
	public String getPayRequestEncrypt(String mFee,String mUrl,String mCode, String mFeeCode,
			String mCompanyName, String mProductName,
			String mProductID, String mProductType, String mChType,
			String random, String mOrderNumber) {
		
		String payEncrypt = "";
		try {
			payEncrypt = getPayEnctypt(mFee,  mUrl, mCode,  mFeeCode, mCompanyName,
					mProductName,  mProductID,  mProductType,  mChType,
					random,  mOrderNumber);
		} catch (Exception e) {
			throw new IllegalArgumentException("native getPayRequestEncrypt error");
		}
		
		return payEncrypt;
	}
	
	/**
	 * 获得post 的 url 
	 */
	private native String getPostUrl();
	public String getAppcheckUrl()
	{
		String postUrl = "";
		try {
			postUrl = getPostUrl();
		} catch (Exception e) {
			throw new IllegalArgumentException("native getAppcheckUrl error");
		}
		
		Tools.MLogV(Tools.TAG, "getAppcheckUrl");
		return postUrl;
		
	}

	/**
	 * 获得订单 post 的 url 关系
	 */
	private native String getOderRelationUrl();
	public String getOrderRelationUrl() {
		String url = "";
		try {
			url = getOderRelationUrl();
		} catch (Exception e) {
			throw new IllegalArgumentException("native getOrderRelationUrl error");
		}
		
		Tools.MLogV(Tools.TAG, "getOrderRelationUrl");
		
		return url;

	}

	/**
	 * 获得订单关系 获得nameSpace
	 */
	private native String getNameSpace();
	public String getOrderNameSpace() {
		String nameSpace = "";
		try {
			nameSpace = getNameSpace();
		} catch (Exception e) {
			throw new IllegalArgumentException("native getOrderNameSpace error");
		}
		
		Tools.MLogV(Tools.TAG, "getOrderNameSpace");
		
		return nameSpace;

	}

	/**
	 * 获得订单关系获得methodName
	 */
	private native String getMethodName();
	public String getOrderMethodName() {
		String methodName = "";
		try {
			methodName = getMethodName();
		} catch (Exception e) {
			throw new IllegalArgumentException("native getOrderMethodName error");
		}
		
		Tools.MLogV(Tools.TAG, "getOrderMethodName");
		
		return methodName;

	}

	public String getCodeUrl() {
		return mWCodeUrl;
	}

	/**
	 * 获得构造sms需要的参数
	 * @param mImsi -- 用户手机卡ID
	 * @param transactionID --交易流水号
	 * @param mTime --- 当前时间
	 */
	public String getCodeRequestEncrypt(String mImsi, String transactionID,int mTime) {
		
		return mImsi + "+" + transactionID + "+" + mTime;
	}
	
	public String getValidpayPass()
	{
		return mValidpayPass;
	}
	
	/**
	 * 获得支付过程中需要的prepare——id
	 */
	private String mPrepareID = "";
	public void setPrepareID(String mPrepareID) {
		this.mPrepareID = mPrepareID;
	}
	public String getPrepareID()
	{
		return mPrepareID;
	}
	
	public String getIntFVer() {
		return mIntFVer;
	}
	
	public String getAuthIntFVer() {
		return mAuthIntFVer;
	}
	
	private native String getSecurityUrl();
	
	/**
	 * 获得SecuritySDK 的初始化url
	 */
	public String getSecuritySDKURL()
	{
		String securityUrl = "";
		try {
			securityUrl = getSecurityUrl();
		} catch (Exception e) {
			throw new IllegalArgumentException("native getSecuritySDKURL error");
		}
		
		Tools.MLogV(Tools.TAG, "Security init");
		
		return securityUrl;
	}
	
	private native String getAesiEncrypt(String data);

}
