/*
 * Feeds a two-pane horizontal table of revocable orders: each row has a left part with a checkbox
 * and a right part showing name, direction, price, amount, code and time. Checked row positions
 * collect in idList, and getCommissionId turns them into a comma-separated list of commission IDs
 * read from strList. setList copies new rows into strList and points list at it, so both read the
 * same rows afterwards. idList survives setList, so old selections refer to whatever rows now sit
 * at those positions until clearIdList is called.
 */
package com.welrara.lorrodor.simulation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.StockpositionInfo;
import com.welrara.lorrodor.ui.base.HorTableAdapter;
import com.welrara.lorrodor.util.Log4JHSS;

import java.util.ArrayList;
import java.util.List;

public class Stockrevokeadapter extends HorTableAdapter {
	private final String TAG = getClass().getSimpleName();

	private Context context;
	public List<StockpositionInfo> list;

	StockpositionInfo info = new StockpositionInfo();

	/**
	 * Row positions the user has checked, in the order they were checked; the listener never adds
	 * a position twice.
	 */
	private ArrayList<Integer> idList = new ArrayList<Integer>();
	/**
	 * Rows used to resolve commission IDs; only setList fills it, so until setList runs
	 * getCommissionId returns null.
	 */
	private ArrayList<StockpositionInfo> strList = new ArrayList<StockpositionInfo>();

	public Stockrevokeadapter(Context context, List<StockpositionInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public void clearIdList() {
		idList.clear();
	}

	/**
	 * Returns null when nothing is checked or strList is empty. Otherwise it joins the commission
	 * IDs of the checked rows in check order, e.g. positions [2, 0] give row 2's ID, a comma, then
	 * row 0's ID.
	 */
	public String getCommissionId() {
		if (idList.size() == 0) {
			return null;
		} else {
			if (strList != null && strList.size() != 0) {
				StringBuffer buffer = new StringBuffer();
				buffer.append(strList.get(idList.get(0)).getCommissionID());
				for (int i = 1; i < idList.size(); i++) {
					buffer.append(",");
					buffer.append(strList.get(idList.get(i)).getCommissionID());
				}
				return buffer.toString();
			} else {
				return null;
			}
		}
	}

	@Override
	public int getListCount() {
		return list.size();
	}

	@Override
	public Object getListItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getListItemId(int pos) {
		return pos;
	}

	@Override
	public View getListLeftView(final int pos, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.v5_item_stockposition_table_fix, null);
		}
		view.setBackgroundResource(R.drawable.hor_list_bg_selector);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.table_checkbox);
		// The old listener is detached before setChecked, so restoring a recycled view's state
		// does not fire the previous row's listener and change idList.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(idList.contains(pos));
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked && !idList.contains(pos)) {
					idList.add(pos);
				} else if (idList.contains(pos)) {
					// Integer.valueOf makes this remove the value pos; remove(int) would instead
					// drop the element at index pos.
					idList.remove(Integer.valueOf(pos));
				}
			}

		});
		return view;
	}

	@Override
	public View getListRightView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.v5_activity_revoke_public_item, null);
		}
		convertView.setBackgroundResource(R.drawable.hor_list_bg_selector);
		TextView stockInfo = (TextView) convertView
				.findViewById(R.id.tv_stockname);
		TextView tvDirection = (TextView) convertView
				.findViewById(R.id.tv_direction);
		TextView tvPrice = (TextView) convertView
				.findViewById(R.id.tv_price);
		TextView tvAmount = (TextView) convertView
				.findViewById(R.id.tv_count);
		TextView tvStockCode = (TextView) convertView
				.findViewById(R.id.tv_stockcode);
		TextView tvTime = (TextView) convertView
				.findViewById(R.id.tv_withdraltime);
		StockpositionInfo ti = (StockpositionInfo) getListItem(pos);

		stockInfo.setText(list.get(pos).getStockName());
		tvDirection.setText(list.get(pos).getType());
		tvPrice.setText(list.get(pos).getPrice());
		tvAmount.setText(list.get(pos).getAmount());
		tvStockCode.setText(list.get(pos).getStockCode());

		// 只显示时间中最后一段
		String str1 = list.get(pos).getTime();
		// Only the text after the last space is shown, e.g. "a b" shows "b"; a time with no space
		// is shown whole.
		String[] str2 = str1.split(" ");
		int s2 = str2.length - 1;
		tvTime.setText(str2[s2]);

		return convertView;
	}

	@Override
	public View getTitleLeftView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.v5_item_stockposition_table_fix_title, null);
		TextView product = (TextView) view.findViewById(R.id.tv_stockname_name);
		return view;
	}

	@Override
	public View getTitleRightView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.v5_activity_revoke_public_item_title, null);
		return view;
	}

	/**
	 * Copies the rows into strList and makes list that same object, so rendering and commission
	 * lookup read one list; idList is left as it is.
	 */
	public void setList(List<StockpositionInfo> list) {
		strList.clear();
		for (int i = 0; i < list.size(); i++) {
			strList.add(i, list.get(i));
		}
		Log4JHSS.v(TAG, "[stockadapter list.size()]:" + list.size());
		Log4JHSS.v(TAG, "[stockadapter strList.size()]:" + strList.size());
		this.list = strList;
	}
}
