/*
 * Keeps app-wide static state taken from one activity and offers helpers that depend on it.
 * initAppInfo must run first, on the UI thread: it records the resources, the current activity,
 * the calling thread's id, a Handler on that thread, and the screen size in pixels and dp.
 * RunRunnable uses the thread id and Handler to move work onto that thread, and the dialog and
 * toast helpers go through it. Preference helpers read and write a private SharedPreferences file
 * through CurrentActivity. postMessageBox hands messages to the manager given to
 * setViewControllerManager and throws until one is set.
 */
package com.welrara.slidingview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.welrara.lorrodor.util.ToastUtil;

public class AppHelper
{

	/**
	 * Activity类型变量，作为应用程序当前激活的Activity用途
	 */
	static public Activity CurrentActivity;
	/**
	 * Set only by setViewControllerManager; while null, postMessageBox throws instead of
	 * dispatching.
	 */
	static private ViewControllerManager MainViewControllerManager;
	/**
	 * Id of the thread that called initAppInfo; RunRunnable compares the caller's thread id
	 * against it.
	 */
	static private long MainThreadID;

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * called initAppInfo.
	 */
	static public Handler mainHandler;

	static public Size winSizedp;
	static public Size winSizepx;

	static public float density;
	static public int densityDPI;

	/**
	 * Also used as the SharedPreferences file name by getApplicationData and saveApplicationData.
	 */
	static public final String ApplicationName = "www.welrara.com";

	static public Resources Resource;

	static public void RunRunnable(Runnable runnable)
	{
		// A call on the recorded thread runs synchronously before this method returns; any other
		// thread only queues it, so it runs later.
		if (MainThreadID == Thread.currentThread().getId())
		{
			// 在默认线程则直接运行
			runnable.run();
		}
		else
		{
			// 不在默认线程则在主线队列添加
			mainHandler.post(runnable);
		}
	}

	static public void RunRunnable(Runnable runnable, long delayMillis)
	{
		// Always queues, even on the recorded thread, so the runnable never runs before the delay
		// has passed.
		mainHandler.postDelayed(runnable, delayMillis);
	}

	public static int dip2px(float dpValue)
	{
		// Rounds to the nearest pixel; with density 2.0, 24 dp gives 48 px.
		return Math.round(dpValue * density);
	}

	public static String getApplicationData(String key)
	{
		SharedPreferences share = CurrentActivity.getSharedPreferences(ApplicationName, Activity.MODE_PRIVATE);
		// A missing key yields an empty string, not null.
		return share.getString(key, "");

	}

	public static String getPhoneNumble()
	{
		TelephonyManager tm = (TelephonyManager) AppHelper.CurrentActivity.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	public static ViewControllerManager getViewControllerManager()
	{
		return MainViewControllerManager;
	}

	static public void initAppInfo(final Activity activity)
	{
		Resource = activity.getResources();
		CurrentActivity = activity;
		MainThreadID = Thread.currentThread().getId();
		mainHandler = new Handler();

		DisplayMetrics dm = new DisplayMetrics();

		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		winSizepx = new Size(screenWidth, screenHeight);

		// density must be set before px2dip runs below, because px2dip divides by it.
		density = dm.density;
		densityDPI = dm.densityDpi;
		// For example, 1080 × 1920 px at density 3.0 gives 360 × 640 dp.
		winSizedp = new Size(px2dip(screenWidth), px2dip(screenHeight));

	}

	public static void postMessageBox(MessageBox msg) throws Exception
	{
		if (MainViewControllerManager != null)
		{
			MainViewControllerManager.dispatchMessagebox(msg);
		}
		else
		{
			throw new Exception("ViewControllerManager is null,you will invoke method setViewControllerManager()");

		}
	}

	public static int px2dip(float pxValue)
	{
		// Inverse of dip2px; at density 3.0, 100 px becomes 33 dp after rounding.
		return Math.round(pxValue / density);
	}

	public static void saveApplicationData(String key, String value)
	{
		// commit writes to disk synchronously, so the value can be read back as soon as this
		// returns.
		AppHelper.CurrentActivity.getSharedPreferences(AppHelper.ApplicationName, Activity.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void setFullScreen(Activity activity)
	{
		// Android only accepts requestWindowFeature before the activity's content is set, so this
		// must run before setContentView.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void setHideTileBar(Activity activity)
	{
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static void setViewControllerManager(ViewControllerManager test)
	{
		MainViewControllerManager = test;
	}

	public static void showDialog(String message)
	{
		showDialog(message, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
	}

	public static void showDialog(final String message, final DialogInterface.OnClickListener clickListener)
	{
		// The builder is made inside the runnable, so it uses whichever activity is current when
		// the runnable actually runs.
		RunRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(CurrentActivity);
				builder = builder.setTitle("提示！").setMessage(message).setPositiveButton(" 确  认 ", clickListener);
				builder.create().show();
			}
		});

	}

	public static void showDialog2(final String message, final Runnable event)
	{
		RunRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(CurrentActivity);
				builder = builder.setTitle("提示！").setMessage(message).setPositiveButton(" 确  认 ", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The dialog is dismissed before the caller's event runs, so the event can
						// open a new dialog without the old one still showing.
						dialog.dismiss();
						event.run();

					}
				}).setNegativeButton(" 取  消 ", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
	}

	public static void showToast(final String s)
	{
		RunRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				// Uses the application context, so the toast does not keep a reference to the
				// activity.
				ToastUtil.show(CurrentActivity.getApplicationContext(), s);
			}
		});
	}
}
