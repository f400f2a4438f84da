/*
 * Builds a table that scrolls both ways: a fixed left title and a horizontally scrolling right
 * title sit on top, and a left list and a horizontally scrolling right list sit below, between a
 * hidden refresh header and a load-more footer. init lays out the fixed views. setAdapter takes a
 * HorTableAdapter, and addContent fills both titles and both lists from it through the two inner
 * adapters. onScrollChanged mirrors horizontal offsets between the two HorScrollView instances,
 * and the synchro methods mirror vertical touches and offsets between the two HVListView
 * instances. A pull reported by the right list starts a refresh or load-more, and it stays pending
 * until notifyDidRefresh or notifyDidMore is called.
 */
package com.welrara.lorrodor.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.PhoneUtils;

public class HorTitleTableView extends RelativeLayout implements HorScrollView.ScrollViewListener,
		HVListView.OnScrollOverListener {
	private final String TAG = getClass().getSimpleName();
	/**
	 * These hold the same values as the platform's MATCH_PARENT (-1) and WRAP_CONTENT (-2) layout
	 * constants.
	 */
	public static final int FILL_PARENT = -1;
	public static final int WRAP_CONTENT = -2;
	/**
	 * This value has no alpha byte, so as an ARGB color its alpha is zero when passed to
	 * setBackgroundColor.
	 */
	private int commColor = 0x222222;
	/**
	 * This is a size in dip; init converts it to pixels for both title rows.
	 */
	private static final int LEFT_AREA_HEIGHT = 40;
	private Context mContext;
	private View view;

	/**
	 * These ids act as RelativeLayout anchors in init's layout rules and as the cases
	 * synchroTableVertical switches on, so they must stay distinct.
	 */
	public static final int ID_STATIC_TITLE = 1;
	public static final int ID_TABLE_LEFT = 2;
	public static final int ID_TABLE_RIGHT = 3;
	public static final int ID_SCROLL_TITLE = 4;
	public static final int ID_TABLE_RIGHT_LIST = 5;

	/**
	 * 列表Header的ID
	 */
	public static final int ID_LIST_HEADER = 6;
	/**
	 * 列表Footer的ID
	 */
	public static final int ID_LIST_FOOTER = 7;

	/**
	 * The right edge of this fixed title cell also sets the width of the left list.
	 */
	LinearLayout mLeftStaticTitle;
	HorScrollView mRightScrollTitle;
	HVListView mTableLeftListView;
	/**
	 * This list is created in init, but only addContent configures it and places it inside
	 * mTableRight.
	 */
	HVListView mTableRightList;
	HorScrollView mTableRight;

	private ListLeftAdapter listLeftAdapter;
	private ListRightAdapet listRightAdapet;
	private HorTableAdapter horTableAdapter;
	private RelativeLayout.LayoutParams mHeaderViewParams;

	/**
	 * 是否启用下拉刷新与加载更多
	 */
	private boolean isPullDownEnable = false;

	/**
	 * 列表下拉动作监听事件
	 */
	private OnPullDownListener onPullDownListener;

	/**
	 * 列表头布局
	 */
	private View mPullDownHeaderView;
	/**
	 * 列表加载更多View
	 */
	public View mPullDownFooterView;

	/**
	 * 已加载到XXXX条，进度条
	 */
	private View mFooterLoadingView;
	/**
	 * 已加载到XXXX条
	 */
	private TextView mFooterTextView;
	/**
	 * 已加载到XXXX条 点击刷新
	 */
	private TextView foolerCountText;

	public HorTitleTableView(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		init();
	}

	public HorTitleTableView(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);
		this.mContext = mContext;
		init();
	}

	/**
	 * Pixel height of both title rows, computed once in init.
	 */
	private int leftAreaHeight;

	public HorTitleTableView(Context mContext, AttributeSet attrs, int defStyle) {
		super(mContext, attrs, defStyle);
		this.mContext = mContext;
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		// PhoneUtils converts 40 dip and then 10 is subtracted; if the conversion gives 80, the
		// title rows are 70 pixels tall.
		leftAreaHeight = PhoneUtils.DipToPixels(getContext(), LEFT_AREA_HEIGHT) - 10;
		Context mContext = getContext();
		// 设置全局背景
		setBackgroundColor(commColor);

		RelativeLayout.LayoutParams mLeftStaticTitleParames = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, leftAreaHeight);
		mLeftStaticTitleParames.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mLeftStaticTitleParames.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mLeftStaticTitle = new LinearLayout(mContext);
		mLeftStaticTitle.setId(ID_STATIC_TITLE);
		mLeftStaticTitle.setOrientation(LinearLayout.HORIZONTAL);
		mLeftStaticTitle.setBackgroundColor(commColor);
		// 将固定的左标题加到主界面
		addView(mLeftStaticTitle, mLeftStaticTitleParames);

		// 构造一个可以滚动的标题
		mRightScrollTitle = new HorScrollView(mContext);
		mRightScrollTitle.setId(ID_SCROLL_TITLE);
		mRightScrollTitle.setScrollViewListener(this);
		mRightScrollTitle.setHorizontalFadingEdgeEnabled(false);
		mRightScrollTitle.setVerticalFadingEdgeEnabled(false);
		mRightScrollTitle.setScrollbarFadingEnabled(false);
		mRightScrollTitle.setVerticalScrollBarEnabled(false);
		mRightScrollTitle.setHorizontalScrollBarEnabled(false);
		RelativeLayout.LayoutParams mRightTitleParames = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, leftAreaHeight);
		mRightTitleParames.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mRightTitleParames.addRule(RelativeLayout.RIGHT_OF, ID_STATIC_TITLE);
		mRightScrollTitle.setPadding(0, 0, 0, 0);
		mRightScrollTitle.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		addView(mRightScrollTitle, mRightTitleParames);

		// 列表头布局
		mPullDownHeaderView = LayoutInflater.from(mContext).inflate(R.layout.pull_down_foot_view, null);
		mPullDownHeaderView.setId(ID_LIST_HEADER);
		mHeaderViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mHeaderViewParams.addRule(RelativeLayout.BELOW, ID_STATIC_TITLE);
		mPullDownHeaderView.setVisibility(View.GONE);
		// Header放在标题下方，作为第一个子View加入
		this.addView(mPullDownHeaderView, 0, mHeaderViewParams);

		// These two header fields are declared further down, next to the refresh state.
		mPullDownHeaderViewTextView = (TextView) mPullDownHeaderView.findViewById(R.id.pull_down_header_text);
		mPullDownHeaderViewLoadingView = mPullDownHeaderView.findViewById(R.id.market_footer_progressbar);

		mPullDownFooterView = LayoutInflater.from(mContext).inflate(R.layout.list_footer_text_view, null);
		// foolerCountText and mFooterTextView look up the same id, so both point at one view, and
		// setFoolerText writes to it.
		foolerCountText = (TextView) mPullDownFooterView.findViewById(R.id.market_footer_textview);
		mFooterTextView = (TextView) mPullDownFooterView.findViewById(R.id.market_footer_textview);
		mFooterLoadingView = mPullDownFooterView.findViewById(R.id.market_footer_progressbar);

		mPullDownFooterView.setId(ID_LIST_FOOTER);
		RelativeLayout.LayoutParams mPullDownFooterParames = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		mPullDownFooterParames.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mPullDownFooterView.setVisibility(View.GONE);
		addView(mPullDownFooterView, mPullDownFooterParames);

		// 左标题下粘的列表
		mTableLeftListView = new HVListView(mContext, null);
		mTableLeftListView.setParent(this);
		mTableLeftListView.setId(ID_TABLE_LEFT);
		mTableLeftListView.setVerticalScrollBarEnabled(false);
		mTableLeftListView.setScrollingCacheEnabled(false);
		// The width of 100 does not decide the size: with both ALIGN_PARENT_LEFT and ALIGN_RIGHT
		// on the static title set, RelativeLayout takes the width from those two edges, so the
		// left column is exactly as wide as the fixed title.
		RelativeLayout.LayoutParams mTableLeftParames = new RelativeLayout.LayoutParams(100,
				RelativeLayout.LayoutParams.FILL_PARENT);
		mTableLeftParames.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// While the header is GONE, RelativeLayout follows the header's own BELOW rule to the
		// static title, so the list starts right under the title row.
		mTableLeftParames.addRule(RelativeLayout.BELOW, ID_LIST_HEADER);
		mTableLeftParames.addRule(RelativeLayout.ABOVE, ID_LIST_FOOTER);
		mTableLeftParames.addRule(RelativeLayout.ALIGN_RIGHT, ID_STATIC_TITLE);
		addView(mTableLeftListView, mTableLeftParames);

		mTableRight = new HorScrollView(mContext);
		mTableRight.setId(ID_TABLE_RIGHT);
		mTableRight.setScrollViewListener(this);
		mTableRight.setFillViewport(true);
		mTableRight.setBackgroundColor(commColor);
		mTableRight.setHorizontalFadingEdgeEnabled(false);
		mTableRight.setVerticalScrollBarEnabled(false);
		mTableRight.setVerticalFadingEdgeEnabled(false);
		mTableRight.setDrawingCacheEnabled(false);
		RelativeLayout.LayoutParams mTableRightParames = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		mTableRightParames.addRule(RelativeLayout.BELOW, ID_LIST_HEADER);
		mTableRightParames.addRule(RelativeLayout.RIGHT_OF, ID_TABLE_LEFT);
		mTableRightParames.addRule(RelativeLayout.ABOVE, ID_LIST_FOOTER);
		// The right edge is pinned to the scrolling title's right edge, so the title row and the
		// body end at the same x.
		mTableRightParames.addRule(RelativeLayout.ALIGN_RIGHT, ID_SCROLL_TITLE);
		addView(mTableRight, mTableRightParames);

		// The list is not on screen until setAdapter runs addContent, which gives it its adapter
		// and puts it inside mTableRight.
		mTableRightList = new HVListView(getContext());
		// Only this list gets the pull listener, so refresh and load-more start only from pulls on
		// the right-hand list.
		mTableRightList.setOnScrollOverListener(this);
	}

	/**
	 * Rebuilds all table content from horTableAdapter. Both inner adapters take their count, items
	 * and ids from that one adapter, which keeps the two lists aligned row for row. Calling
	 * setAdapter again replaces the titles, both inner adapters and the scroll view's list.
	 */
	private void addContent() {
		mLeftStaticTitle.removeAllViews();
		mLeftStaticTitle.addView(horTableAdapter.getTitleLeftView());
		// view keeps the current right title so that notifyTitleChange can reach it.
		view = horTableAdapter.getTitleRightView();
		mRightScrollTitle.removeAllViews();
		mRightScrollTitle.addView(view);
		listLeftAdapter = new ListLeftAdapter();
		mTableLeftListView.setAdapter(listLeftAdapter);
		mTableLeftListView.setBackgroundColor(commColor);
		mTableLeftListView.setCacheColorHint(Color.TRANSPARENT);

		mTableRightList.setId(ID_TABLE_RIGHT_LIST);
		listRightAdapet = new ListRightAdapet();
		mTableRightList.enable = true;
		mTableRightList.setVerticalScrollBarEnabled(false);
		mTableRightList.setVerticalFadingEdgeEnabled(false);
		mTableRightList.setAdapter(listRightAdapet);
		mTableRightList.setParent(this);
		mTableRightList.setBackgroundColor(commColor);
		mTableRightList.setCacheColorHint(Color.TRANSPARENT);
		// measure(0, 0) passes UNSPECIFIED specs, so the list measures itself before it is put
		// inside the horizontal scroll view.
		mTableRightList.measure(0, 0);
		RelativeLayout.LayoutParams mTableRightListParames2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		mTableRightList.setLayoutParams(mTableRightListParames2);
		// Clearing first leaves the scroll view holding only the current list, also on repeated
		// setAdapter calls.
		mTableRight.removeAllViews();
		mTableRight.addView(mTableRightList);
	}

	/**
	 * Mirrors horizontal scrolling: moving either the title or the body moves the other to the
	 * same (l, t). View.scrollTo reports a change only when the offset actually differs, so the
	 * echo back to the source stops there.
	 */
	@Override
	public void onScrollChanged(HorScrollView source, int l, int t, int oldl, int oldt) {
		if (source == mRightScrollTitle) {
			mTableRight.scrollTo(l, t);
		} else if (source == mTableRight) {
			mRightScrollTitle.scrollTo(l, t);
		}
	}

	/**
	 * The right adapter differs only in asking for getListRightView instead of getListLeftView.
	 */
	private class ListLeftAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return horTableAdapter.getListCount();
		}

		@Override
		public Object getItem(int position) {
			return horTableAdapter.getListItem(position);
		}

		public long getItemId(int paramInt) {
			return horTableAdapter.getListItemId(paramInt);
		}

		@Override
		public View getView(int position, View converView, ViewGroup paramViewGroup) {
			converView = horTableAdapter.getListLeftView(position, converView, paramViewGroup);
			return converView;
		}
	}

	private class ListRightAdapet extends BaseAdapter {
		@Override
		public int getCount() {
			return horTableAdapter.getListCount();
		}

		@Override
		public Object getItem(int position) {
			return horTableAdapter.getListItem(position);
		}

		public long getItemId(int paramInt) {
			return horTableAdapter.getListItemId(paramInt);
		}

		@Override
		public View getView(int position, View converView, ViewGroup paramViewGroup) {
			converView = horTableAdapter.getListRightView(position, converView, paramViewGroup);
			return converView;
		}
	}

	/**
	 * Must run before notifyDataChange, notifyTitleChange and setSelectFirst(int, int), because
	 * horTableAdapter and the inner adapters are null until then. It also registers this view with
	 * the adapter.
	 */
	public void setAdapter(HorTableAdapter adapter) {
		horTableAdapter = adapter;
		horTableAdapter.setHorTitleTableView(this);
		addContent();
	}

	public void setHeaderText(String text) {
		mPullDownHeaderViewTextView.setText(text);
	}

	public void setFoolerText(String text) {
		foolerCountText.setText(text);
	}

	/**
	 * Both adapters are notified together so the two lists keep the same row count.
	 */
	public void notifyDataChange() {
		listLeftAdapter.notifyDataSetChanged();
		listRightAdapet.notifyDataSetChanged();
	}

	/**
	 * The fetched view is only invalidated, not added to the scroll title, so the change shows
	 * only if it is the same instance that addContent placed there.
	 */
	public void notifyTitleChange() {
		view = horTableAdapter.getTitleRightView();
		view.postInvalidate();
	}

	/**
	 * setPullDownEnable(true) must come first; otherwise the listener is not stored and pulls
	 * start nothing.
	 */
	public void setOnPullDownListener(OnPullDownListener onPullDownListener) {
		if (!isPullDownEnable)
			return;
		this.onPullDownListener = onPullDownListener;
	}

	/**
	 * Turning this off later also makes notifyDidRefresh and notifyDidMore return early, so a
	 * pending isRefresh or isMore stays set and its header or footer stays visible.
	 */
	public void setPullDownEnable(boolean isPullDownEnable) {
		this.isPullDownEnable = isPullDownEnable;
	}

	/**
	 * 当列表下拉刷新时，以及上移加载更多时，会调用到该接口的方法
	 */
	public interface OnPullDownListener {
		public void onRefresh();

		public void onMore();
	}

	private TextView mPullDownHeaderViewTextView;
	private View mPullDownHeaderViewLoadingView;

	/**
	 * Set by a pull-down and cleared only by notifyDidRefresh. While this or isMore is set, every
	 * new pull is ignored.
	 */
	private boolean isRefresh;

	/**
	 * 是否加载更多
	 */
	private boolean isMore;

	/**
	 * All three motion hooks return false for every event; only the two pull callbacks below take
	 * action.
	 */
	@Override
	public boolean onMotionDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onMotionMove(MotionEvent event, int value) {
		return false;
	}

	@Override
	public boolean onMotionUp(MotionEvent event) {
		return false;
	}

	/**
	 * Accepts only value <= 0, and only while pull is enabled and nothing is pending. It then
	 * shows the footer, sets isMore and calls onMore, returning true only when it started a load;
	 * for example, -5 with nothing pending starts one and 3 is ignored.
	 */
	@Override
	public boolean onListViewBottomAndPullUp(int value) {
		Log4JHSS.v(TAG, "onListViewBottomAndPullUp");
		if (!isPullDownEnable || value > 0 || isRefresh || isMore) {
			return false;
		}
		mPullDownFooterView.setVisibility(View.VISIBLE);

		isMore = true;
		Log4JHSS.d("onListViewBottomAndPullUp", "onPullDownListener.onMore()");
		if (onPullDownListener != null) {
			onPullDownListener.onMore();
		}
		return true;
	}

	/**
	 * Mirror of the pull-up case: only value >= 0 is accepted. It shows the header, sets isRefresh
	 * and calls onRefresh, and a second pull is refused until notifyDidRefresh runs.
	 */
	@Override
	public boolean onListViewTopAndPullDown(int value) {
		Log4JHSS.v(TAG, "onListViewTopAndPullDown");
		if (!isPullDownEnable || value < 0 || isRefresh || isMore) {
			return false;
		}

		mPullDownHeaderView.setVisibility(View.VISIBLE);

		isRefresh = true;
		if (onPullDownListener != null)
			onPullDownListener.onRefresh();
		return true;
	}

	/**
	 * 刷新完成
	 */
	public void notifyDidRefresh() {
		if (!isPullDownEnable) {
			Log4JHSS.d("MarketActivity", "rootPojo------isPullDownEnable-----------");
			return;
		}

		isRefresh = false;
		mPullDownHeaderView.setVisibility(View.GONE);
	}

	/**
	 * 加载更多完成
	 */
	public void notifyDidMore() {
		if (!isPullDownEnable) {
			return;
		}
		isMore = false;
		mPullDownFooterView.setVisibility(View.GONE);
	}

	/**
	 * Forwards a touch from one list to the other so both scroll together. The receiving list's
	 * enable flag is false for the length of the forwarded dispatch and true again afterwards.
	 * Lists with any other id are ignored.
	 */
	public void synchroTableVertical(MotionEvent ev, HVListView abslistView) {
		switch (abslistView.getId()) {
		case ID_TABLE_LEFT:
			mTableRightList.enable = false;
			mTableRightList.dispatchTouchEvent(ev);
			mTableRightList.enable = true;
			break;
		case ID_TABLE_RIGHT_LIST:
			mTableLeftListView.enable = false;
			// An x beyond the left edge of the scrolling title is moved to half of that edge, the
			// middle of the left column, so the forwarded point lands inside the left list; with
			// the edge at 100, x 250 becomes 50, while x 80 is kept.
			float x = ev.getX();
			int leftSplitX = mRightScrollTitle.getLeft();
			if (x > leftSplitX) {
				ev.setLocation(leftSplitX / 2, ev.getY());
			}
			mTableLeftListView.dispatchTouchEvent(ev);
			mTableLeftListView.enable = true;
			break;
		}
	}

	public HVListView getTableLeftListView() {
		return this.mTableLeftListView;
	}

	/**
	 * A task posted 1 ms later copies the left list's vertical offset to the right list and keeps
	 * the right list's horizontal offset.
	 */
	public void synchronizeTableVertical() {
		mTableLeftListView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mTableRightList.scrollTo(mTableRightList.getScrollX(), mTableLeftListView.getScrollY());
			}
		}, 1);
	}

	/**
	 * Both click listeners are set only on the right list.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		mTableRightList.setOnItemClickListener(onItemClickListener);
	}

	public void setonItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
		mTableRightList.setOnItemLongClickListener(onItemLongClickListener);
	}
	
	/**
	 * 设置顶部背景
	 * @param resId
	 */
	public void setTitleBackground(int resId){
		mLeftStaticTitle.setBackgroundResource(resId);
		mRightScrollTitle.setBackgroundResource(resId);
	}

	/**
	 * 这个setSelection必须先确定数据是有的
	 * 
	 * @param position
	 * @param top
	 */
	public void setSelectFirst(final int position, final int top) {
		// The adapters are notified first. After 1 ms, both lists get the same position and top
		// offset, and the right list's vertical offset is copied to the left list so the columns
		// line up.
		listLeftAdapter.notifyDataSetChanged();
		listRightAdapet.notifyDataSetChanged();
		mTableLeftListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mTableLeftListView.setSelectionFromTop(position, top);
				mTableRightList.setSelectionFromTop(position, top);
				mTableLeftListView.scrollTo(mTableLeftListView.getScrollX(), mTableRightList.getScrollY());
			}
		}, 1);
	}

	/**
	 * Moves both lists to row 0 right away, without the delay that the two-argument form uses.
	 */
	public void setSelectFirst() {
		mTableLeftListView.setSelection(0);
		mTableRightList.setSelection(0);
		mTableLeftListView.requestLayout();
		mTableRightList.requestLayout();
	}
}
