/*
 * Refresh-captcha handler: it shows the spinner in place of both the captcha image and the failure
 * view, then posts message 4 with the dialog's listener to the callback handler.
 */
package mm.purchasesdk.ui;

import android.os.Message;
import android.view.View;

/**
 * 重新获取验证码按钮点击监听器
 */
class ResendClickListener implements View.OnClickListener {
	final PurchaseDialog dialog;
	
	ResendClickListener(PurchaseDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * 重新获取验证码
	 */
	public void onClick(View paramView) {
		dialog.progressBar.setVisibility(View.VISIBLE);
		dialog.refreshFailedView.setVisibility(View.GONE);
		dialog.captchaImage.setVisibility(View.GONE);
		// 通知业务逻辑层
		Message message = dialog.callbackHandler.obtainMessage();
		message.what = 4;
		message.obj = dialog.purchaseListener;
		message.sendToTarget();
		
	}
}
