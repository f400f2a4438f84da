package com.welrara.lorrodor.http;

import android.util.Base64;

/**
 * 标准Base64编解码（RFC 4648，不换行）
 */
public class XmlBase64W {

	private XmlBase64W() {
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/**
	 * 解码，忽略其中的空白字符
	 */
	public static byte[] decode(String data) {
		return Base64.decode(data.replaceAll("\\s", ""), Base64.NO_WRAP);
	}
}
