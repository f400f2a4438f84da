package com.welrara.lorrodor.friend;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.pojo.FriendMyCattentionBean;
import com.welrara.lorrodor.pojo.FriendMyCattentionDetailBean;
import com.welrara.lorrodor.pojo.NBPeople;
import com.welrara.lorrodor.superman.HomepageViewActivity;
import com.welrara.lorrodor.superman.SuperRankListViewBase;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的股友：我的关注
 */
public class FriendMyCattention extends SuperFriendViewBase {

	private View mCattentionView;
	private ListView mCattentionList;
	private LinearLayout mLinearUnCattention;
	private ListView mUnCattentionList;
	private CattentionAdapter mAdapter;
	private ArrayList<FriendMyCattentionDetailBean> mCattentionData;

	public FriendMyCattention(BaseActivity context, FrameLayout fatherView) {
		super(context, fatherView);
	}

	@Override
	public void create() {
		mCattentionData = new ArrayList<FriendMyCattentionDetailBean>();
		mCattentionView = LayoutInflater.from(mContext).inflate(R.layout.friend_my_cattention, null);
		mCattentionList = (ListView) mCattentionView.findViewById(R.id.friend_my_cattention_list);
		mLinearUnCattention = (LinearLayout) mCattentionView.findViewById(R.id.friend_my_cattention_un);
		mUnCattentionList = (ListView) mCattentionView.findViewById(R.id.friend_my_cattention_un_list);
		mAdapter = new CattentionAdapter();
		mCattentionList.setAdapter(mAdapter);
		mCattentionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 在主页上取消关注后，点StockFriend的刷新按钮重新加载关注列表
				SuperRankListViewBase.ListViewSelectedView = StockFriend.mReash;
				FriendMyCattentionDetailBean bean = mCattentionData.get(position);
				Intent intent = new Intent(mContext, HomepageViewActivity.class);
				intent.putExtra("aid", bean.getUserid());
				intent.putExtra("homepageType", "cattention");
				intent.putExtra("attention", "1");
				intent.putExtra("nickName", bean.getNickname());
				intent.putExtra("Uncattention", "guyouguanzhu");
				intent.putExtra("COME_FROM", StockFriend.class.getName());
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public void show(int iViewFrom, int iTypeRankList) {
		getFatherView().removeAllViews();
		getFatherView().addView(mCattentionView);
		mContext.showReadingDataProgressDialog();
		requestCattentionList();
	}

	@Override
	public void dissmiss() {
		getFatherView().removeView(mCattentionView);
	}

	@Override
	public void finish() {

	}

	/**
	 * 请求我关注的股友
	 */
	private void requestCattentionList() {
		GalHttpRequest.requestWithURL(mContext, UrlStatic.showmyattention, null)
				.startAsynRequestObject(FriendMyCattentionBean.class, new GalHttpRequest.GalHttpLoadObjectCallBack() {

					@Override
					public void objectLoaded(Object obj) {
						mContext.dismissProgressDialog();
						if (obj == null) {
							ToastUtil.show(mContext, mContext.getString(R.string.net_error));
							return;
						}
						FriendMyCattentionBean bean = (FriendMyCattentionBean) obj;
						if (!"0000".equals(bean.getStatus())) {
							ToastUtil.show(mContext, mContext.getString(R.string.service_exception));
							return;
						}
						mCattentionData = bean.getResult() == null ? new ArrayList<FriendMyCattentionDetailBean>() : bean
								.getResult();
						mAdapter.notifyDataSetChanged();
						if (mCattentionData.size() == 0) {
							mCattentionList.setVisibility(View.GONE);
							mLinearUnCattention.setVisibility(View.VISIBLE);
							showUnCattentionData();
						} else {
							mLinearUnCattention.setVisibility(View.GONE);
							mCattentionList.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * 还没有关注时显示推荐的股友（总资产最多）
	 */
	private void showUnCattentionData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "1");
		params.put("size", "5");
		params.put("dealtype", "0");
		GalHttpRequest.requestWithURL(mContext, UrlStatic.queryDefaultPeople, params).startAsynRequestList(
				NBPeople.class, new GalHttpRequest.GalHttpLoadListCallBack() {

					@Override
					public void listLoaded(List datas) {
						if (datas == null) {
							return;
						}
						mUnCattentionList.setAdapter(new FriendUnCattentionAdapter(mContext, (List<NBPeople>) datas, 0,
								"guyouguanzhu"));
					}
				});
	}

	class CattentionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCattentionData.size();
		}

		@Override
		public Object getItem(int position) {
			return mCattentionData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Item item;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.friend_my_cattention_item, null);
				item = new Item();
				item.tv_name = (TextView) convertView.findViewById(R.id.friend_my_cattention_item_name);
				item.tv_zyl = (TextView) convertView.findViewById(R.id.friend_my_cattention_item_zyl);
				item.tv_count = (TextView) convertView.findViewById(R.id.friend_my_cattention_item_count);
				convertView.setTag(item);
			} else {
				item = (Item) convertView.getTag();
			}
			FriendMyCattentionDetailBean bean = mCattentionData.get(position);
			item.tv_name.setText(bean.getNickname());
			item.tv_zyl.setText("总收益率：" + bean.getZyl());
			item.tv_count.setText("持仓" + bean.getHolds() + "  交易" + bean.getTrades() + "  解盘" + bean.getPlates()
					+ "  粉丝" + bean.getFans());
			return convertView;
		}

		class Item {
			TextView tv_name;
			TextView tv_zyl;
			TextView tv_count;
		}
	}
}
