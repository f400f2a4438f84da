package com.welrara.lorrodor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrara.lorrodor.pojo.StockDetail_data;

import java.util.ArrayList;

/**
 * 推送的交易消息列表适配器
 */
public class PushMessageAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<StockDetail_data> list;

	public PushMessageAdapter(Context context, ArrayList<StockDetail_data> list)
	{
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CacheView holder;
		if (convertView == null)
		{
			holder = new CacheView();
			convertView = LayoutInflater.from(context).inflate(R.layout.push_message_item, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.push_message_item_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.push_message_item_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.push_message_item_content);
			convertView.setTag(holder);
		}
		else
		{
			holder = (CacheView) convertView.getTag();
		}
		StockDetail_data data = list.get(position);
		holder.tv_name.setText(data.getNickname());
		holder.tv_time.setText(data.getTimeStr());
		holder.tv_content.setText(data.getText());
		return convertView;
	}

	class CacheView
	{
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
	}
}
