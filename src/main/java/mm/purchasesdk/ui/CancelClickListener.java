/*
 * Handles the purchase dialog's cancel button: it closes the dialog, reports result 401 and then a
 * null result to the dialog's listener, and posts message 5 carrying that listener to the UI
 * handler.
 */
package mm.purchasesdk.ui;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import mm.purchasesdk.util.AppInfo;
import mm.purchasesdk.util.Logger;

/**
 * 支付对话框取消按钮点击监听器
 */
class CancelClickListener implements View.OnClickListener {
	final PurchaseDialog dialog;
	
	CancelClickListener(PurchaseDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * 取消按钮
	 */
	public void onClick(View view) {
		/**
		 * 点击取消后回调通知调用方
		 */
		if (((Activity) AppInfo.getContext()).isFinishing()) {
			Logger.error("PurchaseDialog", "Activity is finished!");
			return;
		}
		// A finishing activity stops before this point, so neither the dialog nor the listener
		// hears of the cancel.
		dialog.dismiss();
		dialog.purchaseListener.notifyResult(401);
		dialog.purchaseListener.notifyResult(null);// 通知计费结果
		
		// Message 5 goes to the UI handler, not to the callback handler that the payment requests
		// use.
		Message message = dialog.uiHandler.obtainMessage();
		message.what = 5;
		message.obj = dialog.purchaseListener;
		message.sendToTarget();
	}
}
