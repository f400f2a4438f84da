package mm.purchasesdk.fingerprint;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import mm.purchasesdk.util.Logger;

/**
 * 请求签名：明文（已含AppKey/SignKey）的 SHA-1 摘要
 */
public class IdentifyApp {

	public static byte[] sign(String plain) {
		try {
			return MessageDigest.getInstance("SHA-1").digest(plain.getBytes("UTF-8"));
		} catch (Exception e) {
			Logger.logException("IdentifyApp", "sign", e);
			return null;
		}
	}

	public static byte[] signData(String plain) {
		return sign(plain);
	}

	public static String base64encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
