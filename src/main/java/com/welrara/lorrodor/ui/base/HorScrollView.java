/*
 * HorizontalScrollView that hides its vertical scroll bar and reports each scroll-position change
 * to an optional ScrollViewListener. onScrollChanged lets the superclass finish first and then
 * passes the new and old offsets to the listener, together with the view itself. Any listener is
 * replaced by the next call to setScrollViewListener.
 */
package com.welrara.lorrodor.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorScrollView extends HorizontalScrollView {
	public boolean enable=true;
	
	/**
	 * When this is null, scroll changes are handled only by the superclass.
	 */
	private ScrollViewListener scrollViewListener = null;

	public HorScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setVerticalScrollBarEnabled(false);
	}

	public HorScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setVerticalScrollBarEnabled(false);
	}

	public HorScrollView(Context context) {
		super(context);
		this.setVerticalScrollBarEnabled(false);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The superclass runs first, so the view's scroll state is already updated when the
		// listener reads it.
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	/**
	 * 滚动监听类
	 * 
	 *
	 */
	public interface ScrollViewListener {

		/**
		 * The listener receives the view that scrolled, so one listener can tell several views
		 * apart.
		 */
		void onScrollChanged(HorScrollView scrollView, int x, int y, int oldx,
				int oldy);

	}
	
}
