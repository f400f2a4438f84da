package mm.purchasesdk.entity;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 鉴权结果：支付对话框显示的数据
 */
public class AuthInfo {

	private Bitmap checkCodeImage;
	private String checkId;
	private String sessionId;
	private boolean payPassEnabled;
	private Boolean smsCodeEnabled = Boolean.FALSE;
	private String payCode;
	private String appName;
	private Boolean payAllowed = Boolean.TRUE;
	private Context context;
	private PaymentInfo paymentInfo;
	private String promptMsg;
	private String promptUrl;

	public void setCheckCodeImage(Bitmap image) {
		checkCodeImage = image;
	}

	public Bitmap getCheckCodeImage() {
		return checkCodeImage;
	}

	public void setCheckId(String id) {
		checkId = id;
	}

	public String getCheckId() {
		return checkId;
	}

	public void setSessionId(String id) {
		sessionId = id;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setPayPassEnabled(boolean enabled) {
		payPassEnabled = enabled;
	}

	public void setSmsCodeEnabled(Boolean enabled) {
		smsCodeEnabled = enabled;
	}

	public Boolean isSmsCodeEnabled() {
		return smsCodeEnabled;
	}

	public void setPayCode(String code) {
		payCode = code;
	}

	public void setAppName(String name) {
		appName = name;
	}

	public String getAppName() {
		return appName;
	}

	public void setPayAllowed(Boolean allowed) {
		payAllowed = allowed;
	}

	public Boolean isPayAllowed() {
		return payAllowed;
	}

	public void setContext(Context ctx) {
		context = ctx;
	}

	public void setPaymentInfo(PaymentInfo info) {
		paymentInfo = info;
	}

	public PaymentInfo getPaymentInfo() {
		return paymentInfo;
	}

	public void setPromptMsg(String msg) {
		promptMsg = msg;
	}

	public String getPromptMsg() {
		return promptMsg;
	}

	public void setPromptUrl(String url) {
		promptUrl = url;
	}

	/** 需要输入验证码 */
	public boolean isNeedInput() {
		return checkId != null && checkId.length() > 0;
	}

	/** 需要输入支付密码 */
	public boolean isNeedPasswd() {
		return payPassEnabled;
	}

	public int getOrderCount() {
		return 1;
	}

	public boolean isMultiSubs() {
		return false;
	}
}
