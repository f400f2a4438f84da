/*
 * Click handler for the keypad built by DialogHelper that dispatches on each button's Integer tag:
 * 0 types the button's text, 1 deletes, and 2 closes the keypad overlay and restores the info
 * block.
 */
package mm.purchasesdk.ui;

import android.view.View;
import android.widget.Button;

/**
 * 数字键盘按钮监听器
 */
class KeypadButtonListener implements View.OnClickListener {
	
	final DialogHelper keypad;
	
	KeypadButtonListener(DialogHelper keypad) {
		this.keypad = keypad;
	}
	
	public void onClick(View view) {
		String key;
		int tag = (Integer) view.getTag();
		switch (tag) {
			case 0: // 数字
			case 1: // 删除
				if (tag == 0) {
					// 按下的数字
					key = String.valueOf(((Button) view).getText());
				} else {
					// 按下的是删除键
					key = "delete";
				}
				// 启动线程进行模拟按键
				new Thread(new KeyEventTask(this, keypad.getKeyCode(key))).start();
				break;
			case 2: // 关闭弹出层并恢复信息区域
				keypad.overlayDialog.dismiss();
				if (keypad.infoBlock != null)
					keypad.infoBlock.setVisibility(View.VISIBLE);
				// Scrolls back to the top once the info block is visible again.
				keypad.scrollView.scrollTo(0, 0);
				break;
			default:
				break;
		}
		
	}
}
