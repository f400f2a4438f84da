/*
 * Static helper that keeps app-wide state taken from one Activity: its resources, the Activity
 * itself, a Handler bound to the calling thread, and the screen size in pixels and dp. initAppInfo
 * must run first, on the UI thread, because every other method reads these statics. RunRunnable
 * uses the saved thread id to run work inline or post it to that Handler, and the toast and dialog
 * helpers go through it so they can be called from any thread. Key/value data is kept in a private
 * SharedPreferences file named by ApplicationName.
 */
package com.welrara.game4net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.res.Resources;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.welrara.slidingview.Size;

public class AppGame4NetHelper { 
	 
	/**
	 * Resource, CurrentActivity, mainHandler and the screen fields stay unset until initAppInfo
	 * runs; a later call replaces them with the newer Activity's values.
	 */
	public static Resources Resource; 
	public static Activity CurrentActivity; 
	public static Handler mainHandler; 
	/**
	 * Id of the thread that called initAppInfo; RunRunnable compares the current thread against
	 * it.
	 */
	private static long MainThreadID; 
	public static final String ApplicationName = "www.welrara.com"; 
	public static Size winSizedp; 
	public static Size winSizepx; 
	public static float density; 
	public static int densityDPI; 
	public static Integer myWinCount = 0;//网络游戏我赢的总币数 
	public static Integer myWinRounds = 0;//网络游戏我赢的局数 
	public static String myWinPercent = "";//网络游戏我赢的局数占总局数百分比 
	public static String currentPicPath = "";//当前图片相机保存路径，形如/mnt/sdcard/xxx.jpg  
	 
	public static void initAppInfo(Activity currentActivityInstance) { 
		Resource = currentActivityInstance.getResources(); 
		CurrentActivity = currentActivityInstance; 
		MainThreadID = Thread.currentThread().getId(); 
		// A Handler built with no arguments binds to the calling thread's Looper, so posted
		// runnables run on the thread that did initialisation.
		mainHandler = new Handler(); 
		DisplayMetrics dm = new DisplayMetrics(); 
		currentActivityInstance.getWindowManager().getDefaultDisplay() 
				.getMetrics(dm); 
		int winWidth = dm.widthPixels; 
		int winHeight = dm.heightPixels; 
		winSizepx = new Size(winWidth, winHeight); 
		density = dm.density; 
		densityDPI = dm.densityDpi; 
		// This needs density assigned first, because px2dip divides by it; e.g. 1080 x 1920 px at
		// density 3.0 gives 360 x 640 dp.
		winSizedp = new Size(px2dip(winWidth), px2dip(winHeight)); 
	 
	} 
	 
	/**
	 * Reads the line-1 number from TelephonyManager; the platform returns null when the number is
	 * not available.
	 */
	public static String getPhoneNumble(){ 
		 
        //获得手机的system manager         
        TelephonyManager telephonymanager = (TelephonyManager)CurrentActivity.getSystemService(Context.TELEPHONY_SERVICE);               
         
        //获得手机号码       
        String phone = telephonymanager.getLine1Number(); 
         
        return phone; 
	} 
	 
	public static int dip2px(float dip) { 
		// Rounds to the nearest pixel, e.g. 10 dp at density 1.5 gives 15 px.
		return Math.round(dip * density); 
	} 
	 
	public static int px2dip(float px) { 
		// 25 px at density 1.5 is 16.67, which rounds to 17 dp.
		return Math.round(px / density); 
	} 
	 
	public static void saveApplicationData(String key, String value) { 
		// Mode 0 is MODE_PRIVATE; commit writes synchronously, and its boolean result is dropped.
		CurrentActivity.getSharedPreferences(ApplicationName, 0).edit().putString(key, value).commit(); 
	} 
	 
	/** 
	 * 如果获得不到对应key的值，返回空对象""; 
	 *  
	 * @param key 
	 * @return 
	 */ 
	public static String getApplicationData(String key) { 
		return CurrentActivity.getSharedPreferences(ApplicationName, 0).getString(key, ""); 
	} 
	 
	public static void RunRunnable(Runnable runnable) { 
		// On the init thread the runnable finishes before this returns; from any other thread it
		// only runs later, once the Handler's queue reaches it.
		if (MainThreadID == Thread.currentThread().getId()) { 
			runnable.run(); 
		} else { 
			mainHandler.post(runnable); 
		} 
	} 
	 
	public static void RunRunnable(Runnable runnable, long delaytime) { 
		// This always posts, even from the init thread, and delaytime is in milliseconds.
		mainHandler.postDelayed(runnable, delaytime); 
	} 
	 
	public static void showToast(final String msg){ 
		 
		Runnable run = new Runnable() { 
			 
			@Override 
			public void run() { 
				Toast toast = Toast.makeText(CurrentActivity, msg, 3); 
				toast.show(); 
			} 
		}; 
		 
		// Routing through RunRunnable lets worker threads request a toast, since the toast is
		// built on the init thread.
		AppGame4NetHelper.RunRunnable(run); 
	} 
	 
	/** 
	 * 提示框 
	 * @param msg 
	 */ 
	public static void showDialog(String msg){ 
		// The default listener only dismisses the dialog.
		showDialog(msg,new DialogInterface.OnClickListener() { 
 
			@Override 
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss(); 
			} 
		}); 
	} 
	 
	/** 
	 * 提示框，点击确定后有特殊事件 
	 * @param msg 
	 * @param event 
	 */ 
	public static void showDialog2(final String msg,final Runnable event){ 
		// event runs only when the user confirms, after the dialog is dismissed; cancel just
		// dismisses.
		Runnable run = new Runnable() { 
			 
			@Override 
			public void run() { 
				 
				new AlertDialog.Builder(CurrentActivity).setTitle("提示！").setMessage(msg) 
				 .setPositiveButton(" 确  认 ", new OnClickListener() { 
					 
					@Override 
					public void onClick(DialogInterface dialog, int which) { 
						dialog.dismiss(); 
						//特殊事件 
						event.run(); 
					} 
				}).setNegativeButton(" 取  消 ", new OnClickListener() {	 
					 
					@Override 
					public void onClick(DialogInterface dialog, int which) { 
						dialog.dismiss(); 
					} 
				}).create().show(); 
			} 
		}; 
		RunRunnable(run); 
	} 
	 
	/** 
	 * 提示框 
	 * @param msg 
	 * @param listener 
	 */ 
	public static void showDialog(final String msg,final DialogInterface.OnClickListener listener){ 
		Runnable run = new Runnable() { 
			 
			@Override 
			public void run() { 
				 
				new AlertDialog.Builder(CurrentActivity).setTitle("提示！").setMessage(msg) 
				 .setPositiveButton(" 确  认 ", listener).create().show(); 
			} 
		}; 
		RunRunnable(run); 
	} 
	 
	/** 
	 * 去掉标题栏 
	 * @param act 
	 */ 
	public static void setHideTileBar(Activity act){ 
		// requestWindowFeature has to be called before the Activity's setContentView.
		act.requestWindowFeature(Window.FEATURE_NO_TITLE); 
	} 
	 
	/** 
	 * 设为全屏 
	 * @param act 
	 */	 
	public static void setFullScreen(Activity act){ 
		// Full screen also removes the title bar, so the same rule holds: call this before
		// setContentView.
		act.requestWindowFeature(Window.FEATURE_NO_TITLE);     
		act.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , 
		WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	} 
	 
} // class
