/*
 * Key listener for the dialog's text fields that empties the field on key code 28 and otherwise
 * leaves the field alone.
 */
package mm.purchasesdk.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.widget.EditText;

/**
 * 文本编辑清除监听器，按下清除键时清空输入框内容
 */
class ClearOnKeyListener implements OnKeyListener {
	
	final PurchaseDialog dialog;
	
	ClearOnKeyListener(PurchaseDialog dialog) {
		this.dialog = dialog;
	}
	
	// 按下清除键(KEYCODE_CLEAR)时清空内容
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == 28) {
			((EditText) view).setText("");
		}
		// Returning false lets every key, 28 included, go on to normal handling.
		return false;
	}
}
