package mm.purchasesdk.util;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import com.renlelio.mmwlan.vo.SignView;

import mm.purchasesdk.fingerprint.IdentifyApp;

/**
 * 计费SDK的全局数据：调用方的Activity、应用的标识、设备信息与上次订购的结果
 */
public class AppInfo {

	public static float densityScale = 1.0F;

	private static Context context;
	private static String appId;
	private static String appKey;
	private static String payCode;
	private static String imsi = "";
	private static String imei = "";
	private static String mccMnc = "";
	private static String tradeId = "";
	private static String orderId;
	private static String orderValidDate;
	private static String smsCodeSwitch;
	private static String allPayWay;
	private static String payType;
	private static String exData;
	private static String errMsg;
	private static boolean webViewClosed;
	private static Properties settings;

	/** 计费入口填写：调用方的Activity、应用的AppID与AppKey */
	public static void init(Context ctx, String id, String key) {
		context = ctx;
		appId = id;
		appKey = key;
		densityScale = ctx.getResources().getDisplayMetrics().density;
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		imsi = orEmpty(tm.getSubscriberId());
		imei = orEmpty(tm.getDeviceId());
		mccMnc = orEmpty(tm.getSimOperator());
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	/** conf.properties 中的设置（服务器与代理地址） */
	public static String setting(Context ctx, String key) {
		if (settings == null) {
			settings = new Properties();
			try {
				InputStream in = ctx.getAssets().open("conf.properties");
				settings.load(in);
				in.close();
			} catch (IOException e) {
				Logger.logException("AppInfo", "conf.properties", e);
			}
		}
		return settings.getProperty(key);
	}

	public static String getServerUrl(Context ctx) {
		return setting(ctx, "mm_server_url");
	}

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static String getAppId() {
		return appId;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static String getProgramId() {
		return appId;
	}

	public static String getChannelId() {
		return "";
	}

	public static String getPayCode() {
		return payCode;
	}

	public static void setPayCode(String code) {
		payCode = code;
	}

	public static String getSignKey() {
		return appKey;
	}

	public static String getTradeId() {
		return tradeId;
	}

	public static void saveTradeId(String id) {
		tradeId = id == null ? "" : id;
	}

	public static void saveOrderId(String id) {
		orderId = id;
	}

	public static void saveOrderValidDate(String date) {
		orderValidDate = date;
	}

	public static void saveSmsCodeSwitch(String value) {
		smsCodeSwitch = value;
	}

	public static void saveAllPayWay(String value) {
		allPayWay = value;
	}

	public static String getImsi() {
		return imsi;
	}

	public static String getImei() {
		return imei;
	}

	public static String getMccMnc() {
		return mccMnc;
	}

	public static String getUaInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getOsInfo() {
		return "android" + Build.VERSION.RELEASE;
	}

	public static String getNetInfo() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return orEmpty(info == null ? null : info.getTypeName());
	}

	public static String getUserType() {
		return "0";
	}

	public static int getSubsNumber() {
		return 1;
	}

	public static Boolean isNextCycle() {
		return Boolean.FALSE;
	}

	public static String getSdkVersion() {
		return "1.0.0";
	}

	public static String getVersion() {
		return getSdkVersion();
	}

	public static String getExData() {
		return exData;
	}

	public static void setExData(String data) {
		exData = data;
	}

	public static String getErrMsg() {
		return errMsg;
	}

	public static void setErrMsg(String msg) {
		errMsg = msg;
	}

	public static void setPayType(String type) {
		payType = type;
	}

	public static void setWebViewClosed(boolean closed) {
		webViewClosed = closed;
	}

	/** 用户签名（sidSignature）：IMSI 与 AppKey 的摘要 */
	public static SignView getSignView() {
		return new SignView(IdentifyApp.base64encode(IdentifyApp.sign(imsi + appKey)));
	}

	/** ApData：设备标识、交易号与AppKey的摘要 */
	public static String encodeApData(String info) {
		return IdentifyApp.base64encode(IdentifyApp.sign(info));
	}
}
