package com.lthj.unipay.plugin;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 支付插件的提示框
 */
public class DialogUtil {

	public static void showMessage(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
	}
}
