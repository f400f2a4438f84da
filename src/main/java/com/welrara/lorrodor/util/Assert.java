package com.welrara.lorrodor.util;

/**
 * 断言工具类：条件不成立时输出错误日志
 */
public class Assert {
	private static final String TAG = "Assert";

	private Assert() {
	}

	public static void asserTrue(String msg, boolean condition) {
		if (!condition) {
			Log4JHSS.e(TAG, msg);
		}
	}
}
