package com.renlelio.mmwlan.phone;

/**
 * 手机使用的服务器地址与短信号码
 */
public class IPDress_ForPhone {

	private String strApplySecCertIP;
	private String strSMSNumber;

	public void setStrApplySecCertIP(String ip) {
		strApplySecCertIP = ip;
	}

	public void setStrSMSNumber(String number) {
		strSMSNumber = number;
	}
}
