package com.welrara.pay.alipay.unionpay;

import android.app.Activity;

import com.welrara.lorrodor.util.ToastUtil;

/*
 * Stand-in for the UnionPay payment plug-in's launcher (billing service, not to be had): no
 * plug-in is installed, so no payment is made and the order stays unpaid.
 */
public class Start_unionpay {

	public void start_union_pay(Activity activity, String requestXml) {
		ToastUtil.show(activity, "未安装银联支付插件，订单未支付");
	}
}
