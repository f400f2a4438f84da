/*
 * Runs a three-step forgotten-password flow on a ViewFlipper: the user enters a phone number, the
 * server returns an auth code that is also posted as a system notification, and once the typed
 * code matches it the user sets a new password. Clicks route through onClick, which validates each
 * step and calls sendVerificationCode or AlterPwdRequest. The flipper moves to page 1 only from
 * the code request's callback, and to page 2 only after a local code match. checkCodeValue is
 * written by the code callback and read in step two, so step two can only pass after a successful
 * step one. After the password change it either updates the stored password and closes, or logs in
 * to the mall endpoint with the new password and saves the session.
 */
package com.welrara.lorrodor.set;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.welrara.mall.pojo.LoginMall;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack;
import com.welrara.lorrodor.pojo.User;
import com.welrara.lorrodor.util.PhoneUtils;
import com.welrara.lorrodor.util.StringUtil;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicHeader;

/**
 * 注释: 忘记pwd
 */
public class ForgetActivity extends BaseActivity implements OnClickListener {

	private ViewFlipper flipper;
	private EditText phone;
	private Button next_one;

	private EditText checkCode;
	private Button next_two;

	private EditText newPwd;
	private EditText againPwd;
	private Button update;
	private ImageView back;
	/**
	 * Read from the launching intent; it supplies the user id for both requests and the user name
	 * for the follow-up login.
	 */
	private User user;
	/**
	 * Auth code returned by the server in sendVerificationCode; it stays null until a successful
	 * response, so step two rejects every input before then.
	 */
	private String checkCodeValue;
	private int checkUserResult = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before any content is set, because Android rejects window features requested
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_layout);
		// Stored under the key USER_ID, but the extra is a whole User object, not a bare id.
		user = (User) getIntent().getSerializableExtra("USER_ID");
		findID();
		setListener();
	}

	private void findID() {

		flipper = (ViewFlipper) findViewById(R.id.forget_setting);
		phone = (EditText) findViewById(R.id.forget_phone_number);
		next_one = (Button) findViewById(R.id.forget_next_one);

		checkCode = (EditText) findViewById(R.id.forget_check_code);
		next_two = (Button) findViewById(R.id.forget_next_two);

		newPwd = (EditText) findViewById(R.id.forget_pwd_new);
		againPwd = (EditText) findViewById(R.id.forget_pwd_again);
		update = (Button) findViewById(R.id.forget_pwd_submit);

		back = (ImageView) findViewById(R.id.back);
	}

	private void setListener() {
		next_one.setOnClickListener(this);
		next_two.setOnClickListener(this);
		update.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	/**
	 * Checks in order: both fields non-empty, new password length 3 to 12 inclusive, then
	 * equality. The first failure shows a toast and returns false. Only when all pass does it fire
	 * AlterPwdRequest; e.g. abc/abc passes while ab fails on length.
	 */
	private boolean verificationNewPwd(String newPassword, String confirmPassword) {
		if (StringUtil.isEmpty(newPassword)) {
			ToastUtil.show(getApplicationContext(), "新密码不能为空,请输入!");
			return false;
		}
		if (StringUtil.isEmpty(confirmPassword)) {
			ToastUtil.show(getApplicationContext(), "确认密码不能为空,请输入!");
			return false;
		}
		int newPwdLength = newPassword.length();
		if (newPwdLength < 3) {
			ToastUtil.show(getApplicationContext(), "密码不能少于3位字符,请输入!");
			return false;
		}
		if (newPwdLength > 12) {
			ToastUtil.show(getApplicationContext(), "密码不能多于12位字符,请输入!");
			return false;
		}
		if (!confirmPassword.equals(newPassword)) {
			ToastUtil.show(getApplicationContext(), "两次输入的密码不一致,请重新输入!");
			return false;
		}
		AlterPwdRequest(newPassword);
		return true;
	}

	/** 输入的电话号码是否正确 */
	public boolean judgmentPhoneNumber(String phoneNumber) {
		// Accepts 11 digits: 1, then 3x, 5x, 47, or 8 followed by 0, 1, 2, 6, 7, 8 or 9, then
		// eight more digits. For example, 13812345678 matches and 14612345678 does not.
		String conRegionNumber = "^(1(([35][0-9])|(47)|[8][0126789]))\\d{8}$";
		Pattern p = Pattern.compile(conRegionNumber);
		Matcher m = p.matcher(phoneNumber);
		boolean isPhoneNumber = m.matches();
		// The empty check runs after matching but is tested first, so an empty field gets the
		// empty-number toast rather than the invalid-number one.
		if (StringUtil.isEmpty(phoneNumber)) {
			ToastUtil.show(getApplicationContext(), "手机号不能为空,请输入!");
			return false;
		} else if (!isPhoneNumber) {
			ToastUtil.show(getApplicationContext(), "无效的手机号码!");
			return false;
		}
		sendVerificationCode(phoneNumber);
		return true;
	}

	/**
	 * Asks the server for an auth code for this user and phone. The callback ignores a null result
	 * and shows the server message for any status other than 0000.
	 */
	public void sendVerificationCode(String phoneNumber) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", user.getUserID());
		params.put("msisdn", phoneNumber);
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, UrlStatic.requestCheckCode, params, null);
		request.startAsynRequestObject(User.class, new GalHttpLoadObjectCallBack() {

			@Override
			public void objectLoaded(Object object) {
				if (object == null) {
					return;
				}
				User status = (User) object;
				if (!"0000".equals(status.getStatus())) {
					ToastUtil.show(getApplicationContext(), status.getMessage());
					return;
				}
				// Kept for the comparison in onClick; the same code is shown in the notification.
				checkCodeValue = status.getAuthCode();
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
				int icon = R.drawable.default_head;
				CharSequence tickerText = "模拟炒股" + ":" + status.getAuthCode();
				long when = System.currentTimeMillis();

				Notification notification = new Notification(icon, tickerText, when);
				// Removes the notification from the tray when it is tapped.
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				Context context = ForgetActivity.this;
				CharSequence contentTitle = "模拟炒股";
				CharSequence contentText = "验证码" + ":" + status.getAuthCode();
				Intent notificationIntent = new Intent(ForgetActivity.this, ForgetActivity.class);
				// Tapping the notification reuses this activity when it is already on top, so the
				// flipper page and checkCodeValue survive.
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				PendingIntent contentIntent = PendingIntent.getActivity(ForgetActivity.this, 0, notificationIntent, 0);

				notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
				// A fixed id of 1 means a repeated request replaces the earlier notification
				// instead of stacking.
				mNotificationManager.notify(1, notification);

				// Moves to the code-entry page only after a successful response.
				flipper.setDisplayedChild(1);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.forget_next_one:
			judgmentPhoneNumber(phone.getText().toString().trim());
			break;
		case R.id.forget_next_two:
			String code = checkCode.getText().toString();
			if (code == null || code.equals("")) {
				ToastUtil.show(getApplicationContext(), "请输入验证码!");
			} else {
				// Compares the raw, untrimmed text with the stored code; a match reveals the
				// password page, child 2.
				if (checkCode.getText().toString().equals(checkCodeValue)) {
					flipper.setDisplayedChild(2);
				} else {
					ToastUtil.show(getApplicationContext(), "验证码输入不正确,请重新输入!");
				}
			}
			break;
		case R.id.forget_pwd_submit:
			// Validation and the request both happen inside verificationNewPwd.
			verificationNewPwd(newPwd.getText().toString(), againPwd.getText().toString());
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the new password. On status 0000 the path depends on local login state. If
	 * UserInfoUtil already holds both a user id and a name, it only updates the stored password
	 * and closes the activity. Otherwise it logs in with the account name and the new password,
	 * then stores the session id, user id, name and password.
	 */
	private void AlterPwdRequest(String newpwd) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", user.getUserID());
		params.put("pwd", newpwd);
		// Final copy so that both nested callbacks can capture it.
		final String password = newpwd;
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, UrlStatic.doeditpwd, params, null);
		request.startAsynRequestObject(User.class, new GalHttpLoadObjectCallBack() {

			@Override
			public void objectLoaded(Object object) {
				if (object == null) {
					return;
				}
				if (!"0000".equals(((User) object).getStatus())) {
					ToastUtil.show(getApplicationContext(), ((User) object).getMessage());
					return;
				}
				String userid = UserInfoUtil.getInstanse(ForgetActivity.this).getUserId();
				String userName = UserInfoUtil.getInstanse(ForgetActivity.this).getUsername();
				if (userid != null && userName != null) {
					UserInfoUtil.getInstanse(ForgetActivity.this).setPassword(password);
					finish();
					return;
				}
				ToastUtil.show(getApplicationContext(), "修改成功");
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", user.getUserName());
				params.put("pwd", password);
				GalHttpRequest request = GalHttpRequest.requestWithURL(ForgetActivity.this, UrlStatic.dologonmall,
						params, null);
				// The login request carries device headers: did from the IMEI and am from the
				// network type.
				request.addHeader(new BasicHeader("did", PhoneUtils.getPhoneImei(ForgetActivity.this)));
				request.addHeader(new BasicHeader("am", PhoneUtils.getNetType(ForgetActivity.this)));
				// Shows a cancelable dialog, kept in the progress field so the login callback can
				// dismiss it.
				progress = ProgressDialog.show(ForgetActivity.this, "友情提示", "正在登录，请稍候...", true, true);
				request.startAsynRequestObject(LoginMall.class, new GalHttpLoadObjectCallBack() {

					@Override
					public void objectLoaded(Object object) {
						LoginMall loginMall = (LoginMall) object;
						// The dialog is dismissed before the null check, so a failed load still
						// removes it.
						if (progress != null && progress.isShowing()) {
							progress.dismiss();
							progress = null;
						}
						if (loginMall == null) {
							return;
						}
						if ("0000".equals(loginMall.getStatus())) {
							// Recreates the shared user store before the new session is written
							// into it.
							UserInfoUtil.createInstanse(ForgetActivity.this);
							UserInfoUtil.getInstanse(ForgetActivity.this).setSessionId(loginMall.getSessionid());
							UserInfoUtil.getInstanse(ForgetActivity.this).setUserId(loginMall.getUserid());
							UserInfoUtil.getInstanse(ForgetActivity.this).setUserName(user.getUserName());
							UserInfoUtil.getInstanse(ForgetActivity.this).setPassword(password);
						} else {
							// Shows the server message with its status appended; e.g. message x
							// with status 9999 gives x[9999].
							ToastUtil
									.show(getApplicationContext(),
											new StringBuilder(String.valueOf(loginMall.getMessage())).append("[")
													.append(loginMall.getStatus()).append("]").toString());
						}
					}

				});
			}
		});
	}

	/**
	 * Set when the login starts and set back to null once the dialog is dismissed.
	 */
	private ProgressDialog progress;

}
