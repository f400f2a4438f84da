package com.welrara.lorrodor.friend;

import android.widget.FrameLayout;

import com.welrara.lorrodor.BaseActivity;

/**
 * 我的股友中各个页面的基类：页面把自己的视图放进父容器中显示
 */
public abstract class SuperFriendViewBase {

	protected BaseActivity mContext;
	private FrameLayout mFatherView;
	private boolean isCreate = false;

	public SuperFriendViewBase(BaseActivity context, FrameLayout fatherView) {
		mContext = context;
		mFatherView = fatherView;
	}

	public BaseActivity getContext() {
		return mContext;
	}

	public FrameLayout getFatherView() {
		return mFatherView;
	}

	public boolean getIsCreate() {
		return isCreate;
	}

	public void setIsCreate(boolean isCreate) {
		this.isCreate = isCreate;
	}

	/**
	 * 创建视图，只调用一次
	 */
	public abstract void create();

	/**
	 * 显示到父容器中
	 */
	public abstract void show(int iViewFrom, int iTypeRankList);

	/**
	 * 从父容器中移除
	 */
	public abstract void dissmiss();

	public abstract void finish();
}
