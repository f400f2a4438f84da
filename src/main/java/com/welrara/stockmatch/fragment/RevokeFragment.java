/*
 * Lists the player's orders that can still be cancelled and cancels the chosen one. After the host
 * activity exists, initView binds the views and the adapter, and checkStockIsClear asks the server
 * for a status. Only a "0000" reply leads to showCancelList, which fetches the orders that can be
 * cancelled and fills the adapter. The cancel button calls doCancel, which sends the commission id
 * selected in the adapter; a "0000" reply reloads the list. The table view and the adapter are
 * public static fields, so each new view creation replaces what other code sees through them.
 */
package com.welrara.stockmatch.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrara.stockmatch.SimulationPlateActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadListCallBack;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack;
import com.welrara.lorrodor.pojo.RevokeInfo;
import com.welrara.lorrodor.pojo.RootPojo;
import com.welrara.lorrodor.pojo.StockpositionInfo;
import com.welrara.lorrodor.simulation.Stockrevokeadapter;
import com.welrara.lorrodor.ui.base.HorTitleTableView;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 系统模拟撤单页面
 *
 */
public class RevokeFragment extends Fragment{

	/**
	 * Shared statically and replaced in initView.
	 */
	public static HorTitleTableView horTitleTableView; //控件
	private ProgressDialog progressDialog;
	private Context mContext; //上下文
	private View withDrawalView;  //撤单界面的布局
	public static Stockrevokeadapter stockrevokeadapter;
	private ProgressBar progressbar; // 进度条
	/**
	 * Holds the last non-null query result that was handed to the adapter.
	 */
	List<StockpositionInfo> wtList = new ArrayList<StockpositionInfo>(); //存储可撤的委托列表
	private Button formSingleBtn; //撤单按钮
	private TextView tv_revoke_title; //标题
	private ImageView mFlip; //退出比赛按钮


