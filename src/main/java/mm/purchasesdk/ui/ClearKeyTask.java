/*
 * Runnable that injects one synchronous key press for the keypad's long-press delete; it runs on a
 * worker thread because Instrumentation rejects synchronous key injection on the main thread.
 */
package mm.purchasesdk.ui;

import android.app.Instrumentation;

/**
 * 发送按键事件任务
 */
class ClearKeyTask implements Runnable {
	
	final KeypadDeleteListener deleteListener;
	final int keyCode;
	
	ClearKeyTask(KeypadDeleteListener deleteListener, int keyCode) {
		this.deleteListener = deleteListener;
		this.keyCode = keyCode;
	}
	
	
	@Override
	public void run() {
		// 模拟发送按键
		new Instrumentation().sendKeyDownUpSync(keyCode);
	}
}
