/*
 * Focus listener shared by the dialog's input fields. Whichever field the view id names (0 captcha
 * answer, 1 password, 2 SMS code) gets the editBackground drawable, and the other two get
 * editBackgroundFocus. Null fields are skipped. The focus flag is not read, so gaining or losing
 * focus applies the same backgrounds.
 */
package mm.purchasesdk.ui;

import android.view.View;

/**
 * EditText焦点修改监听器，焦点变化时切换各输入框的背景
 */
class FocusHighlightListener implements View.OnFocusChangeListener {
	final PurchaseDialog dialog;
	
	FocusHighlightListener(PurchaseDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onFocusChange(View paramView, boolean paramBoolean) {
		
		// Ids other than 0, 1 and 2 change nothing.
		switch (paramView.getId()) {
			case 0:// 验证码
				if (dialog.passwordInput != null) {
					dialog.passwordInput.setBackgroundDrawable(dialog.editBackgroundFocus);
				}
				if (dialog.answerInput != null) {
					dialog.answerInput.setBackgroundDrawable(dialog.editBackground);
				}
				if (dialog.smsCodeInput != null) {
					dialog.smsCodeInput.setBackgroundDrawable(dialog.editBackgroundFocus);
				}
				break;
			case 1:// 输入密码
				if (dialog.passwordInput != null) {
					dialog.passwordInput.setBackgroundDrawable(dialog.editBackground);
				}
				if (dialog.answerInput != null) {
					dialog.answerInput.setBackgroundDrawable(dialog.editBackgroundFocus);
				}
				if (dialog.smsCodeInput != null) {
					dialog.smsCodeInput.setBackgroundDrawable(dialog.editBackgroundFocus);
				}
				break;
			
			case 2:// 支付短信验证码
				if (dialog.smsCodeInput != null) {
					dialog.smsCodeInput.setBackgroundDrawable(dialog.editBackground);
				}
				if (dialog.answerInput != null) {
					dialog.answerInput.setBackgroundDrawable(dialog.editBackgroundFocus);
				}
				if (dialog.passwordInput != null) {
					dialog.passwordInput.setBackgroundDrawable(dialog.editBackgroundFocus);
				}
				break;
			
			default:
				break;
		}
		
	}
	
}
