/*
 * Long-press handler for the keypad's delete button, tag 1, that injects DialogHelper's "clear"
 * key code on a worker thread.
 */
package mm.purchasesdk.ui;

import android.view.View;

/**
 * 数字键盘删除按钮长按监听器
 */
class KeypadDeleteListener implements View.OnLongClickListener {
	final DialogHelper keypad;
	
	KeypadDeleteListener(DialogHelper keypad) {
		this.keypad = keypad;
	}
	
	public boolean onLongClick(View view) {
		int Tag = (Integer) view.getTag();
		if (Tag == 1) {
			// 启动线程进行模拟按键
			new Thread(new ClearKeyTask(this, keypad.getKeyCode("clear"))).start();
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
	
}
