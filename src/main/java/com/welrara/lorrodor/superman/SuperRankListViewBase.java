package com.welrara.lorrodor.superman;

import android.view.View;

/**
 * 牛人列表的公共部分
 */
public abstract class SuperRankListViewBase {

	/**
	 * 最后一次点进牛人主页的列表行（或刷新按钮），牛人主页上关注/取消关注时用它同步列表
	 */
	public static View ListViewSelectedView;
}
