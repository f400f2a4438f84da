package com.welrara.slidingview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * "抽屉"封面视图：横向滚动，依次为菜单页(左，透明，露出下面的菜单)、内容页(中)、右侧空页。
 * 滚动到 pageWidth 时显示内容页，滚动到 0 时内容页移出到右边，滚动到 2×pageWidth 时内容页移出到左边。
 */
public class UICoverView extends FrameLayout
{
	private static final int SCROLL_DURATION = 300;
	private static final int SCROLL_STEP = 16;

	private FrameLayout contentView;
	private Scroller mScroller;
	private OnLKCoverViewListener mListener;

	private int mPageWidth;
	private int mMenuWidth;
	private boolean mShowMenu;

	private Runnable mScrollRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (mScroller.computeScrollOffset())
			{
				scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
				if (!mScroller.isFinished())
				{
					postDelayed(this, SCROLL_STEP);
					return;
				}
			}
			if (mListener != null)
			{
				mListener.onScrollFinished(UICoverView.this);
			}
		}
	};

	public UICoverView(Context context)
	{
		super(context);
		mScroller = new Scroller(context);
		contentView = new FrameLayout(context);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 按页宽初始化：内容页放在第二页并滚动到内容页 */
	public void initUICoverView(int pageWidth)
	{
		if (pageWidth <= 0)
		{
			pageWidth = getResources().getDisplayMetrics().widthPixels;
		}
		mPageWidth = pageWidth;
		mMenuWidth = pageWidth * 4 / 5;

		LayoutParams params = new LayoutParams(pageWidth, LayoutParams.MATCH_PARENT);
		params.leftMargin = pageWidth;
		contentView.setLayoutParams(params);

		mShowMenu = false;
		scrollTo(pageWidth, 0);
	}

	public FrameLayout getContentView()
	{
		return contentView;
	}

	public int getPageWidth()
	{
		return mPageWidth;
	}

	public int getScrollMenuWidth()
	{
		return mMenuWidth;
	}

	/** 菜单是否处于显示状态 */
	public boolean isShowMenu()
	{
		return mShowMenu;
	}

	/** 内容页是否向右移开(左侧露出) */
	public boolean isLeftShow()
	{
		return getScrollX() < mPageWidth;
	}

	/** 回到内容页 */
	public void resetView()
	{
		mShowMenu = false;
		smoothScrollTo(mPageWidth, 0);
	}

	/** 内容页右移，露出左侧菜单 */
	public void showLeftPage()
	{
		mShowMenu = true;
		smoothScrollTo(mPageWidth - mMenuWidth, 0);
	}

	@Override
	public void setBackgroundResource(int resid)
	{
		contentView.setBackgroundResource(resid);
	}

	public void setOnCoverViewListener(OnLKCoverViewListener listener)
	{
		mListener = listener;
	}

	/** 平滑滚动到(x, y)，结束后回调 onScrollFinished */
	public void smoothScrollTo(int x, int y)
	{
		removeCallbacks(mScrollRunnable);
		mScroller.forceFinished(true);
		mScroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY(), SCROLL_DURATION);
		postDelayed(mScrollRunnable, SCROLL_STEP);
	}

	// 菜单显示时，点在露出的内容页上则收起菜单；点在左侧空白处则交给下面的菜单
	private boolean isOnContent(MotionEvent ev)
	{
		return ev.getX() + getScrollX() >= mPageWidth;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (mShowMenu && isOnContent(ev))
		{
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (mShowMenu)
		{
			if (ev.getAction() == MotionEvent.ACTION_DOWN)
			{
				return isOnContent(ev);
			}
			if (ev.getAction() == MotionEvent.ACTION_UP)
			{
				resetView();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public interface OnLKCoverViewListener
	{
		void onScrollFinished(UICoverView view);
	}
}
