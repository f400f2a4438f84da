package com.renlelio.mmwlan.vo;

/**
 * Pad 设备使用的服务器地址
 */
public class IPDress_ForPad {

	private String strApplySecCertIP;
	private String strGetDeviceName;
	private String strDeviceOuthIp;

	public void setStrApplySecCertIP(String ip) {
		strApplySecCertIP = ip;
	}

	public void setStrGetDeviceName(String ip) {
		strGetDeviceName = ip;
	}

	public void setStrDeviceOuthIp(String ip) {
		strDeviceOuthIp = ip;
	}
}
