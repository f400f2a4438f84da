/*
 * Feeds a two-part table of completed trades: the left cell shows the trade type, and the right
 * cell shows name and code, price, amount, both fee fields, the date, and a total worked out from
 * amount times price. Both cells get the list selector background, and the right one carries its
 * record as a tag. The public list can be replaced through setWeituo, after which the caller must
 * refresh the table.
 */
package com.welrara.lorrodor.simulation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.HistoryInfo;
import com.welrara.lorrodor.ui.base.HorTableAdapter;
import com.welrara.lorrodor.util.DataFormat;

import java.util.List;

public class HistoryAdapter extends HorTableAdapter {

	private Context context;
	public List<HistoryInfo> historyInfo;

	public HistoryAdapter(Context context, List<HistoryInfo> list) {
		this.context = context; 
		this.historyInfo = list;
	}

	@Override
	public int getListCount() {
		return historyInfo.size();
	}

	@Override
	public Object getListItem(int position) {
		return historyInfo.get(position);
	}

	@Override
	public long getListItemId(int position) {
		return position;
	}

	@Override
	public View getListLeftView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.simulation_item_history_left, null);
		}
		// The selector background is set on every bind, so recycled rows get it too.
		convertView.setBackgroundResource(R.drawable.simulation_list_selector);  
		HistoryInfo info = (HistoryInfo) this.getListItem(position);
		 TextView	tvStatus = (TextView) convertView.findViewById(R.id.tv_status); 
		 tvStatus.setText(info.getType());
		return convertView;
	}

	@Override
	public View getListRightView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.right_history_trade_cell, null);
		} 
		// The tag lets a click handler get the HistoryInfo back from the row view.
		convertView.setTag(historyInfo.get(position));
		convertView.setBackgroundResource(R.drawable.simulation_list_selector);
		TextView tvStock, tvPrice, tvTotal, tvTime, tvAmount, tvYinhuashui, tvYongjin;
		tvStock = (TextView) convertView.findViewById(R.id.tv_name);
		tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
		tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
		tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
		tvYinhuashui = (TextView) convertView.findViewById(R.id.tv_yinhuashui);
		tvYongjin = (TextView) convertView.findViewById(R.id.tv_yongjin);
		HistoryInfo info = (HistoryInfo) this.getListItem(position);
		tvAmount.setText(info.getAmount());
		// Only the part before the first space is shown, the date portion of a "date time" value.
		tvTime.setText(info.getTime().split(" ")[0]);
		tvYinhuashui.setText(info.getYinhuashui());
		tvYongjin.setText(info.getYongjin()); 
		tvStock.setText(info.getStockName() + "\n" + info.getStockCode());
		tvPrice.setText(info.getPrice());
		// Amount and price must parse as numbers; for amount "100" and price "12.5" this gives
		// "1250.0", which then goes through DataFormat before display.
		String totla = String.valueOf(Double.valueOf(info.getAmount())
				* Double.valueOf(info.getPrice())); 
		totla = DataFormat.getTotalHanderFormat(totla); 
		tvTotal.setText(totla);
		return convertView;  
	}

	@Override
	public View getTitleLeftView() {
		return LayoutInflater.from(context).inflate(
				R.layout.simulation_sellview_history_left, null);
	}

	@Override
	public View getTitleRightView() {
		return LayoutInflater.from(context).inflate(
				R.layout.simulation_sellview_history_right, null);
	}

	/**
	 * Swaps the backing list without notifying the table.
	 */
	public void setWeituo(List<HistoryInfo> list) {
		this.historyInfo = list;
	}

}
