package com.welrara.lorrodor.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.welrara.slidingview.AppHelper;
import com.welrara.slidingview.Size;

/** 
 * HVListView ,with TOP and Bottom ScrollOverListener support. 
 * 
 */
public class HVListView extends ListView {
	/**
	 * When true, every touch is passed to parent for vertical sync. setParent must be called
	 * before the first touch.
	 */
	public boolean enable = true;
	private HorTitleTableView parent;
	private OnScrollOverListener mOnScrollOverListener;
	private int mTopPosition;
	private int mBottomPosition;
	private int mLastY;
	/**
	 * Static, so shared by every HVListView. After one list reports a pull, all of them swallow
	 * further edge pulls until an ACTION_UP.
	 */
	private static boolean IsFingerUp = true;

	public HVListView(Context context) {
		super(context);
		init();
	}

	public HVListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// This default listener consumes nothing, so events reach ListView until another listener
		// is set.
		mOnScrollOverListener = new OnScrollOverListener() {

			@Override
			public boolean onListViewTopAndPullDown(int delta) {
				return false;
			}

			@Override
			public boolean onListViewBottomAndPullUp(int delta) {
				return false;
			}

			@Override
			public boolean onMotionUp(MotionEvent ev) {
				return false;
			}

			@Override
			public boolean onMotionDown(MotionEvent ev) {
				return false;
			}
			
			@Override
			public boolean onMotionMove(MotionEvent ev, int delta) {
				return false;
			}
		};
		setBackgroundColor(0xFFFF0000);
		setCacheColorHint(0x00000000);
		
		mTopPosition = 0;
		mBottomPosition = 0;
		
		// The right padding is negative and depends on the screen width in px: -10 up to 480, -15
		// above, and -10 when the size is unknown.
		Size size = AppHelper.winSizepx;
		if(size == null){
			setPadding(0, 0, -10, 0);
		}else if(size.width<=480){//scrollView少一格距离
    			setPadding(0, 0, -10, 0);

    		}else if(size.width >480){//titleview宽480以上
    			setPadding(0, 0, -15, 0);
    		}
		
		setScrollbarFadingEnabled(false);
		setVerticalScrollBarEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		setDividerHeight(0);
	}

	/**
	 * Rows up to this position still count as the top for pull-down. Needs an adapter and a value
	 * of 0 or more.
	 */
	public void setTopPosition(int position) {
		if(getAdapter() == null){
			throw new NullPointerException("You must set adapter before setTopPosition!");
		}
		if(position < 0){
			throw new IllegalArgumentException("Top position must > 0");
		}
		mTopPosition = position;
	}
	
	/**
	 * Number of trailing rows left out when checking for the bottom. Example: with 50 items and 2
	 * here, the list counts as at the bottom once first + childCount reaches 48.
	 */
	public void setBottomPosition(int position) {
		if(getAdapter() == null){
			throw new NullPointerException("You must set adapter before setBottonPosition!");
		}
		if(position < 0){
			throw new IllegalArgumentException("Bottom position must > 0");
		}
		mBottomPosition = position;
	}
	
	public void setParent(HorTitleTableView parent){
		this.parent = parent;
	}

	public void setOnScrollOverListener(OnScrollOverListener listener) {
		mOnScrollOverListener = listener;
	}

	public void scrollToTop() {
	}

	/**
	 * 事件顺序:<br/>
	 * 
	 * View的方法：dispatchTouchEvent(...)，此方法用于分发触摸事件<br/>
	 * View的方法：onInterceptTouchEvent(...)，带有该方法的View包括Layout与Viewgroup，此方法用于决定是否拦截某事件，孩子们决定。<br/>
	 * 如果采取了拦截，进入下一步，否则直接传递给onTouch<br/>
	 * View的方法：onTouchEvent(...)，对事件做处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(enable){
			parent.synchroTableVertical(ev, this);
		}
		// With no children, every event is consumed and nothing below runs.
		if(getChildAt(0) == null){
			return true;
		}
		
		
		final int action = ev.getAction();
		// Raw screen y, so deltaY does not change as the list scrolls.
		final int y = (int) ev.getRawY();
		int childHeight = getChildAt(0).getMeasuredHeight();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			boolean down = mOnScrollOverListener.onMotionDown(ev);
			if (down) {
				mLastY = y;
				return down;
			}

			break;
		case MotionEvent.ACTION_UP:
			IsFingerUp = true;
			boolean up = mOnScrollOverListener.onMotionUp(ev);
			// Resyncs on every release, whether or not enable is set.
			parent.synchronizeTableVertical();
			if (up) {
				mLastY = y;
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			final int childCount = getChildCount();
			if (childCount == 0) {
				return super.onTouchEvent(ev);
			}
			final int count = getAdapter().getCount() - mBottomPosition;
			final int deltaY = y - mLastY;
			final int top = getChildAt(0).getTop();
			final int paddingTop = getListPaddingTop();
			final int bottom = getChildAt(childCount - 1).getBottom();
			final int paddingBottom = getHeight() - getPaddingBottom();
			final int first = getFirstVisiblePosition();

			if (mOnScrollOverListener.onMotionMove(ev, deltaY)) {
				mLastY = y;
				return true;
			}

			// mLastY changes only on down or on a consumed event. deltaY therefore builds up from
			// the touch point and must exceed one row's height.
			if (first <= mTopPosition && top >= paddingTop && deltaY > childHeight) {
                if (!IsFingerUp) {
                    return true;
                }

                if (mOnScrollOverListener.onListViewTopAndPullDown(deltaY)) {
					IsFingerUp = false;
					mLastY = y;
					return true;
				}
			}

			// Same as the pull-down check, with the last counted row reached and the finger moved
			// up more than one row.
			if ((first + childCount) >= count && bottom <= paddingBottom && deltaY < -childHeight) {
                if (!IsFingerUp) {
                    return true;
                }

                if (mOnScrollOverListener.onListViewBottomAndPullUp(deltaY)) {
					IsFingerUp = false;
					mLastY = y;
					return true;
				}
			}
			break;
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * All the moving events listener interface the {@link HVListView} can use,
	 * when the ListView attempt to scroll, ListView will call the methods of
	 * {@link OnScrollOverListener} passed to it;
	 */
	public interface OnScrollOverListener {

		/**
		 * Called when the ListView attempt to scroll to top when the first
		 * visible position is at or above the top position;
		 * 
		 * @param delta
		 * @return true if the event is consumed here, false otherwise
		 */
		boolean onListViewTopAndPullDown(int delta);

		/**
		 * Called when the ListView attempt to scroll to bottom when the last
		 * visible position is equals the last position or the last position is
		 * the bottom position that we have counted
		 * 
		 * @param delta
		 * @return true if the event is consumed here, false otherwise
		 */
		boolean onListViewBottomAndPullUp(int delta);

		/**
		 * Called when we press down the button
		 * 
		 * @param ev
		 * @return true if the event is consumed here, false otherwise
		 */
		boolean onMotionDown(MotionEvent ev);

		/**
		 * Called when we release the button
		 * 
		 * @param ev
		 * @return true if the event is consumed here, false otherwise
		 */
		boolean onMotionUp(MotionEvent ev);

		/**
		 * Called when we move our mouse down just like we are using touch
		 * screen in Mobile phone;
		 * 
		 * @param ev
		 * @return true if the event is consumed here, false otherwise
		 */
		boolean onMotionMove(MotionEvent ev, int delta);
	}
}
