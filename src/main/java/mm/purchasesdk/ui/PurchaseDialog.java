package mm.purchasesdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import mm.purchasesdk.PurchaseInfo;
import mm.purchasesdk.entity.AuthInfo;
import mm.purchasesdk.entity.PaymentInfo;

/**
 * 支付对话框：计费点信息、验证码（可换一张）、支付密码与短信验证码输入，确认支付与取消
 */
public class PurchaseDialog extends Dialog {

	PurchaseInfo purchaseListener;
	Handler uiHandler;
	Handler callbackHandler;
	AuthInfo purchaseData;
	EditText answerInput;
	EditText passwordInput;
	EditText smsCodeInput;
	Drawable editBackground = DrawableFactory.createRoundedDrawable(0xFFFFFFFF, 5, 5);
	Drawable editBackgroundFocus = DrawableFactory.createRoundedDrawable(0xFFEEEEEE, 5, 5);
	DialogHelper dialogHelper;
	View infoBlock;
	ViewGroup contentLayout;
	View progressBar;
	View refreshFailedView;
	ImageView captchaImage;

	public PurchaseDialog(Context context, Handler callbackHandler, Handler uiHandler, PurchaseInfo purchaseInfo, AuthInfo authInfo) {
		super(context);
		setOwnerActivity((Activity) context);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		this.callbackHandler = callbackHandler;
		this.uiHandler = uiHandler;
		this.purchaseListener = purchaseInfo;
		setPurchaseData(authInfo);
	}

	void setPurchaseData(AuthInfo authInfo) {
		purchaseData = authInfo;
		dialogHelper = null;
		Context context = getContext();
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		contentLayout = content;

		LinearLayout info = new LinearLayout(context);
		info.setOrientation(LinearLayout.VERTICAL);
		info.addView(text(authInfo.getAppName(), 0xFF000000));
		PaymentInfo payment = authInfo.getPaymentInfo();
		for (String name : payment.itemNames) {
			ItemView item = payment.items.get(name);
			info.addView(text(item.label + item.mValue, item.textColor));
		}
		if (authInfo.getPromptMsg() != null && authInfo.getPromptMsg().length() > 0) {
			info.addView(text(authInfo.getPromptMsg(), 0xFF818181));
		}
		infoBlock = info;
		content.addView(info);

		if (authInfo.isNeedInput()) {
			LinearLayout captcha = new LinearLayout(context);
			captchaImage = new ImageView(context);
			captchaImage.setImageBitmap(authInfo.getCheckCodeImage());
			captcha.addView(captchaImage);
			progressBar = new ProgressBar(context);
			progressBar.setVisibility(View.GONE);
			captcha.addView(progressBar);
			refreshFailedView = text("获取验证码失败", 0xFFFF0000);
			refreshFailedView.setVisibility(View.GONE);
			captcha.addView(refreshFailedView);
			captcha.addView(button("换一张", new ResendClickListener(this)));
			content.addView(captcha);
			answerInput = input(content, 0, "请输入验证码");
		}
		if (authInfo.isNeedPasswd()) {
			passwordInput = input(content, 1, "请输入支付密码");
			passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		}
		if (authInfo.isSmsCodeEnabled().booleanValue()) {
			smsCodeInput = input(content, 2, "请输入短信验证码");
		}

		LinearLayout buttons = new LinearLayout(context);
		Button confirm = button("确认支付", authInfo.isNeedInput() || authInfo.isNeedPasswd()
				? (View.OnClickListener) new ConfirmPayClickListener(this) : new PayConfirmClickListener(this));
		confirm.setEnabled(authInfo.isPayAllowed().booleanValue());
		buttons.addView(confirm);
		buttons.addView(button("取消", new CancelClickListener(this)));
		content.addView(buttons);
		TextView session = text("会话ID查询", 0xFF0000FF);
		session.setOnClickListener(new SessionQueryClickListener(this));
		content.addView(session);

		ScrollView scroll = new ScrollView(context);
		scroll.addView(content);
		setContentView(scroll);
	}

	/** 换一张验证码的结果；null 为获取失败 */
	void updateCaptcha(AuthInfo authInfo) {
		progressBar.setVisibility(View.GONE);
		if (authInfo == null) {
			refreshFailedView.setVisibility(View.VISIBLE);
			return;
		}
		purchaseData = authInfo;
		captchaImage.setImageBitmap(authInfo.getCheckCodeImage());
		captchaImage.setVisibility(View.VISIBLE);
		answerInput.setText("");
	}

	/** 0 验证码支付；1 密码支付；2 短信验证码支付 */
	int getPayMode() {
		if (smsCodeInput != null) {
			return 2;
		}
		return passwordInput != null ? 1 : 0;
	}

	String getCaptchaAnswer() {
		return answerInput == null ? "" : answerInput.getText().toString();
	}

	String getPassword() {
		return passwordInput == null ? "" : passwordInput.getText().toString();
	}

	String getSmsCode() {
		return smsCodeInput == null ? "" : smsCodeInput.getText().toString();
	}

	private TextView text(String value, int color) {
		TextView view = new TextView(getContext());
		view.setText(value);
		view.setTextColor(color);
		return view;
	}

	private Button button(String label, View.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setText(label);
		button.setOnClickListener(listener);
		return button;
	}

	private EditText input(ViewGroup parent, int id, String hint) {
		EditText input = new EditText(getContext());
		input.setId(id);
		input.setHint(hint);
		input.setBackgroundDrawable(editBackground);
		input.setOnFocusChangeListener(new FocusHighlightListener(this));
		input.setOnKeyListener(new ClearOnKeyListener(this));
		input.setOnTouchListener(new KeypadTouchListener(this));
		parent.addView(input);
		return input;
	}
}
