/*
 * Feeds a list of `ChengjiaoInfo` records to a two-part horizontal table through
 * `HorTableAdapter`. The left column shows each record's type. The right part shows name and code,
 * two fee fields, price, amount and a trimmed time. Row count and items read the public list
 * directly, and `setWeituo` replaces that list.
 */
package com.welrara.lorrodor.simulation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.ChengjiaoInfo;
import com.welrara.lorrodor.ui.base.HorTableAdapter;

import java.util.List;

public class TradingAdapter extends HorTableAdapter {
	private Context context;
	public List<ChengjiaoInfo> chengjiaoInfo;

	public TradingAdapter(Context context, List<ChengjiaoInfo> chengjiaoInfo) {
		this.context = context;
		this.chengjiaoInfo = chengjiaoInfo;
	}

	@Override
	public int getListCount() {
		// The list must be non-null; an empty list gives a table with no rows.
		return chengjiaoInfo.size();

	}

	@Override
	public View getTitleLeftView() {
		return LayoutInflater.from(context).inflate(R.layout.r_weituocell, null);
	}

	@Override
	public View getTitleRightView() {
		return LayoutInflater.from(context).inflate(R.layout.r_query_title, null);
	}

	@Override
	public Object getListItem(int postion) {
		return chengjiaoInfo.get(postion);
	}

	@Override
	public long getListItemId(int postion) {
		// The row id is just its position.
		return postion;
	}

	@Override
	public View getListLeftView(int postion, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// Recycled views are reused, but the background is reset on every bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.r_wt_type_cell, null);
		}
		convertView.setBackgroundResource(R.drawable.r_selector);

		ChengjiaoInfo bean = (ChengjiaoInfo) this.getListItem(postion);
		TextView tv_chengjiao_type = (TextView) convertView.findViewById(R.id.tv_chengjiao_type);
		tv_chengjiao_type.setText(bean.getType());
		return convertView;

	}

	@Override
	public View getListRightView(int postion, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.r_query_body, null);
		}
		convertView.setBackgroundResource(R.drawable.r_selector);
		// The row's record is stored as the view's tag.
		convertView.setTag(chengjiaoInfo.get(postion));
		TextView tv_wt_name = (TextView) convertView.findViewById(R.id.tv_wt_name);
		// Each label is filled from the getter shown below, whatever its field or id name
		// suggests.
		TextView tv_huashui = (TextView) convertView.findViewById(R.id.tv_wt_stocksnum);
		TextView tv_gf_jiayi = (TextView) convertView.findViewById(R.id.tv_gf_jiayi);
		TextView tv_wt_dollars = (TextView) convertView.findViewById(R.id.tv_wt_dollars);
		TextView tv_gf_zhangting = (TextView) convertView.findViewById(R.id.tv_gf_zhangting);
		TextView tv_cj_shijian = (TextView) convertView.findViewById(R.id.tv_cj_shijian);

		ChengjiaoInfo bean = (ChengjiaoInfo) this.getListItem(postion);
		// Name and code are shown on two lines in one cell.
		tv_wt_name.setText(bean.getStockName() + "\n" + bean.getStockCode());
		tv_huashui.setText(bean.getYinhuashui());
		tv_gf_jiayi.setText(bean.getYongjin());
		tv_wt_dollars.setText(bean.getPrice());
		tv_gf_zhangting.setText(bean.getAmount());
		String time = bean.getTime();
		// The time must contain a space; the token after the first space is kept, and if it
		// contains ".0" its last two characters are cut, so "X 10:30:05.0" becomes "10:30:05".
		time = time.split(" ")[1];
		if(time.indexOf(".0") >= 0){
			time  = time.substring(0, time.length() - 2);
		}
		tv_cj_shijian.setText(time);
		return convertView;

	}

	/**
	 * Only the reference is swapped; the table is not notified here.
	 */
	public void setWeituo(List<ChengjiaoInfo> list) {
		this.chengjiaoInfo = list;
	}
}
