package com.welrara.lorrodor.util;

import android.app.AlertDialog;
import android.content.Context;

import com.welrara.lorrodor.BaseActivity;

/**
 * 交易相关工具类
 */
public class TradeUtils {

	private TradeUtils() {
	}

	/**
	 * 显示提示对话框
	 */
	public static void showMessageDialog(Context context, String message) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message).setPositiveButton("确定", null).show();
	}

	/**
	 * 刷新请求时间戳
	 */
	public static void generateResumeTime() {
		BaseActivity.onResumeTime = System.currentTimeMillis();
	}
}
