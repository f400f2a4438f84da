/*
 * Adapts AutoRefreshBean items for a ListView. Each row shows the bean's label, and shows its
 * image only when the bean's inner value equals the auto-refresh setting read from UserInfoUtil.
 */
package com.welrara.lorrodor.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter implements ListAdapter{
	
	Context context;
	ArrayList<AutoRefreshBean> list;

	public MyAdapter(Context context, ArrayList<AutoRefreshBean> list) {
		this.context = context;
		this.list = list;

	}

	@Override
	public int getCount() {
		return list.size();

	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AutoRefreshBean auto = list.get(position);
		// Reuses a recycled row when one is given. Otherwise it inflates a row without attaching
		// it to a parent, leaving the ListView to add it.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.auto_refresh_item, null, false);
		}

		//获取xml中的控件
		TextView tv = (TextView) convertView.findViewById(R.id.auto_refresh_tv);
		ImageView img = (ImageView) convertView.findViewById(R.id.auto_refresh_img);
		// Read for every row, so a changed setting shows on the next redraw.
		String autoRefresh = UserInfoUtil.getInstanse(context).getAutoRefresh();
		// Both branches set visibility, because a recycled row may still carry the previous row's
		// state.
		if(auto.getInnerValue().equals(autoRefresh)){
			
			img.setVisibility(View.VISIBLE);
		}else{
			img.setVisibility(View.GONE);
		}

		tv.setText(auto.getAutosecond());
		return convertView;
		
		
		
		

	}

}
