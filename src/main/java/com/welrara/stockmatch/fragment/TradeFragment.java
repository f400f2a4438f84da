/*
 * Trading screen fragment with buy and sell tabs that swaps a BuyView or a SellView into one
 * container. The first tab comes from the fragment's arguments, which are read only when
 * SimulationPlateActivity.str_bundle is non-empty. That tab is chosen by performing a click on the
 * matching radio button, so one onClick path both styles the tabs and builds the view. The current
 * mode lives in the static type field, which refresh uses to choose between re-querying the sell
 * code and the buy quote. Statics on BuyView, SellView and this class are cleared on tab switches
 * and in onDestroy.
 */
package com.welrara.stockmatch.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.welrara.stockmatch.SimulationPlateActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.simulation.BuyView;
import com.welrara.lorrodor.simulation.SellView;
import com.welrara.lorrodor.util.ToastUtil;

public class TradeFragment extends Fragment implements OnClickListener,
		OnCheckedChangeListener {

	private ImageView simulation_trade_flipper, simulation_trade_refresh,
			simulation_trade_search;
	private FrameLayout trade_operate_container;
	private LinearLayout buyTab, sellTab;
	/**
	 * Public and static, so other classes reach the group of the latest instance.
	 */
	public static RadioGroup rg_trade_operate;
	private RadioButton rb_trade_buy, rb_trade_sell;
	private TextView tv_trade_title;
	private View tradeFrag;
	private Bundle arg;
	View sell, buy;
	BuyView buyView;
	SellView sellView;
	/**
	 * Shared by all instances. It is set by tab clicks and check changes, and reset to buy in
	 * onDestroy.
	 */
	public static String type = "";// 区分买入卖出
	/**
	 * The host activity, captured in onCreate. onClick casts it to SimulationPlateActivity to
	 * exit.
	 */
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rm_trade_fragment, null);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		simulation_trade_flipper = (ImageView) tradeFrag
				.findViewById(R.id.simulation_trade_flipper);
		simulation_trade_refresh = (ImageView) tradeFrag
				.findViewById(R.id.simulation_trade_refresh);
		simulation_trade_search = (ImageView) tradeFrag
				.findViewById(R.id.simulation_trade_search);
		trade_operate_container = (FrameLayout) tradeFrag
				.findViewById(R.id.trade_operate_container);
		buyTab = (LinearLayout) tradeFrag.findViewById(R.id.parent);
		sellTab = (LinearLayout) tradeFrag.findViewById(R.id.parent2);
		rg_trade_operate = (RadioGroup) tradeFrag
				.findViewById(R.id.rg_trade_operate);
		rb_trade_buy = (RadioButton) tradeFrag.findViewById(R.id.rb_trade_buy);
		rb_trade_sell = (RadioButton) tradeFrag
				.findViewById(R.id.rb_trade_sell);
		tv_trade_title = (TextView) tradeFrag.findViewById(R.id.tv_trade_title);

		simulation_trade_flipper
				.setImageResource(R.drawable.rm_small_white_back_btn);
		simulation_trade_flipper.setOnClickListener(this);
		simulation_trade_refresh.setOnClickListener(this);
		simulation_trade_search.setVisibility(View.GONE);

		rg_trade_operate.setOnCheckedChangeListener(this);// 买入卖出监听
		rb_trade_buy.setOnClickListener(this);
		rb_trade_sell.setOnClickListener(this);

		tv_trade_title.setText(SimulationPlateActivity.ACTIVITY_NAME);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getView is non-null here because onCreateView has already returned the inflated layout,
		// so initView can look up its widgets.
		tradeFrag = getView();
		initView();
		// arg stays null when str_bundle is null or empty, which falls through to the buy tab
		// below.
		if (SimulationPlateActivity.str_bundle != null
				&& !"".equals(SimulationPlateActivity.str_bundle)) {
			arg = this.getArguments();
		}
		if (arg != null) {
			// This local shadows the static field, so this.type is what writes the shared mode. An
			// argument other than buy or sell selects no tab.
			String type = arg.getString("type");
			if ("buy".equals(type)) {
				this.type = "buy";
				rb_trade_buy.performClick();
			} else if ("sell".equals(type)) {
				this.type = "sell";
				rb_trade_sell.performClick();
			}
		} else {
			type = "buy";
			rb_trade_buy.performClick();
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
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
		switch (v.getId()) {
		case R.id.simulation_trade_flipper:
			((SimulationPlateActivity) mContext).exitMatch();
			break;
		case R.id.simulation_trade_refresh:
			// Sell refresh needs a typed code. Buy refresh prefers the static BuyView.StockCode
			// over the text field, and queries only if isValidCode accepts the code.
			if ("sell".equals(type)) {
				String code = sellView.editStockCode.getText().toString()
						.trim();
				if (code == null || code.length() == 0) {
					ToastUtil.show(mContext, "请输入股票代码!");
				} else {
					sellView.buyStockInit(code);
				}
			} else {
				String code = null;
				if (BuyView.StockCode != null) {
					code = BuyView.StockCode;

				} else {
					code = buyView.mCurrStock.getText().toString().trim();
				}
				if (buyView.isValidCode(code)) {
					buyView.showHq(code);
				}

			}
			break;
		case R.id.rb_trade_buy:
			type = "buy";
			System.out.println("买入");
			buyTab.setBackgroundResource(R.drawable.trade_selected);
			sellTab.setBackgroundResource(R.drawable.trade_unselected);
			rb_trade_buy.setButtonDrawable(R.drawable.buy_selected);
			rb_trade_sell.setButtonDrawable(R.drawable.sell_unselected);
			rb_trade_sell.setTextColor(0xFF6A6A6A);
			rb_trade_buy.setTextColor(0xFFBFBFBF);
			rb_trade_buy.setChecked(true);
			// The buy view is built once and reused. Switching here discards the sell view and
			// clears SellView's static code and origin, so a later sell tab starts empty.
			if (buyView == null) {
				buyView = new BuyView(mContext, "TradeFragment");
			}
			buy = buyView.getBuy(SimulationPlateActivity.FROM);
			sellView = null;
			sell = null;
			SellView.ComeFrom = null;
			SellView.StockCode = null;
			// removeAllViewsInLayout clears the container without requesting a layout; the addView
			// that follows requests one.
			trade_operate_container.removeAllViewsInLayout();
			trade_operate_container.addView(buy);

			break;
		case R.id.rb_trade_sell:
			type = "sell";
			System.out.println("卖出");
			buyTab.setBackgroundResource(R.drawable.trade_unselected);
			sellTab.setBackgroundResource(R.drawable.trade_selected);
			rb_trade_buy.setButtonDrawable(R.drawable.buy_unselected);
			rb_trade_sell.setButtonDrawable(R.drawable.sell_selected);
			rb_trade_buy.setTextColor(0xFF6A6A6A);
			rb_trade_sell.setTextColor(0xFFBFBFBF);
			rb_trade_sell.setChecked(true);
			// Mirror of the buy branch: the sell view is reused, while the buy view and
			// BuyView.StockCode are dropped.
			if (sellView == null) {
				sellView = new SellView(mContext, "TradeFragment");
			}

			sell = sellView.getSellView();
			buyView = null;
			buy = null;
			BuyView.StockCode = null;
			trade_operate_container.removeAllViewsInLayout();
			trade_operate_container.addView(sell);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
		System.out.println(this.getClass().getSimpleName() + "创建");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		sell = buy = null;
		sellView = null;
		buyView = null;
		// Resets the shared statics so the next instance starts on buy with no stock codes.
		// Emptying str_bundle makes that instance ignore its arguments.
		type = "buy";
		BuyView.StockCode = null;
		SellView.StockCode = null;
		SellView.ComeFrom = null;
		SimulationPlateActivity.str_bundle = "";
		trade_operate_container.removeAllViews();
		trade_operate_container = null;

		arg = null;
		System.out.println("都清空了=========tradeFragment");

	}

}
