/*
 * Runs the main menu screen. On every resume it reloads the saved login from UserInfoUtil, sets
 * the shared flags LoadActivity.hasLogin and MallUtils.FLAG to match, rebuilds the views and
 * re-enables the buttons. A click first disables all buttons, then goes to the offline game or
 * lesson, a stock data download, the simulated-trading login, the mall, registration, logout or
 * the online game hall. The hall route chains two asynchronous requests: check whether the user
 * has a game account, then open one if the server says it does not. Download notices reach the
 * user through noticeToast and a Handler.
 */
package com.welrara.lorrodor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrara.game4net.NetGameHallActivity;
import com.welrara.game4net.dataobj.CheckUserAccount;
import com.welrara.game4one.Game4OneActivity;
import com.welrara.game4one.LessonActivity;
import com.welrara.mall.activity.MallListActivity;
import com.welrara.mall.pojo.SubMallObject;
import com.welrara.mall.util.MallUtils;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack;
import com.welrara.lorrodor.http.HttpDownloader;
import com.welrara.lorrodor.pojo.RootPojo;
import com.welrara.lorrodor.set.RegisterActivity;
import com.welrara.lorrodor.util.PhoneUtils;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameMainActivity extends BaseActivity implements OnClickListener {
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * Filled by getUserInfo from the saved login; name and pwd both being non-null is what counts
	 * as logged in.
	 */
	private String name, pwd, user_id, nickname;
	private Button btn_go_game, btn_go_netgame, btn_go_mncg, btn_go_shopping, btn_main_login, btn_main_quit, btn_main_register; // 竞赛入口，模拟炒股入口，行情数据包下载
	private LinearLayout ll_left_bottom_1, ll_left_bottom_2;
	private TextView tv_main_username;

	/**
	 * Passed to the mall screen as Serializable extras; the cast works because ArrayList is
	 * Serializable.
	 */
	List<SubMallObject> walletList = new ArrayList<SubMallObject>();
	List<SubMallObject> vipList = new ArrayList<SubMallObject>();
	List<SubMallObject> resetCardList = new ArrayList<SubMallObject>();

	/**
	 * Message codes for noticeToast; each one maps to a toast in noticeHandler.
	 */
	public static final int NOTICE_STARTING_DOWNLOAD = 1;
	public static final int NOTICE_NO_NET = 2;
	public static final int NOTICE_NO_SDCARD = 3;
	public static final int NOTICE_NEED_DOWNLOAD = 4;
	public static final int NOTICE_NO_NEED_DOWNLOAD = 5;
	public static final int NOTICE_DOWNLOAD_DONE = 6;
	public static final int NOTICE_DOWNLOAD_FAILED = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("gamemain", "--------------------onCreate");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Views are not looked up here. initView runs in onResume after getUserInfo, so the login
		// panel matches the saved account each time the screen comes back.
		setContentView(R.layout.gamemainlayout);
	}

	private void initView() {
		btn_go_game = (Button) findViewById(R.id.btn_go_game);
		btn_go_netgame = (Button) findViewById(R.id.btn_mp8);
		btn_go_mncg = (Button) findViewById(R.id.btn_go_mncg);
		btn_go_shopping = (Button) findViewById(R.id.btn_mp5);

		btn_main_login = (Button) findViewById(R.id.btn_main_login);
		btn_main_quit = (Button) findViewById(R.id.btn_main_quit);
		btn_main_register = (Button) findViewById(R.id.btn_main_register);

		ll_left_bottom_1 = (LinearLayout) findViewById(R.id.ll_left_bottom_1);
		ll_left_bottom_2 = (LinearLayout) findViewById(R.id.ll_left_bottom_2);

		tv_main_username = (TextView) findViewById(R.id.tv_main_username);

		// Shows the username panel when logged in and the login/register panel otherwise; this
		// relies on name and pwd having been loaded by getUserInfo first.
		if (getLocalResult()) {
			ll_left_bottom_1.setVisibility(View.VISIBLE);
			tv_main_username.setText(name);

			ll_left_bottom_2.setVisibility(View.GONE);
		} else {
			ll_left_bottom_1.setVisibility(View.GONE);
			ll_left_bottom_2.setVisibility(View.VISIBLE);
		}
		
		btn_go_game.setOnClickListener(this);
		btn_go_netgame.setOnClickListener(this);
		btn_go_mncg.setOnClickListener(this);
		btn_go_shopping.setOnClickListener(this);
		btn_main_login.setOnClickListener(this);
		btn_main_register.setOnClickListener(this);
		btn_main_quit.setOnClickListener(this);
	}

	/**
	 * Posts the code to noticeHandler instead of showing a toast directly, so the toast runs on
	 * the Handler's thread even when the caller is on another thread.
	 */
	public void noticeToast(int noticeType) {
		noticeHandler.sendEmptyMessage(noticeType);
	}

	public void onClick(View v) {

		Intent intent = new Intent();

		// Disables every button to block repeated taps. Branches that stay on this screen
		// re-enable them; branches that open another activity leave that to onResume on return.
		setClickAble(false);

		switch (v.getId()) {
		case R.id.btn_go_game: // 竞赛 入口
			// Re-enabled at once because this branch may not leave the screen. While a download is
			// running the click does nothing. With no network type reported it opens the game if
			// UserInfoUtil.getLearned is true and the lesson otherwise. With a network it starts
			// the stock data download.
			setClickAble(true);
			if (HttpDownloader.isDownloading) {
				break;
			} else if ("".equals(PhoneUtils.getNetType(GameMainActivity.this)) || PhoneUtils.getNetType(GameMainActivity.this) == null) {
				if (UserInfoUtil.getLearned(GameMainActivity.this)) {
					intent.setClass(this, Game4OneActivity.class);
				} else {
					intent.setClass(this, LessonActivity.class);
				}
				startActivity(intent);
				break;
			} else {
				new HttpDownloader().StartToDownloadStockData(this);
			}
			break;
		case R.id.btn_go_mncg: // 模拟炒股入口！
			intent.setClass(this, LoadActivity.class);

			// Credentials are added only when logged in. The intentFrom value differs from the one
			// the login button sends.
			if (getLocalResult()) {
				intent.putExtra("name", name);
				intent.putExtra("pwd", pwd);
			}
			intent.putExtra("intentFrom", "GameMainActivity");
			startActivity(intent);
			break;

		case R.id.btn_mp5:
			intent.setClass(this, MallListActivity.class);
			intent.putExtra("resetCardList", (Serializable) resetCardList);
			intent.putExtra("VIPList", (Serializable) vipList);
			intent.putExtra("walletList", (Serializable) walletList);
			startActivity(intent);
			break;

		case R.id.btn_main_login:
			intent.setClass(this, LoadActivity.class);
			intent.putExtra("intentFrom", "GameMainFrom");
			startActivity(intent);
			break;

		case R.id.btn_main_quit:
			exit();
			setClickAble(true);
			break;

		case R.id.btn_main_register:
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_mp8:
			// Needs a valid network and a login, because the account check sends user_id. The
			// buttons stay disabled until the request callback re-enables them.
			if(!PhoneUtils.getNetIsVali(this)){
				setClickAble(true);
				ToastUtil.show(this, "您当前网络不给力哦");
				
				break;
			}
			
			if (getLocalResult()) {
					checkCurrentUserGameAccount();
			} else {
				setClickAble(true);
				ToastUtil.show(getApplicationContext(), "请先登录!");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 检查当前用户是否开户
	 */
	private void checkCurrentUserGameAccount() {
		// Asks the server whether user_id has a game account. An isopened of "true" opens the
		// hall, "false" chains to openUserGameAccount, and any other value only re-enables the
		// buttons. A null result is reported as a failed check.
		Map<String, String> param = new HashMap<String, String>();
		param.put("user_id", user_id);
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, UrlStatic.checkGameAccount, param, null);
		request.startAsynRequestObject(CheckUserAccount.class, new GalHttpLoadObjectCallBack() {

			@Override
			public void objectLoaded(Object obj) {
				setClickAble(true);
				if (obj != null) {
					CheckUserAccount c = (CheckUserAccount) obj;
					if ("true".equals(c.getIsopened())) {// 开户了
						Intent intent = new Intent(GameMainActivity.this, NetGameHallActivity.class);
						startActivity(intent);
					} else if ("false".equals(c.getIsopened())) {// 未开户，则直接开户
						openUserGameAccount();
					}
				} else {
					MallUtils.mallNoticeMsg(GameMainActivity.this, "检查账户信息失败！");
				}
			}
		});
	}

	/**
	 * 开户
	 */
	private void openUserGameAccount() {
		// Only status "0000" counts as success and leads to the hall; any other status or a null
		// result shows an error. The buttons were already re-enabled by the check callback before
		// this runs.
		Map<String, String> param = new HashMap<String, String>();
		param.put("user_id", user_id);
		param.put("nickname", nickname);
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, UrlStatic.openGameAccount, param, null);
		request.startAsynRequestObject(RootPojo.class, new GalHttpLoadObjectCallBack() {

			@Override
			public void objectLoaded(Object obj) {
				if (obj != null) {
					RootPojo r = (RootPojo) obj;
					if ("0000".equals(r.getStatus())) {
						Intent intent = new Intent(GameMainActivity.this, NetGameHallActivity.class);
						startActivity(intent);
					} else {
						MallUtils.mallNoticeMsg(GameMainActivity.this, "开户失败1！status!=0000");
					}
				} else {
					MallUtils.mallNoticeMsg(GameMainActivity.this, "开户失败2！obj == null");
				}
			}
		});
	}

	/**
	 * 设置按钮不可点击 （防止出现连续点击事件）
	 * 
	 * @param clickAble
	 *            false为不可点击 true 为可点击
	 */
	private void setClickAble(boolean clickAble) {
		// Applies the same state to all seven buttons, which is what the disabling in onClick
		// relies on.
		btn_go_game.setClickable(clickAble);
		btn_go_netgame.setClickable(clickAble);
		btn_go_mncg.setClickable(clickAble);
		btn_go_shopping.setClickable(clickAble);
		btn_main_login.setClickable(clickAble);
		btn_main_register.setClickable(clickAble);
		btn_main_quit.setClickable(clickAble);
	}

	/**
	 * Built without a Looper argument, so it is bound to the thread that constructs the activity.
	 */
	private Handler noticeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOTICE_STARTING_DOWNLOAD:
				ToastUtil.show(GameMainActivity.this.getApplicationContext(),
						"开始下载资源包!");
				break;
			case NOTICE_NO_NET:
				ToastUtil.show(GameMainActivity.this.getApplicationContext(),
						"您的网络连接不正常!");
				break;
			case NOTICE_NO_SDCARD:
				ToastUtil.show(GameMainActivity.this.getApplicationContext(),
						"请确认sd卡存在，并可以正常使用!");
				break;
			case NOTICE_NEED_DOWNLOAD:
				ToastUtil.show(GameMainActivity.this.getApplicationContext(), "");
				break;
			case NOTICE_NO_NEED_DOWNLOAD:
				ToastUtil.show(GameMainActivity.this.getApplicationContext(),
						"没有需要下载的数据包!");
				break;
			case NOTICE_DOWNLOAD_DONE:
				ToastUtil.show(GameMainActivity.this.getApplicationContext(),
						"下载完成!");
				break;
			case NOTICE_DOWNLOAD_FAILED:
				ToastUtil.show(GameMainActivity.this.getApplicationContext(),
						"下载失败!");
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation. Confirming finishes the activity and then ends the whole
		// process with System.exit(0); cancelling leaves the screen as it is.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setTitle("退出应用")
					.setMessage("您是否要退出应用")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							finish();
							
							System.exit(0);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

						}
					}).create().show();
			// consume the back key so the activity stays until the user confirms
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 退出登录
	 */
	private void exit() {
		new AlertDialog.Builder(GameMainActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("退出登录").setMessage("您是否要退出当前账号？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// Clears the saved login, resets both shared login flags and switches back
						// to the login/register panel. From here on getLocalResult returns false
						// because name and pwd are null.
						UserInfoUtil.createInstanse(GameMainActivity.this).clearLoginInfo(GameMainActivity.this);
						
						LoadActivity.hasLogin = false;

						MallUtils.FLAG = false;

						name = null;
						pwd = null;

						ll_left_bottom_1.setVisibility(View.GONE);
						ll_left_bottom_2.setVisibility(View.VISIBLE);
					}
				}).setNegativeButton("否", null).show();
	}

	/**
	 * 判断本地是否保存了用户名和密码，true 表示已登录
	 */
	private boolean getLocalResult() {
		// Both fields must be set; if either one is null the user is treated as logged out.
		if (name == null || pwd == null) {
			return false;
		}
		return true;
	}

	private void getUserInfo() {
		UserInfoUtil util = UserInfoUtil.createInstanse(GameMainActivity.this);

		// If either the saved username or the saved password is blank after trimming, for example
		// a username of "  ", all four fields are cleared.
		if ("".equals(util.getUsername().trim()) || "".equals(util.getPassword().trim())) {
			name = null;
			pwd = null;
			user_id = null;
			nickname = null;
			return;
		}

		name = util.getUsername();
		pwd = util.getPassword();
		user_id = util.getUserId();
		nickname = util.getNickName();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("gamemain", "--------------------onResume");
		getUserInfo();

		// Keeps the static login flags read by other screens in step with the saved account each
		// time this screen is shown.
		if (getLocalResult()) {
			LoadActivity.hasLogin = true;
			MallUtils.FLAG = true;
		} else {
			LoadActivity.hasLogin = false;
			MallUtils.FLAG = false;
		}

		// initView must come before setClickAble, which uses the buttons that initView looks up.
		initView();
		setClickAble(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the mall flag when the screen is destroyed, whatever the login state.
		MallUtils.FLAG = false;
	}
}
