package com.bralenix.tools;

public class ApiParameter {

	public static final String APPID = "appid";// appID
	public static final String APPCODE = "appcode";

	public static final String APSECRET = "apsecret";// 密钥
	public static final String TESTFLAG = "testFlag";// 是否测试
	public static final String CHANNELID = "channelId";// 渠道号
	public static final String ORDERSN = "orderSn";// CP订单编号
	public static final String RESULTCODE = "resultCode";
	public static final String RESULTDESC = "resultDesc";

	public static final String SCREENHORIZONTAL = "ScreenHorizontal";//  横竖屏配置
	
}
