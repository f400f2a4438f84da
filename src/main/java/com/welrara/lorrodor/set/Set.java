/*
 * Drives the settings screen shown inside the sliding view: onCreate inflates the layout, loads
 * the refresh values and routes every row's clicks to onClick, which opens the matching activity,
 * dialog or update check. The auto-refresh choice is stored through UserInfoUtil, and the label
 * reads "0" as manual refresh and any other value as seconds. The update check runs
 * asynchronously, and the response status picks one of three outcomes: a dialog, UpdateActivity,
 * or a browser download followed by killing the process. mContext and innerValues are assigned in
 * onCreate and must be set before any other method runs.
 */
package com.welrara.lorrodor.set;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrara.mall.util.MallUtils;
import com.welrara.slidingview.ViewController;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.LoadActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.ResRecycle;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack;
import com.welrara.lorrodor.pojo.UpdateBean;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.ArrayList;

public class Set extends ViewController implements OnClickListener {
	private final String TAG = getClass().getSimpleName();
	/**
	 * Null until onCreate assigns it, so every dialog, intent and resource lookup here depends on
	 * onCreate having run first.
	 */
	private Context mContext;
	private ImageView mFlip;
	/**
	 * Indexed by list position both when building the dialog rows and when an item is clicked, so
	 * it must be at least as long as auto_refresh_rb.
	 */
	String[] innerValues;
	private RelativeLayout alterPersonInfo, alterPwd, changeUser, registerUser, softWareUpgrade, friendsRecommend, feedback, aboutMe,
			auto_refresh, exit;
	private String[] autoRefreshTexts, autoRefreshInnerValues;

	private TextView tv_refresh_content;

	public Set(BaseActivity activity) {
		super(activity);
	}

