/*
 * Backs the personal-stock editing list: it shows each stock's code and name, tracks one selected
 * row, and lets the user delete the selected stock or move it to the top, up or down. Selection is
 * set by beforeDrag, by a row's delete button, or by insert, which selects the inserted position
 * so a moved item stays highlighted. Every move is done as remove then insert on stockList, the
 * same list object the caller passed in. Deleting also removes the stock from the database by its
 * code before dropping it from the list.
 */
package com.welrara.lorrodor.mystock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.dao.PersonalStockDBManager;
import com.welrara.lorrodor.pojo.PersonalStockInfo;
import com.welrara.lorrodor.ui.base.BackgroundButton;
import com.welrara.lorrodor.ui.base.DragAdapter;
import com.welrara.lorrodor.util.Assert;
import com.welrara.lorrodor.util.Log4JHSS;

import java.util.List;

/**
 * 
 * 自选股拖动列表适配器
 * 
 */
public class StockEditListAdapter extends DragAdapter {
	private final String TAG=getClass().getSimpleName();

	/**
	 * Sentinel for no selected row; the move and delete methods all skip it, because their guards
	 * require a position of at least 0.
	 */
	public static final int NO_SELETED_POSITION = -1;

	private List<PersonalStockInfo> stockList;

	private Context context;

	/**
	 * Index into stockList of the highlighted row, or NO_SELETED_POSITION; getView compares it
	 * with each position to choose the selected look.
	 */
	private int seletedPosition = NO_SELETED_POSITION;

	public StockEditListAdapter(Context context, List<PersonalStockInfo> stockList) {
		this.context = context;
		this.stockList = stockList;
	}

	/**
	 * Selects the row about to be dragged, so it is highlighted and becomes the target of later
	 * move or delete calls.
	 */
	@Override
	public void beforeDrag(int position) {
		setSeletedPosition(position);
	}
	
	/**
	 * 删除选中项item
	 */
	public void deleteMoveItem() {
		// Only a position in 0..getCount()-1 is deleted; the database row goes first while
		// stockList.get can still read the code, then the list entry, and the selection is cleared
		// because the index would now point at another stock.
		int seletedPosition = getSeletedPosition();
		Assert.asserTrue("选中项位置不能超过总长度" + "  " + " seletedPosition : " + seletedPosition,
				seletedPosition < getCount());
		if (seletedPosition >= 0 && seletedPosition < getCount()) {
			PersonalStockDBManager.getInstance(context).deletePersonalStock(stockList.get(seletedPosition).getCode());//删除保存在数据库里的数据
			remove(seletedPosition);// 删除显示在列表上的数据
			setSeletedPosition(NO_SELETED_POSITION);
		}
	}

	/**
	 * 向下移动一个位置的选中 item
	 */
	public void downMoveItem() {
		int seletedPosition = getSeletedPosition();
		Assert.asserTrue("选中项位置不能超过总长度" + "  " + " seletedPosition : " + seletedPosition,
				seletedPosition < getCount());
		// The last row cannot move down, hence the getCount() - 1 bound; with 5 items and row 3
		// selected, the item is removed and reinserted at 4, and insert moves the selection to 4.
		if (seletedPosition >= 0 && seletedPosition < getCount() - 1) {
			Object deleteItem = getItem(seletedPosition);
			remove(seletedPosition);
			insert(seletedPosition + 1, deleteItem);
		}
	}

	@Override
	public int getCount() {
		return stockList.size();
	}

	@Override
	public Object getItem(int position) {
		return stockList.get(position);
	}

	/**
	 * Ids are just positions, so an item's id changes when it is moved.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	public int getSeletedPosition() {
		return seletedPosition;
	}
	
	public List<PersonalStockInfo> getStockList(){
		return stockList;
	}

	/**
	 * 得到拖动列表项item视图
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are rebound fully below, since a reused view still carries the previous
		// row's tag, icon state and background.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jhss_stock_edit_list_item, null);
		}
		convertView.setBackgroundResource(R.drawable.bg_drag_list_item);//先全部设为普通状态
		convertView.setTag(getItem(position));
		
		ImageView positionIcon = (ImageView) convertView.findViewById(R.id.position_icon);//位置指示图标
		TextView code_Tx = (TextView) convertView.findViewById(R.id.stock_code);//股票代码
		TextView name_Tx = (TextView) convertView.findViewById(R.id.stock_name);//股票名称
		BackgroundButton delete = (BackgroundButton) convertView.findViewById(R.id.delete);//删除按钮
		delete.setBackground(R.drawable.edit_del_s, R.drawable.edit_del);
		
		if(seletedPosition == position){//表示选中项
			positionIcon.setSelected(true);//位置指示图标为选中状态
			positionIcon.setBackgroundResource(R.drawable.position_select_icon);
			convertView.setBackgroundColor(0xFF092E40);//蓝色背景表示选中项
		}else{
			positionIcon.setSelected(false);
			positionIcon.setBackgroundResource(R.drawable.position_normal_icon);
			convertView.setBackgroundResource(R.drawable.bg_stock_list);
		}
		code_Tx.setText(stockList.get(position).stockCode);
		name_Tx.setText(stockList.get(position).stockName);
		// The listener captures the position this view was bound with and selects it first,
		// because deleteMoveItem acts only on the selection.
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSeletedPosition(position);
				deleteMoveItem();
				Log4JHSS.v(TAG,"delete click");
			}
		});
		
		return convertView;
	}

	@Override
	public void insert(int location, Object value) {
		stockList.add(location, (PersonalStockInfo) value);
		setSeletedPosition(location);
		notifyDataSetChanged();
	}

	@Override
	public void remove(int location) {
		stockList.remove(location);
		notifyDataSetChanged();
	}

	/**
	 * Each selection change redraws the list, so one move causes three refreshes: one from remove
	 * and two from insert.
	 */
	public void setSeletedPosition(int seletedPosition) {
		this.seletedPosition = seletedPosition;
		notifyDataSetChanged();
	}

	/**
	 * 移动选中项到顶部
	 */
	public void topMoveItem() {
		int seletedPosition = getSeletedPosition();
		Assert.asserTrue("选中项位置不能超过总长度" + "  " + " seletedPosition : " + seletedPosition,
				seletedPosition < getCount());
		// Position 0 is skipped as it is already at the top; after reinserting at 0 the list view
		// is scrolled to the top so the moved item is visible.
		if (seletedPosition > 0 && seletedPosition < getCount()) {
			Object deleteItem = getItem(seletedPosition);// 选中项对象
			remove(seletedPosition);
			insert(0, deleteItem);
			((PersonalStockEditActivity)context).getDragListView().smoothScrollToPosition(0);
		}
	}

	/**
	 * 向上移动一个位置的选中
	 */
	public void upMoveItem() {
		int seletedPosition = getSeletedPosition();
		Assert.asserTrue("选中项位置不能超过总长度" + "  " + " seletedPosition : " + seletedPosition,
				seletedPosition < getCount());
		// Row 0 cannot move up; otherwise the item swaps with its upper neighbour, e.g. selected 2
		// becomes 1 and the selection follows it.
		if (seletedPosition > 0 && seletedPosition < getCount()) {
			Object deleteItem = getItem(seletedPosition);
			remove(seletedPosition);
			insert(seletedPosition - 1, deleteItem);
		}
	}
}
