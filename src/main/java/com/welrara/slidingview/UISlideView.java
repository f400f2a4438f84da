/*
 * A two-layer drawer: a menu FrameLayout sits underneath a UICoverView, which scrolls horizontally
 * to reveal it. The cover view is only built once the posted run() executes, because it needs this
 * view's width; the menu is added first so the cover view stacks on top of it. The cover view
 * calls back onScrollFinished. That callback hides the menu once it is closed, runs any pending
 * switch action a single time and then resets the cover view, and reports the direction to the
 * listener. startViewSwitcher scrolls to one of three page offsets and stores the action to run
 * when the scroll ends.
 */
package com.welrara.slidingview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

@SuppressLint("ResourceAsColor")
public class UISlideView extends FrameLayout implements UICoverView.OnLKCoverViewListener,Runnable
{
	private static final String TAG = "UISlideView";


	/**
	 * Passed to the listener when the cover view reports that the left side is not showing.
	 */
	public static final int SLIDING_DIRECTION_LEFT = 0;

	// 靠右显示
	public static final int SLIDING_DIRECTION_RIGHT = 1;
	
	// 普通模式跳转
	public	static final int Direction_PushNormal = 3;
	/**
	 * Direction codes for startViewSwitcher; an unknown code scrolls nothing but the event is
	 * still stored.
	 */
	public	static final int Direction_PushRight = 2;
	public	static final int Direction_PushLeft = 1;
	
	Context mContext;
	private FrameLayout leftMenu;

	/**
	 * Pending action set by startViewSwitcher; the next onScrollFinished runs it once and then
	 * clears it.
	 */
	private Runnable switcheEvent;
	private UICoverView mainView;

	/** 滑动结束 **/
	private OnSlidingFinishedListener onSlidingFinishedListener;

	public UISlideView(Context context)
	{
		super(context);
		
		requestDisallowInterceptTouchEvent(false);
				
		mContext = context;
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.BLACK);
		
		LayoutParams linearParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		leftMenu = new FrameLayout(mContext);
		// Added before the cover view in run(), so the menu is drawn beneath it.
		this.addView(leftMenu, linearParams);
		
		mainView = new UICoverView(mContext);
		
		// 等待布局完成后再根据宽度初始化主视图
		post(this);
	}

	public FrameLayout getLeftMenu()
	{
		return leftMenu;
	}

	public FrameLayout getMainView()
	{
		return mainView.getContentView();
	}

	public void hideMenu()
	{
		this.leftMenu.setVisibility(View.INVISIBLE);
	}

	/**
	 * 是否显示菜单
	 */
	public boolean isShowMenu()
	{
		return mainView.isShowMenu();
	}

	// "抽屉"滑动窗口已经停止回调函数
	@Override
	public void onScrollFinished(UICoverView view)
	{
		if (!mainView.isShowMenu())
		{
			hideMenu();
		}
		if (switcheEvent != null)
		{
			switcheEvent.run();

			// Resetting straight after the switch action puts the cover view back to its normal
			// position for the newly shown content.
			mainView.resetView();
			switcheEvent = null;
		}
		if (this.onSlidingFinishedListener != null)
		{
			// isLeftShow true maps to SLIDING_DIRECTION_RIGHT, false to SLIDING_DIRECTION_LEFT.
			this.onSlidingFinishedListener.onSlidingFinished(mainView.isLeftShow() ? SLIDING_DIRECTION_RIGHT : SLIDING_DIRECTION_LEFT);
		}
	}

	public void resetShow()
	{
		mainView.resetView();
	}

	@Override
	public void run()
	{
		// Uses this view's width at the moment the posted runnable executes, after the constructor
		// has returned.
		mainView.initUICoverView(getWidth());
		mainView.setOnCoverViewListener(this);
		
		addView(mainView);
		
		// The menu takes the cover view's scroll width and the full height, so it fills exactly
		// the area that sliding uncovers.
		FrameLayout.LayoutParams param = new LayoutParams(mainView.getScrollMenuWidth(), LayoutParams.MATCH_PARENT);
		
		leftMenu.setLayoutParams(param);
		
		leftMenu.setVisibility(View.INVISIBLE);
		leftMenu.setBackgroundColor(Color.BLACK);
		
	}

	public void setMainViewBg(int drawable)
	{
		mainView.setBackgroundResource(drawable);
	}

	/** 设置滑动结束监听事件 **/
	public void setOnSlidingFinishedListener(OnSlidingFinishedListener onSlidingFinishedListener)
	{
		this.onSlidingFinishedListener = onSlidingFinishedListener;
	}

	public void startViewSwitcher(int direction, Runnable event)
	{
		switch (direction)
		{
			case Direction_PushRight:
				// Offsets are in page widths; with a 480 px page, PushRight scrolls to 960,
				// PushLeft to 0 and PushNormal to 480.
				mainView.smoothScrollTo(mainView.getPageWidth() * 2, 0);
				break;
			case Direction_PushLeft:
				mainView.smoothScrollTo(0, 0);
				break;
			case Direction_PushNormal:
				mainView.smoothScrollTo(mainView.getPageWidth(), 0);
				break;
		}
		switcheEvent = event;
	}

	public void startViewSwitcherWithLaterAnimation(int direction, Runnable event)
	{
		switch (direction)
		{

			case Direction_PushRight:
				mainView.smoothScrollTo(mainView.getPageWidth() * 2, 0);
				break;
			case Direction_PushLeft:
				mainView.smoothScrollTo(0, 0);
				break;
			case Direction_PushNormal:
				mainView.smoothScrollTo(mainView.getPageWidth(), 0);
				break;

		}
		this.switcheEvent = event;
	}

	/** 事件显示或隐藏 **/
	public void transLeftShow()
	{
		if(mainView.isShowMenu())
		{
			mainView.resetView();
		}
		else
		{
			// The menu is made visible before the scroll starts so it shows through as the cover
			// slides; onScrollFinished hides it again once it is closed.
			leftMenu.setVisibility(View.VISIBLE);
			mainView.showLeftPage();
		}
	}
	
	/** 事件显示或隐藏 **/
	public void transRightShow()
	{
		if(mainView.isShowMenu())
		{
			mainView.resetView();
		}
		else
		{
			leftMenu.setVisibility(View.VISIBLE);
			mainView.showLeftPage();
		}
	}
	

	static public interface OnSlidingFinishedListener
	{
		void onSlidingFinished(int direction);
	}
}
