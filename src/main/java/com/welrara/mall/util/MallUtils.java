package com.welrara.mall.util;

import android.content.Context;

import com.welrara.lorrodor.util.DateUtil;
import com.welrara.lorrodor.util.ToastUtil;

/**
 * 商城工具类
 */
public class MallUtils {
	/** 是否已登录（可购买） */
	public static boolean FLAG = false;

	private MallUtils() {
	}

	/**
	 * 商城提示信息
	 */
	public static void mallNoticeMsg(Context context, String msg) {
		ToastUtil.show(context, msg);
	}

	/**
	 * 由剩余有效天数算出到期日（yyyy-MM-dd）
	 */
	public static String getValiDays(int days) {
		return DateUtil.formate(System.currentTimeMillis() + days * 24L * 60 * 60 * 1000, DateUtil.yyyy_mm_dd);
	}
}
