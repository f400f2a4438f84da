package com.welrara.lorrodor;

import com.welrara.mall.util.MallUtils;

/**
 * 公共业务
 */
public class BaseCommonBiz {
	private static BaseCommonBiz instance;

	private BaseCommonBiz() {
	}

	public static synchronized BaseCommonBiz getInstance() {
		if (instance == null) {
			instance = new BaseCommonBiz();
		}
		return instance;
	}

	/**
	 * 退出当前登录状态
	 */
	public void exit() {
		LoadActivity.hasLogin = false;
		MallUtils.FLAG = false;
		ResRecycle.BuyViewRecycle();
	}
}
