package com.welrara.lorrodor.util;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.Thread.UncaughtExceptionHandler;

/**
 * 未捕获异常处理：把异常信息写入日志文件后交给系统默认处理
 */
public class CrashHandler implements UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	private static final String CRASH_DIR = "crash";

	private static CrashHandler instance;
	private Context context;
	private UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log4JHSS.e(TAG, thread.getName() + " : " + ex);
		saveCrashInfo(ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 把异常写入 files/crash/crash-时间.log
	 */
	private void saveCrashInfo(Throwable ex) {
		PrintWriter writer = null;
		try {
			File dir = new File(context.getFilesDir(), CRASH_DIR);
			dir.mkdirs();
			File file = new File(dir, "crash-" + DateUtil.formate(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".log");
			writer = new PrintWriter(new FileWriter(file));
			ex.printStackTrace(writer);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.close(writer);
		}
	}
}
