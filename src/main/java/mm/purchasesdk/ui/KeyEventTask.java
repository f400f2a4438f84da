/*
 * Runnable that injects one synchronous key press for a keypad button; it runs on a new thread
 * because Instrumentation refuses synchronous key injection on the main thread.
 */
package mm.purchasesdk.ui;

import android.app.Instrumentation;

/**
 * 发送按键事件任务
 */
class KeyEventTask implements Runnable {
	
	final KeypadButtonListener keypadListener;
	final int keyCode;
	
	KeyEventTask(KeypadButtonListener keypadListener, int keyCode) {
		this.keypadListener = keypadListener;
		this.keyCode = keyCode;
	}
	
	
	@Override
	public void run() {
		// 模拟发送按键
		new Instrumentation().sendKeyDownUpSync(keyCode);
	}
}
