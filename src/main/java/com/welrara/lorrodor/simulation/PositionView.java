/*
 * Builds the simulated-trading holdings screen: it inflates the layout, wires a row popup with
 * market, buy and sell buttons, and fills a two-part table through a PositionAdapter. Holdings are
 * fetched asynchronously each time getPositionView is called or refresh is tapped, and the
 * callback swaps the adapter list and redraws the table. Tapping a row stores its stock code in a
 * field that the popup buttons later read to open the K-line screen or switch the Simulation tab
 * to buy or sell. The constructors must run findViewById, initView and setListener in that order,
 * since each uses views the previous one sets. Several actions cast the context to
 * DesktopActivity, so it must be one.
 */
package com.welrara.lorrodor.simulation;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrara.mall.activity.MallListActivity;
import com.welrara.mall.activity.MyBoxActivity;
import com.welrara.mall.pojo.MyBox;
import com.welrara.mall.pojo.SubMyBox;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadListCallBack;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack;
import com.welrara.lorrodor.market.KLineActivity;
import com.welrara.lorrodor.mystock.PersonalStockQueryActivity;
import com.welrara.lorrodor.pojo.PositionBean;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.ui.base.HorTitleTableView;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class PositionView implements OnClickListener, OnItemClickListener {
	private final String TAG = this.getClass().getSimpleName();
	public View positionView;
	private TextView has_no_position_tip, accountTypeTxt, accountTypeTitleTxt,
			beatUserNumTxt, hadFreeze;
	private HorTitleTableView mHorTitleTabView;
	private Context mContext;
	private PositionAdapter mPositionAdapter;
	private ImageView mFlip, refreshBtn, searchBtn;
	private Simulation locSimulation;
	private ListView accountPopList;
	private View popView, accountTypePop;
	private PopupWindow mPopupWin, popAccount;
	private Button popBuyInBtn, popSellOutBtn, popMarketBtn;
	/**
	 * Reused buffer for the tapped row's screen position.
	 */
	private int[] location = new int[2];
	/**
	 * Code of the last tapped row; it stays empty until a row is tapped, and the popup buttons act
	 * on it.
	 */
	private String stockCode = "";
	private ProgressBar refreshBar;
	private RelativeLayout accountRela;  

	public PositionView(Context mContext) {
		this.mContext = mContext;
		positionView = LayoutInflater.from(mContext).inflate(
				R.layout.simulation_positionview_activity_layout, null);
		popView = LayoutInflater.from(mContext).inflate(
				R.layout.simulation_popupwindow, null);

		// A focusable popup with a transparent background drawable, which together with
		// outside-touchable lets a tap outside dismiss it.
		mPopupWin = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		mPopupWin.setOutsideTouchable(true);
		Drawable d = this.mContext.getResources().getDrawable(
				android.R.color.transparent);
		mPopupWin.setBackgroundDrawable(d);

		this.findViewById();
		this.initView();
		this.setListener();
	}

	/**
	 * Only this constructor sets locSimulation, which the buy and sell actions need to switch
	 * tabs.
	 */
	public PositionView(Context mContext, Simulation simulation) {
		this.mContext = mContext;
		this.locSimulation = simulation;
		positionView = LayoutInflater.from(mContext).inflate(
				R.layout.simulation_positionview_activity_layout, null);
		popView = LayoutInflater.from(this.mContext).inflate(
				R.layout.simulation_popupwindow, null);

		mPopupWin = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		mPopupWin.setOutsideTouchable(true);
		Drawable d = this.mContext.getResources().getDrawable(
				android.R.color.transparent);
		mPopupWin.setBackgroundDrawable(d);

		this.findViewById();
		this.initView();
		this.setListener();
	}

	private void findViewById() {
		mFlip = (ImageView) positionView.findViewById(R.id.iv_flip);
		has_no_position_tip = (TextView) positionView
				.findViewById(R.id.has_no_position_tip);
		mHorTitleTabView = (HorTitleTableView) positionView
				.findViewById(R.id.htt_view_position);
		popMarketBtn = (Button) popView.findViewById(R.id.popMarketBtn);
		popBuyInBtn = (Button) popView.findViewById(R.id.popBuyInBtn);
		popSellOutBtn = (Button) popView.findViewById(R.id.popSellOutBtn);
		accountRela = (RelativeLayout) positionView.findViewById(R.id.accountRela);
		// The account selector row starts hidden.
		accountRela.setVisibility(View.GONE);
		accountTypeTxt = (TextView) positionView.findViewById(R.id.accountTypeTxt);
		accountTypeTitleTxt = (TextView) positionView.findViewById(R.id.accountTypeTitleTxt);
		hadFreeze = (TextView) positionView.findViewById(R.id.hadFreezr);
		refreshBtn = (ImageView) positionView
				.findViewById(R.id.iv_positionRefreshBtn);
		refreshBar = (ProgressBar) positionView
				.findViewById(R.id.pb_positionRefreshBtn);
		searchBtn = (ImageView) positionView.findViewById(R.id.iv_searchBtn);
	}

	private int getPopAccountWidth()
	{
		int widthSpec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);	
		accountRela.measure(widthSpec, heightSpec);
		// Measures the account row at its natural size and adds 20 pixels, so a row measuring 180
		// gives a popup 200 wide.
		int width=20+accountRela.getMeasuredWidth();
		return width;
	}
	
	/**
	 * 获取持仓数据
	 * */
	private void getPositionData() {
		NameValuePair[] nameValuePair = null;
		String strPositionUrl = UrlStatic.showmystock;
		GalHttpRequest request = GalHttpRequest.requestWithURL(mContext,
				strPositionUrl, null, nameValuePair);
		// A spinner replaces the refresh button until the callback runs.
		setRefreshStatus(true);
		request.startAsynRequestList(PositionBean.class,
				new GalHttpLoadListCallBack() {

					@Override
					public void listLoaded(List list) {
						 setRefreshStatus(false);
						// An empty or null result shows the no-position tip, empties the old list
						// and installs a fresh empty one, then redraws so stale rows disappear.
						if ( list == null || list.size()==0) { 
							has_no_position_tip.setVisibility(View.VISIBLE);
							if(mPositionAdapter.mList!=null){
								mPositionAdapter.mList.clear();
								mPositionAdapter.setmList(new ArrayList<PositionBean>()); 
							}
							mHorTitleTabView.notifyDataChange();
							return;
						}
						has_no_position_tip.setVisibility(View.GONE);
						// The loaded list becomes the adapter's data directly.
						mPositionAdapter.setmList(list);
						mHorTitleTabView.notifyDataChange();
					}
				});
	}

	/**
	 * 查询我的宝箱，已有重置宝箱时进入我的宝箱，否则进入商城
	 */
	private void judgeResetInfo() {
		NameValuePair[] nameValuePair = null;
		String url = UrlStatic.QueryMyBoxUrl;
		Map<String, String> map = new HashMap<String, String>();
		String userId = UserInfoUtil.getInstanse(mContext).getUserId();
		// The user id is appended straight onto the query URL.
		String strUrl = url + userId;
		GalHttpRequest.requestWithURL(mContext, strUrl, map, nameValuePair)
				.startAsynRequestObject(MyBox.class,
						new GalHttpLoadObjectCallBack() {
							@Override
							public void objectLoaded(Object object) {
								// On a failed request the user is still sent to the mall list,
								// after a toast.
								if (object == null) {
									ToastUtil.show(mContext, "请求数据失败!");
									Intent intent = new Intent(mContext,
											MallListActivity.class);
									intent.putExtra("from", "PositionView");
									mContext.startActivity(intent);
									((DesktopActivity) mContext).finish();
									return;
								}
								MyBox mb = (MyBox) object;
								boolean hasReset = false;
								// Any box whose name contains "重置" sets hasReset; once true, it
								// stays true for the rest of the loop.
								for (int i = 0; i < mb.getPboxlist().size(); i++) {
									hasReset = hasReset || ((SubMyBox) mb.getPboxlist().get(i)).getPboxName().contains("重置");
								}
								// Either branch opens a screen marked as coming from PositionView
								// and finishes the DesktopActivity.
								if (hasReset) {
									Intent intent = new Intent(mContext, MyBoxActivity.class);
									intent.putExtra("from", "PositionView");
									mContext.startActivity(intent);
									((DesktopActivity) mContext).finish();
								} else {
									Intent intent = new Intent(mContext,
											MallListActivity.class);
									intent.putExtra("from", "PositionView");
									mContext.startActivity(intent);
									((DesktopActivity) mContext).finish();
								}
							}
						});
	}

	/**
	 * 添加事件监听
	 * */
	private void setListener() {
		mFlip.setOnClickListener(this);
		popMarketBtn.setOnClickListener(this);
		popBuyInBtn.setOnClickListener(this);
		popSellOutBtn.setOnClickListener(this);
		accountRela.setOnClickListener(this);
		// The account list must exist here, which is why initView runs before this method.
		accountPopList.setOnItemClickListener(this);
		refreshBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getPositionData();
			}
		});

		searchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,
						PersonalStockQueryActivity.class);
				intent.putExtra("from", "positionView");
				mContext.startActivity(intent);
			}
		});

		mHorTitleTabView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The popup appears 100 pixels right of and 70 above the row's top-left screen
				// corner; a row at (0, 500) puts it at (100, 430).
				view.getLocationOnScreen(location);
				mPopupWin.showAtLocation(popView, Gravity.NO_GRAVITY,
						location[0] + 100, location[1] - 70);
				// Relies on the adapter having tagged each row view with its PositionBean.
				PositionBean positionBean = (PositionBean) view.getTag();
				stockCode = positionBean.getStockCode();
			}
		});
	}

	private void setRefreshStatus(boolean isRefresh) {
		if (isRefresh) {
			refreshBtn.setVisibility(View.GONE);
			refreshBar.setVisibility(View.VISIBLE);
		} else {
			refreshBtn.setVisibility(View.VISIBLE);
			refreshBar.setVisibility(View.GONE);
		}
	}

	private PopupWindow showPopAccount() {
		// Lists the BaseApplication.AccountArray entries using the account item layout.
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(mContext, R.layout.simulation_account_listview_item,R.id.accountItemTxt,BaseApplication.AccountArray);
		accountPopList.setAdapter(adapter);   
		  
		// The width comes from the measured account row plus padding, so the dropdown matches that
		// row.
		PopupWindow popwindow = new PopupWindow(accountTypePop, getPopAccountWidth(), 
				LayoutParams.WRAP_CONTENT, true);
		popwindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.title_acount_pop_bg));
		 popwindow.setOutsideTouchable(true);
		 return popwindow;
	}

	  /**
	 * 转发到买入
	 * */
	private void skipBuyView(String stockCode) {
		// A null code is ignored; before any row tap the code is the empty string, and that is
		// passed on.
		if (stockCode != null) {
			BuyView.StockCode = stockCode;
			locSimulation.changeTab(R.id.v5_rb_jiaoyi, stockCode, null);
		}
	}

	/**
	 * 转发到卖出
	 * */
	private void skipSellView(String stockCode, String comeFrom) {
		// Sets SellView's static code and origin before switching tabs, so both are in place when
		// the tab changes.
		SellView.StockCode = stockCode;
		SellView.ComeFrom = comeFrom;
		locSimulation.changeTab(R.id.v5_rb_jiaoyi, stockCode, comeFrom);
	}

	/**
	 * 转发到K线界面
	 * */
	private void skipKLine(String stockCode) {
		Intent intent = new Intent(mContext, KLineActivity.class);
		intent.putExtra("code", stockCode);
		mContext.startActivity(intent);
	}

	public View getPositionView() {
		// Each call starts a fresh fetch, and the view is returned before the data arrives.
		getPositionData();
		return positionView;
	}
 
	public void initView() {
		mPositionAdapter = new PositionAdapter(mContext, new ArrayList<PositionBean>()); 
		mHorTitleTabView.setAdapter(mPositionAdapter);
		
		accountTypePop = LayoutInflater.from(mContext).inflate(R.layout.account_lv_layout, null);
		accountPopList = (ListView) accountTypePop.findViewById(R.id.accountList);
		 
		// The account popup is only built when more than one account exists; otherwise popAccount
		// stays null.
		if (BaseApplication.AccountArray != null
				&& BaseApplication.AccountArray.size() > 1) {
			popAccount = showPopAccount();
		} 
	 	
	}

	@Override
	public void onClick(View v) {
		// Every click first clears any sell origin, so a later sell click sets it anew and other
		// actions leave it empty.
		if (SellView.ComeFrom != null && !"".equals(SellView.ComeFrom)) {
			SellView.ComeFrom = null;
		}

		switch (v.getId()) {
		case R.id.iv_flip:
			if ((DesktopActivity) mContext != null) {
				((DesktopActivity) mContext).open();
			}
			break;
		case R.id.accountRela:
		{
			// Toggles the account dropdown under the account row.
			if (popAccount.isShowing()) {
				popAccount.dismiss();
			} else {
				  
				popAccount.showAsDropDown(accountRela, 0, 0);
			}
		}
			break;
		case R.id.popMarketBtn:
			mPopupWin.dismiss();
			skipKLine(stockCode);
			break;
		case R.id.popBuyInBtn:
			mPopupWin.dismiss();
			skipBuyView(stockCode);
			break;
		case R.id.popSellOutBtn:
			mPopupWin.dismiss();
			// Passes "from" as the origin, which the clearing at the top of this method had reset.
			skipSellView(stockCode, "from");

			break;
		case R.id.position_btn_open_vip:
		{
			Intent intent = new Intent(mContext, MallListActivity.class);
			intent.putExtra("from", "PositionView");
			mContext.startActivity(intent);
			((DesktopActivity) mContext).finish();
		}
			break;
		case R.id.position_btn_reset_account:
			// Decides asynchronously whether to open the box screen or the mall.
			judgeResetInfo();
			break;
		}
	}

	/**
	 * Selections in the account list arrive here and have no effect.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/** 更新本地数据 */
	public void refresh() {
		// Redraws the table from the current adapter list without fetching.
		mHorTitleTabView.notifyDataChange();
	}


}
