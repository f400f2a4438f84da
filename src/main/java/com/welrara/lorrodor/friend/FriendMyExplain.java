package com.welrara.lorrodor.friend;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.pojo.RootPojo;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;

import java.util.HashMap;

/**
 * 我的股友：发表自己的观点
 */
public class FriendMyExplain extends SuperFriendViewBase {

	/**
	 * 观点输入框
	 */
	public static EditText mContentText;
	private View mMyExplainView;

	public FriendMyExplain(BaseActivity context, FrameLayout fatherView) {
		super(context, fatherView);
	}

	@Override
	public void create() {
		mMyExplainView = LayoutInflater.from(mContext).inflate(R.layout.friend_my_explain, null);
		mContentText = (EditText) mMyExplainView.findViewById(R.id.friend_my_explain_content);
	}

	@Override
	public void show(int iViewFrom, int iTypeRankList) {
		getFatherView().removeAllViews();
		getFatherView().addView(mMyExplainView);
		mContentText.requestFocus();
	}

	@Override
	public void dissmiss() {
		getFatherView().removeView(mMyExplainView);
	}

	@Override
	public void finish() {

	}

	/**
	 * 提交观点
	 */
	public void subMyExplainContent() {
		final String text = mContentText.getText().toString().trim();
		if (text.length() == 0) {
			ToastUtil.show(mContext, "请输入您的观点");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("text", text);
		mContext.showDialog("", "正在提交");
		GalHttpRequest.requestWithURL(mContext, UrlStatic.doonlinepublish, params)
				.startAsynRequestObject(RootPojo.class, new GalHttpRequest.GalHttpLoadObjectCallBack() {

					@Override
					public void objectLoaded(Object obj) {
						mContext.dismissProgressDialog();
						if (obj == null) {
							ToastUtil.show(mContext, mContext.getString(R.string.net_error));
							return;
						}
						RootPojo result = (RootPojo) obj;
						if ("0000".equals(result.getStatus())) {
							mContentText.setText("");
							ToastUtil.show(mContext, "观点发表成功");
						} else {
							ToastUtil.show(mContext, result.getMessage());
						}
					}
				});
	}
}
