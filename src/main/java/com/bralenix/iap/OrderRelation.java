/*
 * Queries a user's order relation in two stages. First, fetch checks the context and connectivity,
 * initialises SDKService with the appid and a URL from NativeMethod, gets a token for imsi, appid
 * and counts, and encrypts it. Second, oderRelation sends that encrypted string as the single
 * "api" property of a SOAP 1.1 request and parses resultCode, type, endTime and transId from the
 * reply. getErrSecuritySDK turns security-SDK error codes into CTSDKError codes plus a log
 * message. fetch returns a result object on every path and reports failures through its result
 * code rather than by throwing.
 */
package com.bralenix.iap;

import android.content.Context;

import com.renlelio.SecureCredential.agent.bean.SDKErrorCode;
import com.renlelio.SecureCredential.agent.sdk.SDKService;
import com.bralenix.tools.NativeMethod;
import com.bralenix.tools.Tools;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * 订购关系接口
 */
public class OrderRelation {


	/**
	 * 订购关系查询接口
	 * 
	 * @param context
	 *            上下文
	 * @param imsi
	 *            imsi
	 * @param appid
	 *            应用ID
	 * @param counts
	 *            计费代码
	 * @param isLog
	 *            true :开启log  false:关闭log
	 * @return OrderRelationResult 订购关系查询的结果
	 */
	public static OrderRelationResult fetch(Context context, String imsi, String appid, String counts,
			boolean isLog) {

		// Starts with result code 1001, the OrderRelationResult default. Any path that returns
		// without setting a code, including a failed gateway call, therefore reports
		// CTSDK_INIT_ERR.
		OrderRelationResult paramResult = new OrderRelationResult();
		// 入参合法性校验 判断context参数是否为null
		String api = null;
		if (null == context) {
			int initErr = CTSDKError.CTSDK_INIT_ERR;
			paramResult.setResultCode(initErr);
			return paramResult;
		}
		// 判断是否有网络
		if (!Tools.isWifiEnAbled(context) && !Tools.isNetWorkEnAbled(context)) {
			// 网络错误，请稍候再试
			paramResult.setResultCode(CTSDKError.CTSDK_NETWORK_ERR);
			return paramResult;
		}
		
		NativeMethod mthodObject;
		try {
			mthodObject = new NativeMethod();
			// 获取安全sdk 对象
			SDKService mSDKService = new SDKService(context);
			// 初始化安全sdk 返回错误码
			int mInit = mSDKService.InitSDK(appid,
					mthodObject.getSecuritySDKURL(), 20000,isLog);

			// Initialisation counts as usable when it succeeds or reports only an unrecognised
			// certificate issuer. Any other code is mapped into paramResult and returned.
			if (SDKErrorCode.SECSDK_SUCCESS == mInit || SDKErrorCode.SECSDK_APP_CERTISSUER_UNRECOGNIZED_ERR == mInit) {

			} else {
				Tools.MLogV("GCSDK", getErrSecuritySDK(mInit, paramResult));
				return paramResult;
			}
			// 调用安全sdk中 获取token的接口,imsi 用户身份的唯一标识
			String token = mSDKService.GetToken(imsi, appid, counts, mthodObject.getAuthIntFVer(),mthodObject.getPrepareID());
			// A null token means failure. The SDK's last error code is then mapped and logged the
			// same way as an init failure.
			if (token == null) {
			    int mEerrToken =  mSDKService.GetLastError();
				Tools.MLogV("GCSDK", "SDKService GetToken error:" + mEerrToken);
				Tools.MLogV("GCSDK", getErrSecuritySDK(mEerrToken, paramResult));
				return paramResult;
			}

			// The encrypted token becomes the only parameter sent to the gateway.
			api = SDKService.Encrypt(token);
		} catch (Exception e) {
			// Any exception while creating the SDK objects, initialising or getting the token
			// becomes CTSDK_INIT_ERR, with its message logged.
			int initErr = CTSDKError.CTSDK_INIT_ERR;
			paramResult.setResultCode(initErr);
			Tools.MLogV("GCSDK", e.getMessage());
			return paramResult;
		}
		try {
		    // 调用订购关系接口接口返回数据
			OrderRelationResult oderRelationResult = oderRelation(api,
					mthodObject.getOrderRelationUrl(),
					mthodObject.getOrderNameSpace(),
					mthodObject.getOrderMethodName());

			// Fields are copied one by one, so the error description in paramResult stays unset.
			if (oderRelationResult != null) {
				paramResult.setResultCode(oderRelationResult.getResultCode());
				paramResult.setType(oderRelationResult.getType());
				paramResult.setTransId(oderRelationResult.getTransId());
				paramResult.setEndTime(oderRelationResult.getEndTime());

			}

		} catch (Exception e) {
			// Gateway failures arrive here as IllegalArgumentException, and a bad number fails
			// through NumberFormatException, a subclass. Both are logged while paramResult keeps
			// 1001.
			Tools.MLogV("GCSDK", e.getMessage());
		}
		return paramResult;
	}

