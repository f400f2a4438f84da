/*
 * Feeds a two-part table of order records: each record gives a left cell with its status and a
 * right cell with name, code, type, price, amount and time, plus a header view for each side. The
 * list passed in or set later is used as the data directly, so row count and content follow it,
 * and callers must redraw the table themselves after swapping it.
 */
package com.welrara.lorrodor.simulation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.ChaxunInfo;
import com.welrara.lorrodor.ui.base.HorTableAdapter;

import java.util.List;

public class DayEntrustAdapter extends HorTableAdapter {

	private List<ChaxunInfo> chaxunInfo;
	private Context context;
	public DayEntrustAdapter(Context context, List<ChaxunInfo> list) {
		this.context = context;  
		this.chaxunInfo = list;
	}
	
	public List<ChaxunInfo> getDataList(){
		return chaxunInfo;
	}

	@Override
	public int getListCount() {
		return chaxunInfo.size();
	}

	@Override
	public Object getListItem(int position) {
		return chaxunInfo.get(position);
	}

	@Override
	public long getListItemId(int position) {
		// The row id is just the index, so ids shift whenever the list changes.
		return position;
	}

	@Override  
	public View getListLeftView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row view is inflated only when no recycled one is given; a reused view is rebound
			// with this position's data.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.simulation_weituo_left_item, null);
		}
		ChaxunInfo info = (ChaxunInfo) this.getListItem(position);
		TextView tvStatus;
		tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
		tvStatus.setText(info.getStatus());
		return convertView;
	}

	@Override
	public View getListRightView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.simulation_weituo_right_item, null);
		}
		// The record is stored as the row's tag so a click handler can get it back from the view.
		convertView.setTag(chaxunInfo.get(position));
		TextView tvStock, tvType, tvPrice, tvAmount, tvTime;
		tvStock = (TextView) convertView.findViewById(R.id.tv_name_wt);
		tvType = (TextView) convertView.findViewById(R.id.tv_type);
		tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
		tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
		tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		ChaxunInfo info = (ChaxunInfo) this.getListItem(position);
		tvStock.setText(info.getStockName() + "\n" + info.getStockCode());
		tvType.setText(info.getType());
		tvPrice.setText(info.getPrice());
		tvAmount.setText(info.getAmount());
		// Time is expected as date and time split by a space; only the part after the first space
		// is shown, so "D T" becomes "T".
		tvTime.setText(info.getTime().split(" ")[1]);
		return convertView;
	}   

	@Override         
	public View getTitleLeftView() {
		return LayoutInflater.from(context).inflate(
				R.layout.simulation_weituo_left_head, null);
	}

	@Override  
	public View getTitleRightView() {
		return LayoutInflater.from(context).inflate(
				R.layout.simulation_weituo_right_head, null);
	}
	/**
	 * Replaces the backing list without notifying anything; the table must be told to redraw.
	 */
	public void setWeituo(List<ChaxunInfo> list){
		this.chaxunInfo=list;
	}

}
