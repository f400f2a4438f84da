/*
 * Application object that loads conf.properties from assets at start, serves its keys through
 * static getters, binds the local game socket service and polls two index quotes. Polling runs on
 * the main handler: startRequestStockIndex sends the first message, and each response schedules
 * the next one 5 seconds later while the market is judged open and 5 minutes later otherwise.
 * finishRequestStockIndex cancels pending messages and marks later responses dirty. Responses
 * refresh the two cached index entries, recompute the open flag from server time and notify the
 * single listener, while static helpers check or open a game account and fetch arena events.
 */
package com.welrara.lorrodor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.Display;
import android.view.WindowManager;

import com.welrara.game4net.NetGameHallActivity;
import com.welrara.game4net.dataobj.CheckUserAccount;
import com.welrara.game4net.dataobj.Round;
import com.welrara.game4net.dataobj.StockBorder;
import com.welrara.game4net.service.MessageBinder;
import com.welrara.game4net.service.NIOConnNetLocalService;
import com.welrara.mall.util.MallUtils;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.pojo.CurStatus;
import com.welrara.lorrodor.pojo.EventBean;
import com.welrara.lorrodor.pojo.EventInfo;
import com.welrara.lorrodor.pojo.HisStatus;
import com.welrara.lorrodor.pojo.RootPojo;
import com.welrara.lorrodor.util.CrashHandler;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.UrlStatic;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class BaseApplication extends Application{
	
	private final String TAG = getClass().getSimpleName();
	
	public List<HisStatus> stockDatas = new ArrayList<HisStatus>();
	public StockBorder stockBorder = new StockBorder();
	public ArrayList<Round> rounds = new ArrayList<Round>();
	public static int curMatchID = 0;//当前比赛ID
	public List<EventBean> eventList ;//当前擂台赚积分的各种活动
	
	public static List<String> AccountArray = new ArrayList<String>();
	public static List<String> OXAccountArray = new ArrayList<String>();
	
	//配置文件
	private static Properties pro;
	private MessageBinder messageBinder;
	private LocalServiceConnection messageServiceConn;
	private boolean isBinder = false;
	private NIOConnNetLocalService nioService;
	Integer screenWidth, screenHeight;
	
	private static final int MSG_STOCK_INDEX = 1;
	public static ArrayList<String> functionStr = getFunctionName();
	/**
	 * Holds at most five pending tasks. Adding a sixth key evicts the least recently used one.
	 */
	LruCache<String, Runnable> todoTaskCache = new LruCache<String, Runnable>(5);
	/**
	 * Set by finishRequestStockIndex and cleared by startRequestStockIndex. While it is true,
	 * responses that still arrive leave the caches and the listener untouched.
	 */
	private boolean isDirty = false;
	private Activity currentActivity;
	
	//上证
	private CurStatus huzhiCathe;
	//深证
	private CurStatus shenzhiCathe;
	
	public interface onStockIndexChangeListener {
		
		void onStockIndexChangeListener(CurStatus aStock, CurStatus bStock);
		
	}
	
	private static final int DELAY_TIME = 5000;
	private static final int DELAY_LONG_TIME = 300000;
	
	/**
	 * Created with the application and bound to the main thread. MSG_STOCK_INDEX is the only code
	 * it handles, and each such message triggers one quote request.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_STOCK_INDEX :
					requestStockIndex();
					break;
			}
		}
		
	};
	
	/**
	 * Trading windows as HHmm integers, compared with the server time in setStockMarketOpen. Each
	 * opening time is inclusive and each closing time exclusive.
	 */
	private static final int amOpenTime = 900;
	private static final int amCloseTime = 1130;
	private static final int pmOpenTime = 1255;
	private static final int pmCloseTime = 1500;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Must run first, because the isOpenLog check below and every static getter read the
		// Properties it fills.
		loadConfigFile();
		if (isOpenLog()){
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.init(getApplicationContext());
		}
		Log4JHSS.v(TAG, "onCreate");
		initSocketService();
	}
	
	private void initSocketService() {
		messageServiceConn = new LocalServiceConnection();
		// isBinder only records whether the bind was accepted. The binder and the service
		// reference arrive later, in LocalServiceConnection.
		isBinder = bindService(new Intent(this, NIOConnNetLocalService.class), messageServiceConn, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * 游戏服务断开连接
	 */
	public void unBindService(){
		// Stops and unbinds only when the binder is alive and the service reports itself bound;
		// otherwise the call does nothing.
		if(messageBinder!= null && messageBinder.isBinderAlive() && nioService != null && nioService.isSerivceBinded()){
			nioService.stopSelf();
			unbindService(messageServiceConn);

		}
	}
	
	
	private class LocalServiceConnection implements ServiceConnection{
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast requires the bound service to return a MessageBinder.
			messageBinder = (MessageBinder) service;
			nioService = messageBinder.getService();
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only the service reference is cleared; messageBinder keeps the last binder.
			nioService = null;
		}
		
	} 
	
	/**
	 * 加载配置文件
	 */
	private void loadConfigFile(){
		pro  = new Properties();
		InputStream in;
		try {
			//装载conf.properties文件
			in = getAssets().open("conf.properties");
			pro.load(in);
		} catch (Exception e) {
			e.fillInStackTrace();
			// If the asset cannot be opened or loaded, the process exits here, since every getter
			// depends on pro.
			System.exit(0);
		}
	}

	/**
	 * Requires loadConfigFile to have run and the key to exist. The same holds for every getter
	 * below: a missing key yields null, and trim or valueOf then throws.
	 */
	public static int getMarketFirstInterval(){
		return Integer.valueOf(pro.getProperty("interval_market_first"));
	}
	
	/**
	 * 获得请求的地址
	 */
	public static String getIp(){
		return pro.getProperty("data_address").trim();
	}
	/**
	 * 获得请求的地址
	 */
	public static String getUserIp(){
		return pro.getProperty("user_address").trim();
	}
	
	public static String getPayIp(){
		return pro.getProperty("pay_address").trim();
	}
	
	public static String getMallIp(){
		return pro.getProperty("mall_address").trim();
	}
	
	public static String getGameIp(){
		return pro.getProperty("game_address").trim();
	}

	public static String getLogIp(){
		return pro.getProperty("log_address").trim();
	}

	public static String getAk(){
		return pro.getProperty("ak").trim();
	}
	
	public static String getPayTypes(){
		return pro.getProperty("pay_types").trim();
	}
	
	public static boolean isOpenLog(){
		// A flag is true only for the exact value "1" after trimming; anything else is false.
		if("1".equals(pro.getProperty("is_log").trim())){
			return true;
		}
		return false;
	}

	/**
	 * 是否支持自动更新
	 */
	public static boolean isUpdate(){
		if("1".equals(pro.getProperty("is_support_update").trim())){
			return true;
		}
		return false;
	}
	public static boolean isMarketFirst(){
		boolean flag = false;
		if("1".equals(pro.getProperty("is_market_first").trim())){
			flag = true;
		}
		return flag;
	}
	public static boolean isShowMoreApp(){
		return "1".equals(pro.getProperty("is_show_more_app").trim());
	}
	/**
	 * 获取屏幕宽高
	 */
	private void initDisplay(){
		// Both dimensions are read in one locked block, so a single call sets width and height
		// together.
		synchronized(this){
			WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = manager.getDefaultDisplay();
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		}
		
	}
	
	public int getScreenWidth(){
		// Lazy: the first call to either getter measures both dimensions.
		if(screenWidth == null)
			initDisplay();
		return screenWidth;
	}
	public int getScreenHeight(){
		if(screenHeight == null){
			initDisplay();
		}
		return screenHeight;
	}

	private static ArrayList<String> getFunctionName(){
		ArrayList<String> functionName = new ArrayList<String>();
		functionName.add("模拟炒股");
		functionName.add("学炒股猜涨跌");
		functionName.add("回到主页");
		return functionName;
	}
	
	public ServiceConnection getServiceConnection(){
		return messageServiceConn;
	}
	
	public MessageBinder getBinder(){
		return messageBinder;
	}
	
	@SuppressLint("SimpleDateFormat")
	private void setStockMarketOpen() {
		// Until a first index entry is cached, the market is assumed open, so polling uses the
		// short delay.
		if (huzhiCathe == null) {
			isStockOpen = true;
			return;
		}
		// Server time is formatted in the device's default time zone. For example, 09:30 gives
		// "0930", which parses to 930 and falls inside 900–1130, so the market is open. 11:30
		// gives 1130, which is not below amCloseTime, so it is closed until 12:55.
		long serverTimes = huzhiCathe.getTime();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(serverTimes);
		SimpleDateFormat formatter = new SimpleDateFormat("HHmm");
		String time = formatter.format(cal.getTime());
		Log4JHSS.v(TAG, "server time : " + time);
		int curTime = Integer.parseInt(time);
		if ((curTime >= amOpenTime && curTime < amCloseTime) 
				|| (curTime >= pmOpenTime && curTime < pmCloseTime)) {
			isStockOpen = true;
		} else {
			isStockOpen = false;
		}
	}
	
	private boolean isStockOpen = true;
	
	public boolean isStockMarketOpen() {
		return isStockOpen;
	}
	
	private onStockIndexChangeListener onStockIndexChangeListener;

	public void setOnStockIndexChangeListener(
			onStockIndexChangeListener onStockIndexChangeListener) {
		this.onStockIndexChangeListener = onStockIndexChangeListener;
		// A newly set listener gets the last cached pair at once when both entries exist, without
		// waiting for the next poll.
		if (huzhiCathe != null && shenzhiCathe != null)
		onStockIndexChangeListener.onStockIndexChangeListener(huzhiCathe, shenzhiCathe);
	}
	
	public static void openUserGameAccount(final String user_id, final String nickname, final Context ctx) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("nickname", nickname);
		
		// On status "0000" the game hall starts and ctx, which must be an Activity, is finished.
		// Any other status, or a null result, only shows a notice.
		GalHttpRequest.requestWithURL(ctx, UrlStatic.openGameAccount, params).startAsynRequestObject(RootPojo.class, new GalHttpRequest.GalHttpLoadObjectCallBack() {
			
			@Override
			public void objectLoaded(Object obj) {
				if(obj != null){
					RootPojo root = (RootPojo)obj;
					if("0000".equals(root.getStatus())){
						Intent intent = new Intent(ctx, NetGameHallActivity.class);
						ctx.startActivity(intent);
						((Activity)ctx).finish();
					}else{
						MallUtils.mallNoticeMsg(ctx, "开户失败1！status!=0000");
					}
				}else{
					MallUtils.mallNoticeMsg(ctx, "开户失败2！obj == null");
				}
			}
		});
	}
	
	public static void checkCurrentUserGameAccount(final String user_id, final String nickname, final Context ctx) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		GalHttpRequest.requestWithURL(ctx, UrlStatic.checkGameAccount, params, null).startAsynRequestObject(CheckUserAccount.class, new GalHttpRequest.GalHttpLoadObjectCallBack() {
			
			@Override
			public void objectLoaded(Object obj) {
				if(obj!=null){
					CheckUserAccount userAccount = (CheckUserAccount)obj;
					// "true" opens the hall directly and "false" opens an account first; any other
					// value does nothing.
					if("true".equals(userAccount.getIsopened())){
						Intent intent = new Intent(ctx, NetGameHallActivity.class);
						ctx.startActivity(intent);
					}else if("false".equals(userAccount.getIsopened())){
						openUserGameAccount(user_id, nickname, ctx);
					}
				}else{
					MallUtils.mallNoticeMsg(ctx, "检查账户信息失败！");
				}
			}
		});
	}

	//请求擂台积分活动
	public static void requestEvent(final Activity ctx, final int times){
		// eventList is stored only when both the response and its result list are non-null.
		GalHttpRequest.requestWithURL(ctx, UrlStatic.matchaward, new HashMap<String, String>()).startAsynRequestObject(EventInfo.class, new GalHttpRequest.GalHttpLoadObjectCallBack() {
			
			@Override
			public void objectLoaded(Object obj) {
				if(obj != null){
					EventInfo eventInfo = (EventInfo)obj;
					List<EventBean> eventList = eventInfo.getResult();
					if(eventList != null){
						((BaseApplication)ctx.getApplication()).eventList = eventList;
					}
				}else{
					//失败
					if(times < 3 && ((BaseApplication)ctx.getApplication()).eventList == null){
						requestEvent(ctx, times+1);
					}
				}
			}
		});
	}
	
	public void startRequestStockIndex() {
		// Removing pending messages first keeps a single poll chain, even when start is called
		// repeatedly.
		handler.removeMessages(MSG_STOCK_INDEX);
		handler.sendEmptyMessage(MSG_STOCK_INDEX);
		isDirty = false;
	}
	
	public void putTodoTask(String key, Runnable runnable) {
		todoTaskCache.put(key, runnable);
	}
	
	public void clearTask(String key) {
		todoTaskCache.remove(key);
	}
	
	public void finishRequestStockIndex() {
		handler.removeMessages(MSG_STOCK_INDEX);
		isDirty = true;
	}
	
	public void execTask(String key) {
		// The task is removed before it runs, so each stored task runs at most once.
		Runnable runnable = todoTaskCache.remove(key);
		if (runnable != null) {
			runnable.run();
		}
	}
	
	private void requestStockIndex() {
		HashMap<String, String> params = new HashMap<String, String>();
		//上证10000001 深证20399001
		params.put("codes", "10000001,20399001");
		
		GalHttpRequest.requestWithURL(this, UrlStatic.querycurstatusesbyte, params).startAsynRequestListWithStream(CurStatus.class, new GalHttpRequest.GalHttpLoadListCallBack() {
			
			@Override
			public void listLoaded(List list) {
				// The next poll is scheduled before the list is processed, using the open flag
				// from the previous response.
				if(isStockMarketOpen()){
					handler.removeMessages(MSG_STOCK_INDEX);
					handler.sendEmptyMessageDelayed(MSG_STOCK_INDEX, DELAY_TIME);
				}else{
					handler.removeMessages(MSG_STOCK_INDEX);
					handler.sendEmptyMessageDelayed(MSG_STOCK_INDEX, DELAY_LONG_TIME);
				}
				if(list!=null && !isDirty){
					// Expects the two entries in request order. A shorter list leaves the caches
					// unchanged, but setStockMarketOpen still runs on the old values.
					if(list.size()>=2){
						huzhiCathe = (CurStatus) list.get(0);
						shenzhiCathe = (CurStatus) list.get(1);
						Log4JHSS.v(TAG, "**********************");
						Log4JHSS.v(TAG, "time : " + huzhiCathe.getTime());
					}
					setStockMarketOpen();
					if (onStockIndexChangeListener != null && list.size()>=2) {
						onStockIndexChangeListener.onStockIndexChangeListener(huzhiCathe, shenzhiCathe);
					}
				}
			}
		});
	}
	
}
