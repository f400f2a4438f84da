package mm.purchasesdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡状态检查
 */
public class DeviceChecker {

	public static boolean isSimReady() {
		TelephonyManager tm = (TelephonyManager) AppInfo.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}
