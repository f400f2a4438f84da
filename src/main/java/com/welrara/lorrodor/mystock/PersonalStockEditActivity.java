/*
 * Shows the personal stocks in a draggable list that can be reordered, opening KLineActivity for a
 * tapped stock and the search screen from the search button. On each resume the list is reloaded
 * from PersonalStockDBManager, sorted with StockInfoComparator and given a fresh adapter. On each
 * pause the adapter's current order is written back as sort indices. onResume must run before
 * onPause so that the adapter exists when the order is saved, and the activity lifecycle provides
 * that order.
 */
package com.welrara.lorrodor.mystock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.dao.PersonalStockDBManager;
import com.welrara.lorrodor.market.KLineActivity;
import com.welrara.lorrodor.pojo.PersonalStockInfo;
import com.welrara.lorrodor.ui.base.DragListView;
import com.welrara.lorrodor.util.Log4JHSS;

import java.util.Collections;
import java.util.List;

public class PersonalStockEditActivity extends BaseActivity {
	private final String TAG = getClass().getSimpleName() ;
	private StockEditListAdapter stockAdapter;
	private ImageView searchBtn;
	private DragListView stockList;
	private RelativeLayout returnRela;
	public static CustomStock customStock;
	private List<PersonalStockInfo> stocks;//自选股列表
	
	/**
	 * 保存排序结果
	 */
	private void saveStockDataSort() {
		// Each stock's sortIndex becomes its current position, e.g. three rows dragged into the
		// order C, A, B get 0, 1 and 2 in that order; the whole list then goes to
		// updatePersonalStockSort.
		final List<PersonalStockInfo> stockList = stockAdapter.getStockList();
		for (int i = 0; i < stockList.size(); i++) {
			stockList.get(i).sortIndex = i;
		}
		
		PersonalStockDBManager.getInstance(this).updatePersonalStockSort(stockList);
	}
	
	public DragListView getDragListView(){
		return this.stockList;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView, which Android requires for
		// window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_edit);
		stockList = (DragListView) findViewById(R.id.stock_edit_list);
		stockList.setDivider(getResources().getDrawable(R.drawable.list_divider));
		searchBtn = (ImageView) findViewById(R.id.stock_edit_search_btn);
		returnRela = (RelativeLayout) findViewById(R.id.return_rela);
		stockList.setDraggerId(R.id.stock_edit_drag_tip);

		returnRela.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		searchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonalStockEditActivity.this,
						PersonalStockQueryActivity.class);
				startActivity(intent);
			}
		});
		
		stockList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log4JHSS.e(TAG, "onItemClick position : " + position);
				// The row view's tag is read as the PersonalStockInfo, so the adapter must set it
				// there.
				PersonalStockInfo stock = (PersonalStockInfo) view.getTag();
				
				Intent intent = new Intent(PersonalStockEditActivity.this, KLineActivity.class);
				intent.putExtra("code", stock.getCode());
				startActivity(intent);
			}
		});
		
		stockList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log4JHSS.e(TAG, "onitemlongClick  position : " + position);
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		saveStockDataSort();
	}

	@Override
	protected void onResume() {
		super.onResume(); 
		stocks = PersonalStockDBManager.getInstance(this).queryAllPersonalStock() ;
		Collections.sort(stocks, new StockInfoComparator());
		stockAdapter = new StockEditListAdapter(PersonalStockEditActivity.this, stocks);
		stockList.setAdapter(stockAdapter);
	}

}
