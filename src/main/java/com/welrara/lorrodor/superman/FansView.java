package com.welrara.lorrodor.superman;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.pojo.FansBean;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 牛人主页：粉丝
 */
public class FansView extends SuperHomepageViewBase {

	private static final String PAGE_SIZE = "30";

	private View mFansView;
	private ListView mFansList;
	private TextView mTextEmpty;
	private FansAdapter mAdapter;

	public FansView(BaseActivity context, FrameLayout fatherView) {
		super(context, fatherView);
	}

	@Override
	public void create() {
		mFansView = LayoutInflater.from(mContext).inflate(R.layout.home_page_fans_layout, null);
		mFansList = (ListView) mFansView.findViewById(R.id.home_page_fans_list);
		mTextEmpty = (TextView) mFansView.findViewById(R.id.home_page_fans_empty);
		mAdapter = new FansAdapter(mContext, new ArrayList<FansBean>());
		mFansList.setAdapter(mAdapter);
	}

	@Override
	public void show() {
		getFatherView().removeAllViews();
		getFatherView().addView(mFansView);
		requestFansList();
	}

	@Override
	public void dissmiss() {
		getFatherView().removeView(mFansView);
	}

	@Override
	public void finish() {

	}

	/**
	 * 请求牛人的粉丝
	 */
	private void requestFansList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", ((HomepageViewActivity) mContext).getHomepageUserId());
		params.put("startnum", "1");
		params.put("pagesize", PAGE_SIZE);
		mContext.showDialog("", "正在请求数据");
		GalHttpRequest.requestWithURL(mContext, UrlStatic.showMyFans, params)
				.startAsynRequestList(FansBean.class, new GalHttpRequest.GalHttpLoadListCallBack() {

					@Override
					public void listLoaded(List list) {
						mContext.dismissProgressDialog();
						if (list == null) {
							ToastUtil.show(mContext, "本地网络不畅通，请检查网络！");
							return;
						}
						mAdapter.setList((List<FansBean>) list);
						mTextEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
					}
				});
	}
}
