package com.welrara.lorrodor.util;

import java.util.Calendar;

/**
 * 时间格式化工具类，输入为毫秒时间戳字符串
 */
public class TimeUtil {

	private TimeUtil() {
	}

	/**
	 * 转为"HH:mm:ss"
	 */
	public static String parserTime(String time) {
		try {
			return DateUtil.formate(Long.parseLong(time), "HH:mm:ss");
		} catch (NumberFormatException e) {
			return time;
		}
	}

	/**
	 * 按距今的日期显示：今天"HH:mm"，昨天"昨天 HH:mm"，今年"MM-dd HH:mm"，否则"yyyy-MM-dd"
	 */
	public static String parserTimeType(String time) {
		long millis;
		try {
			millis = Long.parseLong(time);
		} catch (NumberFormatException e) {
			return time;
		}
		Calendar now = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(millis);
		if (cal.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
			return DateUtil.formate(millis, DateUtil.yyyy_mm_dd);
		}
		int days = now.get(Calendar.DAY_OF_YEAR) - cal.get(Calendar.DAY_OF_YEAR);
		if (days == 0) {
			return DateUtil.formate(millis, DateUtil.hh_mm);
		} else if (days == 1) {
			return "昨天 " + DateUtil.formate(millis, DateUtil.hh_mm);
		}
		return DateUtil.formate(millis, "MM-dd HH:mm");
	}

	/**
	 * 转为"yyyy-MM-dd HH:mm"
	 */
	public static String parserTimeToMinute(String time) {
		try {
			return DateUtil.formate(Long.parseLong(time), "yyyy-MM-dd HH:mm");
		} catch (NumberFormatException e) {
			return time;
		}
	}
}
