/*
 * Searches stocks with a custom on-screen keyboard. While the input is empty a history list is
 * shown; otherwise up to 30 matches from StockDBManager are shown, each flagged when it is already
 * a personal stock. Picking a match records it in history, opens KLineActivity with its code and
 * finishes this activity. History rows are handled by HistoryAdapter, which can also finish it.
 * The history list is rebuilt on each resume and whenever the text becomes empty.
 */
package com.welrara.lorrodor.mystock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.dao.HistoryDBManager;
import com.welrara.lorrodor.dao.PersonalStockDBManager;
import com.welrara.lorrodor.dao.StockDBManager;
import com.welrara.lorrodor.market.KLineActivity;
import com.welrara.lorrodor.pojo.History;
import com.welrara.lorrodor.pojo.PersonalStockInfo;
import com.welrara.lorrodor.pojo.Stock;
import com.welrara.lorrodor.ui.base.StockKeybroad;
import com.welrara.lorrodor.util.Assert;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalStockQueryActivity extends BaseActivity implements
		View.OnClickListener {

	// 查询自选股结果的List
	private ListView listView;
	private EditText stockName;
	private StockQueryListAdapter stockQueryListAdapter;
	private StockKeybroad keyBoard;
	/**
	 * Passed to queryStock as the limit on results.
	 */
	private static final int RESULT_LENGTH = 30;
	private List<Stock> defaultStocks;
	private ListView historyListView;
	private RelativeLayout returnRela;
	private ImageView img_stock_query_back;

	private StockKeybroad stockKeybroad;

	private final String TAG = getClass().getSimpleName();

	/**
	 * Created on the main thread, so any message it receives shows the keyboard on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showKeyboard();
			super.handleMessage(msg);
		}
	};

	private List<PersonalStockInfo> personalStockList;

	/**
	 * 展示查询的股票信息
	 */
	private void displayQueryStocks(String queryString) {
		// Empty text returns at once, because the watcher has already switched to the history list
		// for that case.
		if (StringUtil.isEmpty(queryString)) {
			return;
		}

		personalStockList = PersonalStockDBManager.getInstance(PersonalStockQueryActivity.this)
				.queryAllPersonalStock();
		List<Stock> stockList = StockDBManager.getInstance(this).queryStock(queryString, RESULT_LENGTH);

		// Every result is compared with every personal stock by trimmed code, and a match sets
		// isPersonal to 1.
		for (Stock stockQuery : stockList) {
			for (PersonalStockInfo personalStockInfo : personalStockList) {
				if (stockQuery.code.trim().equals(personalStockInfo.code.trim())) {
					stockQuery.isPersonal = 1;
				}
			}
			stockQuery.printInfo();
		}

		// The adapter is created once and afterwards only given new lists, so the ListView keeps
		// one adapter across queries.
		if (stockQueryListAdapter == null) {
			stockQueryListAdapter = new StockQueryListAdapter(this, stockList);
			listView.setAdapter(stockQueryListAdapter);
		} else {
			stockQueryListAdapter.setStockList(stockList);
		}
	}

	private void fillHistory() {

		ArrayList<History> history = HistoryDBManager.getInstrant(this).selectHistory();
		// Sentinel rows are added only when history exists: a "-2" prompt row at index 0 and a
		// "-1" clear-all row at the end, which HistoryAdapter draws and handles specially. With no
		// history the list stays empty.
		if (history.size() != 0) {
			HashMap<String, PersonalStockInfo> personalDate = PersonalStockDBManager.getInstance(PersonalStockQueryActivity.this)
					.queryAllPersonalStockForMap();
			for (History hi : history) {
				// Entries whose code is a key in the personal-stock map are marked selected, so
				// their rows show the added label.
				if (personalDate.get(hi.getStockCode()) != null) {
					hi.setSelect(true);
				}
			}
			History bottom = new History();
			bottom.setStockCode("-2");
			bottom.setStockName(getString(R.string.msg_query_tv_add));
			history.add(0, bottom);
			History foot = new History();
			foot.setStockCode("-1");
			foot.setStockName(getString(R.string.msg_query_tv_cleanall));
			history.add(foot);
		}
		HistoryAdapter adapter = new HistoryAdapter(this, history);
		historyListView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		default:
			Assert.asserTrue("\u00fb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", false);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_query);
		stockName = (EditText) findViewById(R.id.stock_query_stock_name);

		returnRela = (RelativeLayout) findViewById(R.id.stock_query_return_rela);
		img_stock_query_back = (ImageView) findViewById(R.id.stock_query_search_back);
		returnRela.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (keyBoard != null)
					keyBoard.dismiss();
				finish();
			}
		});

		// The keyboard is built before the touch listener below can reach showKeyboard, which uses
		// it without a null check.
		initKeyBoard();

		stockName.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				showKeyboard();
				// Returning false lets the EditText still handle the touch itself.
				return false;
			}
		});

		listView = (ListView) findViewById(R.id.stock_query_list);
		historyListView = (ListView) findViewById(R.id.stock_query_list_history);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The row view's tag is read as the Stock, so the result adapter must set it
				// there.
				Stock stock = (Stock) view.getTag();
				Intent intent = new Intent(PersonalStockQueryActivity.this, KLineActivity.class);
				intent.putExtra("code", stock.getCode());
				History history = new History();
				history.setStockCode(stock.getCode());
				history.setStockName(stock.getStockName());
				HistoryDBManager.getInstrant(PersonalStockQueryActivity.this).addHistory(history);
				startActivity(intent);
				PersonalStockQueryActivity.this.finish();
			}
		});

		stockName.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				Log4JHSS.v(TAG, "after text change text : " + s.toString());
				displayQueryStocks(s.toString());
				// onTextChanged has already run, so the visible list is chosen before the query
				// runs; setSelection(0) scrolls the results back to the top.
				listView.setSelection(0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					fillHistory();
					historyListView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					historyListView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	private void initKeyBoard() {
		keyBoard = new StockKeybroad(this, stockName);
	}

	private void showKeyboard() {
		// Skips showing the keyboard over a window that is closing.
		if (isFinishing()) {
			return;
		}
		stockName.setFocusable(true);
		stockName.setFocusableInTouchMode(true);
		stockName.requestFocus();

		keyBoard.show(getWindow().findViewById(android.R.id.content));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press dismisses the keyboard before the default key handling runs.
		if (keyBoard != null)
			keyBoard.dismiss();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Focus is cleared and the history list is refilled on every resume, so it matches the
		// stored history.
		stockName.clearFocus();
		fillHistory();
		super.onResume();
	}

}
