/*
 * Shows the user's treasure box screen: a list of box items plus a header with coin count, user
 * name and VIP expiry dates. onCreate builds the views and shows a wait dialog. Each onResume
 * either fetches the box data through an asynchronous request or, with no network, dismisses that
 * dialog and shows a notice. The request callback stores the MyBox result and, on status "0000",
 * fills the list and header through setData. mHandler lets other code trigger the same refresh by
 * message, and one lazily created Dialog serves every show and dismiss call.
 */
package com.welrara.mall.activity;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrara.mall.adapter.MyBoxAdapter;
import com.welrara.mall.pojo.MyBox;
import com.welrara.mall.pojo.SubMyBox;
import com.welrara.mall.util.MallUtils;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.util.PhoneUtils;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBoxActivity extends ListActivity{
	/**
	 * Kept from onResume; its "from" extra is the value setData hands to MyBoxAdapter.
	 */
	private Intent intent;
	private String from = "";

	private static final String TAG = "MyBoxActivity";

	/** 宝箱列表 **/
	ListView lv_box = null;

	/** 显示头部我的宝箱金币 **/
	ImageView iv_mybox_divider;
	TextView tv_mycoins;
	TextView tv_uName;

	/** 显示头部我的VIP日期 **/
	TextView tv_vip_large_date;
	TextView tv_vip_middle_date;

	LinearLayout ll_mybox_large;
	LinearLayout ll_mybox_middle;

	/** 我的宝箱对象 **/
	MyBox myBox;
	/**
	 * Item list taken from myBox in setData and passed to the adapter.
	 */
	List<SubMyBox> box_list = null;

	TextView tv_titlebar_name;
	Button btn_mybox;
	ImageView menuImg;

	protected static final int GETDATA = 0x222;

	/** 等待加载框 **/
	public Dialog dialog;
	private String userId;
	private String username;

	/**
	 * @throws
	 * @methodsName mHandler
	 * @description 根据handler消息进行数据更新
	 * @param
	 */
	public Handler mHandler = new Handler() {
		// Message 0x123456 refreshes with code 0. Message 0x456789 passes arg1 through only when
		// it is 2 or 3, so any other arg1, for example 5, refreshes with 0; both cases run the
		// same network fetch.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0x123456) {
				getMyboxData(0);
			}
			if (msg.what == 0x456789) {
				int decision = 0;
				if (msg.arg1 == 2) {
					decision = msg.arg1;
				}
				if (msg.arg1 == 3) {
					decision = msg.arg1;
				}
				getMyboxData(decision);
			}
		}
	};

	private String tradeID;
	private String newOrderId;
	private String url;
	private String orderID;

	/**
	 * @throws
	 * @methodsName getMyboxData
	 * @description 访问网络，获取数据
	 * @param
	 */
	private void getMyboxData(final int matchid) {
		Map<String, String> params = new HashMap<String, String>();
		// The parameter map stays empty and the user id is appended to the query URL, so init must
		// have run before any fetch.
		GalHttpRequest request = GalHttpRequest.requestWithURL(this,
				UrlStatic.QueryMyBoxUrl + userId, params);
		// The wait dialog is shown before the request starts and dismissed first in the callback,
		// whatever the result.
		showDialog("", "正在处理");
		request.startAsynRequestObject(MyBox.class,
				new GalHttpRequest.GalHttpLoadObjectCallBack() {
					public void objectLoaded(Object object) {
						dismissProgressDialog();
						// A null object counts as a failed request: only a toast is shown and the
						// views keep their previous content.
						if (object == null) {
							ToastUtil.show(getApplicationContext(),
									"获取数据失败，请稍后再试！");
							return;
						}
						myBox = (MyBox) object;
						// Any status other than "0000" is dropped with no toast and no view
						// update.
						if ("0000".equals(myBox.getStatus())) {
							setData(matchid, myBox.getMaxVipDays(),
									myBox.getMidVipDays());
						}
					}
				});
	}

	/**
	 * @throws @methodsName init
	 * @description 初始化控件对象及其他
	 * @param
	 * @return void
	 */
	private void init() {
		// Read once here; later fetches and setData reuse these fields.
		userId = UserInfoUtil.getInstanse(this).getUserId();
		username = UserInfoUtil.getInstanse(this).getUsername();
		lv_box = this.getListView();
		iv_mybox_divider = (ImageView) this.findViewById(R.id.iv_mybox_divider);
		tv_mycoins = (TextView) this.findViewById(R.id.tv_mybox_coins);
		tv_uName = (TextView) this.findViewById(R.id.tv_mybox_username);
		tv_titlebar_name = (TextView) findViewById(R.id.title_name);
		btn_mybox = (Button) findViewById(R.id.btn_right);
		menuImg = (ImageView) findViewById(R.id.replay);
		tv_vip_large_date = (TextView) findViewById(R.id.tv_mybox_viplarge_settime);
		tv_vip_middle_date = (TextView) findViewById(R.id.tv_mybox_vipmiddle_settime);
		ll_mybox_large = (LinearLayout) findViewById(R.id.ll_mybox_vip_large);
		ll_mybox_middle = (LinearLayout) findViewById(R.id.ll_mybox_vip_middle);

		tv_titlebar_name.setText("我的宝箱");
		btn_mybox.setVisibility(View.GONE);
		menuImg.setBackgroundResource(R.drawable.title_menu_style);
		menuImg.setImageResource(R.drawable.title_back_selector);

		// The title image acts as the back button and closes the screen.
		menuImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * @throws
	 * @methodsName setData
	 * @description 设置数据
	 * @param
	 * @return void
	 */
	private void setData(int matchId, String maxVipDays, String midVipDays) {
		// A new adapter is built on every successful fetch, so each refresh rebuilds the whole
		// list.
		box_list = myBox.getPboxlist();
		// 设置adapter
		lv_box.setAdapter(new MyBoxAdapter(this, box_list, from));
		// 设置头部数据
		tv_mycoins.setText(myBox.getCoinscount());
		tv_uName.setText(username);

		// Both day counts arrive as strings; a non-numeric value makes Integer.valueOf throw
		// NumberFormatException here, after the list and header are already set.
		int max_vip_date = Integer.valueOf(maxVipDays);
		int mid_vip_date = Integer.valueOf(midVipDays);
		// 若为中级VIP，则显示该vip到期日
		if (mid_vip_date > 0) {
			iv_mybox_divider.setVisibility(View.VISIBLE);
			ll_mybox_middle.setVisibility(View.VISIBLE);
			tv_vip_middle_date.setText("VIP中户到期日:"
					+ MallUtils.getValiDays(mid_vip_date));
		}
		// 若为大级VIP，则显示该vip到期日
		if (max_vip_date > 0) {
			iv_mybox_divider.setVisibility(View.VISIBLE);
			ll_mybox_large.setVisibility(View.VISIBLE);
			tv_vip_large_date.setText("VIP大户到期日:"
					+ MallUtils.getValiDays(max_vip_date));
		}
	}

	/**
	 * @throws
	 * @methodsName showDialog
	 * @description 显示等待框
	 * @param
	 * @return void
	 */
	private void showDialog(String msgId, String msgContent, boolean flag) {
		// 如果activity已经finish了就不显示了，避免报错
		if (this.isFinishing())
			return;
		// Any failure while building or showing the dialog is printed and swallowed, so the caller
		// carries on.
		try {
			dialog = getProgressDialog();
			TextView msg = (TextView) dialog.findViewById(R.id.msg);
			msg.setText(msgContent);
			dialog.show();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void dismissProgressDialog() {
		// Does nothing when no dialog was created or it is already hidden, so the callback and
		// onResume can both call it.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public Dialog getProgressDialog() {
		// Created on first use and reused afterwards, so every wait message goes through the same
		// Dialog instance.
		if (this.dialog == null) {
			this.dialog = new Dialog(this, R.style.progressDialog);
			this.dialog.setContentView(R.layout.login_progress);

		}
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mybox);
		init();
		// Shown before onResume runs. The fetch shows it again and its callback dismisses it,
		// while onResume dismisses it when offline.
		showDialog("", "正在处理");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back to this screen refetches the data when the network
		// is available.
		if (PhoneUtils.getNetIsVali(this)) {
			// 访问网络，获取数据
			getMyboxData(0);
		} else {
			this.dismissProgressDialog();
			MallUtils.mallNoticeMsg(this, "本地网络连接不畅通，请稍后再试");
		}
		intent = getIntent();
		from = intent.getStringExtra("from");
	}

	/**
	 * Two-argument form used by this class; it forwards with flag set to true.
	 */
	public void showDialog(String msgId, String msgContent) {
		showDialog(msgId, msgContent, true);
	}

}
