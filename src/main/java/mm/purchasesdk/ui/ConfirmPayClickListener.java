/*
 * Confirm-pay handler for the purchase dialog. It resets the shared session state, requires a
 * non-empty captcha answer and a non-empty visible password where the purchase data asks for them,
 * and checks fingerprint status. It then maps the pay mode to a pay type, shows the overlay and
 * sends message 2 with the entered values to the callback handler. Each failed check returns with
 * the dialog open, except a fingerprint error, which closes it.
 */
package mm.purchasesdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import mm.purchasesdk.SdkSession;
import mm.purchasesdk.fingerprint.FingerprintHelper;
import mm.purchasesdk.util.AppInfo;
import mm.purchasesdk.util.Logger;

/**
 * 确认支付按钮点击监听器
 */
class ConfirmPayClickListener implements View.OnClickListener {
	final PurchaseDialog dialog;
	
	ConfirmPayClickListener(PurchaseDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * 确认支付按钮
	 */
	public void onClick(View paramView) {
		// Step 3 is recorded before any validation, so an early return still leaves the session
		// state reset at this step.
		SdkSession.state.reset();
		SdkSession.state.payStep = 3;
		if (dialog.purchaseData.isNeedInput()) {
			// The answer is trimmed and written back, so an answer of only spaces counts as empty
			// and brings up the captcha prompt.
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
			// A password is only demanded when its field exists and is shown; a hidden field
			// passes with whatever it holds.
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
			// Status -6 keeps the dialog open so the user can retry; any other non-zero status
			// ends the purchase with result 400.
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
		if (((Activity) AppInfo.getContext()).isFinishing()) {
			Logger.error("PurchaseDialog", "Activity is finished!");
			return;
		} else {
			// Modes 0 and 2 both map to pay type "1" and mode 1 to "3"; any other mode leaves the
			// pay type unchanged.
			if (dialog.getPayMode() == 0) {
				Logger.error("PurchaseDialog", "getPayType = 0");
				AppInfo.setPayType("1");
			} else if (1 == dialog.getPayMode()) {
				Logger.error("PurchaseDialog", "getPayType = 1");
				AppInfo.setPayType("3");
			} else if (2 == dialog.getPayMode()) {
				Logger.error("PurchaseDialog", "getPayType = 2");
				AppInfo.setPayType("1");
			}
		}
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
		// RandomPwd carries the SMS code; PayConfirmClickListener sends the same bundle without
		// this key.
		callbackData.putString("RandomPwd", dialog.getSmsCode());
		// 通知业务逻辑层
		Message message = dialog.callbackHandler.obtainMessage();
		message.what = 2;
		message.obj = dialog.purchaseListener;
		message.arg1 = 1;
		message.setData(callbackData);
		message.sendToTarget();
	}
}
