package com.welrara.lorrodor.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 登录页根布局：手指在布局内按下时通知监听者(用于收起下拉的账号列表)
 */
public class LogoRelativeLayout extends RelativeLayout
{
	private DownListener downListener;

	public LogoRelativeLayout(Context context)
	{
		super(context);
	}

	public LogoRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setDownListener(DownListener downListener)
	{
		this.downListener = downListener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN && downListener != null)
		{
			downListener.down();
		}
		return super.onInterceptTouchEvent(ev);
	}

	public interface DownListener
	{
		public void down();
	}
}
