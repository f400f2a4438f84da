package com.welrara.lorrodor;

/**
 * 应用中的全局常量和状态
 */
public class AppConstants {
	/** 商城注册来源 */
	private static int mallRegisteSource;

	public static void setMallRegisteSource(int source) {
		mallRegisteSource = source;
	}
}
