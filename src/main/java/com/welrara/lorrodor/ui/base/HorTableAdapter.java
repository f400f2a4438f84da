/*
 * Abstract source of data and views for a two-part table: left and right header views, left and
 * right row views for each position, and list-style count, item and id lookups. It also keeps a
 * back reference to the HorTitleTableView, set through setHorTitleTableView, that displays it.
 */
package com.welrara.lorrodor.ui.base;

import android.view.View;
import android.view.ViewGroup;

public abstract class HorTableAdapter {
	public HorTitleTableView horTitleTableView;

	public abstract int getListCount();

	public abstract Object getListItem(int position);

	public abstract long getListItemId(int position);

	// 左表头
	public abstract View getTitleLeftView();

	// 右表头
	public abstract View getTitleRightView();

	// 左表内容的View
    public abstract View getListLeftView(final int position, View convertView,
			ViewGroup parent);

    // 右表内容的View
    public abstract View getListRightView(final int position, View convertView,
			ViewGroup parent);

	public void setHorTitleTableView(HorTitleTableView horTitleTableView) {
		this.horTitleTableView = horTitleTableView;
	}
}
