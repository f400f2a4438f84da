package com.welrara.lorrodor.superman;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.market.KLineActivity;
import com.welrara.lorrodor.pojo.StockDetail_data;
import com.welrara.lorrodor.util.TimeUtil;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 牛人主页：交易记录
 */
public class TradingView extends SuperHomepageViewBase {

	private static final String PAGE_SIZE = "30";

	private View mTradingView;
	private ListView mTradingList;
	private TextView mTextEmpty;
	private TradingAdapter mAdapter;
	private List<StockDetail_data> mTradingData;

	public TradingView(BaseActivity context, FrameLayout fatherView) {
		super(context, fatherView);
	}

	@Override
	public void create() {
		mTradingData = new ArrayList<StockDetail_data>();
		mTradingView = LayoutInflater.from(mContext).inflate(R.layout.home_page_trading_layout, null);
		mTradingList = (ListView) mTradingView.findViewById(R.id.home_page_trading_list);
		mTextEmpty = (TextView) mTradingView.findViewById(R.id.home_page_trading_empty);
		mAdapter = new TradingAdapter();
		mTradingList.setAdapter(mAdapter);
		mTradingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String code = mTradingData.get(position).getStockcode();
				if (code == null) {
					return;
				}
				Intent intent = new Intent(mContext, KLineActivity.class);
				intent.putExtra("code", code);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public void show() {
		getFatherView().removeAllViews();
		getFatherView().addView(mTradingView);
		requestTradingList();
	}

	@Override
	public void dissmiss() {
		getFatherView().removeView(mTradingView);
	}

	@Override
	public void finish() {

	}

	/**
	 * 请求牛人的成交记录：type 1 买入成交，2 卖出成交；date -1 表示不限时间
	 */
	private void requestTradingList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", ((HomepageViewActivity) mContext).getHomepageUserId());
		params.put("date", "-1");
		params.put("startnum", "1");
		params.put("pagesize", PAGE_SIZE);
		params.put("type", "1,2");
		mContext.showDialog("", "正在请求数据");
		GalHttpRequest.requestWithURL(mContext, UrlStatic.findactionlistbytime, params)
				.startAsynRequestList(StockDetail_data.class, new GalHttpRequest.GalHttpLoadListCallBack() {

					@Override
					public void listLoaded(List list) {
						mContext.dismissProgressDialog();
						if (list == null) {
							ToastUtil.show(mContext, "本地网络不畅通，请检查网络！");
							return;
						}
						mTradingData = list;
						mAdapter.notifyDataSetChanged();
						mTextEmpty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
					}
				});
	}

	/**
	 * 成交记录的text为“方向,股票名称,股票代码,成交数量,成交价格,成交金额”
	 */
	class TradingAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mTradingData.size();
		}

		@Override
		public Object getItem(int position) {
			return mTradingData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Item item;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.home_page_trading_item, null);
				item = new Item();
				item.tv_type = (TextView) convertView.findViewById(R.id.trading_item_type);
				item.tv_stock = (TextView) convertView.findViewById(R.id.trading_item_stock);
				item.tv_detail = (TextView) convertView.findViewById(R.id.trading_item_detail);
				item.tv_time = (TextView) convertView.findViewById(R.id.trading_item_time);
				convertView.setTag(item);
			} else {
				item = (Item) convertView.getTag();
			}
			StockDetail_data data = mTradingData.get(position);
			String[] str = data.getText() == null ? new String[0] : data.getText().split(",");
			if (str.length == 6) {
				item.tv_type.setText(str[0]);
				item.tv_stock.setText(str[1] + "(" + str[2] + ")");
				item.tv_detail.setText("成交数量：" + str[3] + "股  成交价格：" + str[4] + "元  成交金额：" + str[5] + "元");
			} else {
				item.tv_type.setText("");
				item.tv_stock.setText("");
				item.tv_detail.setText(data.getText());
			}
			item.tv_time.setText(TimeUtil.parserTime(data.getTime()));
			return convertView;
		}

		class Item {
			TextView tv_type;
			TextView tv_stock;
			TextView tv_detail;
			TextView tv_time;
		}
	}
}
