/*
 * Shows the contest account tab: asset totals, a profit curve, and weekly, monthly and total
 * profit with rank and rank change. onActivityCreated creates the progress dialog, binds the
 * views, then starts three asynchronous GalHttpRequest calls whose callbacks fill those views.
 * Curve and rank results are cached in SimulationPlateActivity's static maps under the current
 * match id, so a recreated fragment shows them without a new request. Asset info is not cached,
 * and the refresh button requests it again. The host activity, taken in onCreate, must be a
 * SimulationPlateActivity because the back arrow casts to it.
 */
package com.welrara.stockmatch.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrara.stockmatch.SimulationPlateActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack;
import com.welrara.lorrodor.pojo.AssetInfoBean;
import com.welrara.lorrodor.pojo.ProfitInfoBean;
import com.welrara.lorrodor.pojo.ProfitRankBean;
import com.welrara.lorrodor.ui.base.ProfitLineView;
import com.welrara.lorrodor.util.ColorUtil;
import com.welrara.lorrodor.util.StringUtil;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

public class AccountFragment extends Fragment {
	/**
	 * Host activity, set in onCreate; it is used for requests, resources, dialogs and the
	 * exitMatch cast.
	 */
	private Context mContext;
	private View accountView;
	private RelativeLayout accountRela;
	private ImageView mFlip;
	private TextView userNameTxt;
	private TextView holdingValueTxt;
	private TextView totalAssetsTxt;
	private TextView fundBalanceTxt;
	private TextView tv_FloatingProfitLoss;
	private TextView wProfitPercentTxt;
	private TextView wProfitRankTxt;
	private TextView wProfitRiseTxt;
	private TextView mProfitPercentTxt;
	private TextView mProfitRankTxt;
	private TextView mProfitRiseTxt;
	private TextView tProfitPercentTxt;
	private TextView tProfitRankTxt;
	private TextView tProfitRiseTxt;
	private TextView profitNameTxt;
	private TextView tv_account_title;
	private ProfitLineView profitLineView;
	private ImageView refreshBtn;//刷新按钮
	private ProgressBar refreshBar;//刷新时ProgressBar
	private Button openVipAccountBtn;
	/**
	 * Created in onActivityCreated; showProgressDialog reconfigures this one instance for each
	 * profit-curve request.
	 */
	private ProgressDialog progressDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		System.out.println(getClass().getSimpleName()+"	onCreateView");
		// Inflated without a parent; the fragment manager adds it to the container.
		return inflater.inflate(R.layout.account, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		System.out.println(getClass().getSimpleName()+"	onActivityCreated");
		// onCreate runs before this and has already set mContext, so the dialog gets the host
		// activity as its context.
		progressDialog = new ProgressDialog(mContext);
		accountView = getView();
		// initView must come first because every callback below writes into the views it binds.
		initView();
		requestAssetInfo();
		getAccountData();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println(getClass().getSimpleName()+"创建");
		// The fragment is attached by onCreate, so getActivity returns the host here.
		mContext = getActivity();
	}
	