	/**
	 * 安全sdk 错误返回信息 转换工具
	 * 
	 * @param mInit
	 * @param payProductResult
	 * @return
	 */
	private static String getErrSecuritySDK(int mInit,
			OrderRelationResult payProductResult) {
		// The code is preset to CTSDK_INIT_ERR. Only the next four branches replace it. The IMEI,
		// IMSI, PKI, public-key, server and unlisted codes keep 1001 and only change the message.
		if (payProductResult != null) {
			payProductResult.setResultCode(CTSDKError.CTSDK_INIT_ERR);
		}
		if (SDKErrorCode.SECSDK_USERKEY_INVALID_ERR == mInit) {

			if (payProductResult != null) {
				payProductResult.setResultCode(CTSDKError.CTSDK_USERKEY_INVALID_ERR);
			}
			// Messages take the form "code:text". fetch only logs them and never stores them in
			// the result.
			return mInit + ":" +"用户密钥不可用或者已经失效";

		} else if (SDKErrorCode.SECSDK_NETWORK_FAIL_ERR == mInit) {
			if (payProductResult != null) {
				payProductResult.setResultCode(CTSDKError.CTSDK_NETWORK_ERR);
			}
			return mInit + ":" +"网络连接失败";

		} else if (SDKErrorCode.SECSDK_SELF_VERIFY_FAIL_ERR == mInit) {
            if (payProductResult != null) {
                payProductResult.setResultCode(CTSDKError.CTSDK_SELF_VERIFY_FAIL_ERR);
            }
            return mInit + ":" +"客户端代码签名自验证失败";

        } else if (SDKErrorCode.SECSDK_CERT_ERR == mInit) {
            if (payProductResult != null) {
                payProductResult.setResultCode(CTSDKError.CTSDK_CERT_ERR);
            }
            return mInit + ":" +"用户身份证书无效或者密钥不可用";

        } else if (SDKErrorCode.SECSDK_IMEI_ERR == mInit) {
			return mInit + ":" +"设备IMEI获取失败";
		} else if (SDKErrorCode.SECSDK_IMSI_ERR == mInit) {
			return mInit + ":" +"设备IMSI获取失败";
		} else if (SDKErrorCode.SECSDK_PKI_ERR == mInit) {
			return mInit + ":" +"SDK用户PKI密钥对获取失败";
		} else if (SDKErrorCode.SECSDK_PUBKEY_ERR == mInit) {
			return mInit + ":" +"SDK用户身份密钥公钥获取失败";
		} else if (SDKErrorCode.SECSDK_SERVER_PARAMETER_ERR == mInit) {
			return mInit + ":" + "后台请求参数有误";
		} else if (SDKErrorCode.SECSDK_SERVER_BUSY_ERR == mInit) {
			return mInit + ":" +"后台忙";
		} else if (SDKErrorCode.SECSDK_SERVER_DECRYPTION_ERR == mInit) {
			return mInit + ":" +"后台业务数据密文解密失败";
		} else if (SDKErrorCode.SECSDK_SERVER_MESSAGENAME_ERR == mInit) {
			return mInit + ":" +"后台请求消息名称错误";
		} else if (SDKErrorCode.SECSDK_SERVER_HEAD_PARAMETER_ERR == mInit) {
			return mInit + ":" +"后台请求头信息错误";
		} else if (SDKErrorCode.SECSDK_SERVER_SYSTEM_ERR == mInit) {
			return mInit + ":" +"后台系统失败";
		} else if (SDKErrorCode.SECSDK_SERVER_TRANSACTIONID_ERR == mInit) {
			return mInit + ":" +"后台交易ID错误失败";
		}

		// Codes matching none of the branches get the generic unknown-error text.
		return mInit + ":" + "未知错误";
	}


