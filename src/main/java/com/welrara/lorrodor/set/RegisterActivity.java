/*
 * Registers a user either through a form or through one-tap automatic registration from device
 * details. The form path runs localCheck first, then asks the server through checkUserName whether
 * the name is free, and on success moves to AlterPersonInfoActivity with the entered name,
 * password and email. The skip path sends device information to the auto-register endpoint. If the
 * server returns an account, requestLogin logs in with it, stores the session in UserInfoUtil and
 * opens DesktopActivity. btnAutoRegisterOk blocks further skip taps until a callback outcome sets
 * it back.
 */
package com.welrara.lorrodor.set;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welrara.mall.pojo.LoginMall;
import com.welrara.mall.util.MallUtils;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.LoadActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.pojo.CheckUserName;
import com.welrara.lorrodor.pojo.RegisterData;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.util.PhoneUtils;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.apache.http.message.BasicHeader;

public class RegisterActivity extends BaseActivity implements OnClickListener {
	private ImageView returnBtn;
	private Button nextStep;
	private Button skip;
	private EditText userName;
	private EditText pwd;
	private EditText confirmPwd;
	private EditText mailEdit;
	AlertDialog.Builder builder;
	private String getUserName;
	private String getPwd;
	/** 等待进度条 */
	private ProgressDialog progress;
	
	/** 自动注册是否允许访问标识(true:允许 false:不允许) **/
	private boolean btnAutoRegisterOk = true;

