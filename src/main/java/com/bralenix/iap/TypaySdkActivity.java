package com.bralenix.iap;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlelio.SecureCredential.agent.bean.SDKErrorCode;
import com.renlelio.SecureCredential.agent.sdk.SDKService;
import com.bralenix.analysis.CmdBillingRequest;
import com.bralenix.analysis.CmdBillingRequestResult;
import com.bralenix.analysis.CmdGetCodeResult;
import com.bralenix.analysis.CmdOrderRequest;
import com.bralenix.tools.NativeMethod;
import com.bralenix.tools.Tools;
import com.bralenix.web.HttpConnect;

import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TypaySdkActivity extends Activity {
	public Handler handler;
	// 在mTimes 秒内要收到验证码
	private int mTimes;
	private boolean ReGetCode;
	private Timer heartBeat, timerOut;
	// 活动窗口类型
	private int mWindowType = 3;
	private Button mSure_btn;
	private ImageButton mback_btn;
	private CmdBillingRequestResult mCheckResult;
	private CmdGetCodeResult mGetCodeResult;
	private CmdOrderRequest mPayResult;
	private HttpConnect mHttpConnect;
	private Tools mTools;
	private NativeMethod mNativeMethod;
	private MyDialog mDialog;
	private SDKService mSDKService;
	private String appid;
	private String appcode;
	private String packagename;
	// TESTFLAG值为True 代表测试模式
	private boolean testFlag;
	// 测试模式为1，否则为99
	private int mtype;
	private SmsBroadcastReceiver mSmsBroadcast;
	private String mChannelId;
	private String apsecret;
	private int mCmdtype;
	// 返回给商户结果码
	public int resultCode;
	// 返回给商户订单号
	public String orderSn;
	// 返回给商户结果描述
	public String resultDesc;
	// 返回屏幕 方向
	private boolean bScreenHorizontal;
	
	public TypaySdkActivity(){
		bScreenHorizontal = true;
		mHttpConnect = null;
		mCheckResult = null;
		mGetCodeResult = null;
		mPayResult = null;
		mTools = null;
		mNativeMethod = null;
		mDialog = null;
		mSDKService = null;
		appid = null;
		appcode = null;
		packagename = null;
		testFlag = false;
		mtype = 1;// 默认为测试模式
		mChannelId = null;
		mTimes = 59;
		ReGetCode = true;
		apsecret = null;
		mCmdtype = -1;
		resultCode = -1;
		orderSn = null;
		resultDesc = null;
		payResultFace = 0;
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (!Thread.currentThread().isInterrupted()) {
					if ((9 != message.what) && (8 != message.what)
							&& (14 != message.what)
							&& ((5 != message.what) || (mWindowType != 0))
							&& (3 != message.what) && (13 != message.what)) {
						stopDialog();
					}
					switch (message.what) {
					case 3:
						init();// SDK 初始化
						break;
					case 0:// 业务验证请求返回
						mCheckResult = new CmdBillingRequestResult(
								(String) message.obj);
						if (mCheckResult != null) {
							if (mCheckResult.error == 0) {// 请求成功
								mWindowType = 0;
								viewInit();
								break;
							} else {
								Tools.MLogV("GCSDK", mCheckResult.errorDesc);
							}
							resultCode = 1004;
							if (1009 == mCheckResult.error) {
								resultCode = 1013;
								myToast(getStringByresid("err_phonenum"));
							} else if (1006 == mCheckResult.error) {
								resultCode = 1012;
								myToast(getStringByresid("err_check"));
							} else if (1016 == mCheckResult.error) {
								resultCode = 1018;
								myToast(getStringByresid("err_check_back"));
							}else{
								myToast(getStringByresid("err_check"));
							}
						}
						break;
					case 1:// 订购请求返回
						mPayResult = new CmdOrderRequest((String) message.obj);
						if ((mPayResult != null) && (mPayResult.Result != null)
								&& (mPayResult.Result.length() > 0)) {
							resultCode = Integer.parseInt(mPayResult.Result);
							if (resultCode == 0) {
								orderSn = new String(mPayResult.orderSn);
								payResultFace = getDrawableIdByresid("success");
								payResultCode = new String(
										getStringByresid("ts_paysuccess"));
								payResultDec = new String(
										getStringByresid("ts_paysuccess_dec"));
							} else {
								Tools.MLogV("GCSDK", mPayResult.Result + ":"
										+ mPayResult.resultDesc);
								payResultFace = getDrawableIdByresid("failed");
								if (1004 == resultCode) {
									// 支付请求超时
									resultCode = 1014;
									myToastR(getStringByresid("err_pay_timeout"));
									break;
								} else if (1005 == resultCode) {
									// 支付失败
									resultCode = 1015;
									payResultCode = new String(
											getStringByresid("ts_payfaild"));
									payResultDec = new String(
											getStringByresid("ts_repayfaild_dec"));
								} else if (1009 == resultCode) {
									// 支付手机无效
									resultCode = 1013;
									payResultCode = new String(
											getStringByresid("ts_payfaild"));
									payResultDec = new String(
											getStringByresid("err_pay_phonenum"));
								} else if (1011 == resultCode) {
									// 已经支付，重续费成功
									resultCode = 1;
									payResultFace = getDrawableIdByresid("success");
									payResultCode = new String(
											getStringByresid("ts_repaysuccess"));
									payResultDec = new String(
											getStringByresid("ts_repaysuccess_dec"));
								} else if (1014 == resultCode) {
									resultCode = 1006;
									myToastB(getStringByresid("err_vcode"));
									break;
								} else {
									// 支付失败
									resultCode = 1005;
									payResultCode = new String(
											getStringByresid("ts_payfaild"));
									payResultDec = new String(
											getStringByresid("ts_payfaild_dec"));
								}
							}
							mWindowType = 1;
							viewInit();
							
						}
						break;
					case 2:// 发送验证码失败
						resultCode = 1011;
						heartBeatStop();
						changeButton();
						myToastB(getStringByresid("err_no_vcode"));
						break;
					case 5:// 点击 发送验证码 按钮
						if (mWindowType == 0) {
							registerBroadcast();
							startDialog(getStringByresid("code_loading"),60000);
							new Thread() {
								@Override
								public void run() {
									if (mCheckResult != null) {
										sendGetCodeRequest();
									}
								}
							}.start();
						} else {
							replyCalculation();
						}
						break;
					case 6:// 点返回按钮回调屏幕
						replyCalculation();
						return;
					case 7:// 获得验证码重新计时开始发送获得验证码请求
						ReGetCode = false;
						mTimes = 59;
						heartTimerStart();
						new Thread() {
							@Override
							public void run() {
								if (mCheckResult != null) {
									sendGetCodeRequest();
								}
							}
						}.start();
						break;
					case 8:// 获得验证码返回
						mGetCodeResult = new CmdGetCodeResult(
								(String) message.obj);
						if (mGetCodeResult != null) {
							if ((mGetCodeResult.Result != null)
									&& (Integer.parseInt(mGetCodeResult.Result) == 0)) {
								Tools.MLogV("GCSDK", "code  sended~~~");
							} else {
								if (mSmsBroadcast != null) {
									unregisterReceiver(mSmsBroadcast);
									mSmsBroadcast = null;
								}
								if ((mGetCodeResult.Result != null)
										&& (1004 == Integer
												.parseInt(mGetCodeResult.Result))) {
									// 获得验证码超时
									resultCode = 1014;
									myToastR(getStringByresid("err_getcode_timeout"));
								} else {
									// 获得验证码失败
									resultCode = 1011;
									myToastB(getStringByresid("err_no_vcode"));
								}
							}
						}
						break;
					case 9:// 刷新计时器
						changeButton();
						break;
					case 10:// 停止计时器
						heartBeatStop();
						changeButton();
						break;
					case 11:
						mGetCodeResult = null;
						heartBeatStop();
						changeButton();
						break;
					case 12:
						mGetCodeResult = null;
						heartBeatStop();
						changeButton();
						// 重新发送业务验证请求
						sendCheckRequest(appid, appcode);
						break;
					case 13:
						// 验证开始
						new Thread() {
							@Override
							public void run() {
								sendCheckRequest(appid, appcode);
							}
						}.start();
						break;
					case 14: {// 收到验证码短信，取出验证码后发送订购请求
						String validCode = null;
						if (mWindowType == 0) {
							validCode = praseSms((String) message.obj, "验证码为：", "。");
						}
						if ((mCheckResult != null) && (validCode != null)) {
							if (mSmsBroadcast != null) {
								unregisterReceiver(mSmsBroadcast);
								mSmsBroadcast = null;
							}
							mCheckResult.validCode = new String(validCode);
							if (mDialog != null) {
								mDialog.setProgressText(getStringByresid("surepay_loading"));
							} else {
								startDialog(getStringByresid("surepay_loading"), 30000);
							}
							new Thread() {
								@Override
								public void run() {
									if (mCheckResult != null) {
										sendPayRequest(appid, appcode);
									}
								}
							}.start();
						}
						break;
					}
					case 1001:// 内部错误
						myToast((String) message.obj);
						break;
					case 1002:// 本地超时：业务验证请求
						resultCode = 1003;
						myToast(getStringByresid("err_net_timeout"));
						break;
					case 1003:// 本地超时：获得验证码或订购请求
						resultCode = 1003;
						if (8 == mCmdtype){
							myToastB(getStringByresid("ts_wxts"));
						}else{
							myToastB(getStringByresid("ts_timeout"));
						}
						break;
					default:// 其他的错误信息，调用Toast提示
						myToast((String) message.obj);
						break;
					}
				}
				super.handleMessage(message);
			}
		};
		mShowDialog = null;
	}

	private void InitStart() {
		mCmdtype = 0;
		startDialog(getStringByresid("loading"),60000);
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				sendHander(handler, "", 3);
			}
		}, 100);
	}

	private void changeButton() {

	}

	private String getCheckShaEncrypt(String mAppId, String mAppCode, String mImsi) {
		String ret = null;
		for (int j = 0; j < 5; j++) {
			try {
				String encString = mNativeMethod.getCheckRequestEncrypt(
						mNativeMethod.getImsiEncrypt(mImsi), mTools.getImei(),
						mAppId, mAppCode, String.valueOf(mtype), mNativeMethod.getPrepareID(),
						mNativeMethod.getIntFVer());
				ret = Tools.getSHA(encString);
				if (ret != null)
					break;
			} catch (NoSuchAlgorithmException e) {
				if (j >= 5)
					throw new IllegalArgumentException(" getCheckShaEncrypt error");
			}
		}
		return ret;
	}

	private String getCodeShaEncrypt(String mChargeMobile, String mTransactionID,
			int mType) {
		String ret = null;
		for (int j = 0; j < 5; j++) {
			try {
				String encString = mNativeMethod.getCodeRequestEncrypt(
						mChargeMobile, mTransactionID, mType);
				ret = Tools.getSHA(encString);
				if (ret != null)
					break;
			} catch (NoSuchAlgorithmException e) {
				if (j >= 5)
					throw new IllegalArgumentException(" getCheckShaEncrypt error");
			}
		}
		return ret;
	}

	private String getErrSecuritySDK(int error) {
		String errInfo;
		resultCode = 1001;
		if (SDKErrorCode.SECSDK_PARAM_ERR == error) {
			errInfo = new String(error + ":" + "SDK输入参数错误");
		} else if (SDKErrorCode.SECSDK_NO_INIT_ERR == error) {
			errInfo = new String(error + ":" + "SDK初始化失败");
		} else if (SDKErrorCode.SECSDK_USERKEY_INVALID_ERR == error) {
			resultCode = 1007;
			errInfo = new String(error + ":" + "用户密钥不可用或者已经失效");
		} else if (SDKErrorCode.SECSDK_NETWORK_FAIL_ERR == error) {
			resultCode = 1003;
			errInfo = new String(error + ":" + "网络连接失败");
		} else if (SDKErrorCode.SECSDK_SELF_VERIFY_FAIL_ERR == error) {
			resultCode = 1008;
			errInfo = new String(error + ":" + "客户端代码签名自验证失败");
		} else if (SDKErrorCode.SECSDK_CERT_ERR == error) {
			resultCode = 1009;
			errInfo = new String(error + ":" + "用户身份证书无效或者密钥不可用");
		} else if (SDKErrorCode.SECSDK_IMEI_ERR == error) {
			errInfo = new String(error + ":" + "设备IMEI获取失败");
		} else if (SDKErrorCode.SECSDK_IMSI_ERR == error) {
			errInfo = new String(error + ":" + "设备IMSI获取失败");
		} else if (SDKErrorCode.SECSDK_PKI_ERR == error) {
			errInfo = new String(error + ":" + "SDK用户PKI密钥对获取失败");
		} else if (SDKErrorCode.SECSDK_PUBKEY_ERR == error) {
			errInfo = new String(error + ":" + "SDK用户身份密钥公钥获取失败");
		} else if (SDKErrorCode.SECSDK_SERVER_PARAMETER_ERR == error) {
			errInfo = new String(error + ":" + "后台请求参数有误");
		} else if (SDKErrorCode.SECSDK_SERVER_BUSY_ERR == error) {
			errInfo = new String(error + ":" + "后台忙");
		} else if (SDKErrorCode.SECSDK_SERVER_DECRYPTION_ERR == error) {
			errInfo = new String(error + ":" + "后台业务数据密文解密失败");
		} else if (SDKErrorCode.SECSDK_SERVER_MESSAGENAME_ERR == error) {
			errInfo = new String(error + ":" + "后台请求消息名称错误");
		} else if (SDKErrorCode.SECSDK_SERVER_HEAD_PARAMETER_ERR == error) {
			errInfo = new String(error + ":" + "后台请求头信息错误");
		} else if (SDKErrorCode.SECSDK_SERVER_SYSTEM_ERR == error) {
			errInfo = new String(error + ":" + "后台系统失败");
		} else if (SDKErrorCode.SECSDK_SERVER_TRANSACTIONID_ERR == error) {
			errInfo = new String(error + ":" + "后台交易ID错误失败");
		} else {
			errInfo = new String(error + ":" + "未知错误");
		}
		return errInfo;
	}

	private String getSendPayShaEncrypt(String mAppId, String mAppCode, String mImsi) {
		String retString = null;
		for (int j = 0; j < 5; j++) {
			try {
				String encString = mNativeMethod.getPayRequestEncrypt(apsecret,
						mNativeMethod.getImsiEncrypt(mImsi), mTools.getImei(),
						mAppId, packagename, mAppCode,
						mCheckResult.transactionID, mCheckResult.validCode,
						mNativeMethod.getValidpayPass(),
						mNativeMethod.getIntFVer(), mChannelId);
				retString = Tools.getSHA(encString);
				if (retString != null)
					break;
			} catch (NoSuchAlgorithmException e) {
				if (j >= 5)
					throw new IllegalArgumentException(" getCheckShaEncrypt error");
			}
		}
		return retString;
	}

	private void heartBeatStop() {
		if (heartBeat != null) {
			heartBeat.cancel();
			mTimes = 0;
			ReGetCode = true;
		}
	}

	private void heartTimerStart() {
		heartBeat = new Timer();
		heartBeat.schedule(new TimerTask() {
			@Override
			public void run() {
				if (mTimes > 0) {
					mTimes--;
					if (mTimes != 0) {
						sendHander(handler, "", 9);
					} else {
						sendHander(handler, "", 10);
					}
				}
			}
		}, 0, 1000);
	}

	private void init() {
		if (-1 == paySdkInit()) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				safetySdkInit();
			}
		}.start();
	}

	private void initButton() {
		if (mWindowType == 0) {
			mSure_btn = (Button) super.findViewById(getIdByresid("sendBtn"));
			mback_btn = (ImageButton) super.findViewById(getIdByresid("ExitBtn"));
			mback_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (mWindowType == 0) {
						resultCode = 1010;
						sendHander(handler, "", 6);
					}
				}
			});
			changeButton();
		} else {
			mSure_btn = (Button) super.findViewById(getIdByresid("resultsure"));
			mback_btn = null;
		}
		mSure_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendHander(handler, "", 5);
			}
		});
	}

	private void initMsg() {
		if (mWindowType == 0) {// 计费界面显示计费点的信息
			TextView gamename = (TextView) findViewById(getIdByresid("appname"));
			TextView apname = (TextView) findViewById(getIdByresid("apname"));
			TextView goods = (TextView) findViewById(getIdByresid("goods"));
			TextView money = (TextView) findViewById(getIdByresid("per_price"));
			TextView intrduce = (TextView) findViewById(getIdByresid("intrduce"));
			TextView mobile = (TextView) findViewById(getIdByresid("phonenum"));
			if (mCheckResult != null) {
				gamename.setText(mCheckResult.appName);
				apname.setText(mCheckResult.apName);
				goods.setText(mCheckResult.chargeName);
				if ((mCheckResult.chargeType != null)
						&& (mCheckResult.chargeType.length() > 0)) {
					if (1 == Integer.parseInt(mCheckResult.chargeType)) {
						money.setText(mCheckResult.chargePrice + "元/次");
					} else if (2 == Integer.parseInt(mCheckResult.chargeType)) {
						money.setText(mCheckResult.chargePrice + "元/月");
					}
				}
				intrduce.setText("简介：" + mCheckResult.chargeDesc);
				mobile.setText(mCheckResult.chargeMobile);
			}
		} else {// 其他界面显示各自的信息
			TextView msg = (TextView) findViewById(getIdByresid("successmsg"));
			TextView des = (TextView) findViewById(getIdByresid("dec"));
			ImageView iamge = (ImageView) findViewById(getIdByresid("imageface"));
			iamge.setImageResource(payResultFace);
			msg.setText(payResultCode);
			des.setText(payResultDec);
		}
	}

	private int payResultFace;
	private String payResultCode;
	private String payResultDec;
	private MyDialog mShowDialog;

	private void myToast(String msg) {
		if (mShowDialog != null)
			mShowDialog.stopShowDialog();
		mShowDialog  = new MyDialog(this, handler, msg,getDrawableIdByresid("tstitle"),1);
	}

	private void myToastB(String msg) {
		if (mShowDialog != null)
			mShowDialog.stopShowDialog();
		mShowDialog  = new MyDialog(this, handler, msg,getDrawableIdByresid("tstitle"),2);
	}

	private void myToastC(String msg, String caption) {
		if (mShowDialog != null)
			mShowDialog.stopShowDialog();
		mShowDialog  = new MyDialog(this, handler, msg, caption, getDrawableIdByresid("tstitle"));
	}

	private void myToastR(String msg) {
		if (mShowDialog != null)
			mShowDialog.stopShowDialog();
		mShowDialog  = new MyDialog(this, handler, msg,getDrawableIdByresid("tstitle"),3);
	}

	private void myToastV(String msg) {
		if (mShowDialog != null)
			mShowDialog.stopShowDialog();
		mShowDialog  = new MyDialog(this, handler, msg, getDrawableIdByresid("tstitle"), 0);
	}

	private int paySdkInit() {
		try {
			mSDKService = new SDKService(this);
			mHttpConnect = new HttpConnect(this, handler);
			mTools = new Tools(this);
			mNativeMethod = new NativeMethod();
			return 0;
		} catch (Exception e) {
			Tools.MLogV("GCSDK", e.getMessage());
			sendHander(handler, getStringByresid("err_init"), 1001);
		}
		return -1;
	}

	private String praseSms(String msg, String from, String to) {
		String ret = null;
		if (msg == null) {
			return ret;
		}
		int len = msg.length();
		if ((len > 0) && (msg.indexOf(from) > -1)) {
			String sub = msg.substring(msg.indexOf(from) + from.length());
			ret = sub.substring(0, sub.indexOf(to));
		}
		return ret;
	}

	private int registerBroadcast() {
		if (mSmsBroadcast == null) {
			mSmsBroadcast = new SmsBroadcastReceiver();
			IntentFilter filter = new IntentFilter(
					"android.provider.Telephony.SMS_RECEIVED");
			filter.setPriority(1000);
			registerReceiver(mSmsBroadcast, filter,
					"android.permission.BROADCAST_SMS", null);
		}
		return 0;
	}

	private int safetySdkInit() {
		try {
			int result = mSDKService.InitSDK(appid,
					mNativeMethod.getSecuritySDKURL(), 20000, testFlag);
			Tools.MLogV("GCSDK", "result:" + result);
			if (SDKErrorCode.SECSDK_SUCCESS == result) {
				Tools.MLogV("GCSDK", "sdk init success");
				mNativeMethod.setPrepareID("0");
				sendHander(handler, "", 13);
				return 0;
			} else if (SDKErrorCode.SECSDK_APP_CERTISSUER_UNRECOGNIZED_ERR == result) {
				mNativeMethod.setPrepareID("1");
				sendHander(handler, "", 13);
				return 0;
			} else {
				Tools.MLogV("GCSDK", getErrSecuritySDK(result));
				sendHander(handler, getStringByresid("err_init"), 1001);
			}
		} catch (Exception e) {
			Tools.MLogV("GCSDK", e.getMessage());
			sendHander(handler, getStringByresid("err_init"), 1001);
		}
		return -1;
	}

	private void sendCheckRequest(String appID, String appCode) {
		try {
			String imsi = mTools.getImsi();
			String encryCode = getCheckShaEncrypt(appID, appCode, imsi);
			if (encryCode == null) {
				// 加密失败！
				return;
			}
			String encString = CmdBillingRequest.analysisRequest(
					mNativeMethod.getImsiEncrypt(imsi), mTools.getImei(),
					appID, appCode, mtype, mNativeMethod.getPrepareID(),
					mNativeMethod.getIntFVer(), encryCode);
			String authorCode = SDKService.Encrypt(encString);
			List params = CmdBillingRequest.checkRequest(authorCode);
			Tools.MLogV("GCSDK", "sendCheckRequest" + " start");
			mCmdtype = 0;
			mHttpConnect
					.sendPOSTRequestHttpClient(mNativeMethod.getAppcheckUrl(),
							params, 0);
		} catch (Exception e) {

			Tools.MLogV("GCSDK", e.getMessage());
			resultCode = 1001;
			sendHander(handler, getStringByresid("err_init"), 1001);
		}
	}

	private void sendGetCodeRequest() {
		try {
			mGetCodeResult = null;
			String enSha = getCodeShaEncrypt(mCheckResult.chargeMobile,
					mCheckResult.transactionID, 1);
			if (enSha == null) {
				// 加密失败
				return;
			}
			String encString = CmdBillingRequest.analysisGetCodeRequest(
					mCheckResult.chargeMobile, mCheckResult.transactionID, 1,
					enSha);
			String authorCode = SDKService.Encrypt(encString);
			List params = CmdBillingRequest.checkRequest(authorCode);
			Tools.MLogV("GCSDK", "sendGetCodeRequest" + "  start");
			mCmdtype = 8;
			mHttpConnect.sendPOSTRequestHttpClient(
					mNativeMethod.getCodeUrl(), params,
					8);
		} catch (Exception e) {
			Tools.MLogV("GCSDK", e.getMessage());
			resultCode = 1001;
			sendHander(handler, "", 2);
		}
	}

	private void sendHander(Handler handler, String String, int type) {
		Message msg = new Message();
		if (String != null) {
			msg.obj = String;
		}
		msg.what = type;
		handler.sendMessage(msg);
	}

	private void sendPayRequest(String appID, String appCode) {
		try {
			String imsi = mTools.getImsi();
			String encryCode = getSendPayShaEncrypt(appID, appCode, imsi);
			String encString = CmdBillingRequest.analysispayRequest(apsecret,
					mNativeMethod.getImsiEncrypt(imsi), mTools.getImei(),
					appID, packagename, appCode, mCheckResult.transactionID,
					mCheckResult.validCode, mNativeMethod.getValidpayPass(),
					mNativeMethod.getIntFVer(), mChannelId, encryCode);
			String authorCode = SDKService.Encrypt(encString);
			List params = CmdBillingRequest.payRequest(authorCode);
			Tools.MLogV("GCSDK", "sendPayRequest" + "  start");
			mCmdtype = 1;
			mHttpConnect.sendPOSTRequestHttpClient(
					mCheckResult.chargeUrlPrefix, params,
					1);
		} catch (Exception e) {
			Tools.MLogE("GCSDK", e.getMessage());
			resultCode = 1019;
			sendHander(handler, getStringByresid("err_pay"), 1001);
		}
	}

	private void startDialog(String text,int number) {
		stopDialog();
		timerOutStart(number);
		mDialog = new MyDialog(this, text);
	}

	private void stopDialog() {
		timerOutStop();
		if (mDialog != null) {
			mDialog.stopMyDialog();
			mDialog = null;
		}
	}

	private void timerOutStart(int times) {
		timerOut = new Timer();
		timerOut.schedule(new TimerTask() {
			@Override
			public void run() {
				// 本地超时
				if (mCmdtype == 0)
					sendHander(handler, "", 1002);
				else
					sendHander(handler, "", 1003);
			}
		}, times);
	}

	private void timerOutStop() {
		if (timerOut != null) {
			timerOut.cancel();
		}
	}

	private void viewInit() {
		try {
			if (3 == mWindowType) {
				if(bScreenHorizontal){
					setContentView(getlayoutIdByresid("products_introduce_view"));
				}else{
					setContentView(getlayoutIdByresid("products_introduce_v"));
				}
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,getlayoutIdByresid("ctestore_title"));
			} else if (1 == mWindowType) {
				setContentView(getlayoutIdByresid("result_view"));
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,getlayoutIdByresid("ctestore_title2"));
			}
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			if ((mWindowType == 0) || (mWindowType == 1)) {
				initButton();
				initMsg();
			}
		} catch (Exception e) {
			sendHander(handler, "未知错误", 1001);
		}
	}
	public Drawable getDrawableByresid(String res) {
		int id = getResources().getIdentifier(res, "drawable", this.getPackageName());
		if (id != 0) {
			return getResources().getDrawable(id);
		} else {
			return null;
		}
	}
	public int getDrawableIdByresid(String res) {
		return getResources().getIdentifier(res, "drawable",this.getPackageName());
	}
	public int getIdByresid(String res) {
		return getResources().getIdentifier(res,"id", this.getPackageName());
	}

	public String getStringByresid(String res) {
		int id = getResources().getIdentifier(res, "string", this.getPackageName());
		String string = null;
		if (id != 0) {
			string = getResources().getString(id);
		}
		return string;
	}
	public int getStringIdByresid(String res) {
		return getResources().getIdentifier(res, "string", this.getPackageName());
	}
	public int getlayoutIdByresid(String res) {
		return getResources().getIdentifier(res, "layout",this.getPackageName());
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Tools.MLogV("GCSDK", "横屏切换");
			if(mWindowType == 0 || mWindowType == 3){
				bScreenHorizontal = true;
				viewInit();
			}
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Tools.MLogV("GCSDK", "竖屏切换");
			if(mWindowType == 0 || mWindowType == 3){
				bScreenHorizontal = false;
				viewInit();
			}
		}
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			Tools.MLogV("GCSDK", "实体键盘处于推出状态");
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			Tools.MLogV("GCSDK", "实体键盘处于合上状态");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 设定为自定义标题
		resultCode = 1001;
		if (7 > Tools.getSDKVersionNumber()) {
			Tools.MLogV("GCSDK", "android sdk 版本过低");
			resultCode = 1002;
			sendHander(handler, getStringByresid("err_init"), 1001);
			return;
		}
		Bundle temp = getIntent().getExtras();
		if (temp == null) {
			temp = new Bundle();
		}
		apsecret = temp.getString("apsecret");
		if (apsecret == null) {
			Tools.MLogV("GCSDK", "计费密钥为空");
			sendHander(handler, getStringByresid("err_init"), 1001);
			return;
		}
		appcode = temp.getString("appcode");
		if (appcode == null) {
			Tools.MLogV("GCSDK", "计费代码为空");
			sendHander(handler, getStringByresid("err_init"), 1001);
			return;
		}
		appid = temp.getString("appid");
		if (appid == null) {
			Tools.MLogV("GCSDK", "应用ID为空");
			sendHander(handler, getStringByresid("err_init"), 1001);
			return;
		}
		packagename = getPackageName();
		Tools.MLogV("GCSDK", packagename);
		testFlag = temp.getBoolean("testFlag");
		Tools.MLogV("GCSDK", "TESTFLAG:" + testFlag);
		if (testFlag) {
			mtype = 1;
		} else {
			mtype = 99;
		}
		if( temp.getBoolean("ScreenHorizontal")){
			bScreenHorizontal = true;
		}else{
			bScreenHorizontal = false;
		}
		mChannelId = temp.getString("channelId");

		if ((mChannelId != null) && (mChannelId.length() <= 0)) {
			mChannelId = null;
		}
		if ((mChannelId != null) && (mChannelId.length() > 40)) {
			Tools.MLogV("GCSDK", "ChannelId--");
			sendHander(handler, getStringByresid("err_init"), 1001);
			return;
		}
		viewInit();
		if (!(Tools.isWifiEnAbled(this)) && !(Tools.isNetWorkEnAbled(this))) {
			this.resultCode = 1003;
			sendHander(handler, getStringByresid("err_no_net"), 1001);
			return;
		}

		InitStart();
	}

	@Override
	protected void onDestroy() {
		if (mSmsBroadcast != null) {
			unregisterReceiver(mSmsBroadcast);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 拦截返回按键事件
			if( 1 != mWindowType)
				resultCode = 1010;
			sendHander(handler, "", 6);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void replyCalculation() {
		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putInt("resultCode", resultCode);
		mBundle.putString("orderSn", orderSn);
		mBundle.putString("resultDesc", resultDesc);
		mIntent.putExtras(mBundle);
		TypaySdkActivity.this.setResult(RESULT_OK, mIntent);
		if (mShowDialog != null)
			mShowDialog.stopShowDialog();
	    TypaySdkActivity.this.finish();
	}

	public class SmsBroadcastReceiver extends BroadcastReceiver {
		private static final String mAction = "android.provider.Telephony.SMS_RECEIVED";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(mAction)) {
				SmsMessage[] msg = null;
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					Object[] smsObj = (Object[]) bundle.get("pdus");
					msg = new SmsMessage[smsObj.length];
					for (int i = 0; i < msg.length; i++) {
						msg[i] = SmsMessage.createFromPdu((byte[]) smsObj[i]);
					}
					for (SmsMessage currentMessage : msg) {
						if ("118030".equals(
								currentMessage.getDisplayOriginatingAddress())) {
							sendHander(
									handler,
									currentMessage.getDisplayMessageBody(),
									14);
						}
					}
				}
			}
		}
	}
}
