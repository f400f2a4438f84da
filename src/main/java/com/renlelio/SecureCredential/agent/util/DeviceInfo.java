package com.renlelio.SecureCredential.agent.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.renlelio.SecureCredential.agent.cert.PrefsStore;

/**
 * 说明：获取手机状态信息
 *
 */
public class DeviceInfo {

	private TelephonyManager telephonyManager = null;


	private String tag = "SystemInfoUtil.java";

	private static final String OS_VERSION_PROPERTY = "os.version";

	private Context context = null;

	public DeviceInfo(Context context) {
		this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		this.context = context;
	}

	private String getSystemProperty(String property) {
		return System.getProperty(property);
	}

	private String getCombinedDeviceId() {
		String temp1 = getImei();
		String temp2 = getImsi();
		String temp3 = getMacAddress();

		StringBuilder stringBuilder = new StringBuilder();
		if ( temp1 != null ){
			stringBuilder.append(temp1);
		}
		if ( temp2 != null ){
			stringBuilder.append(temp2);
		}
		if ( temp3 != null ){
			stringBuilder.append(temp3);
		}

		String result = temp1 + temp2 + temp3;
		return result;
	}

	public String getEncodedId() {
		String deviceId = Md5.md5(getCombinedDeviceId());
		deviceId = Base64.encodeToString(deviceId.getBytes(), Base64.DEFAULT) ;
		deviceId = deviceId.substring(0,deviceId.length()-1);
		return deviceId;
	}
	
	public String getMacAddress(){
		String macAddress = PrefsStore.getMacAddress(context);
		if("null".equals(macAddress)){
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if(wifi.isWifiEnabled())
			{
				macAddress = wifi.getConnectionInfo().getMacAddress();
				PrefsStore.setMacAddress(context, macAddress);
			}
			else
			{
				wifi.setWifiEnabled(true);
				macAddress = wifi.getConnectionInfo().getMacAddress();
				PrefsStore.setMacAddress(context, macAddress);
				wifi.setWifiEnabled(false);
			}
		}
		return macAddress;
	}
 

	public String hasNfc() {
	    PackageManager pm = context.getPackageManager();
	    String result;
	    if(pm.hasSystemFeature(PackageManager.FEATURE_NFC)){
	        result = "true";
	    } 
	    else {
	        result = "false";
	    }
	    return result;
	}

	public String getReleaseVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getOsVersion() {
		return this.getSystemProperty(OS_VERSION_PROPERTY);
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getSdkVersion() {
		return Build.VERSION.SDK;
	}

	public int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	public String getImei() {
		String imei = null;
		AgentLog.log(tag, telephonyManager == null ? "true" : "false",  "D");
		if (telephonyManager != null) {
			AgentLog.log(tag, "getIMEI tm:" + telephonyManager.toString(), "D");
			imei = telephonyManager.getDeviceId();
			AgentLog.log(tag, "tm getDeviceId result:" + imei, "D");
		}
		return imei;
	}

	public String getImsi() {
		String imsi = null;
		if (telephonyManager != null) {
			imsi = telephonyManager.getSubscriberId();
		}
		return imsi;
	}
}
