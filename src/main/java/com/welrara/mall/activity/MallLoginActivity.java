/*
 * Login screen for the mall. Touching the back layout calls show, which on first use fetches the
 * users known for this device's IMEI, builds a dropdown PopupWindow from them, and later just
 * reshows it; picking a row copies that user's name into the name field. The login button checks
 * for empty fields and a network, then requestLogin posts the name and password. On status "0000"
 * the callback stores the returned ids and credentials in UserInfoUtil, sets the static login
 * flags, and then, depending on the "login" extra, finishes, opens the box screen or checks the
 * game account. Register opens RegisterActivity for a result, and this screen closes when that
 * returns result code 10.
 */
package com.welrara.mall.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrara.mall.pojo.LoginMall;
import com.welrara.mall.util.MallUtils;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.Constant;
import com.welrara.lorrodor.LoadActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.pojo.User;
import com.welrara.lorrodor.set.RegisterActivity;
import com.welrara.lorrodor.ui.base.LogoRelativeLayout;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.PhoneUtils;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class MallLoginActivity extends Activity implements View.OnClickListener {
	private final String TAG = getClass().getSimpleName();
	private UserAdapter userAdapter;
	/**
	 * Created by getPw only after a non-empty user list arrives; show treats null as not yet
	 * loaded.
	 */
	private PopupWindow pw;
	private Button register;
	private Button login;
	private Button vis_bro;
	private EditText usreName;
	private EditText userPwd;
	private ImageButton btnShowPopWindow;
	private LogoRelativeLayout parentLay;

	private ListView lv;
	public Handler updateNow;
	/**
	 * Caller tag from the "login" extra; it picks what happens after a successful login.
	 */
	private String stringExtra;
	private ProgressDialog progress;

	/**
	 * Whether the dropdown is open; the dismiss listener, row clicks and outside touches reset it.
	 */
	boolean isShowPopWindow = false;
	private Button forget;
	InputMethodManager imm;
	private String userNameStr;
	private String userPwdStr;
	/**
	 * Seeded from stored user info in onCreate and replaced by the row a user picks.
	 */
	private User user;

	/**
	 * UserAdapter's getView stores the name TextView in the row tag and the User in the TextView's
	 * tag, and the click handler reads both back.
	 */
	private void getPw(List<User> userList) {
		lv = new ListView(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				TextView tv = (TextView) view.getTag();

				usreName.setText(tv.getText());
				usreName.setSelection(tv.getText().length());
				user = (User) tv.getTag();
				isShowPopWindow = false;
				btnShowPopWindow.setBackgroundResource(R.drawable.down);
				pw.dismiss();
			}
		});
		lv.setCacheColorHint(0);
		lv.setBackgroundResource(R.drawable.listview_selecterable_background_shape);
		lv.setDivider(new ColorDrawable(-5197648));
		lv.setDividerHeight(2);
		userAdapter = new UserAdapter(this, userList);
		lv.setAdapter(userAdapter);

		// Width is the name field's parent plus 12 px, and height is one name-field height per
		// user; e.g. 3 users with a 40 px field give 120 px.
		pw = new PopupWindow(lv, ((RelativeLayout) usreName
				.getParent()).getWidth() + 12,
				usreName.getHeight() * userList.size(), true);
		// The popup neither needs nor raises the keyboard.
		pw.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		pw.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// A background drawable is set so touches outside the popup and the back key can dismiss
		// it.
		pw.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 显示用户下拉列表，首次显示时从服务器获取用户数据
	 */
	private void show() {
		// A null pw means no list is loaded yet; every touch repeats the request until a non-empty
		// list arrives.
		if (pw == null) {
			HashMap<String, String> urlParamsMap = new HashMap<String, String>();
			urlParamsMap.put("imei", PhoneUtils.getPhoneImei(this));
			GalHttpRequest.requestWithURL(this, UrlStatic.queryAllUser,
					urlParamsMap, null)
					.startAsynRequestList(User.class,
							new GalHttpRequest.GalHttpLoadListCallBack() {

								@Override
								public void listLoaded(List list) {
									// An empty or failed list hides the dropdown and forget
									// buttons, which leaves typing as the only way to enter a
									// name.
									if (list != null && list.size() > 0) {
										getPw((List<User>) list);
										RelativeLayout view = (RelativeLayout) usreName.getParent();
										isShowPopWindow = true;
										pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

											@Override
											public void onDismiss() {
												isShowPopWindow = false;
												btnShowPopWindow
														.setBackgroundResource(R.drawable.down);
											}
										});
										btnShowPopWindow
												.setBackgroundResource(R.drawable.up);
										// Shifts the popup left by 6 px plus the parent's left
										// padding and down by 2 px, placing it under the name row.
										pw.showAsDropDown(usreName,
												-6
														+ -view.getPaddingLeft(),
												2);
									} else {
										forget.setVisibility(View.GONE);
										btnShowPopWindow.setVisibility(View.GONE);
									}
								}
							});
			return;
		} else {

			// Already loaded, so the existing popup is reshown without a request.
			RelativeLayout view = (RelativeLayout) usreName.getParent();
			isShowPopWindow = true;
			pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					isShowPopWindow = false;
					btnShowPopWindow.setBackgroundResource(R.drawable.down);
				}
			});
			btnShowPopWindow.setBackgroundResource(R.drawable.up);
			pw.showAsDropDown(usreName, -6 + -view.getPaddingLeft(), 2);
		}
	}

	/**
	 * 判断用户密码 是否为空
	 * 
	 */
	public boolean emptyJudgment() {
		String userNameT = usreName.getText().toString();
		String passwordT = userPwd.getText().toString();
		// Only exactly empty text fails; whitespace-only input passes this check.
		if ("".equals(userNameT) || "".equals(passwordT))// 判断用户密码 是否为空
		{
			ToastUtil.show(getApplicationContext(), "请输入用户名和密码！");
			return false;
		}
		return true;

	}

	

	/**
	 * 用户名是否合法
	 */
	public boolean isCheckExistUsername() {

		// Accepts only a trimmed name equal to some trimmed name in the dropdown list, and returns
		// false when that list is empty. userAdapter must already have been built by getPw.
		String userName = usreName.getText().toString().trim();
		List<User> list = userAdapter.mUsers;

		if (userName == null || "".equals(userName)) {
			ToastUtil.show(getApplicationContext(), "请选择列表中的用户名!");
			usreName.requestFocus();
			return false;

		} else if (list != null && list.size() > 0) {
			boolean isFlag = false;
			for (User u : list) {
				String name = u.getUserName().trim();
				if (userName.equals(name)) {
					isFlag = true;
					break;
				}
			}
			if (!isFlag) {
				usreName.requestFocus();
				ToastUtil.show(getApplicationContext(), "请输入列表中存在的用户名!");
				return false;
			}
			return true;
		}

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Register is started with request code 1024; result code 10 from it closes this screen as
		// well.
		if (requestCode == 1024
				&& resultCode == 10) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.login: // 登陆按钮
			// Empty fields show a toast and stop there; with no network only a notice is shown.
			if (emptyJudgment()) {
				boolean is = PhoneUtils.getNetIsVali(this);
				if (is) {
					requestLogin();
				} else {
					MallUtils.mallNoticeMsg(this, "本地网络连接不畅通，请稍后再试");
				}
			}
			break;
		case R.id.register://注册
			Intent i  = new Intent(MallLoginActivity.this, RegisterActivity.class);
			startActivityForResult(i, 1024);
			break;

		}
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar is removed before the content view is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_login_layout);
		stringExtra = getIntent().getStringExtra("login");
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		//控件初始化
		login = (Button) findViewById(R.id.login);
		register = (Button) findViewById(R.id.register);
		vis_bro = (Button) findViewById(R.id.vis_bro);
		forget = (Button) findViewById(R.id.forget);
		forget.setVisibility(View.GONE);
		LinearLayout layBck = (LinearLayout) findViewById(R.id.layBck);
		btnShowPopWindow = (ImageButton) findViewById(R.id.btnShowDropDown);
		usreName = (EditText) findViewById(R.id.userName);
		userPwd = (EditText) findViewById(R.id.userPwd);
		parentLay = (LogoRelativeLayout) findViewById(R.id.layMain);
		vis_bro.setVisibility(View.GONE);//浏览官网隐藏了
		register.setVisibility(View.INVISIBLE);
		
		// Starts from the stored id and name, so user holds something before any dropdown pick.
		user = new User();

		user.setUserID(UserInfoUtil.getInstanse(this).getUserId());
		user.setUserNamae(UserInfoUtil.getInstanse(this).getUsername());

		// -------注册按钮监听
		login.setOnClickListener(this);
		register.setOnClickListener(this);
		vis_bro.setOnClickListener(this);
		forget.setOnClickListener(this);
		// A touch on the main layout closes an open dropdown and restores the down arrow.
		parentLay.setDownListener(new LogoRelativeLayout.DownListener() {
			@Override
			public void down() {
				if (pw != null) {
					isShowPopWindow = false;
					btnShowPopWindow.setBackgroundResource(R.drawable.down);
					pw.dismiss();
				}
			}
		});
		// Every touch on this layout calls show; returning false leaves the event unconsumed, so
		// the view's normal handling still runs.
		layBck.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				show();
				return false;
			}
		});
		// Records the screen size in the shared static Constant fields.
		Display display = getWindowManager().getDefaultDisplay();
		Constant.WIDTH = display.getWidth();
		Constant.HEIGHT = display.getHeight();
	}

	/**
	 * Sends the raw field text without trimming; the callback is the only place the login state
	 * changes.
	 */
	public void requestLogin() {
		
		userNameStr = usreName.getText().toString();
		userPwdStr = userPwd.getText().toString();
		NameValuePair[] params = null;
		HashMap<String, String> urlParamsMap = new HashMap<String, String>();
		urlParamsMap.put("username", userNameStr);
		urlParamsMap.put("userpwd", userPwdStr);
		GalHttpRequest.requestWithURL(this, UrlStatic.dologonmall,
				urlParamsMap, params)// 地址
				.startAsynRequestObject(LoginMall.class,
						new GalHttpRequest.GalHttpLoadObjectCallBack() {
							@Override
							public void objectLoaded(Object obj) {
								LoginMall login = (LoginMall) obj;
								if (progress != null && progress.isShowing()) {
									progress.dismiss();
									progress = null;
								}
								// A null reply is only logged, and the screen stays open.
								if (login == null) {
									Log4JHSS.v(TAG, " login is null ");

								} else if (!"0000".equals(login.getStatus())) {
									ToastUtil.show(getApplicationContext(), login.getMessage());
								} else {

									// Stores the server's user id, session id and nickname plus
									// the typed name and password.
									UserInfoUtil.getInstanse(
											MallLoginActivity.this).setUserId(
											login.getUserid());
									UserInfoUtil.getInstanse(
											MallLoginActivity.this)
											.setSessionId(login.getSessionid());
									UserInfoUtil.getInstanse(
											MallLoginActivity.this).setNickName(
											login.getNickname());
									UserInfoUtil.getInstanse(
											MallLoginActivity.this).setUserName(
											userNameStr);

									UserInfoUtil.getInstanse(
											MallLoginActivity.this).setPassword(
											userPwdStr);
									// Both static flags are set so MallListActivity treats the
									// session as logged in.
									MallUtils.FLAG = true;
									LoadActivity.hasLogin = true;
									// CstAdapter just returns, MallListActivity goes on to the box
									// screen, and Game4Net checks the game account; any other tag,
									// null included, stays on this screen.
									if("CstAdapter".equals(stringExtra)){
										finish();
									}else if("MallListActivity".equals(stringExtra)){
										Intent intent = new Intent();
										intent.setClass(MallLoginActivity.this, MyBoxActivity.class);
										startActivity(intent);
										finish();
									}else if("Game4Net".equals(stringExtra)){
										BaseApplication.checkCurrentUserGameAccount(login.getUserid(), login.getNickname(), MallLoginActivity.this);
										finish();
									}
								}

							}
						});

	}

	/**
	 * Backs the dropdown; mUsers is the list passed in, and isCheckExistUsername reads it too.
	 */
	public class UserAdapter extends BaseAdapter {
		private List<User> mUsers;
		private Context mContext;

		private UserAdapter(Context context, List<User> users) {
			mUsers = users;
			mContext = context;
		}

		@Override
		public int getCount() {
			return mUsers.size();
		}

		@Override
		public Object getItem(int position) {
			return mUsers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater infalter = LayoutInflater.from(mContext);
				convertView = infalter.inflate(R.layout.mall_login_list_single,
						null);
				// The name TextView is kept as the row tag so recycled rows skip the lookup; each
				// bind then tags that TextView with its User.
				convertView.setTag(convertView.findViewById(R.id.userNameOne));

			}
			TextView tv = (TextView) convertView.getTag();
			tv.setText(mUsers.get(position).getUserName());
			tv.setTag(mUsers.get(position));

			return convertView;
		}
	}
}
