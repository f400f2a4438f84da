/*
 * Pairs a view with its sort order within a list.
 */
package com.welrara.lorrodor.ui.base;

import android.view.View;

public class ButtonData {
	public View view;
	public int sort; //数据在列表中的排序

	public ButtonData(View view, int sort) {
		this.view = view;
		this.sort = sort;
	}
}
