/*
 * Shows a splash screen, checks the server for an app update when the network is up, and then
 * opens either the main game screen or a tip screen. onCreate reads the package version and stored
 * preferences, then begin() refreshes the local stock table on a worker thread, redoes the
 * launcher shortcuts, and either calls updataRequest or schedules a delayed message. The handlers
 * and the update callback all end in checkLoginState, which picks the next activity from the
 * stored flag and version. Static helpers remove or look up shortcuts and log in silently, and
 * LoginCallBack reuses the static alertDialog that onCreate creates.
 */
package com.welrara.lorrodor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrara.mall.pojo.LoginMall;
import com.welrara.lorrodor.dao.StockDBManager;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.pojo.ModifyStock;
import com.welrara.lorrodor.pojo.UpdateBean;
import com.welrara.lorrodor.set.UpdateActivity;
import com.welrara.lorrodor.tip.TipActivity;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.PhoneUtils;
import com.welrara.lorrodor.util.StringUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.message.BasicHeader;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
	
	private final String TAG = this.getClass().getSimpleName();
	private int versionCode;
	private String versionName;
	/**
	 * Version name saved by the last pass through checkLoginState's else branch; defaults to "0.0"
	 * when nothing has been saved yet.
	 */
	private String storedVersionName;
	/**
	 * Read once in onCreate from the "first" key of LONGIN_DB with default false; it is not
	 * written in this class, yet checkLoginState needs it true to skip the tip screen.
	 */
	private boolean first;
	private RelativeLayout center_view;
	public TextView mTextMssage;
	/**
	 * Message id that makes the handler call checkLoginState; it is sent SLEEP_TIME ms later when
	 * offline or when the update retries run out.
	 */
	private static final int SLEEP = 100;
	private static final int SLEEP_TIME = 3000;// 检测间隔
	/**
	 * Message id posted to iHandler so the splash stays up for at least 2000 ms after a successful
	 * update check.
	 */
	private static final int CAN_GO = 0x1111;// 可以跳转
    /**
     * Name of the preferences file that holds the "first" flag and the stored "versionName".
     */
    public static final String LONGIN_DB = "longin_db";
	/**
	 * Created in the field initializer on the main thread, so Runnables posted from the worker
	 * thread in begin() run on the main thread; ctx.get() may return null, and then the message is
	 * dropped.
	 */
	private Handler handler = new StaticHandler<SplashActivity>(this) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SLEEP:
				SplashActivity activity = ctx.get();
				if (activity != null) {
					activity.checkLoginState();
				}
				break;
			}
		}
	};

	/**
	 * Plain handler that calls checkLoginState directly on CAN_GO; other message ids are ignored.
	 */
	private Handler iHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case CAN_GO:
					checkLoginState();
					break;
			}
		}
	};
	
	public void initLoadMessage() {
		loadMsg = new String[27];
		loadMsg[0] =  "股民:为了想要赚钱而情愿赔钱的人.根据可供赔钱的数额大小分为散户、中户、大户三个级别。其共同特性是,记吃不记打";
		loadMsg[1] =  "散户:耳朵竖起来比兔子还长的人.";
		loadMsg[2] =  "中户:不服输的散户增加投入,或由服输的大户演变而来.";
		loadMsg[3] =  "大户:希望重新创业,且试图抹煞自己在其他行业已经取得的成就的人.";
		loadMsg[4] =  "机构庄家:依据野生动物保护条例,禁止捕杀的鲸、鲨、鳄鱼的统称.";
		loadMsg[5] =  "股评家:和大猩猩竞猜谁蒙的股票更准反而输了的那类人.";
		loadMsg[6] =  "股评:如果中国股市有做空机制,需要重点关注的一类信息，将百发百中.";
		loadMsg[7] =  "割肉:快速减肥的一种方法.";
		loadMsg[8] =  "套牢:长期投资的一种方式,导致你意外地当上了股东,非常类似于泡妞泡成老公.";
		loadMsg[9] =  "股市新手:将股评家奉若神明的人.";
		loadMsg[10] =  "股市老手:赔钱以后不再哭泣的人.";
		loadMsg[11] =  "股市圣手:闭着眼睛,堵上耳朵炒股的人.";
		loadMsg[12] =  "牛市:让所有清醒的人最终都完全丧失理智的过程,认为天空才是升势的极限.";
		loadMsg[13] =  "熊市:让所有的人都不再谈论股票的过程,帮助你实现“手中有股、心中无股”的最高投资境界.";
		loadMsg[14] =  "跌停板:比打在身上的板子还要疼的一种刑罚.";
		loadMsg[15] =  "涨停板:可以让你的梦想到达天空的一种飞行器.";
		loadMsg[16] =  "能够赚钱的两种人:买进股票时,别人都认为你是疯子;卖出股票时,别人都认为你是傻瓜.";
		loadMsg[17] =  "最佳买卖时机:当你决定卖出时,就是最佳买入时机；当你决定买入时，就是最佳卖出时机.";
		loadMsg[18] =  "个股调整的时间之窗:你不敢买的股票,升势远未结束,直到你决定买入的那一刹那.";
		loadMsg[19] =  "最适合炒股的人:买进股票后,就得了失忆症的人.";
		loadMsg[20] =  "股市:心脏病、高血压患者禁入的地方.";
		loadMsg[21] =  "散户--被庄家评为\"当代最可爱的人\"。据庄家最新调查表明,散户的构成如下：一成是刁民,平民占两成.其余七成是草民.";
		loadMsg[22] =  "庄家--有钱有势的江湖大佬,向以抬高民族股票价格为己任,以防止洋鬼子们\"抄底中国\"，其口头禅是\"做多中国\".此等爱国热肠，实在令人钦佩.";
		loadMsg[23] =  "证监会--向偏袒散户的裁判,十年来一直高唱\"保护中小投资者的利益\",这一点散户们一直有口皆碑.尤其令人感动的是,每当庄家要大打出手前,证监会都会对散户进行\"风险教育\".";
		loadMsg[24] =  "黑嘴--著名股评家的称谓,因其经常奋不顾身地叼\"黑马\",以至于嘴都被染黑了.";
		loadMsg[25] =  "波浪理论--股市的\"神学\",从事后来看,它总能把一段历史分成上升五浪和下跌三浪,而不是上三下五或七上八下之类什么的,这实在让人惊奇不已";
		loadMsg[26] =  "大盘指数--最不听话的驴,脾气犟得很.股评家说东,它偏要往西;股评家说跳高,它偏要跳水.经初步诊断,这头驴得了色盲症,需要在它鼻子前挂上一串红萝卜以示引导.";
		// Math.random()*1000 is in [0,1000) and % 27 keeps it in [0,27), so the int cast gives
		// 0..26; e.g. 540.3 % 27 = 0.3 → index 0, and 999.9 % 27 = 0.9 → index 0.
		int index = (int) (Double.valueOf(Math.random() * 1000) % loadMsg.length);
		mTextMssage.setText(loadMsg[index]);
	}

	/**
	 * Null until initLoadMessage fills it with 27 entries.
	 */
	public String[] loadMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requesting the no-title feature must come before setContentView, or the window feature
		// request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		// Stored in a static field so LoginCallBack can show messages; it stays null until an
		// activity instance reaches this line.
		alertDialog = new AlertDialog.Builder(this).create();
		mTextMssage = (TextView) findViewById(R.id.output_global);
		center_view = (RelativeLayout) findViewById(R.id.center_view);
		if(BaseApplication.isMarketFirst()) {
		    center_view.setVisibility(View.VISIBLE);
		} else {
		    center_view.setVisibility(View.INVISIBLE);
		}
		// If the lookup fails, versionName stays null and versionCode stays 0;
		// storedVersionName.equals(null) is then false, so checkLoginState takes the tip-screen
		// branch.
		try {
			PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = packInfo.versionName;
			versionCode = packInfo.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		SharedPreferences sp = getSharedPreferences(LONGIN_DB, Context.MODE_PRIVATE);
		first = sp.getBoolean("first", false);
		storedVersionName = sp.getString("versionName", "0.0");
		BaseApplication.requestEvent(SplashActivity.this, 0);
		// Must run after first and storedVersionName are read, because the paths it starts all end
		// in checkLoginState, which uses them.
		begin();
	}

	static AlertDialog alertDialog;

	@Override
	protected void onDestroy() {
		// The static dialog is cleared only when it is showing; a dialog that is not showing keeps
		// its reference.
		if ((alertDialog != null) && (alertDialog.isShowing())) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 初始化变量,检查网络 --> 检查版本 --> 检查登录 --> 判断跳转
	 */
	private void begin() {
		GalHttpRequest.checkHandler(); // 在主线程中初始化Handler
		// The application context outlives this activity, so the worker thread and database calls
		// do not hold the activity.
		final Context ctx = this.getApplicationContext();
		/**
		 * 线程检查本地股票列表,为空则导入股票列表
		 */
		GalHttpRequest.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				// Probes the local stock table with the query "600", 10; a null or empty result
				// means the table must be imported first.
				List<?> list = StockDBManager.getInstance(ctx).queryStock("600", 10);
				boolean isImported = false;
				if ((list == null) || (list.isEmpty())) {
					// 导入股票列表信息
					isImported = ImportStockInfoTask.importStockInfos(ctx);
				}
				Log4JHSS.v(TAG, "update stocks begin");
				// isImported is true only when an import ran here and returned true, so the server
				// diff runs only after a fresh import and only when the network is available.
				if (isImported) {
					if (PhoneUtils.getNetIsVali(ctx)) {
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								handleStockChanged();
							}
						});
					}
				}
			}
		});
		// Runs on the main thread while the import thread may still be working.
		handleShortcut();
		// Online, the update check decides when to leave; offline, the SLEEP message leads to
		// checkLoginState after 3000 ms.
		if (PhoneUtils.getNetIsVali(ctx)) {
			updataRequest(0);
		} else {
			handler.sendEmptyMessageDelayed(SLEEP, SLEEP_TIME);
		}
	}

	/**
	 * 遍历变动列表，并处理股票发生变化的情况
	 * @param modifyList
	 */
	private void checkStockDataChanged(Context ctx, List<ModifyStock> modifyList) {
		// Sorts each change into delete, update or insert. Example: A (closeDate null), B
		// (closeDate set, name "N…"), C (closeDate set, other name) give toModifyCodes "A",
		// newStocks {A, B} and toDeleteCodes "C"; if A already exists it moves to the update list,
		// and B is inserted.
		long startTime = System.currentTimeMillis();
		List<ModifyStock> addStocks = new ArrayList<ModifyStock>();
		List<ModifyStock> toUpdateStocks = new ArrayList<ModifyStock>();
		Map<String, ModifyStock> newStocks = new HashMap<String, ModifyStock>(); // 新股
		StringBuilder toDeleteCodes = new StringBuilder(); // 摘牌股票代码
		StringBuilder toModifyCodes = new StringBuilder(); // 更新信息的股票代码
		for (ModifyStock modify : modifyList) {
			if (modify.closeDate == null) { // 未摘牌
				if (toModifyCodes.length() != 0) {
					toModifyCodes.append(",");
				}
				toModifyCodes.append(modify.code);
				// The map keeps one entry per code, so a repeated code keeps its last entry, but
				// its code is appended to the comma list again.
				newStocks.put(modify.code, modify);
			} else if (modify.name.toUpperCase(Locale.ENGLISH).startsWith("N")) {
				// N开头是刚挂牌的股票，并不是真正摘牌
				newStocks.put(modify.code, modify);
			} else { // 已摘牌
				if (toDeleteCodes.length() != 0) {
					toDeleteCodes.append(",");
				}
				toDeleteCodes.append(modify.code);
			}
		}
		// 摘牌
		StockDBManager instance = StockDBManager.getInstance(ctx);
		// Delistings are removed before the existence query, so a deleted code cannot come back as
		// an update.
		instance.deleteStocks(toDeleteCodes.toString());
		// 查询需要修改信息的股票
		List<String> modifyCodes = instance.queryExistStocks(toModifyCodes.toString());
		// Removing each existing code from the map puts every code in exactly one list: existing
		// codes are updated and the rest are inserted.
		for (String modify : modifyCodes) {
			ModifyStock existStock = newStocks.remove(modify);
			if (existStock != null) {
				toUpdateStocks.add(existStock);
			}
		}

		// 修改
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		addStocks.addAll(newStocks.values());
		instance.insertModifyStocks(addStocks, format);
		instance.updateModifyStocks(toUpdateStocks, format);

		// Logs the number of changes received and the elapsed milliseconds.
		Log4JHSS.v(TAG, "修改股票数量: " + modifyList.size() + ", takes " + (System.currentTimeMillis() - startTime));
	}
	
	/**
	 * 删除旧的快捷方式
	 */
	public static void delOldShortcut(Context ctx) {
		// Targets the explicit component <package>.SplashActivity, while delShortcut uses the
		// package's launch intent; together they remove shortcuts made with either intent form.
		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, ctx.getString(R.string.app_name));
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		String className = ctx.getPackageName() + ".SplashActivity";
		shortcutIntent.setComponent(new ComponentName(ctx.getPackageName(), className));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		// 发送广播
		ctx.sendBroadcast(shortcut);
	}

	/**
	 * 删除快捷方式
	 */
	public static void delShortcut(Context ctx) {
		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, ctx.getString(R.string.app_name));
		PackageManager packageManager = ctx.getPackageManager();
		Intent shortcutIntent = packageManager.getLaunchIntentForPackage(ctx.getPackageName());
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		// 发送广播
		ctx.sendBroadcast(shortcut);
	}

	/**
	 * 删除旧的快捷方式,当前版本首次运行时创建新的快捷方式
	 */
	private void handleShortcut() {
		// Uses its own preferences file "first" with the key "isfrist" plus versionCode, e.g.
		// versionCode 12 → "isfrist12" (default true), so a shortcut is created once per installed
		// version; if the lookup fails, the key is "isfrist0".
		SharedPreferences sp = getSharedPreferences("first", MODE_PRIVATE);
		int code = 0;
		try {
			code = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		boolean isFirst = sp.getBoolean("isfrist" + code, true);
		try {
			// Both removals run on every launch, and creation only on the first run of a version.
			delOldShortcut(this);
			delShortcut(this);
			if (isFirst) {
				createDeskShortCut();
			}
		} catch (Exception e) {
			e.fillInStackTrace();
		}
		// Written outside the try, so the flag is cleared even when shortcut handling threw;
		// commit writes synchronously.
		sp.edit().putBoolean("isfrist" + code, false).commit();

	}

	/**
	 * Sends the largest stored modify time as "time" and the fixed type list "01,02,03,05"; a null
	 * result list is ignored, and a non-null one is processed on the thread pool so database
	 * writes stay off the main thread.
	 */
	private void handleStockChanged() {
		Log4JHSS.v(TAG, "开始查询股票更新..");
		long max = StockDBManager.getInstance(this).queryMaxModifyTime();
		Date date = new Date();
		date.setTime(max);

		Map<String, String> params = new HashMap<String, String>();
		params.put("time", String.valueOf(max));
		params.put("type", "01,02,03,05");
		GalHttpRequest request = GalHttpRequest.requestWithURL(getApplicationContext(), UrlStatic.querystocklist, params);
		request.startAsynRequestList(ModifyStock.class, new GalHttpRequest.GalHttpLoadListCallBack() {

			@Override
			public void listLoaded(final List modifyStockList) {
				if (modifyStockList != null) {
					GalHttpRequest.getThreadPool().execute(new Runnable() {
						@Override
						public void run() {
							checkStockDataChanged(getApplicationContext(), modifyStockList);
						}
					});
				}
			}
		});
	}

	/**
	 * 查询桌面上是否已有本应用的快捷方式
	 */
	public static boolean hasShortcut(Context ctx) {
		// Counts rows in the launcher favorites provider whose title equals the app label; SDK
		// versions below 8 use the older authority. If the label lookup fails, title is null; a
		// null cursor gives false, and the cursor is closed after counting.
		String title;
		try {
			PackageManager pm = ctx.getPackageManager();
			title = pm.getApplicationLabel(pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA)).toString();
		} catch (Exception e) {
			title = null;
		}
		String uriStr;
		if (Build.VERSION.SDK_INT < 8) {
			uriStr = "content://com.android.launcher.settings/favorites?notify=true";
		} else {
			uriStr = "content://com.android.launcher2.settings/favorites?notify=true";
		}
		Uri uri = Uri.parse(uriStr);
		Cursor c = ctx.getContentResolver().query(uri, null, "title=?", new String[] { title }, null);
		boolean hasShortcut = false;
		if (c != null) {
			hasShortcut = c.getCount() > 0;
			c.close();
		}
		return hasShortcut;
	}

	/**
	 * Opens GameMainActivity only when first is true and the stored version equals the current
	 * one. Otherwise it saves the current version and opens TipActivity; e.g. a fresh install
	 * still has "0.0" stored, so it always shows the tip screen first. Each branch finishes this
	 * activity.
	 */
	public void checkLoginState() {
		if (first && storedVersionName.equals(versionName) ) {
			Intent intent = new Intent(SplashActivity.this, GameMainActivity.class);
			startActivity(intent);
			finish();
		} else {
		    SharedPreferences sp = getSharedPreferences(LONGIN_DB, Context.MODE_PRIVATE);
		    sp.edit().putString("versionName", versionName).commit();
		    Intent i = new Intent(SplashActivity.this, TipActivity.class);
            startActivity(i);
            finish();
		}
	}

	/**
	 * 创建桌面快捷方式
	 */
	public void createDeskShortCut() {
		// "duplicate" false asks the launcher not to add a second copy; the shortcut launches
		// LoadImageActivity with MAIN/LAUNCHER.
		Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcutIntent.putExtra("duplicate", false);
		String title = getString(R.string.app_name);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		Parcelable icon = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.icon);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		Intent intent = new Intent(getApplicationContext(), LoadImageActivity.class);
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		sendBroadcast(shortcutIntent);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Copies the display size into the static Constant fields on every resume, so they follow
		// the current display, e.g. after a rotation.
		Display display = this.getWindowManager().getDefaultDisplay();
		Constant.WIDTH = display.getWidth();
		Constant.HEIGHT = display.getHeight();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Pressing Back exits the whole process. Every other key event, and the Back release,
		// returns false without reaching super, so they are not passed on to the window.
		if (KeyEvent.KEYCODE_BACK == keyCode){
			if (KeyEvent.ACTION_DOWN == event.getAction()){
				System.exit(0);
				return super.dispatchKeyEvent(event);
			}
		} 
		return false;
	}
	/**
	 * 自动更新
	 * 
	 * @param url
	 */
	public void systemDownLoadNewVersion(String url) {
		if (url == null || !URLUtil.isHttpUrl(url)) {
			Log4JHSS.e(TAG, "New version url is error!");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
		System.exit(0);
	}

	/**
	 * 更新请求
	 * 
	 * @param count
	 */
	public void updataRequest(final int count) {
		// count starts at 0; a null response retries while count < 3 (calls with 1, 2, 3), so at
		// most four requests go out before falling back to the SLEEP delay.
		final long reTime = System.currentTimeMillis();
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, UrlStatic.doupdate);
		request.startAsynRequestObject(UpdateBean.class, new GalHttpRequest.GalHttpLoadObjectCallBack() {
			@Override
			public void objectLoaded(Object obj) {
					long endTime = System.currentTimeMillis();
					// Marks first activation on every response, null or not.
					if (!UserInfoUtil.getInstanse(SplashActivity.this).getFirstActiva()) {
						UserInfoUtil.getInstanse(SplashActivity.this).setFirstActiva(true);
					}
					Log4JHSS.v(TAG, "更新obj:" + obj);
					UpdateBean bean = (UpdateBean) obj;
					if (bean == null) {
						if (count < 3) {
							updataRequest(count + 1);
						} else {
							handler.sendEmptyMessageDelayed(SLEEP, SLEEP_TIME);
						}
						return;
					}
					if ("0000".equals(bean.getStatus())) {
						// Pads the splash to 2000 ms, e.g. a reply after 700 ms posts CAN_GO with
						// a 1300 ms delay, and a reply after 2500 ms goes on at once.
						if (endTime - reTime < 2000) {
							iHandler.sendEmptyMessageDelayed(CAN_GO, 2000 - (endTime - reTime));
						} else {
							checkLoginState();
						}
					} else if ("0001".equals(bean.getStatus())) {
						// Status "0001" opens UpdateActivity as optional and "0002" as mandatory
						// (isMustUpload), only when BaseApplication.isUpdate() allows it;
						// otherwise, and for any other status, the flow goes on to
						// checkLoginState.
						if (BaseApplication.isUpdate()) {
							Intent intent = new Intent(SplashActivity.this, UpdateActivity.class);
							intent.putExtra("apk_url", bean.getUrl());
							intent.putExtra("tipInfo", bean.getMessage());
							intent.putExtra("form", "SplashActivity");
							intent.putExtra("isMustUpload", false);
							startActivity(intent);
							finish();
						} else {
							checkLoginState();
						}
					} else if ("0002".equals(bean.getStatus())) {
						if (BaseApplication.isUpdate()) {
							Intent intent = new Intent(SplashActivity.this, UpdateActivity.class);
							intent.putExtra("apk_url", bean.getUrl());
							intent.putExtra("tipInfo", bean.getMessage());
							intent.putExtra("form", "SplashActivity");
							intent.putExtra("isMustUpload", true);
							startActivity(intent);
							finish();
						} else {
							checkLoginState();
						}
					} else { 
						checkLoginState();
					}
			}
		});
	}
	
	/**
	 * 登录
	 * 
	 * @param ctx
	 */
	public static void requestLogin(final Context ctx) {
		// Returns without a request when the stored username or password is empty; the request
		// carries the IMEI as header "did" and the network type as "am".
		final String uName = UserInfoUtil.getInstanse(ctx).getUsername();
		final String uPwd = UserInfoUtil.getInstanse(ctx).getPassword();
		if ((StringUtil.isEmpty(uName)) || (StringUtil.isEmpty(uPwd))) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", uName);
		params.put("userpwd", uPwd);
		GalHttpRequest request = GalHttpRequest.requestWithURL(ctx, UrlStatic.dologonmall, params);
		request.addHeader(new BasicHeader("did", PhoneUtils.getPhoneImei(ctx)));
		request.addHeader(new BasicHeader("am", PhoneUtils.getNetType(ctx)));
		request.startAsynRequestObject(LoginMall.class, new GalHttpRequest.GalHttpLoadObjectCallBack() {
			@Override
			public void objectLoaded(Object arg0) {
				// isSame is only logged; it does not affect the branches below.
				boolean isSame = UserInfoUtil.getInstanse(ctx).isSame(uName, uPwd);
				Log4JHSS.i(null, "isSame: " + isSame);
				final String loginName = "L_" + StringUtil.getMD5(uName);
				LoginMall loginMall = (LoginMall) arg0;
				if (loginMall == null) {
					return;
				}
				if (ResultCode.RESULT_LOGIN_SUCESS.equals(loginMall.getStatus())) {
					//行为统计
					UploadAction.sendRecord(21, ctx);
					System.out.println("4真实交易登录请求成功!");
					MobclickAgent.onEvent(ctx, "9444");
					Log4JHSS.i(null, "登录成功!");
					// 存入登录数据
					UserInfoUtil.getInstanse(ctx).setUsername(uName).setPassword(uPwd).saveLogin();   
				} else if (ResultCode.RESULT_NO_ACCOUNT.equals(loginMall.getStatus())) {
					// Only a username rejected by isUserNameLegal is replaced: it records action
					// 311, sets register source 8, exits BaseCommonBiz and saves the login as "L_"
					// plus the MD5 of the name.
					if (!PhoneUtils.isUserNameLegal(uName)) {
						//行为统计
						UploadAction.sendRecord(311, ctx);
						Log4JHSS.i(null, "未开户");
						AppConstants.setMallRegisteSource(8);
						BaseCommonBiz.getInstance().exit();
						UserInfoUtil.getInstanse(ctx).setUsername(loginName).setPassword(uPwd).saveLogin();    
					}
				} else if (ResultCode.RESULT_NO_OPEN_ACCOUNT.equals(loginMall.getStatus())) {
					//行为统计
					UploadAction.sendRecord(313, ctx);
				}
			}
		});
	}

	/**
	 * context must be an Activity, since every success path casts it to call finish. The static
	 * alertDialog must be non-null, so an activity must have passed onCreate and not cleared it in
	 * onDestroy.
	 */
	static class LoginCallBack extends GalHttpRequest.GalHttpLoadObjectCallBack
	{
		private final Context context;

		private final String userName;

		private final String password;

		LoginCallBack(Context context, String user, String pass)
		{
			this.context = context;
			this.userName = user;
			this.password = pass;
		}

		@Override
		public void objectLoaded(Object object)
		{
			LoginMall loginMall = (LoginMall) object;

			// A null response shows a dialog whose button still opens GameMainActivity and
			// finishes the caller.
			if(loginMall == null)
			{
				SplashActivity.alertDialog.setTitle("友情提示!");
				SplashActivity.alertDialog.setMessage("账户或密码错误!");
				SplashActivity.alertDialog.setButton("确定", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Intent intent = new Intent(context, GameMainActivity.class);
						context.startActivity(intent);
						((Activity) context).finish();
					}
				});
				SplashActivity.alertDialog.show();
				return;
			}

			// On "0000" the user id, session, nickname and credentials are stored before
			// DesktopActivity opens.
			if("0000".equals(loginMall.getStatus()))
			{
				UserInfoUtil.getInstanse(context).setUserId(loginMall.getUserid());
				UserInfoUtil.getInstanse(context).setSessionId(loginMall.getSessionid());
				UserInfoUtil.getInstanse(context).setNickName(loginMall.getNickname());
				UserInfoUtil.getInstanse(context).setUserName(userName);
				UserInfoUtil.getInstanse(context).setPassword(password);

				Intent intent = new Intent(context, DesktopActivity.class);
				context.startActivity(intent);
				((Activity) context).finish();
			}
			else
			{
				SplashActivity.alertDialog.setTitle("友情提示!");
				SplashActivity.alertDialog.setMessage(loginMall.getMessage());
				// The two-argument setButton sets the positive button; its empty listener relies
				// on the dialog closing after a click, while "退出" ends the process.
				SplashActivity.alertDialog.setButton("重试", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});
				SplashActivity.alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "退出", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						System.exit(0);
					}
				});
				SplashActivity.alertDialog.show();
			}
		}
	}
}
