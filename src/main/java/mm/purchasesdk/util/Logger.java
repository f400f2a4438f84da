package mm.purchasesdk.util;

import android.util.Log;

/**
 * SDK日志输出
 */
public class Logger {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable e) {
		Log.e(tag, msg, e);
	}

	public static void logException(String tag, String msg, Exception e) {
		Log.e(tag, msg, e);
	}

	/** level: 0 debug, 1 info, 2 warn, other error */
	public static void log(int level, String tag, String msg) {
		Log.println(level == 0 ? Log.DEBUG : level == 1 ? Log.INFO : level == 2 ? Log.WARN : Log.ERROR, tag, msg);
	}
}
