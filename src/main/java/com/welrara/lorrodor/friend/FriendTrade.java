/*
 * Shows a paged table of friends' trades inside a parent frame and, when the server reports no
 * trade data, falls back to a short list of recommended people to follow. create inflates the
 * layout and wires the footer, pull-down and item-click handlers; show relies on the fields create
 * sets, then attaches the layout and loads page 1. requestGeniusList is the single path for first
 * load, refresh and load-more: it turns a page number into a start row, and its callback either
 * replaces or appends to mTradeDetailData, which the adapter shares, or on page 1 with datastatus
 * "1" or "2" shows an empty-state panel. On the first load that panel is filled by
 * getUnCattentionData. dissmiss detaches the layout again.
 */
package com.welrara.lorrodor.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrara.slidingview.AppHelper;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.pojo.FriendTraderBean;
import com.welrara.lorrodor.pojo.FriendTraderDetailBean;
import com.welrara.lorrodor.pojo.NBPeople;
import com.welrara.lorrodor.superman.HomepageViewActivity;
import com.welrara.lorrodor.superman.SuperMan;
import com.welrara.lorrodor.superman.SuperRankListViewBase;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.ui.base.HorTitleTableView;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendTrade extends SuperFriendViewBase {

	private LinearLayout mLinearFriendTrader;
	private HorTitleTableView mFriendTraderView;
	private ListView mUnListView;
	private Button mFooterView;
	private TextView mHeaderView;
	private View mFriendTraderViewLayout;
	private FriendTradeAdapter myFriendTraderAdapter;
	/**
	 * Rows behind the table; the reference is replaced on load and refresh and grown on load-more,
	 * and each new reference is handed to the adapter through setList, so the item click handler
	 * and the adapter index the same list.
	 */
	private ArrayList<FriendTraderDetailBean> mTradeDetailData;
	private int iTypeRankList;
	private static final int WHAT_DID_LOAD_DATA = 0;
	private static final int WHAT_DID_REFRESH = 1;
	private static final int WHAT_DID_MORE = 2;
	/**
	 * Reset to 1 by show and refresh, and incremented before each load-more request.
	 */
	private int pageIndex = 1;// 请求网络下标（1,2,3,4....）
	private static final int PAGE_SIZE = 30;// 每一页行数

	public FriendTrade(BaseActivity context, FrameLayout mFatherView) {
		super(context, mFatherView);
	}

	@Override
	public void show(int iViewFrom, int iTypeRankList) {
		// The dialog opened here is closed in the request callback, and again when the
		// recommended-people list arrives.
		mContext.showReadingDataProgressDialog();
		// Clears whatever the parent frame held so only this layout shows; mFriendTraderViewLayout
		// is null until create has run.
		getFatherView().removeAllViews();
		getFatherView().addView(mFriendTraderViewLayout);
		// The table stays hidden until a page with rows arrives.
		mFriendTraderView.setVisibility(View.GONE);
		pageIndex = 1;
		requestGeniusList(pageIndex, PAGE_SIZE, WHAT_DID_LOAD_DATA);
	}

	@Override
	public void create() {
		 mTradeDetailData = new ArrayList<FriendTraderDetailBean>(); 
		mFriendTraderViewLayout = LayoutInflater.from(mContext).inflate(
				R.layout.superman_friend_detail, null);
		mLinearFriendTrader = (LinearLayout) mFriendTraderViewLayout.findViewById(R.id.linear_unatt);
		mUnListView = (ListView) mFriendTraderViewLayout.findViewById(R.id.unatt_list);
		mFriendTraderView = (HorTitleTableView) mFriendTraderViewLayout.findViewById(R.id.newRankTradeGenius_horTableView);
		mFriendTraderView.setPullDownEnable(true);
		mHeaderView = (TextView) mFriendTraderViewLayout.findViewById(R.id.text_unatt_hint);
		//脚
		View footer = LayoutInflater.from(getContext()).inflate(R.layout.guess_item_footer, null);
		// The footer is added to the recommended-people list, not to the trade table.
		mUnListView.addFooterView(footer);
		mFooterView = (Button) footer.findViewById(R.id.guess_item_footer);
		mFooterView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Casts the current activity, so the footer only works while a DesktopActivity is
				// current; it swaps the desktop content to SuperMan with rankListIndex 1 in the
				// intent.
				DesktopActivity desktop=(DesktopActivity)AppHelper.CurrentActivity;
				Intent mIntent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putInt("rankListIndex", 1);
				mIntent.putExtras(mBundle);	
				desktop.setIntent(mIntent);
				desktop.directChangeContent(SuperMan.class);
			}
			
		});
		
		myFriendTraderAdapter = new FriendTradeAdapter(mContext,
				mTradeDetailData);
		mFriendTraderView.setAdapter(myFriendTraderAdapter);
		mFriendTraderView
				.setOnPullDownListener(new HorTitleTableView.OnPullDownListener() {

					@Override
					public void onRefresh() {
						// Refresh always restarts from page 1, so the callback replaces the list
						// instead of appending to it.
						pageIndex = 1;
						requestGeniusList(pageIndex, PAGE_SIZE,
								WHAT_DID_REFRESH);
					}

					@Override
					public void onMore() {
						// The counter is advanced before the request, so the first load-more after
						// a fresh load asks for page 2.
						pageIndex++;
						requestGeniusList(pageIndex,
								PAGE_SIZE, WHAT_DID_MORE);
					}
				});

		mFriendTraderView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SuperRankListViewBase.ListViewSelectedView = StockFriend.mReash;

				// position indexes mTradeDetailData directly, which matches the drawn rows only
				// while it is the same list the adapter holds.
				FriendTraderDetailBean geniusListDetailBean = mTradeDetailData
						.get(position);
				Intent intent = new Intent(mContext,
						HomepageViewActivity.class);
				intent.putExtra("aid", geniusListDetailBean.getUid());
				intent.putExtra("homepageType", "trade");
				intent.putExtra("attention", geniusListDetailBean.getAid());
				intent.putExtra("nickName", geniusListDetailBean.getNickname());
				intent.putExtra("OPER", "guyoujiaoyi");
				intent.putExtra("COME_FROM", StockFriend.class.getName());
				mContext.startActivity(intent);
			}
		});

		mFriendTraderView.setVisibility(View.GONE);
	}

	/**
	 * 请求股友交易数据
	 * 
	 * @param requestType
	 *            请求网络标识
	 */
	private void requestGeniusList(int pageIndex, int pageSize,
			final int requestType) {
		HashMap<String, String> keyVals = new HashMap<String, String>();
		// Converts a 1-based page into a 1-based start row: page 1 gives 1, and page 3 with 30
		// rows per page gives 1 + 30 × 2 = 61.
		keyVals.put("startnum", Integer.toString(1 + pageSize * (pageIndex - 1)));
		keyVals.put("pagesize", String.valueOf(pageSize));
		GalHttpRequest.requestWithURL(this.getContext(), UrlStatic.showaction,
				keyVals).startAsynRequestObject(FriendTraderBean.class,
				new GalHttpRequest.GalHttpLoadObjectCallBack() {

					@Override
					public void objectLoaded(Object jsonObj) {
						// Runs whatever the response holds, including null, so the dialog from
						// show is closed on every callback.
						mContext.dismissProgressDialog();
						// The pull-down spinners are stopped before the body is checked, so they
						// end even on a null or error response.
						switch (requestType) {
						case WHAT_DID_REFRESH:
							mFriendTraderView.notifyDidRefresh();
							break;
						case WHAT_DID_MORE:
							mFriendTraderView.notifyDidMore();
							break;
						}
						if (jsonObj != null) {
							ArrayList<FriendTraderDetailBean> result = new ArrayList<FriendTraderDetailBean>();
							
							FriendTraderBean mFriendTraderBean = (FriendTraderBean) jsonObj;
							String status = mFriendTraderBean.getStatus();
							String datastatus = mFriendTraderBean.getDatastatus();
							// Any status other than "0000" hides both the table and the
							// empty-state panel and shows a service error toast; the rows already
							// in the adapter are left untouched.
							if (!"0000".equals(status)) {
								mLinearFriendTrader.setVisibility(View.GONE);
								mFriendTraderView.setVisibility(View.GONE);
								ToastUtil.show(mContext, getContext().getString(R.string.service_exception));
								return;
							}
							// On datastatus "0" the page's rows are used: first load and refresh
							// replace the list, load-more appends to it.
							if ("0".equals(datastatus)){
								result = mFriendTraderBean.getResult();

								switch (requestType) {
								case WHAT_DID_LOAD_DATA:
								case WHAT_DID_REFRESH:
									mTradeDetailData = result;
									break;
								case WHAT_DID_MORE:
									mTradeDetailData.addAll(result);
									break;
								}

								// The adapter must get the new reference after a replace,
								// otherwise it would keep drawing the old rows.
								myFriendTraderAdapter.setList(mTradeDetailData);
								mFriendTraderView.notifyDataChange();
								mFriendTraderView.notifyTitleChange();
								mLinearFriendTrader.setVisibility(View.GONE);
								mFriendTraderView.setVisibility(View.VISIBLE);
							} else {
								// Inside the callback pageIndex is the method parameter, the page
								// this request asked for; past page 1 a non-"0" datastatus ends
								// paging by turning pull-down off.
								if(pageIndex > 1){
									mFriendTraderView.setPullDownEnable(false);
									ToastUtil.show(mContext,getContext().getString(R.string.lingdongle));
								} else if("1".equals(datastatus) || "2".equals(datastatus)){
									mLinearFriendTrader.setVisibility(View.VISIBLE);
									mFriendTraderView.setVisibility(View.GONE);
									
									switch (requestType) {
									case WHAT_DID_LOAD_DATA:
										getUnCattentionData(datastatus);
										break;
									case WHAT_DID_REFRESH:
										break;
									case WHAT_DID_MORE:
										mFriendTraderView.setPullDownEnable(false);
										ToastUtil.show(mContext,getContext().getString(R.string.lingdongle));
										break;
									}
								}
							}
						}
					}

				});
	}

	@Override
	public void finish() {
	}

	@Override
	public void dissmiss() {
		// Detaches the layout but keeps it and its data, so a later show reuses the same views.
		getFatherView().removeView(mFriendTraderViewLayout);
	}

	/**
	 * 请求未关注的推荐股友列表
	 * 
	 * @param attendID
	 *            关注类型 1 未关注的股友 2-关注的股友-和未关注的股友
	 */
	public void getUnCattentionData(String attendID) {
		// "1" sets the fu3 header and "2" the fu4 header; any other value keeps the previous text.
		if ("1".equals(attendID)) {
			mHeaderView.setText(R.string.fu3);
		} else if ("2".equals(attendID)) {
			mHeaderView.setText(R.string.fu4);
		}
		mLinearFriendTrader.setVisibility(View.VISIBLE);
		mFriendTraderView.setVisibility(View.GONE);
		HashMap<String, String> keyVals = new HashMap<String, String>();
		// Always asks for the first five people with dealtype 2.
		keyVals.put("page", "1");
		keyVals.put("size", "5");// 显示几条..
		keyVals.put("dealtype", "2");

		GalHttpRequest.requestWithURL(this.getContext(),
				UrlStatic.queryDefaultPeople, keyVals).startAsynRequestList(
				NBPeople.class, new GalHttpRequest.GalHttpLoadListCallBack() {

					@Override
					public void listLoaded(List beanList) {
						// Flag 2 makes each row's value use the monthValue label; a new adapter is
						// built on every call rather than updating the old one.
						FriendUnCattentionAdapter attentionPeople = new FriendUnCattentionAdapter(
									mContext, (List<NBPeople>) beanList,
									2,
									"guyoujiaoyi");
						mUnListView.setAdapter(attentionPeople);
						// Closes the dialog from show on the first-load path that ends here.
						mContext.dismissProgressDialog();
					}
				});

	}

	/**
	 * 获得排行榜类型标识
	 * 
	 * @return iTypeRankList 排行榜类型标识
	 */
	public int getiTypeRankList() {
		return iTypeRankList;
	}

	/**
	 * 设置排行榜类型标识
	 * 
	 * @param iTypeRankList
	 *            排行榜类型标识
	 */
	public void setiTypeRankList(int iTypeRankList) {
		this.iTypeRankList = iTypeRankList;
	}

}
