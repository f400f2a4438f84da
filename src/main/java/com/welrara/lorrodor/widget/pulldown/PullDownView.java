package com.welrara.lorrodor.widget.pulldown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、点击加载更多的列表容器：列表在顶端时下拉超过一定距离松开即刷新(onRefresh)，点击列表底部"更多"加载下一页(onMore)
 */
public class PullDownView extends LinearLayout
{
	private static final int STATE_IDLE = 0;
	private static final int STATE_PULLING = 1;
	private static final int STATE_REFRESHING = 2;

	private TextView mHeaderView;
	private ListView mListView;
	private LinearLayout mFooterLayout;
	private TextView mFooterView;

	private OnPullDownListener mOnPullDownListener;

	private int mState = STATE_IDLE;
	private boolean mIsLoadingMore = false;
	private float mDownY;
	private int mRefreshHeight;

	public PullDownView(Context context)
	{
		super(context);
		init(context);
	}

	public PullDownView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		setOrientation(LinearLayout.VERTICAL);
		mRefreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);

		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setText("下拉刷新");
		addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		mListView = new ListView(context);
		mFooterLayout = new LinearLayout(context);
		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setText("更多");
		mFooterView.setPadding(0, mRefreshHeight / 4, 0, mRefreshHeight / 4);
		mFooterView.setVisibility(View.GONE);
		mFooterView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!mIsLoadingMore && mState == STATE_IDLE && mOnPullDownListener != null)
				{
					mIsLoadingMore = true;
					mFooterView.setText("加载中...");
					mOnPullDownListener.onMore();
				}
			}
		});
		mFooterLayout.addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mListView.addFooterView(mFooterLayout);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getListView()
	{
		return mListView;
	}

	public void setOnPullDownListener(OnPullDownListener listener)
	{
		mOnPullDownListener = listener;
	}

	/** 首次加载完成 */
	public void notifyDidLoad()
	{
		showFooterView(true);
	}

	/** 刷新完成 */
	public void notifyDidRefresh()
	{
		mState = STATE_IDLE;
		setHeaderHeight(0);
		mHeaderView.setText("下拉刷新");
		showFooterView(true);
	}

	/** 加载更多完成 */
	public void notifyDidMore()
	{
		mIsLoadingMore = false;
		mFooterView.setText("更多");
	}

	/** 显示或隐藏底部的"更多" */
	public void showFooterView(boolean show)
	{
		mIsLoadingMore = false;
		mFooterView.setText("更多");
		mFooterView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private boolean isListAtTop()
	{
		if (mListView.getFirstVisiblePosition() > 0)
		{
			return false;
		}
		View first = mListView.getChildAt(0);
		return first == null || first.getTop() >= mListView.getPaddingTop();
	}

	private void setHeaderHeight(int height)
	{
		mHeaderView.getLayoutParams().height = height;
		mHeaderView.requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (mState == STATE_REFRESHING || mIsLoadingMore)
		{
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				int distance = (int) (ev.getY() - mDownY) / 2;
				if (mState == STATE_PULLING || (distance > 0 && isListAtTop()))
				{
					mState = STATE_PULLING;
					setHeaderHeight(Math.max(distance, 0));
					mHeaderView.setText(distance >= mRefreshHeight ? "松开刷新" : "下拉刷新");
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mState == STATE_PULLING)
				{
					if (ev.getAction() == MotionEvent.ACTION_UP && mHeaderView.getLayoutParams().height >= mRefreshHeight && mOnPullDownListener != null)
					{
						mState = STATE_REFRESHING;
						setHeaderHeight(mRefreshHeight);
						mHeaderView.setText("正在刷新...");
						mOnPullDownListener.onRefresh();
					}
					else
					{
						mState = STATE_IDLE;
						setHeaderHeight(0);
					}
					// 让列表结束本次按下的状态
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface OnPullDownListener
	{
		public void onRefresh();

		public void onMore();
	}
}
