/*
 * Builds message serial IDs as a per-second timestamp followed by a random number. A single shared
 * instance is created lazily from the first non-null context passed to getInstance.
 */
package com.renlelio.SecureCredential.agent.cert;

import android.content.Context;

import com.renlelio.SecureCredential.agent.util.AgentLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SidGenerator {
	private String logTag = "SIDUnique_Tag.java";
	private android.content.Context context = null;
	private static SidGenerator instance = null;

	private SidGenerator(android.content.Context context) {
		this.context = context;
		context.getSharedPreferences("SOFTSIMPrefsFile",
				android.content.Context.MODE_PRIVATE);
	}

	/**
	 * Returns null for a null context. Otherwise the instance is built once, so later calls get
	 * the same object no matter which context they pass.
	 */
	public static SidGenerator getInstance(android.content.Context context) {
		if (context == null) {
			return null;
		}

		if (instance == null) {
			instance = new SidGenerator(context);
		}

		return instance;
	}

	/**
	 * 生成消息SID：精确到秒的时间戳后追加一个随机数
	 * 
	 * @return 生成的SID
	 */
	public String generateSid(String appId) {
		String sid = null;
		// Each call builds its own formatter, and the whole SID build runs under the instance's
		// monitor.
		synchronized (SidGenerator.this) {

			// 随机数作为格式串中的字面量追加在时间戳之后
			SimpleDateFormat myDateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss" + (int) (Math.random() * 1000000));
			Date myDate = new Date();
			// 生成sid
			sid = myDateFormat.format(myDate);
			AgentLog.log(logTag, "SIDUnique result:" + sid, "D");

		}
		return sid;

	}

}
