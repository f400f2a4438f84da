/*
 * Lets a signed-in user change their password. The save button checks the three fields against the
 * password cached by UserInfoUtil, then posts the new password to the doeditpwd endpoint. On
 * success it caches the new password locally and closes. The back button just closes, and the
 * forget button opens ForgetActivity with the current user's id and name. Several standalone
 * validators with their own messages sit beside judgmentPwd, but the save path in onClick goes
 * only through judgmentPwd.
 */
package com.welrara.lorrodor.set;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.pojo.NewPassword;
import com.welrara.lorrodor.pojo.User;
import com.welrara.lorrodor.util.StringUtil;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlterPwdActivity extends BaseActivity implements OnClickListener {
	private String AlterPwd_URL = "";
	private EditText oldPwd, newPwd, confirmPwd;
	private ImageView returnBtn;
	private Button btnForgetPwd;
	private Button save;

	/**
	 * Returns true only when the trimmed old password is non-empty and equals the cached one; an
	 * empty or mismatching entry shows a toast and returns false.
	 */
	private boolean oldPwdEmpty() {
		boolean isEmpty = true;
		String oldPasswordString = oldPwd.getText().toString().trim();
		if (oldPasswordString.equals("")) {
			show(R.string.ChangePassword_Tip, R.string.ChangePassword_OldPwd_Null, R.string.ChangePassword_Close);
			isEmpty = false;
		} else if (!oldPasswordString.equals(UserInfoUtil.getInstanse(this).getPassword())) {
			show(R.string.ChangePassword_Tip, R.string.ChangePassword_OldPwd_Error, R.string.ChangePassword_Close);
			isEmpty = false;
		}
		return isEmpty;
	}

	/**
	 * Whatever ids it receives, every call shows the ChangePassword_Pwd_again text as a short
	 * toast.
	 */
	private void show(int title, int message, int close) {
		ToastUtil.show(getApplicationContext(), getString(R.string.ChangePassword_Pwd_again));
	}

	public boolean JudgeEmpty() {
		String newPassword = newPwd.getText().toString();
		String confiemPassword = confirmPwd.getText().toString();
		boolean ismain = true;
		if (newPassword.equals("") || confiemPassword.equals("")) {
			show(R.string.ChangePassword_Tip, R.string.ChangePassword_Pwd_again, R.string.ChangePassword_Close);
			ismain = false;
		}
		return ismain;
	}

	public boolean JudgePwdCharacter() {
		String password = newPwd.getText().toString();
		String password2 = confirmPwd.getText().toString();
		// With matches(), the whole text must be one character outside !@#$%^&* followed by 2 to
		// 11 ASCII letters, digits or CJK ideographs, so 3 to 12 characters in all: "a12" passes,
		// while "!ab" and "ab" fail.
		Pattern p = Pattern.compile("[^!@#$%^&*][a-zA-Z0-9\u4e00-\u9fa5]{2,11}");
		Matcher m = p.matcher(password);
		Matcher m2 = p.matcher(password2);
		boolean one = m.matches();
		boolean two = m2.matches();
		if (one && two) {
			return true;
		} else {
			show(R.string.ChangePassword_Tip, R.string.ChangePassword_RegisterPwd_Tip, R.string.ChangePassword_Close);
			return false;
		}
	}

	public boolean PasswordJudgment() {
		boolean inputpas = true;
		String newPass = newPwd.getText().toString();
		String conPas = confirmPwd.getText().toString();
		// Compares the untrimmed text, so a trailing space in only one field makes them differ.
		if (!newPass.equals(conPas)) {
			show(R.string.ChangePassword_Tip, R.string.ChangePassword_Pwd_New, R.string.ChangePassword_Close);
			return false;
		}
		return inputpas;
	}

	public void alterPwdRequest() {
		final String pwdstr = newPwd.getText().toString().trim();
		final String surePwd = confirmPwd.getText().toString().trim();

		// Only the new password is posted; the old one is checked locally in judgmentPwd and is
		// not sent.
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("pwd", pwdstr);
		GalHttpRequest HttpRequest=GalHttpRequest.requestWithURL(AlterPwdActivity.this, UrlStatic.doeditpwd, paramsMap, null);
		// The dialog is cancelable and indeterminate, and it is dismissed in both callback
		// branches.
		final ProgressDialog progress = ProgressDialog.show(this, "友情提示",
				"努力加载中...", true, true);
		HttpRequest.startAsynRequestObject(NewPassword.class,
				new GalHttpRequest.GalHttpLoadObjectCallBack() {
					@Override
					public void objectLoaded(Object object) {
						NewPassword data = (NewPassword) object;
						// A null object or any status other than "0000" counts as failure and
						// leaves the cached password unchanged.
						if (data != null && data.getStatus().equals("0000")) {
							progress.dismiss();
							// Caching the confirm value gives the same result as caching the new
							// one, since judgmentPwd has already required the two to be equal.
							UserInfoUtil.getInstanse(AlterPwdActivity.this).setPassword(surePwd);
							finish();
						} else {
							progress.dismiss();
							ToastUtil.show(getApplicationContext(),"服务器繁忙，请稍候再试!");
						}
					}
				});
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, each with its own toast: old
	 * password present, old password equal to the cached one, new and confirm present, new length
	 * from 3 to 12, then confirm equal to new. For example, "ab" fails the length check before the
	 * two fields are compared.
	 */
	public boolean judgmentPwd(String oldString, String newPassword, String confiemPassword) {
		if (StringUtil.isEmpty(oldString)) {
			ToastUtil.show(getApplicationContext(), "旧密码不能为空,请输入!");
			return false;
		}
		if (!oldString.equals(UserInfoUtil.getInstanse(this).getPassword())) {
			ToastUtil.show(getApplicationContext(), "旧密码输入不正确,请重新输入!");
			return false;
		}
		if (StringUtil.isEmpty(newPassword)) {
			ToastUtil.show(getApplicationContext(), "新密码不能为空,请输入!");
			return false;
		}
		if (StringUtil.isEmpty(confiemPassword)) {
			ToastUtil.show(getApplicationContext(), "确认密码不能为空,请输入!");
			return false;
		}
		int lengthNewPassword = newPassword.length();
		if (lengthNewPassword < 3) {
			ToastUtil.show(getApplicationContext(), "密码不能少于3位字符,请输入!");
			return false;
		}
		if (lengthNewPassword > 12) {
			ToastUtil.show(getApplicationContext(), "密码不能多于12位字符,请输入!");
			return false;
		}
		if (!confiemPassword.equals(newPassword)) {
			ToastUtil.show(getApplicationContext(), "两次输入的密码不一致,请重新输入!");
			return false;
		}

		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.raw_backbtn:
			finish();
			break;
		case R.id.btnAlterPwdSave: {
			// Trimmed values are passed, so leading or trailing spaces don't count toward the
			// length limits.
			boolean check = judgmentPwd(oldPwd.getText().toString().trim(),newPwd.getText().toString().trim(),confirmPwd.getText().toString().trim());
			if (!check)
				return;
			alterPwdRequest();
		}
			break;
		case R.id.btnForgetPwd:
			Intent intent = new Intent(AlterPwdActivity.this, ForgetActivity.class);
			User user = new User();
			user.setUserID(UserInfoUtil.getInstanse(this).getUserId());
			user.setUserNamae(UserInfoUtil.getInstanse(this).getUsername());
			// The User goes under the key USER_ID, and this activity finishes so that pressing
			// back in ForgetActivity does not return here.
			intent.putExtra("USER_ID", user);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android throws if window features are requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		save = (Button) findViewById(R.id.btnAlterPwdSave);
		newPwd = (EditText) findViewById(R.id.etAlterPwdNewPwd);
		confirmPwd = (EditText) findViewById(R.id.etAlterPwdNewConfirm);
		returnBtn = (ImageView) findViewById(R.id.raw_backbtn);
		oldPwd = (EditText) findViewById(R.id.etAlterPwdOldPwd);
		btnForgetPwd = (Button) findViewById(R.id.btnForgetPwd);
		btnForgetPwd.setOnClickListener(this);
		save.setOnClickListener(this);
		returnBtn.setOnClickListener(this);
	}
}
