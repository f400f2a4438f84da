/*
 * Feeds the two-part trade table. Each row has a left cell with the trader's nickname and
 * formatted time, and a right cell with trade details unpacked from one comma-separated text
 * field. The owner swaps in new data with setList and then notifies the table itself. The adapter
 * holds the list by reference and never copies it.
 */
package com.welrara.lorrodor.friend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.FriendTraderDetailBean;
import com.welrara.lorrodor.ui.base.HorTableAdapter;
import com.welrara.lorrodor.util.TimeUtil;

import java.util.ArrayList;

public class FriendTradeAdapter extends HorTableAdapter {

	private Context mContext;
	/**
	 * Public and replaced wholesale by setList; every count and row lookup reads it afresh.
	 */
	public ArrayList<FriendTraderDetailBean> mList;

	public FriendTradeAdapter(Context context, ArrayList<FriendTraderDetailBean> list) {
		mContext = context;
		mList = list;
	}

	public void setList(ArrayList<FriendTraderDetailBean> list) {
		mList = list;
	}

	@Override
	public View getTitleLeftView() {
		return LayoutInflater.from(mContext).inflate(R.layout.title_left_regular_item, null);
	}

	@Override
	public View getTitleRightView() {
		return LayoutInflater.from(mContext).inflate(R.layout.friend_trade_right_item, null);
	}

	@Override
	public int getListCount() {
		return mList.size();
	}

	@Override
	public Object getListItem(int index) {
		return mList.get(index);
	}

	@Override
	public long getListItemId(int position) {
		// Row ids are positions, so they are not stable across reloads.
		return position;
	}

	@Override
	public View getListLeftView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.friend_trade_left_item, null);
		}
		convertView.setBackgroundResource(R.drawable.item_background);
		FriendTraderDetailBean mFriendTraderDetailBean = (FriendTraderDetailBean) getListItem(position);
		TextView nickName = (TextView) convertView.findViewById(R.id.geniuslist_nickname);
		TextView time = (TextView) convertView.findViewById(R.id.geniuslist_time);
		nickName.setText(mFriendTraderDetailBean.getNickname());
		time.setText(TimeUtil.parserTimeType(mFriendTraderDetailBean.getTime()));
		return convertView;
	}

	@Override
	public View getListRightView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.friend_trade_right_regular_item, null);
		}
		convertView.setTag(mList.get(position));
		convertView.setBackgroundResource(R.drawable.item_background);
		TextView type = (TextView) convertView.findViewById(R.id.gentrade_type);
		TextView stockName = (TextView) convertView.findViewById(R.id.gentrade_stockName);
		TextView price = (TextView) convertView.findViewById(R.id.gentrade_price);
		TextView num = (TextView) convertView.findViewById(R.id.gentrade_num);
		TextView postion = (TextView) convertView.findViewById(R.id.gentrade_position);
		FriendTraderDetailBean mFriendTraderDetailBean = (FriendTraderDetailBean) getListItem(position);
		// getText must hold at least five comma-separated parts, or indexes 1 to 4 throw; for
		// "a,b,c,d,e" the cell shows stock b, price c, position d and count e, and part 0 is not
		// shown.
		String[] strings = mFriendTraderDetailBean.getText().split(",");
		String typeTrade = mFriendTraderDetailBean.getType();
		// Type "1" gets the buy label and any other value, null included, gets the sell label;
		// both branches fill the other fields in the same way.
		if ("1".equals(typeTrade)){ //买入
			type.setText("买入");
			stockName.setText(strings[1] );
			price.setText(strings[2]);
			num.setText(strings[4]);
			postion.setText(strings[3]);
		} else{//卖出
			type.setText("卖出");
			stockName.setText(strings[1] );
			price.setText(strings[2]);
			num.setText(strings[4]);
			postion.setText(strings[3]);
		}
		return convertView;
	}
}
