package mm.purchasesdk;

import java.util.HashMap;

/**
 * 一次计费请求：计费点、调用方的结果监听器，以及支付对话框中用户的选择
 */
public class PurchaseInfo {

	/** 调用方接收计费结果 */
	public interface OnPurchaseListener {
		void onBillingFinish(int code, HashMap result);
	}

	private final String payCode;
	private final OnPurchaseListener listener;
	private int resultCode;
	int clickedButton;
	int payType;
	HashMap extraParams;

	public PurchaseInfo(String payCode, OnPurchaseListener listener) {
		this.payCode = payCode;
		this.listener = listener;
	}

	public String getPayCode() {
		return payCode;
	}

	/** 记下结果码 */
	public void notifyResult(int code) {
		resultCode = code;
	}

	/** 以记下的结果码通知调用方 */
	public void notifyResult(HashMap result) {
		listener.onBillingFinish(resultCode, result);
	}

	public void notifyResult(int code, HashMap result) {
		notifyResult(code);
		notifyResult(result);
	}

	public void setClickedButton(int button) {
		clickedButton = button;
	}

	public void setPayType(int type) {
		payType = type;
	}

	public void setExtraParams(HashMap params) {
		extraParams = params;
	}
}
