package com.welrara.lorrodor.util;

import android.util.Log;

/**
 * 日志工具类，统一输出应用日志
 */
public class Log4JHSS {
	/** 默认TAG */
	private static final String DEFAULT_TAG = "lorrodor";
	/** 是否输出日志 */
	public static boolean isDebug = true;

	private Log4JHSS() {
	}

	public static void v(String tag, String msg) {
		if (isDebug) {
			Log.v(getTag(tag), String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(getTag(tag), String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(getTag(tag), String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(getTag(tag), String.valueOf(msg));
		}
	}

	/**
	 * 输出时间
	 * 
	 * @param millis 毫秒时间
	 */
	public static void printTime(String tag, long millis) {
		if (isDebug) {
			Log.v(getTag(tag), DateUtil.formate(millis, "yyyy-MM-dd HH:mm:ss"));
		}
	}

	private static String getTag(String tag) {
		return tag == null ? DEFAULT_TAG : tag;
	}
}
