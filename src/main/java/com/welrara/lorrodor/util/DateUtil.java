/*
 * Formats a timestamp or a Date as text with a SimpleDateFormat pattern, such as the constants
 * declared here.
 */
package com.welrara.lorrodor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 关于日期操作的工具类
 */
public class DateUtil {
	public static final String yyyy_mm_dd = "yyyy-MM-dd";
	public static final String yy_mm_dd = "yy/MM/dd";
	public static final String hh_mm = "HH:mm";
	private static Date date = new Date();

	// 不允许实例化
	private DateUtil() {
	}

	/**
	 * Reuses the one static Date for every call, setting its time before formatting it.
	 */
	public static String formate(long currentTimeMillis, String format) {
		date.setTime(currentTimeMillis);
		return formate(date, format);
	}

	// 日期格式化
	public static String formate(Date date, String format) {
		SimpleDateFormat smf = new SimpleDateFormat(format);
		return smf.format(date);
	}
}