	/**
	 * 初始化各个控件
	 */
	private void initView(){
		refreshBtn = (ImageView)accountView.findViewById(R.id.iv_refresh_btn);
		refreshBar = (ProgressBar) accountView.findViewById(R.id.pb_refresh_bar);
		openVipAccountBtn = (Button) accountView.findViewById(R.id.btn_open_vip_account);
		accountRela=(RelativeLayout) accountView.findViewById(R.id.rl_account_layout);
		mFlip = (ImageView) accountView.findViewById(R.id.iv_left);
		userNameTxt = (TextView) accountView.findViewById(R.id.tv_top_name);
		holdingValueTxt = (TextView) accountView.findViewById(R.id.tv_holding_value);
		totalAssetsTxt = (TextView) accountView.findViewById(R.id.tv_total_assets);
		fundBalanceTxt = (TextView) accountView.findViewById(R.id.tv_fund_balance);
		tv_FloatingProfitLoss = (TextView) accountView.findViewById(R.id.tv_FloatingProfitLoss);
		tv_account_title = (TextView) accountView.findViewById(R.id.tv_title);
		wProfitPercentTxt = (TextView) accountView.findViewById(R.id.profit_weekly_percent);
		wProfitRankTxt = (TextView) accountView.findViewById(R.id.profit_weekly_rank);
		wProfitRiseTxt = (TextView) accountView.findViewById(R.id.profit_weekly_rise);
		mProfitPercentTxt = (TextView) accountView.findViewById(R.id.profit_monthly_percent);
		mProfitRankTxt = (TextView) accountView.findViewById(R.id.profit_monthly_rank);
		mProfitRiseTxt = (TextView) accountView.findViewById(R.id.profit_monthly_rise);
		tProfitPercentTxt = (TextView) accountView.findViewById(R.id.profit_total_percent);
		tProfitRankTxt = (TextView) accountView.findViewById(R.id.profit_total_rank);
		tProfitRiseTxt = (TextView) accountView.findViewById(R.id.profit_total_rise);
		profitNameTxt = (TextView) accountView.findViewById(R.id.profit_name);
		profitLineView = (ProfitLineView) accountView.findViewById(R.id.profit_line);
		
		// Both start hidden, and nothing in this class shows them again.
		accountRela.setVisibility(View.GONE);
		openVipAccountBtn.setVisibility(View.GONE);
		// Contest name taken from the launching Intent by the activity; it can be null.
		tv_account_title.setText(SimulationPlateActivity.ACTIVITY_NAME);
		mFlip.setImageResource(R.drawable.title_back_selector);
		String profitName = UserInfoUtil.getInstanse(mContext).getUsername();
		profitNameTxt.setText(profitName);
		// The back arrow closes the whole activity, not just this tab.
		mFlip.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				((SimulationPlateActivity)mContext).exitMatch();
			}
		});
		// Refresh reloads only the asset figures; the curve and rank keep their cached values.
		refreshBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				requestAssetInfo();
			}
		});
	}
	
