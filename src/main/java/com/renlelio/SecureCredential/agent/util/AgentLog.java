package com.renlelio.SecureCredential.agent.util;

import android.util.Log;

public class AgentLog {
	private static boolean debugEnabled = false;

	public static void log(String tag, String message,String namespace) {
			if (debugEnabled){
				if (namespace.compareToIgnoreCase("V") == 0) {
					Log.v(tag, message);
				}else if (namespace.compareToIgnoreCase("D") == 0) {
					Log.d(tag, message);
				}else if (namespace.compareToIgnoreCase("I") == 0) {
					Log.i(tag, message);
				}else if (namespace.compareToIgnoreCase("W") == 0) {
					Log.w(tag, message);
				}
				else {
					Log.e(tag, message);
				}
			}
		// 错误级别的日志总是输出
		if (namespace.compareToIgnoreCase("E") == 0) {
			Log.e(tag, message);
		}
	}
}
