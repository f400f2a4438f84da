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
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.pojo.GeniusExplainRank;
import com.welrara.lorrodor.pojo.RootPojo;
import com.welrara.lorrodor.util.UrlStatic;

import java.util.HashMap;
import java.util.List;

/**
 * 炒股牛人：解盘牛人榜的适配器
 */
public class ExplainRangAdapter extends BaseAdapter {
	private Context mContext;
	private List<GeniusExplainRank> mList;

	public ExplainRangAdapter(Context context, List<GeniusExplainRank> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void setList(List<GeniusExplainRank> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	/**
	 * 关注、取消关注
	 * 
	 * @param id
	 *            牛人ID
	 * @param type
	 *            0 关注 1 取消关注
	 */
	static void requestAttention(Context context, String id, int type) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("attentionid", id);
		params.put("attentiontype", type + "");
		GalHttpRequest.requestWithURL(context, UrlStatic.doattention, params, null)
				.startAsynRequestObject(RootPojo.class, new GalHttpRequest.GalHttpLoadObjectCallBack() {

					@Override
					public void objectLoaded(Object ret) {

					}
				});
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.superman_explain_rank_item, null);
			item = new Item();
			item.tv_rank = (TextView) convertView.findViewById(R.id.explain_rank_num);
			item.tv_name = (TextView) convertView.findViewById(R.id.explain_rank_name);
			item.tv_times = (TextView) convertView.findViewById(R.id.explain_rank_times);
			item.tv_last = (TextView) convertView.findViewById(R.id.explain_rank_last);
			item.btn_atten = (Button) convertView.findViewById(R.id.explain_atten_button);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		final GeniusExplainRank genius = mList.get(position);
		item.tv_rank.setText(String.valueOf(position + 1));
		item.tv_name.setText(genius.getNickname());
		item.tv_times.setText("解盘" + genius.getTimes() + "次  人气" + genius.getHot());
		item.tv_last.setText(genius.getLastpush());
		if ("1".equals(genius.getAt())) {
			item.btn_atten.setText(R.string.super_home_top_btn_pop_attention2);
		} else {
			item.btn_atten.setText(R.string.super_home_top_btn_pop_attention1);
		}
		item.btn_atten.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(genius.getAt())) {
					requestAttention(mContext, genius.getUserid(), 1);
					genius.setAt("0");
				} else {
					requestAttention(mContext, genius.getUserid(), 0);
					genius.setAt("1");
				}
				notifyDataSetChanged();
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SuperRankListViewBase.ListViewSelectedView = v;
				Intent intent = new Intent(mContext, HomepageViewActivity.class);
				intent.putExtra("aid", genius.getUserid());
				intent.putExtra("homepageType", "explain");
				intent.putExtra("attention", genius.getAt());
				intent.putExtra("nickName", genius.getNickname());
				intent.putExtra("OPER", "guyoujiepan");
				intent.putExtra("PLATE_COUNT", genius.getTimes());
				intent.putExtra("COME_FROM", ExplainRangAdapter.class.getName());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class Item {
		TextView tv_rank;
		TextView tv_name;
		TextView tv_times;
		TextView tv_last;
		Button btn_atten;
	}
}
