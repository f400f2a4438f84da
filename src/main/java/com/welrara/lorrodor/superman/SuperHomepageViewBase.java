package com.welrara.lorrodor.superman;

import android.widget.FrameLayout;

import com.welrara.lorrodor.BaseActivity;

/**
 * 牛人主页中各个页面（持仓、解盘、交易、粉丝）的基类
 */
public abstract class SuperHomepageViewBase {

	protected BaseActivity mContext;
	private FrameLayout mFatherView;
	private boolean isCreate = false;

	public SuperHomepageViewBase(BaseActivity context, FrameLayout fatherView) {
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
	public abstract void show();

	/**
	 * 从父容器中移除
	 */
	public abstract void dissmiss();

	public abstract void finish();
}
