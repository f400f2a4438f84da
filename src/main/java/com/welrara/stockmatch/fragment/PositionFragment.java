/*
 * Shows the player's stock positions in a table and lets them act on one row through a popup.
 * After the host activity exists, initView looks up the views, builds the popup and the empty
 * adapter, and getPositionData loads positions from the server into that adapter. Tapping a row
 * opens the popup beside it and saves the row's stock code in stockCode. The popup buttons then
 * use that code: one opens the quote screen, and the other two pass it through static fields
 * before switching the host to its trade tab. The host activity must be a SimulationPlateActivity,
 * because the code casts mContext to it.
 */
package com.welrara.stockmatch.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrara.stockmatch.SimulationPlateActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.market.KLineActivity;
import com.welrara.lorrodor.pojo.PositionBean;
import com.welrara.lorrodor.simulation.BuyView;
import com.welrara.lorrodor.simulation.PositionAdapter;
import com.welrara.lorrodor.simulation.SellView;
import com.welrara.lorrodor.ui.base.HorTitleTableView;
import com.welrara.lorrodor.util.UrlStatic;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 持仓
 */
public class PositionFragment extends Fragment implements OnClickListener {

	private PositionAdapter mPositionAdapter;
	private TextView tv_position_title;
	private HorTitleTableView mHorTitleTabView;
	private View positionView; // 持仓界面的布局

	private Button popMarketBtn, popBuyInBtn, popSellOutBtn; // 浮窗里面的行情，买入，卖出
	/**
	 * Code of the last tapped row, read by onClick; it stays empty until a row is tapped.
	 */
	private String stockCode = "";
	private int[] location = new int[2]; // 组件位置
	private PopupWindow mPopupWin; // 弹窗
	private View popView; // 弹窗视图
	private ProgressBar refreshBar; // 刷新进度条
	private Context mContext; // 上下文
	private ImageView mFlip;
	private ImageView refreshBtn; // 刷新数据

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println(this.getClass().getSimpleName() + "创建");
		// Keeps the activity as the context for requests, inflation and the
		// SimulationPlateActivity casts.
		mContext = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println(this.getClass().getSimpleName() + "\tonCreateView");
		View view = inflater.inflate(R.layout.simulation_match_position, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		positionView = getView();
		// Views must be bound before the load starts, because the callback writes into
		// mPositionAdapter and mHorTitleTabView.
		initView();
		getPositionData();
	}

	/**
	 * 获取仓位信息
	 */
	private void getPositionData() {
		setRefreshStatus(true);
		NameValuePair[] param = null;
		GalHttpRequest
				.requestWithURL(mContext, UrlStatic.showmystock, null, param)
				.startAsynRequestList(PositionBean.class,
						new GalHttpRequest.GalHttpLoadListCallBack() {
							@Override
							public void listLoaded(List list) {
								// The spinner is cleared before the null check, so a failed load
								// also shows the refresh button again.
								setRefreshStatus(false);
								// A null list means the load failed, and the rows already shown
								// are kept.
								if (list == null) {
									return;
								}

								mPositionAdapter.setmList(list);
								mHorTitleTabView.notifyDataChange();
							}
						});

	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		mFlip = (ImageView) positionView
				.findViewById(R.id.fragment_flip);
		refreshBtn = (ImageView) positionView
				.findViewById(R.id.simulation_match_refresh_kline_iv);
		refreshBar = (ProgressBar) positionView
				.findViewById(R.id.simulation_match_refresh_kline_pb);
		mHorTitleTabView = (HorTitleTableView) positionView
				.findViewById(R.id.expand_tv);
		tv_position_title = (TextView) positionView
				.findViewById(R.id.tv_position_title);

		// 对浮窗上的View进行设置
		popView = LayoutInflater.from(mContext).inflate(
				R.layout.simulation_match_exitmatch_popup_window, null);
		mPopupWin = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		mPopupWin.setOutsideTouchable(true);
		mPopupWin.setBackgroundDrawable(mContext.getResources().getDrawable(
				android.R.color.transparent));
		popMarketBtn = (Button) popView
				.findViewById(R.id.simulate_match_trade_exit_market_btn);
		popBuyInBtn = (Button) popView
				.findViewById(R.id.simulate_match_trade_exit_buy_btn);
		popSellOutBtn = (Button) popView
				.findViewById(R.id.simulate_match_trade_exit_sell_btn);

		// Starts with an empty list, so the table is valid before the first response arrives.
		mPositionAdapter = new PositionAdapter(mContext,
				new ArrayList<PositionBean>());
		mHorTitleTabView.setAdapter(mPositionAdapter);

		mFlip.setImageResource(R.drawable.img_flip);
		tv_position_title.setText(SimulationPlateActivity.ACTIVITY_NAME);// 设置标题文本

		// 给按钮添加点击事件
		popMarketBtn.setOnClickListener(this);
		popBuyInBtn.setOnClickListener(this);
		popSellOutBtn.setOnClickListener(this);

		mFlip.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				((SimulationPlateActivity) mContext).exitMatch();
			}
		});

		refreshBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getPositionData();
			}
		});

		mHorTitleTabView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 点击item的时候，出现弹窗，点击弹窗中的按钮后关闭弹窗
						view.getLocationOnScreen(location);
						// Places the popup 100 px right of and 70 px above the row's top-left
						// corner; for a row at (0, 500) it appears at (100, 430).
						mPopupWin.showAtLocation(popView, Gravity.NO_GRAVITY,
								location[0] + 100, location[1] - 70);
						// The row view's tag must hold its PositionBean, or the cast or
						// getStockCode call fails.
						PositionBean item = (PositionBean) view.getTag();
						stockCode = item.getStockCode();
					}
				});
	}

	/**
	 * 设置刷新图标样式
	 */
	private void setRefreshStatus(boolean isRefreshing) {
		// Shows exactly one of the refresh button and the progress bar.
		if (isRefreshing) {
			refreshBtn.setVisibility(View.GONE);
			refreshBar.setVisibility(View.VISIBLE);
		} else {
			refreshBtn.setVisibility(View.VISIBLE);
			refreshBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Every branch dismisses the popup before it acts on stockCode.
		switch (v.getId()) {
		case R.id.simulate_match_trade_exit_market_btn:
			mPopupWin.dismiss();
			Intent market = new Intent();
			market.setClass(mContext, KLineActivity.class);
			market.putExtra("code", stockCode);
			startActivity(market);
			break;
		case R.id.simulate_match_trade_exit_buy_btn:
			mPopupWin.dismiss();
			// Passes the code through static fields. Clicking the host's trade radio button then
			// switches to the trade view, which is told by str_bundle to open in buy mode.
			BuyView.StockCode = stockCode;
			SimulationPlateActivity.str_bundle = "buy";
			((SimulationPlateActivity)mContext).rb_stockmatch_trade.performClick();
			break;
		case R.id.simulate_match_trade_exit_sell_btn:
			mPopupWin.dismiss();
			SellView.StockCode = stockCode;
			SellView.ComeFrom = "from";
			SimulationPlateActivity.str_bundle = "sell";
			((SimulationPlateActivity)mContext).rb_stockmatch_trade.performClick();
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println(this.getClass().getSimpleName() + "销毁");
	}

}
