/*
 * Feeds a two-part table of held positions: the left cell shows stock name and code, and the right
 * cell shows the holding figures. Colors in the right cell follow two inputs: the sign of yk
 * colors the yk and ykl fields, and the markUp text colors markUp and zxj. Both cells carry the
 * PositionBean as a tag and the list selector background, so a click on either side can recover
 * the record. The list is swapped wholesale by setmList, which a caller pairs with a table
 * refresh.
 */
package com.welrara.lorrodor.simulation;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.PositionBean;
import com.welrara.lorrodor.ui.base.HorTableAdapter;

import java.util.List;

public class PositionAdapter extends HorTableAdapter{
	private Context mContext;
	public List<PositionBean> mList;
	
	public PositionAdapter(Context context,List<PositionBean>list){
		this.mContext=context;
		this.mList=list;
	}
	
	@Override
	public int getListCount() {
		return mList.size();
	}

	@Override
	public Object getListItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getListItemId(int position) {
		return position;
	}

	@Override
	public View getListLeftView(int position, View convertView,
			ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.simulation_item_position_left, null);
		}
		// The tag is set here as well as on the right cell, so a click handler reading getTag
		// works whichever side was tapped.
		convertView.setTag(mList.get(position));
		convertView.setBackgroundResource(R.drawable.simulation_list_selector);
        PositionBean info = (PositionBean) this.getListItem(position);
        TextView tvStock = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tvCode  = (TextView) convertView.findViewById(R.id.tv_code);
        
        tvStock.setText(info.getStockName());
        tvCode.setText(info.getStockCode());
		return convertView;
	}
	

	@Override
	public View getListRightView(int position, View convertView,
			ViewGroup parent) {
		if(convertView==null){
			convertView=LayoutInflater.from(mContext).inflate(R.layout.simulation_item_position_right,null);
		}
		convertView.setTag(mList.get(position));
		convertView.setBackgroundResource(R.drawable.simulation_list_selector);
		
		TextView tvGfye,tvCbj,tvZxj,tvYkl,tvKygf,tvZxsz,tvYk,tvDjs,tvZts,tvMarkUp,tvDqcb;
		tvGfye=(TextView)convertView.findViewById(R.id.tv_gfye);
		tvCbj=(TextView)convertView.findViewById(R.id.tv_cbj);
		tvZxj=(TextView)convertView.findViewById(R.id.tv_zxj);
		tvYkl=(TextView)convertView.findViewById(R.id.tv_ykl);
		tvKygf=(TextView)convertView.findViewById(R.id.tv_kygf);
		tvZxsz=(TextView)convertView.findViewById(R.id.tv_zxsz);
		tvYk=(TextView)convertView.findViewById(R.id.tv_yk);
		tvDjs=(TextView)convertView.findViewById(R.id.tv_djs);
		tvZts=(TextView)convertView.findViewById(R.id.tv_zts);
		tvMarkUp=(TextView)convertView.findViewById(R.id.tv_markup);
		tvDqcb=(TextView)convertView.findViewById(R.id.tv_dqcb);
		PositionBean  positionBean = (PositionBean) this.getListItem(position);
		// -1 equals Color.WHITE as an int color, so a yk of exactly zero leaves yk and ykl white.
		int textcolor=-1; 
	 	// yk must parse as a number; a positive value gives the up color and a negative one the
	 	// down color.
	 	float tempYk=Float.parseFloat(positionBean.getYk());
	 	if(tempYk>0){
	 		textcolor=mContext.getResources().getColor(R.color.rate_up_color);
	 	}else if(tempYk<0){
	 		textcolor=mContext.getResources().getColor(R.color.rate_down_color); 
	 	} 
	 	 
		tvGfye.setText(mList.get(position).getGfye());
		// Set on every bind so a recycled row never keeps a color from an earlier one.
		tvGfye.setTextColor(Color.WHITE);
		tvCbj.setText(mList.get(position).getCbj());
		tvZxj.setText(mList.get(position).getZxj());
		tvYkl.setText(mList.get(position).getYkl());
		tvYkl.setTextColor(textcolor);
		tvKygf.setText(mList.get(position).getKygf());
		tvZxsz.setText(mList.get(position).getZxsz());
		tvYk.setText(mList.get(position).getYk());
		tvYk.setTextColor(textcolor);
		tvDjs.setText(mList.get(position).getDjs());
		tvMarkUp.setText(mList.get(position).markUp);
		tvZts.setText(mList.get(position).getZts());
		tvDqcb.setText(mList.get(position).dqcb);
		
		String markUpStr = mList.get(position).markUp;
		if(markUpStr!=null){
			// Any minus sign means the down color, otherwise up; "-1.25%" colors markUp and zxj
			// down, while "2.10%" colors them up.
			if(markUpStr.indexOf("-")>=0){
				tvMarkUp.setTextColor(mContext.getResources().getColor(R.color.rate_down_color));
				tvZxj.setTextColor(mContext.getResources().getColor(R.color.rate_down_color));
			}else{
				tvMarkUp.setTextColor(mContext.getResources().getColor(R.color.rate_up_color));
				tvZxj.setTextColor(mContext.getResources().getColor(R.color.rate_up_color));
			}
			
			String noPercent = markUpStr.replace("%", "");
			// After "%" is dropped, a zero value overrides both colors to white; "0.00" and
			// "-0.00" match before any parsing, and any other text must parse as a number.
			if("0.00".equals(noPercent) || "-0.00".equals(noPercent) || Double.parseDouble(noPercent) == 0){
				tvMarkUp.setTextColor(Color.WHITE);
				tvZxj.setTextColor(Color.WHITE);
			}
		}
		
		return convertView;
	}

	@Override
	public View getTitleLeftView() {
		return LayoutInflater.from(mContext).inflate(R.layout.simulation_item_position_left_head, null);
	}

	@Override
	public View getTitleRightView() {
		return LayoutInflater.from(mContext).inflate(R.layout.simulation_item_position_right_head, null);
	}

	
	public void setmList(List<PositionBean> list){
		this.mList=list;
	}
	
	
}
