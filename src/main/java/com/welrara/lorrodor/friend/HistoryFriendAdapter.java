/*
 * Shows stock search history rows, where stock codes "-1" and "-2" mark special rows that display
 * HTML text instead of a stock. One listener serves both the row and its add button and tells them
 * apart by view id. The button adds the stock to the personal list; a normal row updates its
 * history entry and opens KLineActivity; a "-1" row asks before clearing all history; a "-2" row
 * does nothing. Rows are recycled, so getView resets every visibility before applying the row's
 * own case.
 */
package com.welrara.lorrodor.friend;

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

public class HistoryFriendAdapter extends BaseAdapter {
	/**
	 * Held by reference; dialogClear empties this same list, so the caller's list is emptied too.
	 */
	private ArrayList<History> mHistories;
	private Context mContext;

	public HistoryFriendAdapter(Context context, ArrayList<History> histories) {
		mHistories = histories;
		mContext = context;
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
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.stock_search_item, null);
			Item item = new Item();
			item.tv_code = (TextView) view.findViewById(R.id.stock_code);
			item.tv_name = (TextView) view.findViewById(R.id.stock_name);
			item.has_Reulst = (RelativeLayout) view.findViewById(R.id.has_result);
			item.no_Result = (RelativeLayout) view.findViewById(R.id.no_result);
			item.btn_add = (ImageView) view.findViewById(R.id.btn_add);
			item.tv_added = (TextView) view.findViewById(R.id.added_text);
			view.setTag(item);
		}
		History history = mHistories.get(position);
		Item item = (Item) view.getTag();
		// Every bind first restores the normal-row state, because a recycled view may come from a
		// special or already-added row.
		item.has_Reulst.setVisibility(View.VISIBLE);
		item.no_Result.setVisibility(View.GONE);
		item.btn_add.setVisibility(View.VISIBLE);
		item.tv_added.setVisibility(View.GONE);
		// The button carries its History so the shared listener can find it without a position.
		item.btn_add.setTag(history);
		
		// The History is stored under R.id.tag because the view's plain tag already holds the Item
		// holder.
		view.setTag(R.id.tag, history);
		view.setOnClickListener(listener);
		item.btn_add.setOnClickListener(listener);
		// Only "-2" rows stay disabled; all others, "-1" included, are enabled.
		view.setEnabled(false);
		if (!history.getStockCode().equals("-2")) {
			view.setEnabled(true);
		}
		if (!history.getStockCode().equals("-1") && !history.getStockCode().equals("-2") ) {
			// An already-added stock swaps the add button for the friend_friend_is_in text;
			// INVISIBLE keeps the button's space in the layout.
			if(history.isSelect()){
				item.btn_add.setVisibility(View.INVISIBLE);
				item.tv_added.setVisibility(View.VISIBLE);
				item.tv_added.setText(R.string.friend_friend_is_in);
			}
			String code = history.getStockCode();
			// Eight-character codes lose their first two characters for display, so "ab123456"
			// shows as "123456"; the intent still gets the full code.
			if(code != null && code.length() == 8)
				code = code.substring(2, code.length());
			item.tv_code.setText(code);
			item.tv_name.setText(history.getStockName());
		} else {
			// Special rows render the stock name as HTML in the first child of no_result.
			item.has_Reulst.setVisibility(View.GONE);
			item.no_Result.setVisibility(View.VISIBLE);
			((TextView) item.no_Result.getChildAt(0)).setText(Html
					.fromHtml(history.getStockName()));
		}
		return view;
	}

	/**
	 * One shared instance for all rows; it reads each row's data from view tags rather than
	 * positions.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent;
			History history;
			switch (v.getId()) {
			// Marks the row added and stores the code; the refresh then redraws the row with the
			// added text.
			case R.id.btn_add:
				history = (History) v.getTag();
				history.setSelect(true);
				PersonalStockDBManager selfStockDBManager = PersonalStockDBManager
						.getInstance(mContext);
				selfStockDBManager.personalStock(history.getStockCode());
				notifyDataSetChanged();
				break;
			default:
				history = (History) v.getTag(R.id.tag);
				// A "-2" row is ignored here as well as being disabled.
				if (history.getStockCode().equals("-2")) {
					break;
				}
				if (history.getStockCode().equals("-1")) {
					dialogClear();
				} else {
					// Updates the history entry by id, then opens KLineActivity with the full code
					// and finishes the host, which must be a StockFriendQueryActivity or the cast
					// fails.
					HistoryDBManager.getInstrant(mContext).updateHistory(
							history.getId());
					intent = new Intent(mContext, KLineActivity.class);
					intent.putExtra("code", history.getStockCode());
					mContext.startActivity(intent);
					
					((StockFriendQueryActivity) mContext).finish();
				}
				break;
			}

		}
	};

	public class Item {
		RelativeLayout no_Result;
		RelativeLayout has_Reulst;
		TextView tv_code;
		TextView tv_name;
		ImageView btn_add;
		TextView tv_added;
	}

	private void dialogClear() {
		AlertDialog.Builder build = new AlertDialog.Builder(mContext);
		build.setTitle(R.string.clear_queries);
		build.setIcon(android.R.drawable.ic_dialog_alert);
		build.setMessage(R.string.clear_queries_hint);
		build.setPositiveButton(R.string.sure_clear,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The in-memory list is cleared only when the database clear reports
						// success, so a failed clear leaves the rows shown.
						if (HistoryDBManager.getInstrant(mContext)
								.clearHistory()) {
							mHistories.clear();
							notifyDataSetChanged();
						}
					}
				});
		// Cancel only closes the dialog.
		build.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		build.show();
	}
}
