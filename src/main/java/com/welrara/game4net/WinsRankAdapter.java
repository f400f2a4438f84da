/*
 * Fills a win-ranking list. setData swaps in a new list and refreshes it, and setRankType chooses
 * whether the statistics read as coins (0) or as match counts (1). Rows are reused through a
 * ViewHolder stored as each view's tag. The first three positions get medal backgrounds with blank
 * rank text, and later positions show their 1-based rank.
 */
package com.welrara.game4net;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrara.game4net.dataobj.WinsRank;
import com.welrara.lorrodor.R;

import java.util.List;

/**
 * ClassName: WinsRankAdapter
 * 
 *         Action [优顾牛牛游戏_胜利榜适配器]
 */
public class WinsRankAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * This list is null until setData runs. getCount calls size() on it, so setData must come
	 * before the list view asks for rows.
	 */
	private List<WinsRank> rankData;
	class ViewHolder {
		TextView ranking; // 名次
		ImageView ranking_bg;
		private TextView nickName;
		private TextView total;
		private TextView week;
		private TextView today;

	}
	public WinsRankAdapter() {
	}

	public WinsRankAdapter(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return rankData.size();
	}

	@Override
	public Object getItem(int position) {

		return rankData.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.netgame_fragment_wins_child_item, null);
			holder.ranking = (TextView) convertView
					.findViewById(R.id.netgame_fragment_wins_item_tv_ranking);
			holder.nickName = (TextView) convertView
					.findViewById(R.id.netgame_fragment_wins_item_tv_userName);
			holder.total = (TextView) convertView.findViewById(R.id.netgame_fragment_wins_item_tv_total);
			holder.week = (TextView) convertView.findViewById(R.id.netgame_fragment_wins_item_tv_week);
			holder.today = (TextView) convertView.findViewById(R.id.netgame_fragment_wins_item_tv_today);
			holder.ranking_bg = (ImageView) convertView
					.findViewById(R.id.netgame_fragment_wins_item_iv_ranking_bg);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each branch sets both the background and the text, because a reused holder still carries
		// the previous row's values. For example, position 3 shows "4" on the plain background.
		if (position == 0) {
			holder.ranking_bg
					.setBackgroundResource(R.drawable.netgame_top_rankone);
			holder.ranking.setText("");
		} else if (position == 1) {
			holder.ranking_bg
					.setBackgroundResource(R.drawable.netgame_top_ranktwo);
			holder.ranking.setText("");
		} else if (position == 2) {
			holder.ranking_bg
					.setBackgroundResource(R.drawable.netgame_top_rankthree);
			holder.ranking.setText("");
		} else {
			holder.ranking_bg
					.setBackgroundResource(R.drawable.netgame_top_rankthree_less);
			holder.ranking.setText(String.valueOf(position + 1));
		}
		holder.nickName.setText(rankData.get(position).getNickName());

		// 0: 金币榜, 1: 场次榜
		if (rankType == 0) {
			// rankType starts at 0, so coin units are shown unless setRankType(1) has been called.
			holder.total.setText(rankData.get(position).getTotalStat()+"金币");
			holder.week.setText(rankData.get(position).getWeekStat()+"金币");
			holder.today.setText(rankData.get(position).getDayStat()+"金币");
		}else if(rankType == 1){
			holder.total.setText(rankData.get(position).getTotalStat()+"场");
			holder.week.setText(rankData.get(position).getWeekStat()+"场");
			holder.today.setText(rankData.get(position).getDayStat()+"场");
		}
		

		return convertView;
	}
	public void setData(List<WinsRank> rankList) {
		rankData = rankList;
		// This makes the list view call getCount and getView again with the new data. setRankType
		// does not do this, so a type change shows only when rows are next drawn.
		this.notifyDataSetChanged();
	}
	
	public void setRankType(int type){
		rankType = type;
	}
	/**
	 * Defaults to 0. The value is read in getView each time a row is bound.
	 */
	private int rankType;
	
	
}
