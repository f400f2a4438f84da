package com.welrara.lorrodor.superman;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.SupermanRankDataBean;

import java.util.List;

/**
 * 炒股牛人：收益牛人榜的适配器
 */
public class ProfitRankListAdapter extends BaseAdapter {
	private Context mContext;
	private List<SupermanRankDataBean> mList;

	public ProfitRankListAdapter(Context context, List<SupermanRankDataBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void setList(List<SupermanRankDataBean> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.superman_profit_rank_item, null);
			item = new Item();
			item.tv_rank = (TextView) convertView.findViewById(R.id.profit_rank_num);
			item.tv_name = (TextView) convertView.findViewById(R.id.profit_rank_name);
			item.tv_profit = (TextView) convertView.findViewById(R.id.profit_rank_rate);
			item.tv_detail = (TextView) convertView.findViewById(R.id.profit_rank_detail);
			item.btn_atten = (Button) convertView.findViewById(R.id.profit_atten_button);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		final SupermanRankDataBean genius = mList.get(position);
		item.tv_rank.setText(String.valueOf(position + 1));
		item.tv_name.setText(genius.getNickName());
		item.tv_profit.setText(genius.getProfitRate());
		item.tv_detail.setText("总资产" + genius.getTotalAssets() + "  成功率" + genius.getSuccessRate()
				+ "  调仓" + genius.getTradeTimes() + "次");
		if ("1".equals(genius.getAttention())) {
			item.btn_atten.setText(R.string.super_home_top_btn_pop_attention2);
		} else {
			item.btn_atten.setText(R.string.super_home_top_btn_pop_attention1);
		}
		item.btn_atten.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(genius.getAttention())) {
					ExplainRangAdapter.requestAttention(mContext, genius.getUserId(), 1);
					genius.setAttention("0");
				} else {
					ExplainRangAdapter.requestAttention(mContext, genius.getUserId(), 0);
					genius.setAttention("1");
				}
				notifyDataSetChanged();
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SuperRankListViewBase.ListViewSelectedView = v;
				Intent intent = new Intent(mContext, HomepageViewActivity.class);
				intent.putExtra("aid", genius.getUserId());
				intent.putExtra("homepageType", "rank");
				intent.putExtra("attention", genius.getAttention());
				intent.putExtra("nickName", genius.getNickName());
				intent.putExtra("COME_FROM", ProfitRankListAdapter.class.getName());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class Item {
		TextView tv_rank;
		TextView tv_name;
		TextView tv_profit;
		TextView tv_detail;
		Button btn_atten;
	}
}