	/** 退出 */
	private void exit() {
		// The "No" button has a null listener, so it only closes the dialog. "Yes" clears the
		// stored login, resets both login flags, recycles views and finishes the host activity.
		new AlertDialog.Builder(mContext).setIcon(android.R.drawable.ic_dialog_alert).setTitle("退出登陆").setMessage("您是否要退出当前账号？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UserInfoUtil.createInstanse(mContext).clearLoginInfo(mContext);
						LoadActivity.hasLogin = false;
						MallUtils.FLAG = false;
						final String name = UserInfoUtil.getInstanse(mContext).getUsername();
						final String password = UserInfoUtil.getInstanse(mContext).getPassword();
						// Assumes the controller's context is a DesktopActivity; any other host
						// throws ClassCastException here.
						DesktopActivity desktopActivity = (DesktopActivity) getContext();
						ResRecycle.BuyViewRecycle();
						desktopActivity.finish();
					}
				}).setNegativeButton("否", null).show();
	}

	private void findViewById() {
		mFlip = (ImageView) findViewById(R.id.top_read_img_flip);
		alterPersonInfo = (RelativeLayout) findViewById(R.id.more_alterpersoninfo);
		alterPwd = (RelativeLayout) findViewById(R.id.more_alterpwd);
		changeUser = (RelativeLayout) findViewById(R.id.more_changeuser);
		registerUser = (RelativeLayout) findViewById(R.id.more_register);
		softWareUpgrade = (RelativeLayout) findViewById(R.id.more_softwareupgrade);
		friendsRecommend = (RelativeLayout) findViewById(R.id.more_recommended);
		feedback = (RelativeLayout) findViewById(R.id.more_feebacke);
		aboutMe = (RelativeLayout) findViewById(R.id.more_aboutme);
		exit = (RelativeLayout) findViewById(R.id.more_exit);
		auto_refresh = (RelativeLayout) findViewById(R.id.more_autorefresh);
		tv_refresh_content = (TextView) findViewById(R.id.more_autorefresh_content);
		// Label rule: "0" shows manual refresh, and any other stored value is shown with a seconds
		// suffix, so "30" displays as "30秒".
		String autoRefresh = UserInfoUtil.getInstanse(mContext).getAutoRefresh();
		if ("0".equals(autoRefresh)) {
			tv_refresh_content.setText("手动刷新");
		} else {
			tv_refresh_content.setText(autoRefresh + "秒");
		}
		alterPersonInfo.setOnClickListener(this);
		alterPwd.setOnClickListener(this);
		changeUser.setOnClickListener(this);
		registerUser.setOnClickListener(this);
		softWareUpgrade.setOnClickListener(this);
		friendsRecommend.setOnClickListener(this);
		feedback.setOnClickListener(this);
		aboutMe.setOnClickListener(this);
		exit.setOnClickListener(this);
		mFlip.setOnClickListener(this);
		auto_refresh.setOnClickListener(this);
	}

	// 自动刷新设置
	private void getRefreshDialog() {
		final Dialog dialog = new Dialog(mContext, R.style.Translucent_NoTitle);
		dialog.setContentView(R.layout.refresh_dialog);
		final ArrayList<AutoRefreshBean> beanlist = getRefreshListData();
		ListView dialiglist = (ListView) dialog.findViewById(R.id.set_dialoglist);
		MyAdapter adapter = new MyAdapter(mContext, beanlist);
		dialiglist.setAdapter(adapter);
		dialiglist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight into innerValues because getRefreshListData builds
				// its rows with the same index i.
				String value = innerValues[position];
				UserInfoUtil.getInstanse(mContext).setAutoRefresh(value);
				if (dialog != null && dialog.isShowing()) {
					// Dismissing fires the OnDismissListener below, which is what updates the
					// label after a choice.
					dialog.dismiss();
				}
			}
		});
		// Runs on every dismissal, including back or an outside touch, so the label always
		// re-reads the stored value rather than the tapped row.
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				String autoRefresh = UserInfoUtil.getInstanse(mContext).getAutoRefresh();
				if ("0".equals(autoRefresh)) {
					tv_refresh_content.setText("手动刷新");
				} else {
					tv_refresh_content.setText(autoRefresh + "秒");
				}
			}
		});
		dialog.show();
	}

	private ArrayList<AutoRefreshBean> getRefreshListData() {
		Resources res = mContext.getResources();
		// The three arrays are read in parallel with the same index, and the loop length comes
		// from auto_refresh_rb. If second or innerValues is shorter, this throws
		// ArrayIndexOutOfBoundsException.
		String[] second = res.getStringArray(R.array.auto_refresh);
		int[] second_rb = res.getIntArray(R.array.auto_refresh_rb);
		ArrayList<AutoRefreshBean> list = new ArrayList<AutoRefreshBean>();
		for (int i = 0; i < second_rb.length; i++) {
			AutoRefreshBean bean = new AutoRefreshBean();
			bean.setAutosecond(second[i]);
			bean.setIscheck(second_rb[i]);
			bean.setInnerValue(innerValues[i]);
			list.add(bean);
		}
		return list;
	}

	private void setListener() {
		alterPersonInfo.setOnClickListener(this);
		alterPwd.setOnClickListener(this);
		changeUser.setOnClickListener(this);
		registerUser.setOnClickListener(this);
		softWareUpgrade.setOnClickListener(this);
		friendsRecommend.setOnClickListener(this);
		feedback.setOnClickListener(this);
		aboutMe.setOnClickListener(this);
		exit.setOnClickListener(this);
		auto_refresh.setOnClickListener(this);
		mFlip.setOnClickListener(this);
	}

	public View getSetView() {
		// Returns the view inherited from ViewController, which setContentView in onCreate fills;
		// it is unset before onCreate.
		return view;
	}

	@Override
	public void onClick(View v) {
		// Each case matches a row id that was bound in findViewById; clicks on unlisted ids fall
		// through and do nothing.
		switch (v.getId()) {
		case R.id.top_read_img_flip:
			DesktopActivity act = (DesktopActivity) mContext;
			if (act != null) {
				act.open();
			}
			break;
		case R.id.more_alterpersoninfo:
			Intent personinfo = new Intent(mContext, AlterPersonInfoActivity.class);
			// UpdateActivity reads "form" rather than "from", but AlterPersonInfoActivity gets
			// this key.
			personinfo.putExtra("from", "MoreActivity");
			mContext.startActivity(personinfo);
			break;
		case R.id.more_alterpwd:
			Intent alterpwd = new Intent(mContext, AlterPwdActivity.class);
			mContext.startActivity(alterpwd);
			break;
		case R.id.more_changeuser:
			// The changeUser row opens the app recommendation list; onCreate hides it when
			// BaseApplication.isShowMoreApp() is false.
			Intent changeUser = new Intent(mContext, RecommendAppListActivity.class);
			mContext.startActivity(changeUser);
			break;
		case R.id.more_register:
			Intent registdUser = new Intent(mContext, RegisterActivity.class);
			mContext.startActivity(registdUser);
			break;
		case R.id.more_softwareupgrade:
			updataRequest();
			break;
		case R.id.more_recommended:
			Intent friendsRecommend = new Intent(mContext, RecommendActivity.class);
			mContext.startActivity(friendsRecommend);
			break;
		case R.id.more_feebacke:
			Intent feedbackes = new Intent(mContext, FeedbackActivity.class);
			mContext.startActivity(feedbackes);
			break;
		case R.id.more_aboutme:
			Intent aboutMe = new Intent(mContext, AboutmeActivity.class);
			mContext.startActivity(aboutMe);
			break;
		case R.id.more_autorefresh:
			getRefreshDialog();
			break;
		case R.id.more_exit:
			exit();
			break;

		}
	}

	@Override
	public void onCreate() {
		// Must come first because the resource lookups and findViewById below all use mContext.
		this.mContext = getContext();
		setContentView(R.layout.more);
		// Loaded before findViewById so that the auto-refresh dialog can index it on its first
		// open.
		innerValues = mContext.getResources().getStringArray(R.array.auto_refresh_innerValue);
		findViewById();
		setListener();
		if (!BaseApplication.isShowMoreApp()) {
			changeUser.setVisibility(View.GONE);
		}
		if(!BaseApplication.isUpdate()) {
			softWareUpgrade.setVisibility(View.GONE);
		}
		if (!BaseApplication.isShowMoreApp()) {
			changeUser.setVisibility(View.GONE);
		}
		if(!BaseApplication.isUpdate()) {
			softWareUpgrade.setVisibility(View.GONE);
		}
		autoRefreshTexts = mContext.getResources().getStringArray(R.array.auto_refresh);
		autoRefreshInnerValues = mContext.getResources().getStringArray(R.array.auto_refresh_innerValue);
	}

	/** 新版本地址有效时结束进程 */
	public void systemDownLoadNewVersion(String url) {

		if (null != url && URLUtil.isHttpUrl(url)) {
			Uri uri = Uri.parse(url);
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			// 杀掉进程退出
			Process.killProcess(Process.myPid());
		} else {

			Log4JHSS.e(TAG, "New version url is error!");
		}
	}

	// 软件升级
	public void updataRequest() {

		GalHttpRequest request = GalHttpRequest.requestWithURL(mContext, UrlStatic.doupdate, null, null);
		request.startAsynRequestObject(UpdateBean.class, new GalHttpLoadObjectCallBack() {

			@Override
			public void objectLoaded(Object istatus) {
				// A null result is treated as a network failure and only shown as a toast.
				if (istatus == null) {
					ToastUtil.show(mContext, "升级失败,请检查网络！");
				} else {
					UpdateBean update = (UpdateBean) istatus;
					// The status is matched as an exact string; any value other than the three
					// handled codes leaves the screen unchanged.
					if (update.getStatus().equals("0000")) {
						new AlertDialog.Builder(mContext).setTitle("提示").setMessage("您当前的版本为最新版本")
								.setPositiveButton("确定", null).setCancelable(true).create().show();

					} else if (update.getStatus().equals("0001")) {
						Intent intent = new Intent(mContext, UpdateActivity.class);
						intent.putExtra("apk_url", update.getUrl());
						intent.putExtra("tipInfo", update.getMessage());
						// UpdateActivity reads this "form" key and calls equals on it, so it must
						// always be supplied; "MoreActivity" keeps that screen's return button and
						// back key active.
						intent.putExtra("form", "MoreActivity");
						mContext.startActivity(intent);
					} else if (update.getStatus().equals("0002")) {
						systemDownLoadNewVersion(update.getUrl());
					}
				}
			}
		});
	}

	

}