	/**
	 * 获取soap 返回参数
	 * @param data
	 * @param key
	 * @return
	 */
	private static String getPropertyAsString(SoapObject data, String key) {
		String value = null;
		try {
			// Any exception from the lookup is logged and yields null, as does a null property, so
			// callers see one null for both cases.
			Object obj = (Object) data.getProperty(key);
			if (obj != null)
				value = obj.toString();
		} catch (Exception e) {
			Tools.MLogV("GCSDK", "no value of " + key);

		}
		return value;
	}
	
	/**
	 * 与网关请求数据
	 * @param api	加密数据
	 * @param strUrl	网关url
	 * @param targetNameSpace 网关请求空间
	 * @param method_name 网关请求方法
	 * @return OrderRelationResult 订购关系查询结果
	 */
	public static OrderRelationResult oderRelation(String api, String strUrl,
			String targetNameSpace, String method_name) {
		OrderRelationResult oderRelationResult = new OrderRelationResult();
		SoapObject rpc = new SoapObject(targetNameSpace, method_name);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// The request body carries one property, "api". The namespace is also passed as the SOAP
		// action in call.
		rpc.addProperty("api", api);
		envelope.bodyOut = rpc;
		HttpTransportSE transport = new HttpTransportSE(strUrl);
		try {
			transport.call(targetNameSpace, envelope);
			SoapObject retObj = (SoapObject) envelope.bodyIn;
			// If the reply body is null, nothing is thrown and a result with code 1001 is
			// returned.
			if (retObj != null) {
				String resultCode = getPropertyAsString(retObj, "resultCode");
				// A missing or empty resultCode throws, so fetch keeps its default code.
				if (resultCode == null || resultCode.length() <= 0) {
					throw new IllegalArgumentException("resultCode is null");
				}

				int resCode = Integer.parseInt(resultCode);
				// type, endTime and transId are read only when resultCode is 0. For example, code
				// "0" with type "1" gives type 1. A non-zero code leaves type at -1 and both
				// strings null.
				if(resCode == 0) {
				     String type = getPropertyAsString(retObj,"type");
	                 String endTime = getPropertyAsString(retObj,"endTime");
	                 String transId =getPropertyAsString(retObj,"transId");
	                 if (type != null && type.length() > 0) {
	                     oderRelationResult.setType(Integer.parseInt(type));
	                 }
	                 oderRelationResult.setTransId(transId);
	                 oderRelationResult.setEndTime(endTime);
				}
				
				oderRelationResult.setResultCode(Integer.parseInt(resultCode));
			}

		} catch (IOException e) {
			// Transport, XML-parsing and null-pointer failures are rethrown as
			// IllegalArgumentException with the original message, which fetch's second catch logs.
			throw new IllegalArgumentException(e.getMessage());
		} catch (XmlPullParserException e) {
			throw new IllegalArgumentException(e.getMessage());
		} catch (NullPointerException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
		return oderRelationResult;
	}

}
