/*
 * Backs the search-history list. Each History row shows a stock code and name with an add button.
 * The sentinel codes "-2" and "-1" instead show a single line of HTML text. One shared click
 * listener serves both rows and add buttons and tells them apart by view id. Tapping add marks the
 * History selected and hands its code to PersonalStockDBManager. Tapping a normal row updates that
 * history entry, opens KLineActivity with the code and finishes the host activity, while tapping
 * the "-1" row asks to clear all history. The constructor keeps the caller's list itself, so
 * clearing it here empties the caller's list too.
 */
package com.welrara.lorrodor.mystock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.dao.HistoryDBManager;
import com.welrara.lorrodor.dao.PersonalStockDBManager;
import com.welrara.lorrodor.market.KLineActivity;
import com.welrara.lorrodor.pojo.History;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
	private ArrayList<com.welrara.lorrodor.pojo.History> mHistories;
	private Context mContext;

	public HistoryAdapter(Context c, ArrayList<com.welrara.lorrodor.pojo.History> mHistories) {
		this.mHistories = mHistories;
		this.mContext = c;
	}

	/**
	 * The in-memory list is emptied and redrawn only when HistoryDBManager reports the clear
	 * succeeded, so a failed clear leaves the rows on screen; cancel only closes the dialog.
	 */
	private void dialogClear() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.msg_query_dialog_clean_title);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setMessage(R.string.msg_query_dialog_clean_msg);
		builder.setPositiveButton(R.string.msg_query_dialog_clean_commit, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (HistoryDBManager.getInstrant(mContext).clearHistory()) {
					mHistories.clear();
					notifyDataSetChanged();
				}
			}
		});
		builder.setNegativeButton(R.string.msg_query_dialog_clean_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}

	@Override
	public int getCount() {
		return mHistories.size();
	}

	@Override
	public Object getItem(int position) {
		return mHistories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.manager_stock_list_item_layout, null);

			Item item = new Item();
			item.tv_code = (TextView) convertView.findViewById(R.id.code);
			item.tv_name = (TextView) convertView.findViewById(R.id.name);
			item.has_Reulst = (RelativeLayout) convertView.findViewById(R.id.search_result_layout);
			item.no_Result = (RelativeLayout) convertView.findViewById(R.id.search_no_result_layout);
			item.btn_add = (ImageView) convertView.findViewById(R.id.add);
			item.tv_added = (TextView) convertView.findViewById(R.id.manager_stock_item_tv_added);
			convertView.setTag(item);
		}
		History history = mHistories.get(position);

		// Every visibility is reset on each call because a recycled view may still carry the
		// sentinel or "added" state of the row it last showed.
		Item holder = (Item) convertView.getTag();
		holder.has_Reulst.setVisibility(View.VISIBLE);
		holder.no_Result.setVisibility(View.GONE);
		holder.btn_add.setVisibility(View.VISIBLE);
		holder.tv_added.setVisibility(View.GONE);
		holder.btn_add.setTag(history);
		// the row's History is kept under this resource key
		convertView.setTag(R.string.tag_history_row, history);
		convertView.setOnClickListener(listener);
		holder.btn_add.setOnClickListener(listener);
		// The row starts disabled and is enabled for every code but "-2", so the top prompt row is
		// the only disabled one.
		convertView.setEnabled(false);

		if (!history.getStockCode().equals("-2")) {
			convertView.setEnabled(true);
		}
		// Both sentinel rows swap in the no-result layout, render their name as HTML in its first
		// child and return before the code and name views are filled.
		if (history.getStockCode().equals("-1") || history.getStockCode().equals("-2")) {
			holder.has_Reulst.setVisibility(View.GONE);
			holder.no_Result.setVisibility(View.VISIBLE);

			TextView txt = (TextView) holder.no_Result.getChildAt(0);
			txt.setText(Html.fromHtml(history.getStockName()));
			return convertView;
		}

		// A stock already marked selected hides the add button as INVISIBLE, keeping its space,
		// and shows the added label in its place.
		if (history.isSelect()) {
			holder.btn_add.setVisibility(View.INVISIBLE);
			holder.tv_added.setVisibility(View.VISIBLE);
			holder.tv_added.setText(R.string.manager_rank_stock_added);

		}
		String code = history.getStockCode();
		// An eight-character code loses its first two characters for display, e.g. "ab123456"
		// shows as "123456"; a six-digit code shows unchanged, and the History keeps the full
		// code.
		if (null != code && (code.length() == 8)) {
			code = code.substring(2, code.length());
		}

		holder.tv_code.setText(code);
		holder.tv_name.setText(history.getStockName());

		return convertView;

	}

	/**
	 * The add button carries its History as its plain tag, while the row carries it under the
	 * tag_history_row key because the row's plain tag already holds the Item holder.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add:
				History history = (History) v.getTag();
				// The flag is set before notifyDataSetChanged so the redraw shows the added label
				// for this row.
				history.setSelect(true);
				PersonalStockDBManager.getInstance(mContext).personalStock(history.getStockCode());
				HistoryAdapter.this.notifyDataSetChanged();
				break;
			default:
				History query = (History) v.getTag(R.string.tag_history_row);
				// The top prompt row ignores clicks even though the listener is attached to it.
				if (query.getStockCode().equals("-2")) {
					return;
				}
				if (query.getStockCode().equals("-1")) {
					dialogClear();
					return;
				}
				HistoryDBManager.getInstrant(mContext).updateHistory(query.getId());
				Intent intent = new Intent(mContext, KLineActivity.class);
				intent.putExtra("code", query.getStockCode());
				mContext.startActivity(intent);
				((PersonalStockQueryActivity) mContext).finish();
				break;
			}

		}
	};

	public class Item {
		TextView tv_code;
		TextView tv_name;
		RelativeLayout has_Reulst;
		RelativeLayout no_Result;
		ImageView btn_add;
		TextView tv_added;
	}
}