	/**
	 * Asks the server about the trimmed username: status 0003 means the name is taken, 0000 means
	 * it is free, and any other status is reported as a network problem, while a null reply is
	 * dropped with no message.
	 */
	private void checkUserName() {
		getUserName = userName.getText().toString().trim();
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", getUserName);
        GalHttpRequest.requestWithURL(this, UrlStatic.doauth, params, null).startAsynRequestObject(CheckUserName.class, new com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack(){

			@Override
			public void objectLoaded(Object someObject) {
				CheckUserName mCheckUserName = (CheckUserName)someObject;
				if (mCheckUserName == null) {
		        	return;
		        }
		        if(mCheckUserName!=null && !mCheckUserName.getStatus().equals("0003")){
		        	if ("0000".equals(mCheckUserName.getStatus())) {
		        		//清除用户信息
		    			UserInfoUtil.clearAllUserInfo(RegisterActivity.this);
		        		// The form values are read again from the fields, and this screen is
		        		// finished, so going back does not return to it.
		        		Intent intent = new Intent(RegisterActivity.this, AlterPersonInfoActivity.class);
		    			intent.putExtra("getUserName", userName.getText().toString().trim());
		    			intent.putExtra("getPwd", pwd.getText().toString().trim());
		    			intent.putExtra("getEmail", mailEdit.getText().toString().trim());
		    			intent.putExtra("from", "RegisterActivity");
		    			startActivity(intent);
		    			finish();
		        	}else{
		        		ToastUtil.show(RegisterActivity.this.getApplicationContext(),"请检查网络重新注册！");
		        	}
		        }else {
		        	ToastUtil.show(RegisterActivity.this.getApplicationContext(),"用户名已经存在，请重新输入!");
		        }
			}
        });
	}
	/**
	 * Checks the username, password, email and confirmation in that order and stops at the first
	 * failure with a toast; only a full pass returns true, and the trimmed values are left in
	 * getUserName and getPwd.
	 */
	private boolean localCheck(){
		try {
			getUserName = userName.getText().toString().trim();
			if(TextUtils.isEmpty(getUserName) || getUserName.length() < 3){
				ToastUtil.show(getApplicationContext(), "用户名不能少于三位!");
				return false;
			}else if(getUserName.startsWith("1")||getUserName.equals("1")){
				ToastUtil.show(getApplicationContext(), "用户名首字母不能为1!");
				return false;
			}else if(!Pattern.compile("([^1])[a-zA-Z0-9\u4e00-\u9fa5]{2,11}").matcher(getUserName).matches()||getUserName.getBytes("GBK").length >13){
				ToastUtil.show(getApplicationContext(), "用户名由3-12位中文、字母或数字组成，首字符不能为“1”，请重新输入!");
				return false;
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return false;
		}
		getPwd = pwd.getText().toString().trim();
		// A password needs at least 3 characters, then the pattern allows a first character that
		// is not one of !@#$%^&* followed by 2 to 11 letters, digits or CJK characters; for
		// example, "ab1" passes and "!ab" fails.
		if (TextUtils.isEmpty(getPwd) || getPwd.length() < 3) {
			ToastUtil.show(getApplicationContext(), "密码不能少于三位!");
			return false;
		} else if(!Pattern.compile("[^!@#$%^&*][a-zA-Z0-9\u4e00-\u9fa5]{2,11}").
				matcher(getPwd).matches()) {
			ToastUtil.show(getApplicationContext(), "密码由3-12位字母或数字组成，请重新输入!");
			return false;
		} else if (!Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$").
			matcher(mailEdit.getText().toString().trim()).matches()) {
			// Reached when the email fails its pattern, which wants alphanumeric runs joined by
			// single -, | or . signs, then an @, then dot-separated domain labels ending in a
			// label of at least two letters.
			ToastUtil.show(getApplicationContext(), "输入的邮箱格式不正确,请重新输入!");
			return false;
		} else if (!getPwd.equals(confirmPwd.getText().toString().trim())) {
			ToastUtil.show(getApplicationContext(), "两次输入的密码不一样,请重新输入!");
			return false;
		}else{
			return true;
		}
		
	}
	/**
	 * 请求自动注册
	 */
	public void AutomaticRegistration() {
		// Spaces are stripped from the user agent unless it equals "NAN", which is sent as is.
		String m_ua = PhoneUtils.getPhoneUA();
		if(!"NAN".equals(m_ua)){
			m_ua=m_ua.replaceAll(" ", "");
		}
		String m_imei    = PhoneUtils.getPhoneImei(getApplicationContext());
		String m_size    = PhoneUtils.getScreenSize(this);
		String m_sdklevel= PhoneUtils.getSdkCode();
		String m_network = PhoneUtils.getNetType(getApplicationContext());
		String m_operator= PhoneUtils.getNetExtraInfo(getApplicationContext());
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ua", m_ua);
		params.put("imei", m_imei);
		params.put("size", m_size);
		params.put("os", m_sdklevel);
		params.put("network", m_network);
		params.put("operators", m_operator);
		// The reply is parsed as RegisterData; status 0000 carries a generated username and
		// password that are used to log in at once, and every other outcome shows a toast and lets
		// the skip button work again.
		GalHttpRequest.requestWithURL(this, UrlStatic.doautoregister, params, null).startAsynRequestObject(RegisterData.class,
				new com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack(){
			@Override
			public void objectLoaded(Object someObject) {
				RegisterData mRegisterData = (RegisterData)someObject;
				if(mRegisterData == null){
					ToastUtil.show(RegisterActivity.this.getApplicationContext(), "注册失败，请检查网络重试!");
					btnAutoRegisterOk= true;
				}else if("0000".equals(mRegisterData.getStatus())){
					requestLogin(mRegisterData.getUsername().trim(), mRegisterData.getUserpwd().trim());
				}else{
					ToastUtil.show(RegisterActivity.this.getApplicationContext(), mRegisterData.getMessage()+"["+mRegisterData.getStatus()+"]");
					btnAutoRegisterOk= true;
				}
			}
		});
	}

	/**
	 * Installs a focus listener that runs the server name check each time the username field loses
	 * focus.
	 */
	public void lostFocusEdit() {
		userName.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (!hasFocus) {
					checkUserName();
				}
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_registerNext:
			// The server check runs only after every local rule passes.
			if(!localCheck()){
				break;
			}
			checkUserName();
			break;
		case R.id.btn_skip:
			// The flag is cleared before the request, so repeated taps on skip start no second
			// registration until a callback sets it back to true.
			if(btnAutoRegisterOk){
				btnAutoRegisterOk = false;
				AutomaticRegistration();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		returnBtn = (ImageView) findViewById(R.id.btn_back);
		nextStep = (Button) findViewById(R.id.btn_registerNext);
		skip = (Button) findViewById(R.id.btn_skip);

		userName = (EditText) findViewById(R.id.userName);
		pwd = (EditText) findViewById(R.id.pwd);
		mailEdit = (EditText) findViewById(R.id.mailEdit);
		confirmPwd = (EditText) findViewById(R.id.confirmPwd);
		builder = new AlertDialog.Builder(this);

		returnBtn.setOnClickListener(this);
		nextStep.setOnClickListener(this);
		skip.setOnClickListener(this);
	}

	/**
	 * Logs in with the given credentials, sending the IMEI as header did and the network type as
	 * header am, under a cancelable progress dialog.
	 */
	public void requestLogin(final String userName, final String pwd) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", userName);
		params.put("userpwd", pwd);

		GalHttpRequest mRequest = GalHttpRequest.requestWithURL(this, UrlStatic.dologonmall, params, null);
		mRequest.addHeader(new BasicHeader("did", PhoneUtils.getPhoneImei(this)));
		mRequest.addHeader(new BasicHeader("am", PhoneUtils.getNetType(this)));
		progress = ProgressDialog.show(this, "友情提示", "正在登录，请稍候...", true, true);
		mRequest.startAsynRequestObject(LoginMall.class, new com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack(){

			@Override
			public void objectLoaded(Object someObject) {
				LoginMall bean = (LoginMall)someObject;
				// The dialog may already be gone if the user cancelled it, so it is checked before
				// being dismissed.
				if (null != progress && progress.isShowing()) {
					progress.dismiss();
					progress = null ;
				}
				if (null == bean) {
					btnAutoRegisterOk= true;
				}else if ("0000".equals(bean.getStatus())) {
					// On success, the session id, user id, name, password and nickname are stored
					// through UserInfoUtil, and MallUtils.FLAG and LoadActivity.hasLogin mark the
					// app as logged in.
					UserInfoUtil.createInstanse(RegisterActivity.this);
					UserInfoUtil.getInstanse(RegisterActivity.this).setSessionId(bean.getSessionid());
					UserInfoUtil.getInstanse(RegisterActivity.this).setUserId(bean.getUserid());
					UserInfoUtil.getInstanse(RegisterActivity.this).setUserName(userName);
					UserInfoUtil.getInstanse(RegisterActivity.this).setPassword(pwd);
					UserInfoUtil.getInstanse(RegisterActivity.this).setNickName(bean.getNickname());
					// 设置登录标识(true登录成功,false退出登录)
					MallUtils.FLAG = true;
					LoadActivity.hasLogin = true;
					
					Intent intent = new Intent(RegisterActivity.this, DesktopActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(intent);
					finish();
				} else {
					ToastUtil.show(RegisterActivity.this.getApplicationContext(), bean.getMessage()+"["+bean.getStatus()+"]");
				}
				// This runs on every outcome, so the skip button works again even after a
				// successful login.
				btnAutoRegisterOk= true;
			}
		});
	}
}
