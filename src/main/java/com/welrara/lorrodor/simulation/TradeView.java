/*
 * Builds the trading screen from a layout and swaps a buy or sell form into a container as the
 * user switches radio buttons. The static `type` records the current mode ("buy" or "sell"), and
 * the flip, refresh and search buttons branch on it, treating any value other than "sell" as buy
 * mode. Clicks on the radios do the swapping, while the group's checked-change listener only
 * updates `type`. `getTrade` replays a click on the radio matching `type`, so a reused screen
 * comes back in the last mode.
 */
package com.welrara.lorrodor.simulation;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.mystock.PersonalStockQueryActivity;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.util.ToastUtil;

public class TradeView implements OnCheckedChangeListener, OnClickListener {
	Context mContext;
	public LinearLayout buyTab;
	public LinearLayout sellTab;

	private ImageView mFlip;
	private ImageView mRefreshBtn;
	private ImageView mSearchBtn;

	private RadioButton rb_trade_buy;
	private RadioButton rb_trade_sell;

	/**
	 * Shared by every instance; it stays "" until a radio is clicked or checked, and `getTrade`
	 * replays a click only for "buy" or "sell".
	 */
	public static String type = "";

	public TradeView(Context context) {
		this.mContext = context;
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		trade = LayoutInflater.from(mContext).inflate(R.layout.r_trade_view, null);

		mFlip = (ImageView) trade.findViewById(R.id.iv_trade_flip);
		mRefreshBtn = (ImageView) trade.findViewById(R.id.iv_trade_refresh);
		mSearchBtn = (ImageView) trade.findViewById(R.id.iv_trade_search);

		rg_trade_operate = (RadioGroup) trade.findViewById(R.id.rg_trade_operate);
		rb_trade_buy = (RadioButton) trade.findViewById(R.id.rb_trade_buy);
		rb_trade_sell = (RadioButton) trade.findViewById(R.id.rb_trade_sell);
		trade_operate_container = (FrameLayout) trade.findViewById(R.id.trade_operate_container);

		buyTab = (LinearLayout) trade.findViewById(R.id.ll_trade_buy);
		sellTab = (LinearLayout) trade.findViewById(R.id.ll_trade_sell);

		// Click listeners do the view swap; the group listener below only records `type`, and it
		// also fires when `onClick` calls `setChecked` on a radio whose state changes.
		rb_trade_buy.setOnClickListener(this);
		rb_trade_sell.setOnClickListener(this);
		rg_trade_operate.setOnCheckedChangeListener(this);

		// 点击左上角侧滑图标事件
		mFlip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// `mContext` must be a `DesktopActivity` for this cast; the null check covers only
				// a null context.
				final DesktopActivity activity = (DesktopActivity) mContext;
				if (activity != null) {
					InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

					// In sell mode this relies on the static `sellView` having been created by a
					// sell click; otherwise it relies on `buyView` from a buy click.
					if ("sell".equals(type)) {
						imm.hideSoftInputFromWindow(sellView.textAmount.getWindowToken(), 0);
						imm.hideSoftInputFromWindow(sellView.textPrice.getWindowToken(), 0);
					} else {
						imm.hideSoftInputFromWindow(buyView.mBuyPrice.getWindowToken(), 0);
						imm.hideSoftInputFromWindow(buyView.mBuyNum.getWindowToken(), 0);
					}
					// `open()` runs only after the keyboard has been dismissed from both input
					// fields.
					activity.open();
				}
			}
		});

		mRefreshBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("sell".equals(type)) {
					// In sell mode the code comes from the sell form's edit field; a blank code
					// shows a toast and reloads nothing.
					String stockCode = sellView.editStockCode.getText().toString().trim();
					if (stockCode == null || stockCode.length() == 0) {
						ToastUtil.show(mContext, "请输入股票代码！");
						return;
					} else {
						sellView.buyStockInit(stockCode);
					}
				} else {
					// In buy mode the static `BuyView.StockCode` wins over the text in
					// `mCurrStock`; if `isValidCode` rejects the code, nothing is reloaded.
					String stockCode = null;
					if (BuyView.StockCode != null) {
						stockCode = BuyView.StockCode;
					} else {
						stockCode = buyView.mCurrStock.getText().toString().trim();
					}
					if (buyView.isValidCode(stockCode)) {
						buyView.showReadingDataProgressDialog();
						buyView.showHq(stockCode);
					} else {
						return;
					}
				}
			}
		});

		mSearchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The "from" extra tells the query screen which mode was active: "SellView" for
				// sell, "BuyView" otherwise.
				Intent it = new Intent(mContext, PersonalStockQueryActivity.class);
				if ("sell".equals(type)) {
					it.putExtra("from", "SellView");
				} else {
					it.putExtra("from", "BuyView");
				}
				mContext.startActivity(it);
			}
		});

	}

	public View getTrade() {
		// `performClick` runs `onClick` below, which rebuilds the container for that mode; when
		// `type` is "", the container is left as it was.
		if ("buy".equals(type)) {
			rb_trade_buy.performClick();
		} else if ("sell".equals(type)) {
			rb_trade_sell.performClick();
		}
		// Only the references to the last attached views are dropped; `buyView` and `sellView`
		// themselves are kept for reuse.
		sell = null;
		buy = null;
		return trade;
	}

	/**
	 * Static, so it points at the group of the most recently constructed instance.
	 */
	public static RadioGroup rg_trade_operate;
	public FrameLayout trade_operate_container;

	View trade;
	View buy;
	View sell;

	BuyView buyView;
	/**
	 * Static and shared; a buy click sets it to null, so the next sell click builds a fresh
	 * `SellView`.
	 */
	public static SellView sellView;

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		switch (arg1) {
		case R.id.rb_trade_buy:
			type = "buy";
			break;

		case R.id.rb_trade_sell:
			type = "sell";
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden for whichever form exists before the container is swapped.
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (sellView != null&&sellView.textAmount!=null) {
			imm.hideSoftInputFromWindow(sellView.textAmount.getWindowToken(), 0);
		}
		if (buyView != null&&buyView.mCurrStock!=null) {
			imm.hideSoftInputFromWindow(buyView.mCurrStock.getWindowToken(), 0);
		}
		switch (v.getId()) {
		case R.id.rb_trade_buy:
			// Switching to buy discards the sell form and clears `SellView`'s static code and
			// origin, so a later sell starts empty.
			sellView = null;
			sell = null;
			SellView.StockCode = null;
			SellView.ComeFrom = null;
			type = "buy";
			System.out.println("买入");
			// The selected tab always gets `r_buybutton_normal` and light text 0xFFbfbfbf; the
			// other tab gets `r_selldefault` and grey text 0xFF6A6A6A.
			buyTab.setBackgroundResource(R.drawable.r_buybutton_normal);
			sellTab.setBackgroundResource(R.drawable.r_selldefault);
			rb_trade_buy.setButtonDrawable(R.drawable.r_buyradio_normal2);
			rb_trade_sell.setButtonDrawable(R.drawable.r_sellradio_default);

			rb_trade_sell.setTextColor(0xFF6A6A6A);
			rb_trade_buy.setTextColor(0xFFbfbfbf);
			rb_trade_buy.setChecked(true);
			// An existing `BuyView` is reused; the container is cleared first, so it holds exactly
			// one form.
			if (buyView == null) {
				buyView = new BuyView(mContext, null);
			}
			buy = buyView.getBuy("");
			trade_operate_container.removeAllViews();
			trade_operate_container.addView(buy);
			break;
		case R.id.rb_trade_sell:
			type = "sell";
			System.out.println("卖出");
			buyTab.setBackgroundResource(R.drawable.r_selldefault);
			sellTab.setBackgroundResource(R.drawable.r_buybutton_normal);
			rb_trade_buy.setButtonDrawable(R.drawable.r_buyradio_default);
			rb_trade_sell.setButtonDrawable(R.drawable.r_sellradio_normal);
			rb_trade_buy.setTextColor(0xFF6A6A6A);
			rb_trade_sell.setTextColor(0xFFbfbfbf);

			rb_trade_sell.setChecked(true);
			// The sell form is reused if present, and `buyView` is dropped, so a later buy click
			// creates a new `BuyView`.
			if (sellView == null) {
				sellView = new SellView(mContext, null);
			}
			sell = sellView.getSellView();
			buyView = null;
			buy = null;
			trade_operate_container.removeAllViews();
			trade_operate_container.addView(sell);
			break;
		}

	}
}