	private ProgressDialog xh_pDialog;

	
	
	
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			System.out.println(this.getClass().getSimpleName()+"创建");
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
			View view =  inflater.inflate(R.layout.simulation_match_revoke_list, null);
			return view ;
		}
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			mContext = getActivity();
			withDrawalView = getView();
			initView();
			// Created after initView; it must exist before doCancel calls showProgressDialog.
			progressDialog = new ProgressDialog(mContext);
			// The order list is fetched only after this status check succeeds.
			checkStockIsClear();
		}
	
		
		/**初始化界面布局*/
		private void initView() {
			mFlip = (ImageView) withDrawalView.findViewById(R.id.fragment_flip);
			formSingleBtn = (Button) withDrawalView.findViewById(R.id.simulation_match_formcancleorder_button);
			tv_revoke_title = (TextView)withDrawalView.findViewById(R.id.tv_revoke_title);
			progressbar = (ProgressBar) withDrawalView.findViewById(R.id.xh_progressbar);
			mFlip.setImageResource(R.drawable.img_flip);
			tv_revoke_title.setText(SimulationPlateActivity.ACTIVITY_NAME);//设置标题文本
			stockrevokeadapter = new Stockrevokeadapter(mContext, new ArrayList<StockpositionInfo>());
			horTitleTableView = (HorTitleTableView) withDrawalView.findViewById(R.id.fragment_stockcancel_horView);
			horTitleTableView.setAdapter(stockrevokeadapter);
			horTitleTableView.setTitleBackground(R.drawable.bg_simulate_margin_list_layer);
			mFlip.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((SimulationPlateActivity) mContext).exitMatch();
				}
			});
			formSingleBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// doCancel reads the selected commission id before it sends its request, so
					// clearing the id list on the next line does not affect that request. The
					// clear runs before the reply arrives.
					doCancel();
					// 清空记录的idList
					stockrevokeadapter.clearIdList();
				}
			});
		}
	/**
	 * 刷新界面
	 */
	private void refresh() {
		showCancelList();
	}
	
	/**==============================【撤单】===========================================*/
	/**显示所有的可以撤的单*/
	private void showCancelList() {
		progressbar.setVisibility(View.VISIBLE);
		Map<String, String> parameters = new HashMap<String, String>();
		// Query for the cancellable orders: page 1 with up to 30 rows, sending fixed date strings.
		parameters.put("type", "3");
		parameters.put("page", "1");
		parameters.put("size", "30");
		parameters.put("sdate", "0000-00-00");
		parameters.put("edate", "0000-00-00");
		try {
			// 取得所有可以撤单的委托
			GalHttpRequest
					.requestWithURL(mContext, UrlStatic.doquery, parameters,
							null)
					.startAsynRequestList(StockpositionInfo.class,
							new GalHttpLoadListCallBack() {
								@SuppressWarnings("rawtypes")
								@Override
								public void listLoaded(List wt) {
									progressbar.setVisibility(View.GONE);
									// On a null result the spinner is hidden and the current rows
									// stay.
									if (wt == null) {
										return;
									}
									wtList = wt;
									// Both branches update the table. Only a non-empty result also
									// dismisses xh_pDialog, and only when that field is set.
									if (wtList != null && wtList.size() > 0) {
										if (xh_pDialog != null) {
											xh_pDialog.dismiss();
										}
										stockrevokeadapter.setList(wtList);
										horTitleTableView.notifyDataChange();
									} else {
										stockrevokeadapter.setList(wtList);
										horTitleTableView.notifyDataChange();
									}
								}
							});
		} catch (Exception e) {
			// Only exceptions thrown while the request is built and started reach this handler.
			Log4JHSS.e("[撤单异常]:", e.getMessage());
		}
	}
	/**显示进度滚动条*/
	private void showProgressDialog(String title, String message) {
		// Dismisses the shared dialog first, so the new title and message are applied on a fresh
		// show.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog.setTitle(title);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	/**去掉进度条*/
	private void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

	}
	/**
	 * 撤单
	 */
	@SuppressWarnings("rawtypes")
	private void doCancel() {
		
		Map<String, String> parameters = new HashMap<String, String>();
		String commissionId = stockrevokeadapter.getCommissionId();
		// A null id means no order is selected; a toast is shown and no request is sent.
		if(commissionId == null) {
			ToastUtil.show(mContext, "请选择您想撤销的委托");
			return;
		}else {
		showProgressDialog("", "正在撤单中...");
		parameters.put("commissionid", commissionId);
		// 撤销选中的委托
		GalHttpRequest.requestWithURL(mContext, UrlStatic.docancel,
				parameters).startAsynRequestObject(RevokeInfo.class,
				new GalHttpLoadObjectCallBack() {
					@Override
					public void objectLoaded(Object obj) {
						dismissProgressDialog();
						// Only status "0000" counts as success and reloads the list. On a null or
						// any other reply the dialog just closes with no message.
						if (obj != null && "0000".equals(((RevokeInfo) obj).getStatus())) {
							ToastUtil.show(mContext, "撤单成功！");
							refresh();
						} 
					}
				});
	  } 
	}
	
	/** 向后台查询状态，成功时显示可撤的委托列表，否则提示返回的消息*/
	public void checkStockIsClear() {
		// The spinner stays visible until the status reply arrives.
		progressbar.setVisibility(View.VISIBLE);
		GalHttpRequest.requestWithURL(mContext,UrlStatic.isclear, null,null)
				.startAsynRequestObject(RootPojo.class,
						new GalHttpLoadObjectCallBack() {
							@Override
							public void objectLoaded(Object obj) {
								progressbar.setVisibility(View.GONE);
								if(obj!=null){
									RootPojo bean=(RootPojo)obj;
									// A non-"0000" status shows the server's message, and only
									// when that message is not blank.
									if("0000".equals(bean.getStatus())){
										showCancelList();
									}else{
										String message=bean.getMessage();
										if(message!=null&&!"".equals(message.trim())){
											ToastUtil.show(mContext, message);
										}
									} 
								}	
							}
						});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println(this.getClass().getSimpleName()+"销毁");
	}
	
}