/**********************************************************取模拟账号信息start*****************************************************************/
	
	private void getAccountData() {
		// The empty fromdate and days -1 go out as request parameters; the cache is keyed only by
		// match id, so a cached result is reused whatever these values are.
		requertPLineData("",-1);
		requertRankData();	
	}
	
	/**请求获取资产总量等信息
	 * 
	 */
	private void requestAssetInfo() {
		// Swaps the refresh icon for the spinner. The callback swaps them back before checking the
		// result, so a failed request also brings the icon back.
		setRefreshStatus(true);
		NameValuePair[] params = null;
		GalHttpRequest.requestWithURL(mContext,UrlStatic.showmymoney,null,params).startAsynRequestObject(AssetInfoBean.class, new GalHttpLoadObjectCallBack() {
			@Override
			public void objectLoaded(final Object object) {
				setRefreshStatus(false);
				AssetInfoBean assetInfoBean = (AssetInfoBean) object;
				// A null result means the request failed: a toast is shown and the old figures
				// stay.
				if (assetInfoBean == null) {
					ToastUtil.show(mContext, "请求资产信息失败!");
					return;
				}
				holdingValueTxt.setText(assetInfoBean.getCgsz());
				totalAssetsTxt.setText(assetInfoBean.getZzc());
				tv_FloatingProfitLoss.setText(assetInfoBean.getFdyk());
				// The floating profit must parse as a float, so "-12.30" gives -12.3 and ColorUtil
				// picks its colour; a non-numeric string throws NumberFormatException here.
				float value = Float.parseFloat(assetInfoBean.getFdyk());
				tv_FloatingProfitLoss.setTextColor(ColorUtil.getTextColorByValue(mContext, value));
				fundBalanceTxt.setText(assetInfoBean.getZjye());
				// The fund balance always gets this fixed colour, whatever its sign.
				fundBalanceTxt.setTextColor(mContext.getResources().getColor(R.color.product_brokenline_green));
				String profitName=UserInfoUtil.getInstanse(mContext).getUsername();
				userNameTxt.setText(profitName);
			}
		});
	}
	
	
	/**
	 * 根据请求时间获取相关的收益曲线信息
	 * 
	 * @param fromdate
	 * @param days
	 */
	private void requertPLineData(String fromdate, int days) {
		// Final so the callback caches the result under the match id that was current when the
		// request started.
		final String matchId = UserInfoUtil.getInstanse(mContext).getMatchId();
		// On a cache hit the curve is drawn at once, with no dialog and no request.
		if (SimulationPlateActivity.profitInfoMap.get(matchId) != null) {
			profitLineView.setPLineData(SimulationPlateActivity.profitInfoMap.get(matchId).getResult());
		} else {
			// The dialog is shown only when a request is made; the callback dismisses it.
			showProgressDialog("", "正在请求数据中,请稍候...");
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("fromdate", fromdate);
			hm.put("days", String.valueOf(days));
			GalHttpRequest.requestWithURL(mContext, UrlStatic.queryProfitLineData, hm).
			startAsynRequestObject(ProfitInfoBean.class, new GalHttpLoadObjectCallBack() {
				
				@Override
				public void objectLoaded(final Object object) {
					String profitName=UserInfoUtil.getInstanse(mContext).getUsername();
					profitNameTxt.setText(profitName);
					dismissProgressDialog();
					if (object != null) {
						ProfitInfoBean profitInfoBean = (ProfitInfoBean) object;
						List list = profitInfoBean.getResult();
						// The bean is cached even when its list is empty, so later visits for this
						// match skip the request and pass that empty list to the view.
						SimulationPlateActivity.profitInfoMap.put(matchId, profitInfoBean);
						// Only a non-empty list is drawn from the fresh response.
						if (list != null && list.size() != 0) {
							profitLineView.setPLineData(list);
						}else {
							return;
						}
					}
				}
			});
		}
	}
	
	private void dismissProgressDialog() {
		// The null and isShowing checks let this run after the user has already cancelled the
		// dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	private void showProgressDialog(String title, String content) {
		// Any open dialog is closed before it is reconfigured and shown again, so only one spinner
		// is visible.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog.setTitle(title);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(content);
		progressDialog.setIndeterminate(false);
		// The user can cancel the dialog, but the request goes on and its callback still runs.
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	
	/**
	 * 请求排行数据
	 */
	private void requertRankData() {
		// Captured for the callback, as in requertPLineData.
		final String matchId = UserInfoUtil.getInstanse(mContext).getMatchId();
		if (SimulationPlateActivity.profitRankMap.get(matchId) != null) {
			setProfitRankViewData(SimulationPlateActivity.profitRankMap.get(matchId));
		} else {
			HashMap<String, String> hm = new HashMap<String, String>();	
			GalHttpRequest.requestWithURL(mContext, UrlStatic.queryProfitRankData, hm).startAsynRequestObject(ProfitRankBean.class, new GalHttpLoadObjectCallBack() {
				@Override
				public void objectLoaded(Object object) {
					// A null result caches nothing and leaves the views as they are, so the next
					// creation of this fragment tries again.
					if (object != null) {
						ProfitRankBean profitRankBean = (ProfitRankBean) object;
						SimulationPlateActivity.profitRankMap.put(matchId, profitRankBean);
						setProfitRankViewData(profitRankBean);
					}
				}
			});
		}
	}
	
	/**
	 * 设置账户收益等相关内容
	 * 
	 * @param profitRankBean
	 */
	private void setProfitRankViewData(ProfitRankBean profitRankBean) {
		if (profitRankBean == null)
			return;
		wProfitPercentTxt.setText(profitRankBean.getwProfit());
		wProfitRankTxt.setText("排行 " + profitRankBean.getwRank());
		// Rank changes are shown as absolute values and the arrow set below carries the sign; for
		// example wRise -3 shows "3" with the down arrow.
		wProfitRiseTxt.setText(String.valueOf(Math.abs(profitRankBean.getwRise())));
		mProfitPercentTxt.setText(profitRankBean.getmProfit());
		mProfitRankTxt.setText("排行 " + profitRankBean.getmRank());
		mProfitRiseTxt.setText(String.valueOf(Math.abs(profitRankBean.getmRise())));
		tProfitPercentTxt.setText(profitRankBean.gettProfit());
		tProfitRankTxt.setText("排行 " + profitRankBean.gettRank());
		tProfitRiseTxt.setText(String.valueOf(Math.abs(profitRankBean.gettRise())));
		
		Resources res = mContext.getResources();
		Drawable up = res.getDrawable(R.drawable.feed_ic_up_nor_btn);
		Drawable down = res.getDrawable(R.drawable.feed_ic_down_nor_btn);
		// setCompoundDrawables draws using the drawable's own bounds, so each drawable needs
		// bounds set to its minimum size first.
		up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
		down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
		// A change of zero counts as up.
		if(profitRankBean.getwRise()>=0){
			wProfitRiseTxt.setCompoundDrawables(up, null, null, null);
		}else{
			wProfitRiseTxt.setCompoundDrawables(down, null, null, null);
		}
		if(profitRankBean.getmRise()>=0){
			mProfitRiseTxt.setCompoundDrawables(up, null, null, null);
		}else{
			mProfitRiseTxt.setCompoundDrawables(down, null, null, null);
		}
		if(profitRankBean.gettRise()>=0){
			tProfitRiseTxt.setCompoundDrawables(up, null, null, null);
		}else{
			tProfitRiseTxt.setCompoundDrawables(down, null, null, null);
		}
		
		// The profit text is coloured only when it is a percentage string; otherwise it keeps its
		// current colour.
		setPercentColor(profitRankBean.getwProfit(), wProfitPercentTxt);
		setPercentColor(profitRankBean.getmProfit(), mProfitPercentTxt);
		setPercentColor(profitRankBean.gettProfit(), tProfitPercentTxt);
	}
	
	private void setPercentColor(String percent, TextView percentTxt) {
		// Example: "12.5%" becomes "12.5" and then 12.5f, which picks the colour; an empty string
		// or "12.5" without a percent sign returns early.
		if (StringUtil.isEmpty(percent) ||
		   !percent.endsWith("%")) {
			return;
		}
		percent = percent.substring(0, percent.length() - 1);
		// Throws NumberFormatException if the text before the percent sign is not a number.
		float percentF = Float.valueOf(percent);
		percentTxt.setTextColor(ColorUtil.getTextColorByValue(mContext, percentF));
	}
	/**********************************************************取模拟账号信息end*****************************************************************/
	
	@Override
	public void onStart() {
		super.onStart();
		// This and the other lifecycle callbacks below only print the class name to standard
		// output.
		System.out.println(getClass().getSimpleName()+"	onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println(getClass().getSimpleName()+"	onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println(getClass().getSimpleName()+"	onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		System.out.println(getClass().getSimpleName()+"	onStop");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		System.out.println(getClass().getSimpleName()+"	onDestroyView");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println(getClass().getSimpleName()+"销毁");
	}
	
	/**
	 * 设置刷新和加载圆形滚动条的相互转换
	 * @param isLoading
	 */
	private void setRefreshStatus(boolean isLoading){
		// Only one of the refresh icon and the spinner is visible at a time: true shows the
		// spinner, false shows the icon.
		if(isLoading){
			refreshBtn.setVisibility(View.GONE);
			refreshBar.setVisibility(View.VISIBLE);
		}else{
			refreshBtn.setVisibility(View.VISIBLE);
			refreshBar.setVisibility(View.GONE);
		}
	}
	
}
