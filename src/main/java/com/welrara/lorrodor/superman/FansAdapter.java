package com.welrara.lorrodor.superman;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.FansBean;

import java.util.List;

/**
 * 牛人主页：粉丝列表的适配器（HomepageHoldsView按这个类名把粉丝主页切到普通账户）
 */
public class FansAdapter extends BaseAdapter {
	private Context mContext;
	private List<FansBean> mList;

	public FansAdapter(Context context, List<FansBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void setList(List<FansBean> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_page_fans_item, null);
			item = new Item();
			item.tv_name = (TextView) convertView.findViewById(R.id.fans_item_name);
			item.tv_zyl = (TextView) convertView.findViewById(R.id.fans_item_zyl);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		final FansBean fans = mList.get(position);
		item.tv_name.setText(fans.getNickName());
		item.tv_zyl.setText("总收益率：" + fans.getZyl());
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 粉丝行没有关注按钮，主页上的关注按钮直接请求
				SuperRankListViewBase.ListViewSelectedView = null;
				Intent intent = new Intent(mContext, HomepageViewActivity.class);
				intent.putExtra("aid", fans.getUserID());
				intent.putExtra("homepageType", "fans");
				intent.putExtra("attention", fans.getAt());
				intent.putExtra("nickName", fans.getNickName());
				intent.putExtra("COME_FROM", FansAdapter.class.getName());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class Item {
		TextView tv_name;
		TextView tv_zyl;
	}
}
