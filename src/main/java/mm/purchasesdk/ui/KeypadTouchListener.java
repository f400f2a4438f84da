/*
 * Touch listener for the dialog's input fields. On finger-down it binds the custom keypad into the
 * dialog's content layout, hides the info block and moves focus to the touched field by view id (0
 * answer, 1 password, 2 SMS code).
 */
package mm.purchasesdk.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸输入框时开启数字键盘
 */
class KeypadTouchListener implements View.OnTouchListener {
	final PurchaseDialog dialog;
	
	KeypadTouchListener(PurchaseDialog dialog) {
		this.dialog = dialog;
	}
	
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The DialogHelper is created once per dialog and reused for later touches.
			if (dialog.dialogHelper == null) {
				dialog.dialogHelper = new DialogHelper(dialog.infoBlock, true);
			}
			
			// A failed bind is printed and ignored, so the info block is still hidden and the
			// focus still moves.
			try {
				dialog.dialogHelper.bindContent(dialog.contentLayout);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 隐藏信息显示部分
			dialog.infoBlock.setVisibility(View.GONE);
			// 根据焦点选择分别将焦点从不同的EditText中切换
			switch (view.getId()) {
				case 1:
					if (dialog.passwordInput != null)
						dialog.passwordInput.requestFocus();
					if (dialog.answerInput != null)
						dialog.answerInput.clearFocus();
					break;
				case 0:
					if (dialog.passwordInput != null)
						dialog.passwordInput.clearFocus();
					if (dialog.answerInput != null)
						dialog.answerInput.requestFocus();
					break;
				case 2:
					if (dialog.smsCodeInput != null)
						dialog.smsCodeInput.requestFocus();
					if (dialog.passwordInput != null)
						dialog.passwordInput.clearFocus();
					if (dialog.answerInput != null)
						dialog.answerInput.clearFocus();
					break;
				default:
					break;
			}
		}
		// Returning false lets the field handle the touch as well.
		return false;
	}
}
