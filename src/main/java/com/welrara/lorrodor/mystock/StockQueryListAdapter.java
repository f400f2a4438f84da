/*
 * Shows stock search results, each row with code, name and either an add icon or a chosen label,
 * with String entries shown as message rows instead. Tapping add marks the Stock as personal,
 * stores its code through PersonalStockDBManager and redraws so the row switches to the chosen
 * label.
 */
package com.welrara.lorrodor.mystock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.dao.PersonalStockDBManager;
import com.welrara.lorrodor.pojo.Stock;

import java.util.List;

public class StockQueryListAdapter extends BaseAdapter {

	private Context context;
	private List<Stock> list;

	public StockQueryListAdapter(Context context, List<Stock> list) {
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

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Object obj = list.get(position);

		View item = convertView;

		if (item == null) {
			item = LayoutInflater.from(context).inflate(
					R.layout.jhss_stock_query_list_item, null);
		}

		RelativeLayout nomalRL = (RelativeLayout) item
				.findViewById(R.id.nomalRL);
		RelativeLayout messagRL = (RelativeLayout) item
				.findViewById(R.id.messagRL);

		// Reset on every bind because a recycled view may have been a message row.
		nomalRL.setVisibility(View.VISIBLE);
		messagRL.setVisibility(View.GONE);

		// A String entry becomes a message row shown in the first child of messagRL, and binding
		// stops before the Stock lookup.
		if (obj instanceof String) {
			nomalRL.setVisibility(View.GONE);
			messagRL.setVisibility(View.VISIBLE);
			TextView text = (TextView) messagRL.getChildAt(0);
			text.setText(obj.toString());
			return item;
		}

		Stock stock = list.get(position);
		item.setTag(stock);
		ImageView addTx = (ImageView) item.findViewById(R.id.addTx);// 添加图标
		// The stock goes on the icon's tag so the listener reads the row's current item from the
		// clicked view.
		addTx.setTag(stock);
		TextView codeTx = (TextView) item.findViewById(R.id.stock_code);// 股票代码
		TextView nameTx = (TextView) item.findViewById(R.id.stock_name);// 股票名称
		TextView choosedTx = (TextView) item.findViewById(R.id.choosedTx);// 是否已选

		addTx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Stock s = (Stock) v.getTag();
				// Setting isPersonal on the list's Stock is what makes the redraw hide the add
				// icon for this row.
				s.isPersonal = 1;
				PersonalStockDBManager dbManager = PersonalStockDBManager
						.getInstance(context);
				dbManager.personalStock(s.code);//注意这里没有判断是否成功添加
				notifyDataSetChanged();// 更新界面
			}
		});

		codeTx.setText(stock.stockCode);
		nameTx.setText(stock.stockName);

		choosedTx.setText(context.getString(R.string.have_choosed));//已选
		// Any isPersonal above 0 counts as chosen; INVISIBLE keeps the hidden view's space, so the
		// row layout does not shift.
		if (stock.isPersonal > 0) {// 表示已选
			choosedTx.setVisibility(View.VISIBLE);
			addTx.setVisibility(View.INVISIBLE);
		} else {// 未选
			choosedTx.setVisibility(View.INVISIBLE);
			addTx.setVisibility(View.VISIBLE);
		}

		return item;
	}

	public void setStockList(List<Stock> list) {
		// Swaps in a new result list and redraws; the old list is no longer read.
		this.list = list;
		notifyDataSetChanged();
	}
}
