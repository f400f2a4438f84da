/*
 * Adds each reported length to a static running total, only while BaseApplication.isOpenLog()
 * returns true.
 */
package com.welrara.lorrodor.util;

import com.welrara.lorrodor.BaseApplication;

/**
 * 流量统计工具类
 */
public class FlowUtil {

	private static final String TAG = "FlowUtil";
	/**
	 * 总流量
	 * */
	private static long SIZE = 0l;

	/**
	 * 添加网络流量(日志开启时才生效)
	 * 
	 * @param length
	 */
	public static void addFlow(long length) {
		boolean isLog = BaseApplication.isOpenLog();
		if (isLog) {
			SIZE += length;
		}
	}

}
