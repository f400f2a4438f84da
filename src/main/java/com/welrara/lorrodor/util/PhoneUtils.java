package com.welrara.lorrodor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 手机信息工具类
 */
public class PhoneUtils {
	private static final String TAG = "PhoneUtils";

	private PhoneUtils() {
	}

	/**
	 * 手机IMEI，取不到时用ANDROID_ID
	 */
	public static String getPhoneImei(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			Log4JHSS.e(TAG, "getDeviceId: " + e.getMessage());
		}
		if (StringUtil.isEmpty(imei)) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei == null ? "" : imei;
	}

	/**
	 * 网络是否可用
	 */
	public static boolean getNetIsVali(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络类型（如WIFI、MOBILE），无网络时为""
	 */
	public static String getNetType(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || !info.isConnected()) {
			return "";
		}
		return info.getTypeName();
	}

	/**
	 * 当前网络的附加信息（接入点名称）
	 */
	public static String getNetExtraInfo(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info == null || info.getExtraInfo() == null) {
			return "";
		}
		return info.getExtraInfo();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return null;
		}
		return cm.getActiveNetworkInfo();
	}

	/**
	 * 系统SDK版本号
	 */
	public static String getSdkCode() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	/**
	 * 屏幕尺寸，形如480x800
	 */
	public static String getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	/**
	 * 手机型号
	 */
	public static String getPhoneUA() {
		return Build.MODEL;
	}

	/**
	 * 是否已安装某应用
	 */
	public static boolean isInstallByread(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 已安装的应用版本是否低于给定版本
	 */
	public static boolean isUpdateApp(Context context, String packageName, int versionCode) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			return info.versionCode < versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 检查用户名中的非法字符：只含字母、数字、下划线和汉字时返回true
	 */
	public static boolean isUserNameLegal(String userName) {
		if (userName == null) {
			return false;
		}
		return userName.matches("[A-Za-z0-9_\u4e00-\u9fa5]+");
	}

	/**
	 * dip转像素
	 */
	public static int DipToPixels(Context context, int dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}
}
