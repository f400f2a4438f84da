/*
 * Keeps a group of sort buttons in which only one shows a sort arrow at a time. addButtonData
 * registers a button and makes this object its click listener; a click advances that button's
 * state through SORT_RULE and resets every other button to NO_SORT. Each state indexes BG_ARRAY
 * for the background, and the subclass gets the new state in dealClick. A non-null view tag
 * overrides the stored state once, before the step, and is then cleared.
 */
package com.welrara.lorrodor.ui.base;

import android.view.View;

import com.welrara.lorrodor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 排序按钮管理
 * 
 * @see 添加按钮时调用addButtonData方法
 * @see 定义完成后，调用initButtonClicked方法设置初始排序状态
 * 
 */
public abstract class SortButtonManager implements View.OnClickListener {
	public static final int NO_SORT = 2;
	public static final int DWON_SORT = 1;
	public static int UP_SORT = 0;
	/**
	 * Next-state table indexed by the current state: NO_SORT (2) goes to 1, 1 goes to 0 and 0 back
	 * to 1, so after the first click the button toggles between its two arrow states.
	 */
	private static int SORT_RULE[] = { 1, 0, 1 };
	private static int BG_ARRAY[] = { R.drawable.tansanjiao_shang, R.drawable.tansanjiao_xia,
			R.drawable.transparent };

	/**
	 * 当设置点击事件的时候，意味着改变图片，即排序的规则改变
	 * 
	 * @param v
	 */
	private void click(View v) {
		for (ButtonData data : list) {
			if (v.getId() == data.view.getId()) {
				if (data.view.getTag() != null) {
					data.sort = (Integer) data.view.getTag();
				}
				data.sort = SORT_RULE[data.sort];
				data.view.setTag(null);
				data.view.setBackgroundResource(BG_ARRAY[data.sort]);
				// Called after the backgrounds of earlier buttons in the list are set, but before
				// later ones are reset.
				dealClick(v, data.sort);
			} else {
				data.sort = NO_SORT;
				data.view.setBackgroundResource(BG_ARRAY[data.sort]);
			}
		}
	}

	/**
	 * 初始化ButtonData的图片但是不触发事件
	 * 
	 * @param v
	 *            被选中的按钮
	 */
	public void initButtonClicked(View v) {
		// Same state step as a click but without dealClick, for setting the starting arrow.
		for (ButtonData data : list) {
			if (v.getId() == data.view.getId()) {
				if (data.view.getTag() != null) {
					data.sort = (Integer) data.view.getTag();
				}
				data.sort = SORT_RULE[data.sort];
				data.view.setTag(null);
				data.view.setBackgroundResource(BG_ARRAY[data.sort]);
			} else {
				data.sort = NO_SORT;
				data.view.setBackgroundResource(BG_ARRAY[data.sort]);
			}
		}
	}

	/**
	 * 清除所有按钮下三角形状标志
	 */
	public void clearSortMark() {
		for (ButtonData data : list) {
			data.sort = NO_SORT;
			data.view.setBackgroundResource(BG_ARRAY[data.sort]);
		}
	}

	public abstract void dealClick(View v, int sort);

	List<ButtonData> list = new ArrayList<ButtonData>();

	public void addButtonData(ButtonData data) {
		list.add(data);
		data.view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		click(v);
	}
}
