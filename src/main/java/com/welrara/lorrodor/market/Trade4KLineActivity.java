/*
 * Shows a buy panel for a stock opened from a K-line screen. The code from the launching intent
 * goes into the static BuyView.StockCode, and the view BuyView builds is added to a frame
 * container. Three header images close the screen, refresh quotes, or open the stock query screen.
 * onDestroy clears the static code.
 */
package com.welrara.lorrodor.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welrara.stockmatch.SimulationPlateActivity;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.mystock.PersonalStockQueryActivity;
import com.welrara.lorrodor.simulation.BuyView;

/**
 * K线界面的买入卖出
 */

public class Trade4KLineActivity extends BaseActivity implements
		OnClickListener{

	private ImageView kline_trade_flipper;
	private ImageView kline_trade_refresh;
	private ImageView kline_trade_search;
	private FrameLayout kline_trade_container;
	private View buy;
	private String code;

    private BuyView buyView;

	private void initView() {
        kline_trade_flipper = (ImageView) findViewById(R.id.kline_trade_flipper);
		kline_trade_refresh = (ImageView) findViewById(R.id.kline_trade_refresh);
		kline_trade_search = (ImageView) findViewById(R.id.kline_trade_search);
		kline_trade_container = (FrameLayout) findViewById(R.id.kline_trade_container);
        // Static, so it is shared beyond this instance until onDestroy resets it; refresh prefers
        // it over the typed text.
        BuyView.StockCode = code;
        buyView = new BuyView(this, "Trade4KLineActivity");

		if ("".equals(SimulationPlateActivity.FROM)) {
            buy = buyView.getBuy(SimulationPlateActivity.FROM);
		} else {
            buy = buyView.getBuy("");
		}
		kline_trade_container.addView(buy);
		kline_trade_flipper.setOnClickListener(this);
		kline_trade_refresh.setOnClickListener(this);
		kline_trade_search.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 返回：
		case R.id.kline_trade_flipper:
			this.finish();
			break;
		// 手动刷新
		case R.id.kline_trade_refresh:
            // Falls back to the trimmed text of the current-stock field only when no static code
            // is set; invalid codes skip both the dialog and the quote load.
            String stockCode = null;
			if (null != BuyView.StockCode) {
                stockCode = BuyView.StockCode;
			} else {
                stockCode = buyView.mCurrStock.getText().toString().trim();
			}

            if (buyView.isValidCode(stockCode)) {
                buyView.showReadingDataProgressDialog();
                buyView.showHq(stockCode);
            }
			break;
		case R.id.kline_trade_search:
            startActivity(new Intent(this, PersonalStockQueryActivity.class));
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade_for_k_line_layout);

		// Null when the extra is missing; refresh then uses the text field.
		code = getIntent().getStringExtra("code");
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Clearing the static code lets a later refresh read the text field instead of this
        // screen's stock.
        buyView=null;
		buy = null;
        BuyView.StockCode = null;
	}

}
