/*
 * Lets a signed-in user edit nickname, sex, trading method, trading style and head image, or lets
 * a newly registered user fill these in before the account is created. The "from" extra of the
 * launching Intent picks the flow. With "MoreActivity" the screen loads current values from the
 * server and saves them through an edit request. With "RegisterActivity" it prefills from the
 * Intent, sends a registration request and, on success, logs in and opens the desktop. Radio
 * choices travel as indexes into two ID arrays, and the head image path comes from the shared
 * static picPath when set, else from the server's headpic.
 */
package com.welrara.lorrodor.set;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.welrara.mall.pojo.LoginMall;
import com.welrara.mall.util.MallUtils;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.LoadActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack;
import com.welrara.lorrodor.pojo.AlterUserInfo;
import com.welrara.lorrodor.pojo.RegisterBean;
import com.welrara.lorrodor.pojo.UserInfo;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.ui.base.SlipButton;
import com.welrara.lorrodor.util.BitmapUtil;
import com.welrara.lorrodor.util.ImageDownloader;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.PhoneUtils;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;

// 个人信息修改界面
public class AlterPersonInfoActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Login dialog, created in requestLogin and dismissed and nulled in each branch of its
	 * callback.
	 */
	private ProgressDialog progress;
	private ImageView returnBtn; // 返回按钮
	private Button Save; // 保存
	private Button Skip; // 跳过
	/**
	 * Nickname read at save or skip time during registration, kept in a field so the login
	 * callback can store it after registration succeeds.
	 */
	private String getNickName;
	private EditText nickName; // 修改昵称
	private RadioGroup Mradiogroup_Method; // 交易方法
	private RadioGroup Mradiogroup_Style; // 交易风格
	/**
	 * Maps a method index to a radio ID: server value 0, 1 or 2 checks radio0, radio1 or radio2,
	 * and saving scans the array back to the index. Array order is the wire encoding, so
	 * reordering it changes what is sent.
	 */
	private final int[] methodArray = new int[] {
			R.id.view_personal_info_radio0, R.id.view_personal_info_radio1,
			R.id.view_personal_info_radio2 }; // 存放资金的ID数据
	/**
	 * Same index encoding for style: radio3 is sent as "0", radio4 as "1" and radio5 as "2".
	 */
	private final int[] styleArray = new int[] {
			R.id.view_personal_info_radio3, R.id.view_personal_info_radio4,
			R.id.view_personal_info_radio5 }; // 存放交易风格的ID数据
	private SlipButton Sex; // 性别
	private Intent intent; // 获取Intent
	private ImageView person_info_head; // 头像
	/**
	 * Head path from the server. The literal "UNKOWN" is shown as the default drawable and sent as
	 * an empty string.
	 */
	private String headpic = ""; // 头像路径
	/**
	 * Public and static, so it outlives this instance. It is cleared in onPause, so only a value
	 * written while this screen is away is still present when onResume reloads the head image and
	 * when save sends headpic.
	 */
	public static String picPath = ""; // 相机裁剪路径
	public static int position;
	private final String TAG = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		intent = getIntent();
		setContentView(R.layout.view_personal_info);
		// 获取ID
		returnBtn = (ImageView) findViewById(R.id.register_return_btn);
		Save = (Button) findViewById(R.id.btn_save_personinfo);
		Skip = (Button) findViewById(R.id.btn_skip_personinfo);
		person_info_head = (ImageView) findViewById(R.id.person_info_head);
		person_info_head.setOnClickListener(this);
		// 添加到监听器
		returnBtn.setOnClickListener(this);
		Save.setOnClickListener(this);
		Skip.setOnClickListener(this);
		// The launching Intent must carry a "from" extra. Without it getStringExtra returns null,
		// and equals throws here and at every later check of the extra.
		if (intent.getStringExtra("from").equals("MoreActivity")) { // 判断意图,来自“更多”按钮
			Skip.setVisibility(View.GONE); // 不显示跳过按钮
			findViewById(R.id.panel_line).setVisibility(View.GONE); // 和Skip一起不显示
		}
		Mradiogroup_Method = (RadioGroup) findViewById(R.id.view_personal_info_radiog_Method);
		Mradiogroup_Style = (RadioGroup) findViewById(R.id.view_personal_info_radiog_Style);
		nickName = ((EditText) findViewById(R.id.et_save_nickname)); // 昵称
		Sex = (SlipButton) findViewById(R.id.switch_button_saveSex); // 拖动按钮
		Sex.setImageResource(R.drawable.tb_male_dragbg_button,
				R.drawable.tb_male_dragbg_button,
				R.drawable.tb_male_dragbg_button_related); // 拖动按钮图片
		// Starts on true, which is sent as "1". getUserInfo then overwrites it from the server, or
		// sets it to false for registration.
		Sex.setSwitchState(true); // 开关状态初始化
		
		// Default head with 10-pixel rounded corners, shown until getUserInfo supplies another
		// image.
		Bitmap bitmap = BitmapUtil.roundCorners(BitmapFactory.decodeResource(getResources(),R.drawable.more_head),10);
		person_info_head.setImageBitmap(bitmap);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only at creation, so returning from the head-change screen
		// refetches the profile and picks up a new picPath.
		getUserInfo();
	}

	// 获取用户个人信息
	private void getUserInfo() {
		final ImageDownloader instance = ImageDownloader.getInstance(this);
		if (intent.getStringExtra("from").equals("MoreActivity")) {
			this.showReadingDataProgressDialog(); // 显示ProgressDialog
			// No session pairs are passed here; the request helper decides what identifies the
			// user.
			NameValuePair[] mParam = null;
			GalHttpRequest request = GalHttpRequest.requestWithURL(this,
					UrlStatic.showmyinfo, null, mParam);
			request.startAsynRequestObject(UserInfo.class,
					new GalHttpLoadObjectCallBack() {

						@Override
						public void objectLoaded(Object result) {
							dismissProgressDialog(); // 取消ProgressDialog
							if (result == null) {
								return;
							}
							UserInfo info = (UserInfo) result;
							// Only status "0000" fills the form. Any other status shows the server
							// message and leaves the fields as they are.
							if (!"0000".equals(info.getStatus())) {
								Toast.makeText(AlterPersonInfoActivity.this,
										info.getMessage(), Toast.LENGTH_LONG)
										.show(); // 提示消息
								return;
							}
							nickName.setText(info.getNickname().trim());
							nickName.setSelection(nickName.getText().length()); // 设置光标位置
							headpic = info.getHeadpic();
							if (info.getSex() == 0) { // 获取性别
								Sex.setSwitchState(false);
							} else {
								Sex.setSwitchState(true);
							}
							// A negative method or style leaves its group unchecked, so saving it
							// unchanged sends "-1" for that field.
							if (info.getMethod() >= 0) { // 获取投资方法
								Mradiogroup_Method
										.check(methodArray[info.getMethod()]);
							}
							if (info.getStyle() >= 0) { // 获取交易风格
								Mradiogroup_Style
										.check(styleArray[info.getStyle()]);
							}
							// A pending picPath wins over the server's headpic. When headpic is
							// null or empty, the rounded default from onCreate stays.
							if (!"".equals(picPath)) { // 相机裁剪
								instance.headDownload(picPath,
										person_info_head, false);
							} else {
								if (headpic == null || "".equals(headpic)) {
									return;
								} else if (headpic.equals("UNKOWN")) {
									person_info_head
											.setImageResource(R.drawable.more_head);
								} else {
									instance.headDownload(headpic,
											person_info_head, false);
								}

							}

						}
					});
		} else if (intent.getStringExtra("from").equals("RegisterActivity")) {

			// The registration flow makes no request. The nickname comes from the "getUserName"
			// extra, and the form starts with sex "0" and the first method and style.
			if (!"".equals(picPath)) { // 相机裁剪
				instance.headDownload(picPath, person_info_head, false);
			}
			// 从注册界面获取传过来的用户名
			nickName.setText(intent.getStringExtra("getUserName"));
			Sex.setSwitchState(false); // 性别
			Mradiogroup_Method.check(methodArray[0]); // 投资方法
			Mradiogroup_Style.check(styleArray[0]);// 交易风格
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing here stops a path set for one visit from being reused on the next. Values
		// written after this point survive until the following onResume.
		picPath = "";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_return_btn: // 返回按钮
			this.finish();
			break;
		case R.id.person_info_head: // 转入个人头像修改界面
			startActivity(new Intent(this,ChangeUserHeadActivity.class));
			break;
		case R.id.btn_save_personinfo: // 保存
			try {
				// The nickname is validated only while its field holds focus; if focus has moved
				// elsewhere, the text is sent unchecked. An exception from checkNickName, such as
				// missing GBK support, is printed and saving continues.
				if (nickName != null && nickName.isFocused()) { // 如果昵称的焦点在就判断昵称合法性
					if (!checkNickName()) { // 如果是非法昵称
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (intent.getStringExtra("from").equals("MoreActivity")) { // 判断意图
				this.showReadingDataProgressDialog(); // 显示ProgressDialog
				alterUserInfoRequest(); // 修改个人信息请求
			} else if (intent.getStringExtra("from").equals("RegisterActivity")) {
				getPersonInfoData(); // (注册之后的信息设置)获取个人信息数据
			}
			break;
		case R.id.btn_skip_personinfo: // 跳过
			// Skip does nothing in the edit flow, where its button is hidden anyway.
			if (intent.getStringExtra("from").equals("RegisterActivity")) {
				skipRequest(); // 跳过注册请求
			}
			break;
		}
	}

	// 修改个人信息请求
	public void alterUserInfoRequest() {
		// Hides skip again in case this runs while the button is visible.
		Skip.setVisibility(View.GONE); // 不显示跳过按钮
		findViewById(R.id.panel_line).setVisibility(View.GONE); // 和Skip一起不显示
		final String nickname = nickName.getText().toString().trim(); // 获取昵称
		String sex = "1";
		if (Sex.getSwitchState() == false) { // 判断性别
			sex = "0";
		} else {
			sex = "1";
		}
		// getCheckedRadioButtonId returns -1 when nothing is checked. That matches no array entry,
		// so the index stays "-1".
		int rbMethod = Mradiogroup_Method.getCheckedRadioButtonId(); // 得到选中的投资方法
		int rbStyle = Mradiogroup_Style.getCheckedRadioButtonId(); // 得到交易风格
		String mmethodIndex = "-1"; // 投资方法
		String sstyleIndex = "-1"; // 交易风格
		// Example: with radio2 checked, the loop matches at i = 2 and method becomes "2".
		for (int i = 0; i < methodArray.length; i++) {
			if (rbMethod == methodArray[i]) { // 得到我所选的投资方法
				mmethodIndex = i + ""; // 得到选择的单选按钮的索引
			}
		}
		for (int i = 0; i < styleArray.length; i++) {
			if (rbStyle == styleArray[i]) { // 得到我所选的交易风格
				sstyleIndex = i + "";
			}
		}
		// 所有参数集合
		HashMap<String, String> mParams = new HashMap<String, String>();
		String headpicPath;
		// Example: with picPath "" and headpic "UNKOWN", the field is rewritten to "" and headpic
		// "" is sent. A non-empty picPath is sent as is, and the field is kept.
		if (!"".equals(picPath)) {
			headpicPath = picPath;
		} else {
			if ("UNKOWN".equals(headpic))
				headpic = "";
			headpicPath = headpic;
		}
		System.out.println(headpicPath);
		mParams.put("nickname", nickname); // 昵称
		mParams.put("sex", sex); // 性别
		mParams.put("method", mmethodIndex); // 投资方法
		mParams.put("style", sstyleIndex); // 交易风格
		mParams.put("headpic", headpicPath); // 头像路径
		NameValuePair[] data = null; // session
		GalHttpRequest request = GalHttpRequest.requestWithURL(this,
				UrlStatic.doneweditinfo, mParams, data);
		GalHttpLoadObjectCallBack callBack = new GalHttpLoadObjectCallBack() {

			@Override
			public void objectLoaded(Object result) {
				dismissProgressDialog(); // 取消ProgressDialog
				if (result == null) { // 处理系统错误信息
					ToastUtil.show(getApplicationContext(), "网络或服务器故障，修改失败，请稍后重试!");
				} else {
					AlterUserInfo alter = (AlterUserInfo) result;
					// Only success updates the locally stored nickname. Other statuses end
					// silently once the dialog has closed.
					if (alter.getStatus().equals("0000")) { // 身份验证通过
						ToastUtil.show(getApplicationContext(), "恭喜你修改成功!");
						UserInfoUtil.getInstanse(AlterPersonInfoActivity.this)
								.setNickName(nickname); // 保存用户修改的昵称
					}
				}
			}
		};
		request.startAsynRequestObject(AlterUserInfo.class, callBack);
	}

	/**
	 * Rejects in this order, with a toast for each: over 12 GBK bytes, empty, over 19 bytes in the
	 * platform default charset, then a regex miss. An unknown charset throws to the caller.
	 * Example: seven Chinese characters are 14 GBK bytes and fail the first check, while six are
	 * 12 bytes and pass it.
	 */
	public boolean checkNickName() throws Exception {
		String nickname = nickName.getText().toString().trim();
		int length = nickname.getBytes("GBK").length;
		if (length > 12) {
			ToastUtil.show(getApplicationContext(),
					"用户名由3-12位中文、字母或数字组成，首字符不能为“1”，请重新输入!");
			return false;
		}

		// 数据合法返回true
		boolean isNick = isNickName(nickname);
		// An empty string passes the GBK check at 0 bytes and reaches here, so it gets the "empty"
		// message rather than the length one. Toast duration 0 is LENGTH_SHORT.
		if (null == nickname || "".equals(nickname)) {
			Toast.makeText(AlterPersonInfoActivity.this, "昵称不能为空!", 0).show(); // 为空
			return false;
		} else if (nickname.getBytes().length > 19) { // 长度过长
			ToastUtil.show(getApplicationContext(),
					"昵称由3-12位中文、字母或数字组成,请重新输入!");
			return false;
		} else if (!isNick) { // 不能有特殊字符
			ToastUtil.show(getApplicationContext(),
					"昵称由3-12位中文、字母或数字组成,请重新输入!");
			return false;
		}
		return true;
	}

	public boolean isNickName(String nick) {
		// Matches the whole string: one first character other than '1', then 2 to 11 letters,
		// digits, underscores or characters from U+4E00 to U+9FA5, so 3 to 12 characters in all.
		// Example: "ab_9" matches, while "1abc" and "ab" do not.
		Pattern p = Pattern.compile("([^1])([a-zA-Z0-9\u4e00-\u9fa5]|[_]){2,11}");
		Matcher m = p.matcher(nick);
		// matches() runs twice, once for the log line and once for the result, and both calls give
		// the same answer.
		Log4JHSS.v(TAG, m.matches() + "---");
		return m.matches();
	}

	// （注册之后）获得个人信息，准备注册请求发送
	public void getPersonInfoData() {
		// 获取昵称
		getNickName = nickName.getText().toString().trim();
		final Intent intent = getIntent();
		String Email = intent.getStringExtra("getEmail");
		String sex = "1";
		if (Sex.getSwitchState() == false) { // 判断性别
			sex = "0";
		} else if (Sex.getSwitchState() == true) {
			sex = "1";
		}
		int rbMethod = Mradiogroup_Method.getCheckedRadioButtonId(); // 得到选中的投资方法
		int rbStyle = Mradiogroup_Style.getCheckedRadioButtonId(); // 得到交易风格
		String mmethodIndex = "-1"; // 资金
		String sstyleIndex = "-1"; // 交易风格
		for (int i = 0; i < methodArray.length; i++) {
			if (rbMethod == methodArray[i]) { // 得到我所选的投资方法
				mmethodIndex = i + ""; // 得到选择的单选按钮的索引
			}
		}
		for (int i = 0; i < styleArray.length; i++) {
			if (rbStyle == styleArray[i]) { // 得到我所选的交易风格
				sstyleIndex = i + "";
			}
		}

		// Spaces are stripped from the user-agent unless the helper returned the literal "NAN".
		String phoneUA = PhoneUtils.getPhoneUA();
		if (!"NAN".equals(phoneUA))
			phoneUA = phoneUA.replaceAll(" ", "");
		String phoneImei = PhoneUtils.getPhoneImei(getApplicationContext());
		String screenSize = PhoneUtils.getScreenSize(this);
		String sdkCode = PhoneUtils.getSdkCode();
		String netType = PhoneUtils.getNetType(getApplicationContext());
		String netExtraInfo = PhoneUtils.getNetExtraInfo(getApplicationContext());
		// 所有参数集合
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("nickname", getNickName); // 昵称
		mParams.put("sex", sex); // 性别
		mParams.put("method", mmethodIndex); // 投资方法
		mParams.put("style", sstyleIndex); // 交易风格
		mParams.put("username", intent.getStringExtra("getUserName").trim()); // 用户名
		mParams.put("pwd", intent.getStringExtra("getPwd").trim());// 密码
		mParams.put("ua", phoneUA);
		mParams.put("imei", phoneImei);
		mParams.put("size", screenSize);
		mParams.put("os", sdkCode);
		mParams.put("network", netType);
		mParams.put("operators", netExtraInfo);
		mParams.put("email", Email);
		// Sends whatever picPath holds at save time, which is empty if no head image was chosen.
		mParams.put("headpic", picPath);
		NameValuePair[] data = null;// session
		GalHttpRequest request = GalHttpRequest.requestWithURL(this,
				UrlStatic.doregister, mParams, data);
		GalHttpLoadObjectCallBack callBack = new GalHttpLoadObjectCallBack() {

			@Override
			public void objectLoaded(Object result) {
				RegisterBean registerBean = (RegisterBean) result;
				if (registerBean == null) { // 处理系统错误信息
					ToastUtil.show(getApplicationContext(),
							"您的网络不给力，保存失败!");
				} else {
					// On success, the same trimmed username and password are used to log in. A
					// null result gets a network toast, and other statuses end without a message.
					if (registerBean.getStatus().equals("0000")) { // 身份验证通过
						requestLogin(intent.getStringExtra("getUserName")
								.trim(), intent.getStringExtra("getPwd").trim());
						return;
					}
				}
			}
		};
		request.startAsynRequestObject(RegisterBean.class, callBack);
	}

	// 登录
	public void requestLogin(String userName, String pwd) {
		final String loginUserName = userName;
		final String loginPwd = pwd;

		// 所有参数集合
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("username", userName);
		mParams.put("userpwd", pwd);
		GalHttpRequest request = GalHttpRequest.requestWithURL(this,
				UrlStatic.dologonmall, mParams, null);
		// The device identifier and network type ride as the "did" and "am" headers rather than as
		// form fields.
		request.addHeader(new BasicHeader("did", PhoneUtils
				.getPhoneImei(this)));
		request.addHeader(new BasicHeader("am", PhoneUtils
				.getNetType(this)));
		// A cancelable, indeterminate dialog. Its reference is cleared in every callback branch,
		// which keeps the null check meaningful.
		progress = ProgressDialog.show(this, "友情提示", "正在登录，请稍侯...", true, true);
		GalHttpLoadObjectCallBack httpLoadObjectCallBack = new GalHttpLoadObjectCallBack() {
			@Override
			public void objectLoaded(Object result) {
				LoginMall loginMall = (LoginMall) result;

				if (loginMall == null) { // 登录失败
					if (progress != null && progress.isShowing()) {
						progress.dismiss();
						progress = null;
					}
				} else {
					if ("0000".equals(loginMall.getStatus())) { // 登录成功
						// createInstanse comes before the getInstanse calls, so the session, user
						// ID, name, password and nickname are stored into a fresh instance.
						UserInfoUtil
								.createInstanse(AlterPersonInfoActivity.this);
						UserInfoUtil.getInstanse(AlterPersonInfoActivity.this)
								.setSessionId(loginMall.getSessionid());
						UserInfoUtil.getInstanse(AlterPersonInfoActivity.this)
								.setUserId(loginMall.getUserid());
						UserInfoUtil.getInstanse(AlterPersonInfoActivity.this)
								.setUserName(loginUserName);
						UserInfoUtil.getInstanse(AlterPersonInfoActivity.this)
								.setPassword(loginPwd);
						UserInfoUtil.getInstanse(AlterPersonInfoActivity.this)
								.setNickName(getNickName);
						MallUtils.FLAG = true;
						LoadActivity.hasLogin = true;
						Intent intent = new Intent(AlterPersonInfoActivity.this, DesktopActivity.class);
					
						// Opens the desktop and finishes this screen, so pressing back does not
						// return to the form.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
						startActivity(intent);
						finish();
						if (progress != null && progress.isShowing()) {
							progress.dismiss();
							progress = null;
						}
					} else { // 异常
						if (progress != null && progress.isShowing()) {
							progress.dismiss();
							progress = null;
						}
						// The failure toast shows the server message followed by its status in
						// square brackets.
						ToastUtil.show(getApplicationContext(), loginMall.getMessage() + "[" + loginMall.getStatus()
								+ "]");
					}
				}
			}
		};
		request.startAsynRequestObject(LoginMall.class, httpLoadObjectCallBack);
	}

	// 构造转向登录界面的Intent（不启动）
	public void goLogin() {
		Intent i = new Intent(this, LoadActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.putExtra("username", intent.getStringExtra("getUserName").trim());
	}

	// 跳过（注册用）
	public void skipRequest() {
		Intent intent = getIntent(); // 获取意图
		final String UserName = intent.getStringExtra("getUserName").trim(); // 获取用户名
		final String Pwd = intent.getStringExtra("getPwd"); // 获取用户密码
		String Email = intent.getStringExtra("getEmail"); // 获取邮箱号
		getNickName = nickName.getText().toString().trim(); // 获取昵称

		String phoneUA = PhoneUtils.getPhoneUA();
		if (!"NAN".equals(phoneUA))
			phoneUA = phoneUA.replaceAll(" ", "");
		String phoneImei = PhoneUtils.getPhoneImei(getApplicationContext());
		String screenSize = PhoneUtils.getScreenSize(this);
		String sdkCode = PhoneUtils.getSdkCode();
		String netType = PhoneUtils.getNetType(getApplicationContext());
		String netExtraInfo = PhoneUtils
				.getNetExtraInfo(getApplicationContext());
		// 所有参数集合
		HashMap<String, String> mParams = new HashMap<String, String>();
		mParams.put("nickname", getNickName); // 昵称
		// Skipping sends fixed defaults: sex, method and style are all "0" and headpic is empty.
		// Only the nickname is taken from the form.
		mParams.put("sex", "0"); // 性别
		mParams.put("method", "0"); // 投资方法
		mParams.put("style", "0"); // 交易风格
		mParams.put("username", intent.getStringExtra("getUserName").trim()); // 用户名
		mParams.put("pwd", intent.getStringExtra("getPwd").trim());// 密码
		// 准备发送注册信息
		mParams.put("ua", phoneUA);
		mParams.put("imei", phoneImei);
		mParams.put("size", screenSize);
		mParams.put("os", sdkCode);
		mParams.put("network", netType);
		mParams.put("operators", netExtraInfo);
		mParams.put("email", Email);
		mParams.put("headpic", "");
		NameValuePair[] data = null;// session
		GalHttpRequest request = GalHttpRequest.requestWithURL(this,
				UrlStatic.doregister, mParams, data);
		GalHttpLoadObjectCallBack callBack = new GalHttpLoadObjectCallBack() {

			@Override
			public void objectLoaded(Object result) {
				RegisterBean registerBean = (RegisterBean) result;
				// Login follows only on status "0000"; a null result or any other status ends
				// silently.
				if (registerBean != null
						&& registerBean.getStatus().equals("0000")) { // 身份验证通过
					requestLogin(UserName, Pwd);
				}
			}
		};
		request.startAsynRequestObject(RegisterBean.class, callBack);
	}
}
