package mm.purchasesdk.util;

/**
 * 设备标识
 */
public class DeviceInfo {

	public static String getDeviceId() {
		return AppInfo.getImei() + AppInfo.getImsi();
	}
}
