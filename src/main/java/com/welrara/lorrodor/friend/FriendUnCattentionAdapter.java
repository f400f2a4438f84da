/*
 * Lists recommended people, each with a follow toggle and a tap-through to their homepage. getView
 * fills a reused row holder, picks the value label from iFlag and draws the toggle from the
 * person's "at" field. Pressing the toggle sends a follow or unfollow request, flips that field at
 * once without waiting for the reply, then rebinds. operation is only forwarded to the homepage as
 * the "Uncattention" extra.
 */
package com.welrara.lorrodor.friend;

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
import com.welrara.lorrodor.pojo.NBPeople;
import com.welrara.lorrodor.pojo.RootPojo;
import com.welrara.lorrodor.superman.HomepageViewActivity;
import com.welrara.lorrodor.superman.SuperRankListViewBase;
import com.welrara.lorrodor.util.UrlStatic;

import java.util.HashMap;
import java.util.List;

public class FriendUnCattentionAdapter extends BaseAdapter {
	private List<NBPeople> mPeople;
	private Context mContext;
	/**
	 * Chooses the value label: 0 uses capital, 1 income, 2 monthValue; any other value sets no
	 * value text.
	 */
	private int iFlag;
	private String operation = "";

	public FriendUnCattentionAdapter(Context mContext, List<NBPeople> mPeople, int iFlag, String operation) {
		this.mPeople = mPeople;
		this.mContext = mContext;
		this.iFlag = iFlag;
		this.operation = operation;
	}
	/**
	 * 关注、取消关注
	 * 
	 * @param userIds
	 *            关注动作ID
	 * @param type
	 *            关注标识
	 */
	private void requestGeniusList(String userIds, int type) {
		HashMap<String,String> parms = new HashMap<String,String>();
		//参数：动作ID，关注标识0 关注 1 取消关注
		parms.put("attentionid", userIds);
		parms.put("attentiontype", type+"");
		GalHttpRequest.requestWithURL(mContext, UrlStatic.doattention,parms,null).
		startAsynRequestObject(RootPojo.class, new GalHttpRequest.GalHttpLoadObjectCallBack() {

			@Override
			public void objectLoaded(Object jsonObj) {
				
			}
		});
	}
	
	public int getCount() {
		return mPeople.size();
	}

	public Object getItem(int position) {
		return mPeople.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		System.out.println("未关注的股友，我要看看走不走");
		// The holder is built only when a row is inflated, so findViewById runs once per view and
		// later binds read the holder from the tag.
		if(convertView == null){
			 convertView = LayoutInflater.from(mContext).inflate(R.layout.superman_unuattention_friend, null);
			 Item item = new Item();
			 item.tv_name = (TextView) convertView.findViewById(R.id.superm_unatt_friend_name);
			 item.tv_value = (TextView) convertView.findViewById(R.id.superm_unatt_friend_value);
			 item.btn_add = (Button) convertView.findViewById(R.id.btn_superm_unatt_friend_add);
			 convertView.setTag(item);
		}
		Item item = (Item) convertView.getTag();
		final NBPeople people = mPeople.get(position);
		item.tv_name.setText(people.getNickName());
		if(iFlag == 0){//总资产最多
			item.tv_value.setText(mContext.getString(R.string.capital)+people.getValue());
		}else if(iFlag == 1){//总收入最高
			item.tv_value.setText(mContext.getString(R.string.income)+people.getValue());
		}else if(iFlag == 2){//近一月交易量最多
			item.tv_value.setText(mContext.getString(R.string.monthValue)+people.getValue());
		}
		// getAt must not be null; "1" draws icon_follow_write, anything else btn_follow_red.
		if(people.getAt().equals("1"))
			item.btn_add.setBackgroundResource(R.drawable.icon_follow_write);
		else
			item.btn_add.setBackgroundResource(R.drawable.btn_follow_red);
		item.btn_add.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// "0" sends a follow (type 0) and marks the person "1"; any other value sends an
				// unfollow (type 1) and marks "0", so two taps return to the start.
				if(people.getAt().equals("0")){
					requestGeniusList(people.getUserID(), 0);
					people.setAt("1");
				}else{
					requestGeniusList(people.getUserID(), 1);
					people.setAt("0");
				}
				// Rebinding redraws the button from the updated field.
				FriendUnCattentionAdapter.this.notifyDataSetChanged();
			}
		});
		// Listeners are replaced on every bind, so a recycled row always opens the person now at
		// its position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				SuperRankListViewBase.ListViewSelectedView=v;
				NBPeople selectedPeople = (NBPeople)FriendUnCattentionAdapter.this.getItem(position);
				Intent intent = new Intent(mContext,HomepageViewActivity.class);
				intent.putExtra("aid", selectedPeople.getUserID());
				intent.putExtra("homepageType", "cattention");
				intent.putExtra("attention",selectedPeople.getAt());
				intent.putExtra("nickName",selectedPeople.getNickName());
				intent.putExtra("Uncattention", operation);
				intent.putExtra("COME_FROM", FriendUnCattentionAdapter.this.getClass().getName());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Row holder cached in the row view's tag.
	 */
	class Item{
		TextView tv_name;
		TextView tv_value;
		Button btn_add;
	}
}
