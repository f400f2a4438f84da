/*
 * Shows a tabbed page whose three radio buttons pick among attention, trade and viewpoint panels,
 * plus a fourth panel for writing one's own viewpoint, all sharing one FrameLayout. onCreate looks
 * up the title widgets and radio group, builds the four SuperFriendViewBase panels on that frame,
 * wires the listeners, then shows the attention panel. Every switch goes through
 * showCurrenContent, which dismisses the panel held in mCurrentView, creates the new one on first
 * use and shows it. Each tab also sets which title-bar buttons are visible, and a MessageBox from
 * the search activity resets the page to the attention tab.
 */
package com.welrara.lorrodor.friend;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrara.slidingview.AppHelper;
import com.welrara.slidingview.MessageBox;
import com.welrara.slidingview.ViewController;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.ui.DesktopActivity;

public class StockFriend extends ViewController {

	private ImageView mImgTitle;
	private TextView mTextTitleName;
	private ImageView mImgTitleBack;
	private Button mBtnTitleSearch;
	private ImageView mBtnTitleReash;

	/**
	 * 点击这个按钮显示自己的观点 并且提交观点
	 */
	private Button mBtnTitleSubmit;
	/**
	 * 点击这个按钮添加观点
	 */
	private Button mBtnTitleExplain;
	private Button mBtnTitleCattention;
	private RadioButton mFriendCattention;
	private RadioButton mFriendTrade;
	private RadioButton mFriendExplain;
	private RadioGroup mFriendGroup;
	private FrameLayout mFriendContent;
	private SuperFriendViewBase mFriendCattentionView;
	private SuperFriendViewBase mFriendTradeView;
	private SuperFriendViewBase mFriendExplainView;
	private SuperFriendViewBase mFriendMyExplainView;
	/**
	 * Panel now on screen; showCurrenContent dismisses it before showing another, and the mReash
	 * click listener shows it again.
	 */
	public SuperFriendViewBase mCurrentView;

	/**
	 * Built in initViewById; because it is static, each StockFriend that runs initViewById
	 * replaces it with a new view whose click re-shows that instance's mCurrentView.
	 */
	public static View mReash;

	public StockFriend(BaseActivity context) {
		super(context);
	}

	@Override
	public void onCreate() {
		// The order of these calls matters: initView needs mFriendContent from initViewById,
		// setRadioBtnListener needs mFriendGroup, and showDefaultView needs the panels built by
		// initView.
		mContext = getContext();
		setContentView(R.layout.stock_friend_frames);
		initViewById();
		initView();
		setRadioBtnListener();
		showDefaultView();
	}

	private void initView() {
		// All four panels take mFriendContent as their container, and showCurrenContent keeps only
		// one of them shown at a time.
		mFriendTradeView = new FriendTrade(mContext, mFriendContent);
		mFriendExplainView = new FriendExplain(mContext, mFriendContent);
		mFriendMyExplainView = new FriendMyExplain(mContext, mFriendContent);
		mFriendCattentionView = new FriendMyCattention(mContext, mFriendContent);
	}

