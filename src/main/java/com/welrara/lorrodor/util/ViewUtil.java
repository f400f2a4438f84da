package com.welrara.lorrodor.util;

/**
 * 从top视图切换底下视图的静态常量，
 */
public class ViewUtil {
	/** main tab sort */
	public static final int Simulation = 0;
	/**
	 * Tab indices run in sequence from 0 and are compared as plain ints.
	 */
	public static final int SuperMan = 1;
	public static final int MyFriend = 2;
	public static final int MyStock = 3;
	public static final int Market = 4;
	public static final int AppSet = 5;
	public static final int Mall = 6;
	public static final int Quiz = 7;
	public static final int ReturnHome = 8;

	/** only when login finish buy stock */
	public final static int BUYIN = 1;
	/** only when login finish out stock */
	public final static int SELLOUT = 2;
	/** only when login finish revoke */
	public final static int REVOKE = 3;
	/** only when login finish query */
	public final static int QUERY = 4;
	/** only when login finish position */
	public final static int POSITION = 0;

	/**
	 * Market category codes reuse the same small ints as the trade action codes above, so a value
	 * has meaning only within its own group.
	 */
	public final static int HUSHEN_A = 0;

	public final static int DAPAN_ZHISHU = 1;

	public final static int SHANGZHENG_A = 2;

	public final static int SHENGZHEN_A = 3;

	public final static int ZHONGXIAOBAN = 4;

	public final static int CHUANGYEBAN = 5;
}
