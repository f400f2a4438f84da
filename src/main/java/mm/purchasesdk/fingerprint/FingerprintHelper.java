package mm.purchasesdk.fingerprint;

import android.util.Base64;

import mm.purchasesdk.util.DeviceInfo;

/**
 * 设备指纹：静态标识与动态问题
 */
public class FingerprintHelper {

	/** 是否采集动态指纹 */
	public static boolean enabled = false;
	public static boolean dynamicQuestionEnabled = false;

	private static String dynamicQuestion;
	private static String questionSession;

	/** 0 成功；-6 仍在采集 */
	public static int getStatus() {
		return 0;
	}

	public static String getFingerprint() {
		return dynamicQuestionEnabled ? questionSession + ":" + dynamicQuestion : "";
	}

	public static String getStaticMark(String timestamp) {
		return IdentifyApp.base64encode(IdentifyApp.sign(DeviceInfo.getDeviceId() + timestamp));
	}

	public static void setDynamicQuestion(String question, String sessionId) {
		dynamicQuestion = question;
		questionSession = sessionId;
	}

	public static byte[] base64decode(String text) throws Exception {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