	/**
	 * 单选按钮的切换事件
	 */
	private void setRadioBtnListener() {
		mFriendGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						/*
						 * 点击了后点出发开始计时
						 */
						((BaseActivity)AppHelper.CurrentActivity).generateResumeTime();
						// Each case sets the full title-bar state for its tab: search only on
						// attention, refresh only on trade, add-viewpoint only on viewpoints; the
						// back arrow and submit stay hidden until the add-viewpoint button opens
						// the writing panel.
						switch (checkedId) {
						case R.id.stock_friend_cattention:
							mImgTitle.setVisibility(View.VISIBLE);
							mImgTitleBack.setVisibility(View.GONE);
							mBtnTitleReash.setVisibility(View.GONE);
							mBtnTitleSubmit.setVisibility(View.GONE);
							mBtnTitleExplain.setVisibility(View.GONE);
							mBtnTitleSearch.setVisibility(View.VISIBLE);
							showCurrenContent(mFriendCattentionView);
							break;
						case R.id.stock_friend_trade:
							mImgTitle.setVisibility(View.VISIBLE);
							mImgTitleBack.setVisibility(View.GONE);
							mBtnTitleReash.setVisibility(View.VISIBLE);
							mBtnTitleExplain.setVisibility(View.GONE);
							mBtnTitleSubmit.setVisibility(View.GONE);
							mBtnTitleSearch.setVisibility(View.GONE);
							showCurrenContent(mFriendTradeView);
							break;
						case R.id.stock_friend_explain:
							mImgTitle.setVisibility(View.VISIBLE);
							mImgTitleBack.setVisibility(View.GONE);
							mBtnTitleReash.setVisibility(View.GONE);
							mBtnTitleSubmit.setVisibility(View.GONE);
							mBtnTitleExplain.setVisibility(View.VISIBLE);
							mBtnTitleSearch.setVisibility(View.GONE);
							showCurrenContent(mFriendExplainView);
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * setChecked fires the group listener only when the checked state changes; either way the
	 * steps below set the attention title state and panel explicitly.
	 */
	private void showDefaultView() {
		/**
		 * 默认状态显示我的关注
		 */
		mFriendCattention.setChecked(true);
		mImgTitle.setVisibility(View.VISIBLE);
		mImgTitleBack.setVisibility(View.GONE);
		mBtnTitleReash.setVisibility(View.GONE);
		mBtnTitleSubmit.setVisibility(View.GONE);
		mBtnTitleExplain.setVisibility(View.GONE);
		mBtnTitleSearch.setVisibility(View.VISIBLE);
		showCurrenContent(mFriendCattentionView);
	}

	/**
	 * 开始调用控件控制器管理这个model
	 * 
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Each start returns the page to the attention tab, so a tab left open earlier is not
		// restored.
		showDefaultView();
	}

	public void initViewById() {
		mImgTitle = (ImageView) findViewById(R.id.driver_home_btn);
		mTextTitleName = (TextView) findViewById(R.id.driver_text);
		mTextTitleName.setText("我的股友");
		mImgTitleBack = (ImageView) findViewById(R.id.stock_friend_last);
		mBtnTitleSearch = (Button) findViewById(R.id.stock_friend_query);
		mBtnTitleReash = (ImageView) findViewById(R.id.stock_friend_reflash_title);
		mReash = new ImageView(mContext);
		mBtnTitleExplain = (Button) findViewById(R.id.stock_friend_explain_title);
		mBtnTitleSubmit = (Button) findViewById(R.id.stock_friend_content_submit);
		mBtnTitleCattention = (Button) findViewById(R.id.stock_friend_title_cattention);
		mImgTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast assumes this controller runs inside a DesktopActivity; the null check
				// only covers a null mContext.
				DesktopActivity currentActivity = ((DesktopActivity) mContext);
				if (currentActivity != null) {
					currentActivity.open();
				}
			}
		});
		// Showing the trade panel again dismisses it and re-shows it; it is already created, so
		// create is not repeated.
		mBtnTitleReash.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 刷新个股交易view
				 */
				showCurrenContent(mFriendTradeView);
			}
		});
		/**
		 * 添加观点
		 */
		mBtnTitleExplain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keeps the viewpoints radio checked while swapping in the writing panel; the
				// visibility steps after it replace whatever title state the listener would set.
				mFriendExplain.setChecked(true);
				mBtnTitleReash.setVisibility(View.GONE);
				mBtnTitleSubmit.setVisibility(View.VISIBLE);
				mBtnTitleExplain.setVisibility(View.GONE);
				mImgTitle.setVisibility(View.GONE);
				mImgTitleBack.setVisibility(View.VISIBLE);
				showCurrenContent(mFriendMyExplainView);
			}
		});
		/**
		 * 提交观点
		 */
		mBtnTitleSubmit.setOnClickListener(new OnClickListener() {
			// Submission is handed to the writing panel; the cast holds because initView always
			// builds mFriendMyExplainView as a FriendMyExplain.
			@Override
			public void onClick(View v) {
				((FriendMyExplain) mFriendMyExplainView).subMyExplainContent();
			}
		});
		mImgTitleBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden through the window token of FriendMyExplain's static text
				// field; if that field is null, getWindowToken throws before the title state is
				// restored.
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						FriendMyExplain.mContentText.getWindowToken(), 0);
				mBtnTitleSubmit.setVisibility(View.GONE);
				mBtnTitleExplain.setVisibility(View.VISIBLE);
				mImgTitle.setVisibility(View.VISIBLE);
				mImgTitleBack.setVisibility(View.GONE);
				showCurrenContent(mFriendExplainView);
			}
		});
		mBtnTitleSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the friend search as a separate activity; its back button posts the
				// MessageBox handled in handleMessageBox.
				Intent intent = new Intent(mContext,
						StockFriendQueryActivity.class);
				intent.putExtra("from", "positionView");
				mContext.startActivity(intent);
			}
		});
		// These are looked up after the title listeners but before initView and
		// setRadioBtnListener, which need the frame and the group.
		mFriendGroup = (RadioGroup) findViewById(R.id.stock_friend_top_frames);
		mFriendTrade = (RadioButton) findViewById(R.id.stock_friend_trade);
		mFriendExplain = (RadioButton) findViewById(R.id.stock_friend_explain);
		mFriendCattention = (RadioButton) findViewById(R.id.stock_friend_cattention);
		mFriendContent = (FrameLayout) findViewById(R.id.stock_friend_content);
		mReash.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mCurrentView) {
					mCurrentView.show(-1, -1);
				}
			}
		});
	}

	/**
	 * Passing null only dismisses the current panel and leaves mCurrentView pointing at it. create
	 * runs once per panel, tracked by its isCreate flag, while show(-1, -1) runs on every switch;
	 * for example, going from attention to trade dismisses attention, then creates, flags and
	 * shows trade.
	 */
	public void showCurrenContent(SuperFriendViewBase currentView) {
		if (null != mCurrentView) {
			mCurrentView.dissmiss();
		}
		if (null != currentView) {
			if (!currentView.getIsCreate()) {
				currentView.create();
				currentView.setIsCreate(true);
			}
			mCurrentView = currentView;
			currentView.show(-1, -1);
		}
	}

	@Override
	public void handleMessageBox(MessageBox msg) {
		super.handleMessageBox(msg);
		// Only what == 0 from StockFriendQueryActivity is handled; it is the message that screen's
		// back layout posts, and it returns this page to the attention tab.
		if (msg != null && msg.what == 0
				&& msg.fromClass.equals(StockFriendQueryActivity.class)) {
			mImgTitle.setVisibility(View.VISIBLE);
			mImgTitleBack.setVisibility(View.GONE);
			mBtnTitleReash.setVisibility(View.GONE);
			mBtnTitleSubmit.setVisibility(View.GONE);
			mBtnTitleExplain.setVisibility(View.GONE);
			mBtnTitleSearch.setVisibility(View.VISIBLE);
			showCurrenContent(mFriendCattentionView);
			mFriendCattention.setChecked(true);
		}
	}
}
