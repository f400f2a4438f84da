/*
 * Direct pay button handler. Like ConfirmPayClickListener it requires a non-empty trimmed captcha
 * answer and a non-empty visible password where the purchase data asks for them, and it checks
 * fingerprint status. It then sets pay type "3" whatever the dialog's pay mode, shows the overlay
 * and sends message 2 with arg1 1 and the dialog's values to the callback handler. Unlike that
 * listener it leaves the session state alone and sends no RandomPwd entry.
 */
package mm.purchasesdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import mm.purchasesdk.fingerprint.FingerprintHelper;
import mm.purchasesdk.util.AppInfo;
import mm.purchasesdk.util.Logger;

/**
 * 直接点击支付按钮点击监听器
 */
class PayConfirmClickListener implements View.OnClickListener {
	final PurchaseDialog dialog;
	
	PayConfirmClickListener(PurchaseDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * 确认支付按钮
	 */
	public void onClick(View paramView) {
		if (dialog.purchaseData.isNeedInput()) {
			// Trimming first means an input of only spaces is rejected.
			String answerStr = dialog.answerInput.getText().toString();
			dialog.answerInput.setText(answerStr.trim());
			if (null != dialog.answerInput) {
				if (dialog.answerInput.getText().toString().length() == 0) {
					Toast.makeText(AppInfo.getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		if (dialog.purchaseData.isNeedPasswd()) {
			// A hidden or absent password field is not checked.
			if (null != dialog.passwordInput && dialog.passwordInput.isShown()) {
				if (dialog.passwordInput.getText().toString().length() == 0) {
					Toast.makeText(AppInfo.getContext(), "请输入支付密码", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		String dyMark = "";
		if (FingerprintHelper.enabled) {
			dyMark = FingerprintHelper.getFingerprint();
			
			int intstatus = FingerprintHelper.getStatus();
			// Status -6 shows a retry toast and keeps the dialog; any other non-zero status closes
			// it and reports 400 with null.
			if (intstatus == -6) {
				Toast.makeText(AppInfo.getContext(), "指纹正在获取中,请稍后再试", Toast.LENGTH_SHORT).show();
				return;
			}
			if (intstatus != 0) {
				dialog.dismiss();
				Logger.error("PurchaseDialog", "failed to create fingerprint,error code=" + intstatus);
				dialog.purchaseListener.notifyResult(400, null);
				return;
			}
		}
		// Checked after validation, so a finishing activity gets neither the overlay nor the
		// request.
		if (((Activity) AppInfo.getContext()).isFinishing()) {
			Logger.error("PurchaseDialog", "Activity is finished!");
			return;
		}
		AppInfo.setPayType("3");
		DialogManager.getInstance().showOverlay();
		Bundle callbackData = new Bundle();
		callbackData.putString("dyMark", dyMark);
		callbackData.putString("CheckAnswer", dialog.getCaptchaAnswer());
		callbackData.putString("CheckId", dialog.purchaseData.getCheckId());
		callbackData.putString("Password", dialog.getPassword());
		callbackData.putString("SessionId", dialog.purchaseData.getSessionId());
		callbackData.putInt("OrderCount", dialog.purchaseData.getOrderCount());
		callbackData.putBoolean("multiSubs", dialog.purchaseData.isMultiSubs());
		callbackData.putBoolean("NeedPasswd", dialog.purchaseData.isNeedPasswd());
		callbackData.putBoolean("NeedInput", dialog.purchaseData.isNeedInput());
		// 通知业务逻辑层
		Message message = dialog.callbackHandler.obtainMessage();
		message.what = 2;
		message.obj = dialog.purchaseListener;
		message.arg1 = 1;
		message.setData(callbackData);
		message.sendToTarget();
	}
}
