/*
 * Base class for screens managed by a ViewControllerManager. The constructor stores the activity,
 * calls generateResumeTime and then the onCreate hook. Because that hook runs inside the
 * superclass constructor, a subclass's own field initializers have not run yet when it is called.
 * setContentView inflates a layout with no parent and must come before findViewById. The other
 * lifecycle hooks and handleMessageBox are empty for subclasses to override.
 */
package com.welrara.slidingview;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.welrara.lorrodor.BaseActivity;

import java.io.Serializable;

public class ViewController implements Serializable
{

	/**
	 * Values meant for the public flag field, which starts at NEED_START.
	 */
	public static final int NEED_START = 0;
	public static final int NO_NEED_START = 1;

	// 不需要跳转页面

	private static final long serialVersionUID = 3019706516636837443L;

	public int flag = 0;
	public ViewController(BaseActivity context)
	{
		mContext = context;
		
		try
		{
			mContext.generateResumeTime();	
		}
		catch(ClassCastException e)
		{
			
		}
		
		// Runs before subclass field initializers, so a subclass's onCreate sees those fields at
		// their default values.
		onCreate();
	}

	public ViewControllerManager controllerManager;

	public View view;

	public BaseActivity mContext;

	public View findViewById(int id)
	{
		// Requires setContentView first; view is null until then.
		return view.findViewById(id);
	}

	public BaseActivity getContext()
	{
		return mContext;
	}

	public void handleMessageBox(MessageBox message)
	{

	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (controllerManager != null)
			{
				if (controllerManager.controllerList.size() > 0)
				{
				}
			}
		}
		// Always returns false, so the key event is never reported as handled.
		return false;
	}

	public void onStart()
	{
		
	}

	public void onFinished()
	{

	}

	public void onCreate()
	{

	}

	public void onStop()
	{

	}

	public void setContentView(int id)
	{
		view = android.view.View.inflate(mContext, id, null);

		// The listener returns false, so it never consumes a touch and normal touch handling
		// continues.
		view.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				return false;
			}
		});
	}

}
