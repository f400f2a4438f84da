/*
 * Builds the buy-order panel of a trading screen and runs its flow from stock code to submitted
 * order. A custom on-screen keyboard feeds the stock-code field, and a text watcher fills a
 * suggestion dropdown from the local stock database. A complete six-digit code, or a picked
 * suggestion, triggers showHq, which fetches quote data into buyStock and fills the price limits,
 * funds, buyable amount and default price. The price-focus check, the ratio buttons and doBuy all
 * read buyStock, so they act only after a quote has loaded. The static StockCode carries a code in
 * from other screens, and getBuy uses it to choose between showing a quote directly and checking
 * the account first.
 */
package com.welrara.lorrodor.simulation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrara.slidingview.AppHelper;
import com.welrara.stockmatch.SimulationPlateActivity;
import com.welrara.stockmatch.fragment.TradeFragment;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.dao.StockDBManager;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack;
import com.welrara.lorrodor.market.Trade4KLineActivity;
import com.welrara.lorrodor.pojo.BuyResp;
import com.welrara.lorrodor.pojo.RootPojo;
import com.welrara.lorrodor.pojo.Stock;
import com.welrara.lorrodor.pojo.StockBuyInfo;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.ui.base.StockKeybroad;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.StringUtil;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.TradeUtils;
import com.welrara.lorrodor.util.UrlStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance owns one inflated panel, which getBuy returns, and acts as the click listener for
 * the buy button and the five ratio buttons.
 */
public class BuyView implements OnClickListener {
	/**
	 * Log tag passed to Log4JHSS.
	 */
	private final String TAG = getClass().getSimpleName();
	public AutoCompleteTextView mCurrStock;
	public EditText mBuyNum, mBuyPrice;
	private Context mContext;
	private View buy;
	private PopupWindow mPopWin;
	private TextView heighestPrice, lowestPrice, currPrice, harden, dropStop,
			canBuy, ableUseMoney, linkTradingRule, mStockName;
	private ImageView linkTradingRuleImg;
	private StockKeybroad keyBoard;
	private Activity curActivity;
	private Button oneFifth, oneFour, oneThree, oneTwo, all, buyIn;

	/**
	 * Set true when the account check returns no object, and false when the check succeeds with a
	 * non-empty StockCode.
	 */
	boolean isNull = false;// 判断是否交易户是否为空

	/**
	 * Shared dialog, dismissed when the account check or a quote query returns; each showHq call
	 * also creates its own dialog through getPD.
	 */
	ProgressDialog progressDialog;

	// 存放从后台返回的股票
	private ArrayList<Stock> stockLst;
	/**
	 * Holds the suggestion strings together with a Stock list in the same order, so a clicked
	 * dropdown position indexes that list directly.
	 */
	final AutoCompAdapter autoAdapter;

	// true代表没有结束，false 代表结束
	private boolean isRunning = false;
	/**
	 * Message 2 shows the dropdown and message 1 dismisses it; sending through the handler runs
	 * the action from the looper queue after the current text-change callback returns.
	 */
	private Handler handler;

	/**
	 * The order matters: findViewById must run before initKeyBoard and setListener because both
	 * use the views, and curActivity must be set before setListener reads its window. The view
	 * string picks the expected host type, so a context of a different activity type fails the
	 * cast.
	 */
	public BuyView(Context context, String view) {
		mContext = context;
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mContext);
		}

		buy = LayoutInflater.from(mContext).inflate(R.layout.layout_buy,
				null);
		autoAdapter = new AutoCompAdapter(mContext,
				R.layout.layout_buy_autoadapt_item, new ArrayList<String>());
		findViewById();
		initKeyBoard();
		// The static radio groups of the host screens are shown here and hidden while the stock
		// keyboard is open.
		if (TradeView.rg_trade_operate != null) {
			TradeView.rg_trade_operate.setVisibility(View.VISIBLE);
		}
		if (TradeFragment.rg_trade_operate != null) {
			TradeFragment.rg_trade_operate.setVisibility(View.VISIBLE);
		}
		if ("Trade4KLineActivity".equals(view)) {
			Trade4KLineActivity activity = (Trade4KLineActivity) mContext;
			curActivity = activity;
		}
		else if ("TradeFragment".equals(view)) {
			SimulationPlateActivity simulationPlateActivity = (SimulationPlateActivity) mContext;
			curActivity = simulationPlateActivity;
		}
		else {
			DesktopActivity desktopActivity = (DesktopActivity) mContext;
			curActivity = desktopActivity;
		}
		// Input goes through StockKeybroad, so the system keyboard is asked to stay hidden.
		curActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setListener();
		stockCodeOpeartor();
		buyInOpeartor();
	}

	/**
	 * Configures the stock-code field: dropdown geometry, item pick, touch handling that opens the
	 * custom keyboard, and the text watcher with its dropdown handler.
	 */
	private void stockCodeOpeartor() {

		mCurrStock.setAdapter(autoAdapter);
		mCurrStock.setDropDownVerticalOffset(7);
		mCurrStock.setDropDownHorizontalOffset(-9);
		// The dropdown takes two fifths of the screen height and two thirds of its width; on a
		// 1080×1920 px screen that is 768 px high and 720 px wide.
		mCurrStock.setDropDownHeight(2 * (AppHelper.winSizepx.height / 5));
		mCurrStock.setDropDownWidth((int) (AppHelper.winSizepx.width / 1.5));
		mCurrStock
				.setDropDownBackgroundResource(R.drawable.simu_buy_dropdown_bg);
		mCurrStock
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long rowid) {
						// Reads the list back from the adapter because setData replaces it on each
						// keystroke; the size check skips a position that no longer exists.
						stockLst = autoAdapter.getStockLst();
						if (stockLst != null && stockLst.size() > position) {
							Stock stock = stockLst.get(position);
							// Setting the text also runs MyTextWatcher.onTextChanged with the
							// picked code before the explicit showHq below.
							mCurrStock.setText(stock.stockCode);
							keyBoard.dismiss();
							if (TradeView.rg_trade_operate != null) {
								TradeView.rg_trade_operate
										.setVisibility(View.VISIBLE);
							}
							if (TradeFragment.rg_trade_operate != null) {
								TradeFragment.rg_trade_operate
										.setVisibility(View.VISIBLE);
							}
							mCurrStock.dismissDropDown();
							mCurrStock.clearFocus();
							System.out.println("-zhixing----股票到吗矿--------------");

							showHq(stock.stockCode);
						}
					}
				});

		mCurrStock.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Input type 0 is TYPE_NULL; together with the hide calls below it keeps the
				// system keyboard closed when the field is touched.
				mCurrStock.setInputType(0);
				// 保证不打开系统键盘
				InputMethodManager imm = (InputMethodManager) mContext
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mCurrStock.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				imm.hideSoftInputFromWindow(mBuyNum.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(mBuyPrice.getWindowToken(), 0);
				imm.hideSoftInputFromInputMethod(mCurrStock.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				imm.hideSoftInputFromInputMethod(mBuyNum.getWindowToken(), 0);
				imm.hideSoftInputFromInputMethod(mBuyNum.getWindowToken(), 0);

				mCurrStock.requestFocus();
				mCurrStock.requestFocusFromTouch();
				mCurrStock.setSelection(mCurrStock.getText().toString().trim()
						.length());
				// Opens the custom keyboard over the activity content view and hides the host
				// radio groups while it is up. Returning false lets the field still handle the
				// touch for focus and cursor.
				keyBoard.show(curActivity.getWindow().findViewById(
						android.R.id.content));
				if (TradeView.rg_trade_operate != null) {
					TradeView.rg_trade_operate.setVisibility(View.GONE);
				}
				if (TradeFragment.rg_trade_operate != null) {
					TradeFragment.rg_trade_operate.setVisibility(View.GONE);
				}
				return false;
			}
		});

		mCurrStock
				.setDropDownBackgroundResource(R.drawable.simu_buy_dropdown_bg);
		mCurrStock.addTextChangedListener(new MyTextWatcher());

		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 2) {
					mCurrStock.showDropDown();

				}
				if (msg.what == 1) {
					mCurrStock.dismissDropDown();
				}
				return false;
			}
		});

	}

	/**
	 * 检查交易户状态，请求失败时禁用交易控件，成功时显示股票行情
	 */
	public void checkStockIsClear() {
		// Asynchronous account check. No object disables every input and sets isNull; status
		// "0000" shows the quote for a non-null StockCode; any other status toasts the server
		// message if there is one.
		GalHttpRequest
				.requestWithURL(mContext, UrlStatic.isclear, null, null)
				.startAsynRequestObject(RootPojo.class,
						new GalHttpLoadObjectCallBack() {
							@Override
							public void objectLoaded(Object object) {
								dismissProgressDialog();
								if (object == null) {
									mCurrStock.dismissDropDown();
									mCurrStock.setFocusable(false);
									mCurrStock.setClickable(false);
									mCurrStock.setEnabled(false);
									mCurrStock.setOnClickListener(null);
									mBuyNum.setFocusable(false);
									mBuyPrice.setFocusable(false);
									mBuyNum.setClickable(false);
									mBuyNum.setClickable(false);
									oneFifth.setClickable(false);
									oneFour.setClickable(false);
									oneThree.setClickable(false);
									oneTwo.setClickable(false);
									all.setClickable(false);
									buyIn.setClickable(false);
									isNull = true;
								}
								else {
									RootPojo rootPojo = (RootPojo) object;
									if ("0000".equals(rootPojo.getStatus())) {
										// Both branches call showHq for any non-null StockCode;
										// only the first one also clears isNull.
										if (!StringUtil.isEmpty(StockCode)) {
											isNull = false;
											System.out
													.println("------zhixing ----------if");
											showHq(StockCode);
										}
										else if (StockCode != null) {
											System.out
													.println("------zhixing ----------else");
											showHq(StockCode);
										}
									}
									else {
										String message = rootPojo.getMessage();
										if (message != null
												&& !"".equals(message.trim())) {
											ToastUtil.show(mContext, message);
										}
									}

								}

							}
						});
	}

	/**
	 * Does nothing when the shared dialog is absent or not showing, so it can be called after any
	 * request.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * A non-empty buycode, or null, skips the freeze check; an empty one locks the panel when
	 * Simulation.curAccoIsFreeze is set. With a cached StockCode the quote is fetched directly,
	 * otherwise the account is checked first. The same inflated view is returned each time.
	 */
	public View getBuy(String buycode) {
		if (!"".equals(buycode)) {
			restoreFocus();
			if (StockCode != null) {
				System.out.println("----zhixing------getBuy----------");
				showHq(StockCode);
			}
			else {
				checkStockIsClear();
			}
			return buy;
		}
		if (Simulation.curAccoIsFreeze) {
			lostFocus();
		}
		else {
			restoreFocus();
			if (StockCode != null) {
				System.out.println("----zhixing------getBuy----------");
				showHq(StockCode);
			}
			else {
				checkStockIsClear();
			}
		}
		return buy;
	}

	/**
	 * Shows the frozen-account message and makes the code field, the quantity and price fields and
	 * all buttons non-interactive until restoreFocus runs.
	 */
	private void lostFocus() {
		ToastUtil.show(mContext, "您当前的账户已冻结,续费之后才能使用!");
		mCurrStock.dismissDropDown();
		mCurrStock.setFocusable(false);
		mCurrStock.setClickable(false);
		mCurrStock.setEnabled(false);
		linkTradingRule.setFocusable(false);
		linkTradingRuleImg.setFocusable(false);
		mCurrStock.setOnClickListener(null);
		mBuyNum.setFocusable(false);
		mBuyPrice.setFocusable(false);
		mBuyNum.setClickable(false);
		mBuyNum.setClickable(false);
		oneFifth.setClickable(false);
		oneFour.setClickable(false);
		oneThree.setClickable(false);
		oneTwo.setClickable(false);
		all.setClickable(false);
		buyIn.setClickable(false);
	}

	/**
	 * Turns focus and clicks back on for the inputs and buttons that lostFocus and the failed
	 * account check turn off.
	 */
	private void restoreFocus() {
		mCurrStock.setFocusable(true);
		mCurrStock.setClickable(true);
		mCurrStock.setEnabled(true);
		mBuyNum.setFocusable(true);
		mBuyPrice.setFocusable(true);
		mBuyNum.setClickable(true);
		mBuyNum.setClickable(true);
		oneFifth.setClickable(true);
		oneFour.setClickable(true);
		oneThree.setClickable(true);
		oneTwo.setClickable(true);
		all.setClickable(true);
		buyIn.setClickable(true);
	}

	private void initKeyBoard() {
		// The keyboard is bound to mCurrStock, so the code field must already be found.
		keyBoard = new StockKeybroad(mContext, mCurrStock, "buy");
	}

	private void findViewById() {
		linkTradingRule = (TextView) buy.findViewById(R.id.tv_buy_linkRule);
		linkTradingRuleImg = (ImageView) buy
				.findViewById(R.id.iv_buy_linkRuleImg);
		mStockName = (TextView) buy.findViewById(R.id.tv_buy_stockName);
		mCurrStock = (AutoCompleteTextView) buy
				.findViewById(R.id.act_buy_stockCode);
		// TYPE_NULL keeps the system keyboard from opening; input comes from StockKeybroad.
		mCurrStock.setInputType(InputType.TYPE_NULL);
		mBuyPrice = (EditText) buy.findViewById(R.id.et_buy_price);
		mBuyNum = (EditText) buy.findViewById(R.id.et_buy_num);
		oneFifth = (Button) buy.findViewById(R.id.btn_buy_fifth);
		oneFour = (Button) buy.findViewById(R.id.btn_buy_four);
		oneThree = (Button) buy.findViewById(R.id.btn_buy_three);
		oneTwo = (Button) buy.findViewById(R.id.btn_buy_two);
		all = (Button) buy.findViewById(R.id.btn_buy_all);
		buyIn = (Button) buy.findViewById(R.id.btn_buy_in);
		heighestPrice = (TextView) buy.findViewById(R.id.tv_buy_heighestValue);
		currPrice = (TextView) buy.findViewById(R.id.tv_buy_currValue);
		lowestPrice = (TextView) buy.findViewById(R.id.tv_buy_lowestValue);
		harden = (TextView) buy.findViewById(R.id.tv_buy_hardenValue);
		dropStop = (TextView) buy.findViewById(R.id.tv_buy_dropStopValue);
		canBuy = (TextView) buy.findViewById(R.id.tv_buy_canBuy);
		ableUseMoney = (TextView) buy.findViewById(R.id.tv_buy_ableUsedMoney);
	}

	/**
	 * The buy and ratio buttons share this object's onClick; the two rule links open
	 * TradingRulesActivity with "from" set to "buy".
	 */
	private void setListener() {
		buyIn.setOnClickListener(this);
		/**
		 * 下面的比例买入按钮
		 */
		oneFifth.setOnClickListener(this);
		oneFour.setOnClickListener(this);
		oneThree.setOnClickListener(this);
		oneTwo.setOnClickListener(this);
		all.setOnClickListener(this);
		/**
		 * 跳转到交易规则页面，并通过“from”标明是从买入页面跳转过去的
		 */
		linkTradingRule.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						TradingRulesActivity.class);
				intent.putExtra("from", "buy");
				mContext.startActivity(intent);
			}
		});
		linkTradingRuleImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						TradingRulesActivity.class);
				intent.putExtra("from", "buy");
				mContext.startActivity(intent);
			}
		});

		curActivity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);

	}

	/**
	 * When the price field loses focus, the typed price is checked against the loaded limits and
	 * the maximum buyable amount is recomputed.
	 */
	private void buyInOpeartor() {
		// 焦点变化时校验买入价格
		mBuyPrice.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				curActivity.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);

				String stockCode = mCurrStock.getText().toString();
				// With no stock code there are no limits to check against, so nothing is done.
				if (stockCode.equals("") || stockCode == null) {
					return;
				}
				if (hasFocus) {
					mBuyPrice.setCursorVisible(true);
				}
				if (!hasFocus) {
					// 超过指定价格范围则提示
					mBuyPrice.setCursorVisible(false);
					final String str_buy = mBuyPrice.getText().toString()
							.trim();
					// isNumeric returns true for an empty string, so empty input passes this check
					// and is then skipped by the length test below.
					boolean isNum = isNumeric(str_buy);
					Log4JHSS.v(TAG, "[isNum]:" + isNum);
					if (!isNum) {
						TradeUtils.showMessageDialog(mContext, "买入价格请输入数字.");
					}

					if (str_buy.length() > 0 && isNum) {
						Log4JHSS.v(TAG, "[str_buy]:" + str_buy);
						if (buyStock == null) {
							ToastUtil.show(mContext, "获取股票信息失败!");
							return;
						}

						double buyPri;
						// isNumeric accepts several dots, as in "1.2.3", which parseDouble
						// rejects; the catch turns that into the same message.
						try {
							buyPri = Double.parseDouble(str_buy);
						} catch (NumberFormatException e) {
							TradeUtils.showMessageDialog(mContext, "买入价格请输入数字.");
							return;
						}
						// The limits are inclusive. For an in-range price the amount is floored to
						// whole lots of 100: funds 10000 at price 12.5 gives 10000 / 1250 = 8
						// lots, so 800 shares. The result overwrites buyStock's buyable amount,
						// which doBuy later checks against.
						if (buyPri <= Double.parseDouble(buyStock.getUpLimit())
								&& buyPri >= Double.parseDouble(buyStock
										.getDownLimit())) {
							Log4JHSS.v(
									TAG,
									"[buyStock.getFundsAble()]:"
											+ buyStock.getFundsAble());
							Double dou_funds = Double.valueOf(buyStock
									.getFundsAble());
							int amount = 100 * ((int) (dou_funds / (100 * buyPri)));
							Log4JHSS.v(TAG, "[amount]:" + amount);
							String str_amount = amount + "";
							buyStock.setBuyAble(str_amount);
							canBuy.setText(str_amount);
							mBuyNum.setText(str_amount);
						}

						Log4JHSS.v(TAG, "[buyStock.getUpLimit()]:"
								+ buyStock.getUpLimit());
						Log4JHSS.v(TAG, "[buyPri]:" + buyPri);
						// An out-of-range price only shows the allowed range; the amount fields
						// keep their previous values.
						if (buyPri > Double.parseDouble(buyStock.getUpLimit())
								|| buyPri < Double.parseDouble(buyStock
										.getDownLimit())) {
							TradeUtils.showMessageDialog(mContext, "买入价格只能在"
									+ buyStock.getDownLimit() + "元和"
									+ buyStock.getUpLimit() + "元之间，请重新输入");
							return;
						}
					}
				}
			}
		});
	}

	/**
	 * 从其他页面传入的股票代码
	 */
	public static String StockCode;

	public static void getPassParams(String stockCode) {
		StockCode = stockCode;
	}

	/**
	 * Accepts non-empty codes starting with "60", "300" or "00": "600000" and "300750" pass, while
	 * "688001" is rejected with the A-share message. The length is not checked here.
	 */
	public boolean isValidCode(String code) {
		String stockCode = code;
		if (stockCode.length() == 0) {
			ToastUtil.show(mContext, "请输入股票代码！");
			return false;
		}

		if (!stockCode.startsWith("60") && !stockCode.startsWith("300")
				&& !stockCode.startsWith("00")) {
			ToastUtil.show(mContext, "本系统只支持沪深A股股票交易！");
			return false;
		}
		return true;
	}

	/**
	 * Validation runs in order and the first failure returns with a message: code, numeric price,
	 * non-empty price, loaded quote, price within limits, non-empty amount, integer amount, at
	 * least 100, multiple of 100, and at most the buyable amount. Only the dialog's confirm button
	 * submits.
	 */
	private void doBuy() {
		String stockCode = mCurrStock.getText().toString().trim();
		if (!isValidCode(stockCode)) {
			return;
		}

		final String buyPrice = mBuyPrice.getText().toString().trim();
		boolean isNum = isNumeric(buyPrice);
		Log4JHSS.v(TAG, "[isNum]:" + isNum);
		if (!isNum) {
			TradeUtils.showMessageDialog(mContext, "买入价格请输入数字.");
			return;
		}

		// An empty price gets here because isNumeric("") returns true.
		if (buyPrice.length() == 0) {
			TradeUtils.showMessageDialog(mContext, "请输入买入价格");
			return;
		}

		double buyPri = Double.parseDouble(buyPrice);
		if (buyStock == null) {
			ToastUtil.show(mContext, "获取股票信息失败!");
			return;
		}

		if (buyPri > Double.parseDouble(buyStock.getUpLimit())
				|| buyPri < Double.parseDouble(buyStock.getDownLimit())) {
			TradeUtils.showMessageDialog(mContext, "买入价格只能在"
					+ buyStock.getDownLimit() + "元和" + buyStock.getUpLimit()
					+ "元之间，请重新输入");
			return;
		}

		final String amount = mBuyNum.getText().toString().trim();
		if (amount.length() == 0) {
			TradeUtils.showMessageDialog(mContext, "请输入买入数量");
			return;
		}

		// Parsed once only to catch non-integer text such as "1.5" or "abc", which get the
		// lot-size message.
		try {
			Integer.parseInt(amount);
		} catch (Exception e) {
			TradeUtils.showMessageDialog(mContext, "买入数量必须为100的整数倍，请重新输入！");
			return;
		}

		int iAmount = Integer.valueOf(amount);
		// For example, 50 fails here, 250 fails the modulo test below, and 1000 fails against a
		// buyable amount of 800.
		if (iAmount < 100) {
			TradeUtils.showMessageDialog(mContext, "买入数量必须为100的整数倍，请重新输入！");
			return;
		}

		if (iAmount % 100 != 0) {
			TradeUtils.showMessageDialog(mContext, "买入数量必须为100的整数倍，请重新输入！");
			return;
		}

		if (iAmount > Integer.valueOf(buyStock.getBuyAble())) {
			TradeUtils.showMessageDialog(mContext, "买入数量大于您的最大可买数量，请重新输入！");
			return;
		}

		// The confirmation text includes the displayed stock name, price and amount; nothing is
		// sent until the user confirms.
		String message = "您确定要以" + buyPrice + "元的价格买入"
				+ mStockName.getText() + amount + "股?";
		Builder builder = new Builder(mContext);
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doSubmit(buyPrice, amount);
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog d = builder.create();
		d.show();
	}

	/**
	 * Sends the order with dealtype and tradetype "0", the latter commented as a buy. On status
	 * "0000" every field is cleared and StockCode is reset, so the next getBuy runs the account
	 * check first. A null result or any other status only shows a failure toast.
	 */
	private void doSubmit(String buyPrice, String amount) {
		HashMap<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("stockcode", mCurrStock.getText().toString());
		reqParams.put("buyprice", buyPrice);
		reqParams.put("dealtype", "0");
		// 买入
		reqParams.put("tradetype", "0");
		reqParams.put("amount", amount);
		GalHttpRequest
				.requestWithURL(mContext, UrlStatic.dodealsubmit, reqParams)
				.startAsynRequestObject(BuyResp.class,
						new GalHttpLoadObjectCallBack() {

							@Override
							public void objectLoaded(Object object) {
								if (object != null) {
									BuyResp entrust = (BuyResp) object;
									if ("0000".equals(entrust.getStatus())) {
										String entrustId = entrust
												.getCommissionid();

										ToastUtil.show(mContext, "委托成功！");
										// Clearing the code runs the text watcher with empty text,
										// which clears the stock name.
										mCurrStock.setText("");
										mBuyPrice.setText("");
										mBuyNum.setText("");
										currPrice.setText("");
										heighestPrice.setText("");
										lowestPrice.setText("");
										canBuy.setText("");
										harden.setText("");
										dropStop.setText("");
										ableUseMoney.setText("");
										mStockName.setText("");
										StockCode = null;
									}
									else {
										ToastUtil.show(mContext, "委托失败！");
									}
								}
								else {
									ToastUtil.show(mContext, "委托失败！");
								}
							}
						});
	}

	/**
	 * Reuses the shared dialog, dismissing it first if it is showing, then reconfigures and shows
	 * it as a cancelable spinner.
	 */
	public void showProgressDialog(String title, String msg) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog.setTitle(title);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(msg);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	public void showReadingDataProgressDialog() {
		showProgressDialog("提示", "努力加载中...");
	}

	private StockBuyInfo buyStock;

	/**
	 * An invalid code only dismisses the shared dialog. Otherwise a new spinner is shown and the
	 * quote is requested asynchronously. On a non-null result every field is filled, and the code
	 * field is synced when it is empty or differs from StockCode. A null result only dismisses the
	 * dialogs.
	 */
	public void showHq(String code) {
		if (!isValidCode(code)) {
			dismissProgressDialog();
			return;
		}

		isRunning = true;
		final ProgressDialog pd = getPD("正在查询股票数据");
		pd.show();
		HashMap<String, String> reqParams = new HashMap<String, String>();
		reqParams.put("stockcode", code);
		GalHttpRequest
				.requestWithURL(mContext, UrlStatic.dobuyquery, reqParams)
				.startAsynRequestObject(StockBuyInfo.class,
						new GalHttpLoadObjectCallBack() {
							@Override
							public void objectLoaded(Object object) {
								// Dismisses both the shared dialog and this call's own dialog,
								// whichever is showing.
								dismissProgressDialog();
								System.out.println("-------请求-------------");
								if (pd != null && pd.isShowing()) {
									pd.dismiss();
								}

								if (object != null) {
									buyStock = (StockBuyInfo) object;
									if (buyStock == null) {
										ToastUtil.show(mContext, "获取股票信息失败!");
										return;
									}
									currPrice.setText(buyStock.getNewPrice());
									// Compares against the close price: above it uses the rise
									// colour, equal or below uses the fall colour.
									currPrice.setTextColor(getColor(buyStock
											.getNewPrice(),
											buyStock.getClosePrice()));
									dropStop.setText(buyStock.getDownLimit());
									dropStop.setTextColor(mContext
											.getResources().getColor(
													R.color.market_color_fall));
									harden.setText(buyStock.getUpLimit());
									harden.setTextColor(mContext.getResources()
											.getColor(R.color.market_color_rise));
									canBuy.setText(buyStock.getBuyAble());
									canBuy.setTextColor(Color.WHITE);
									ableUseMoney
											.setText(buyStock.getFundsAble());
									ableUseMoney.setTextColor(Color.WHITE);
									heighestPrice.setText(buyStock
											.getHighPrice());
									heighestPrice.setTextColor(getColor(
											buyStock.getHighPrice(),
											buyStock.getClosePrice()));
									lowestPrice
											.setText(buyStock.getLowPrice());
									lowestPrice.setTextColor(getColor(
											buyStock.getLowPrice(),
											buyStock.getClosePrice()));
									// A returned price of zero, such as "0.00", pre-fills the up
									// limit instead.
									if (Double.valueOf(buyStock.getPrice()).floatValue() == 0.0F) {
										mBuyPrice.setText(buyStock.getUpLimit());
									}
									else {
										mBuyPrice.setText(buyStock.getPrice());
									}
									mBuyNum.setText(buyStock.getBuyAble());
									mStockName.setText(buyStock.getStockName()
											+ "  ");

									// An empty field, for example after a successful order, is
									// filled with the returned code; setting it runs the text
									// watcher again.
									if (StringUtil.isEmpty(mCurrStock.getText()
											.toString())) {
										mCurrStock
												.setText(buyStock.getStockCode());
										mCurrStock.dismissDropDown();
									}
									else {
										/**
										 * 从交易规则的页面返回到买入的页面，从新加载过去了
										 * 将值重新设置一下，然后隐藏下来框
										 */
										if (StockCode == null) {
											return;
										}
										else {
											// After returning from the rules page the field can
											// hold a different code than StockCode; both are set
											// to the returned code so later keystrokes compare
											// against it.
											if (!mCurrStock.getText().toString()
													.equalsIgnoreCase(StockCode)) {
												mCurrStock.setText(buyStock.getStockCode());
												mCurrStock.dismissDropDown();
												StockCode = buyStock.getStockCode();

											}
										}
									}

									isRunning = false;
								}
							}

						});
	}

	/**
	 * Creates a spinner dialog with the given message but does not show it; showHq shows it.
	 */
	private ProgressDialog getPD(String msg) {
		ProgressDialog pd = new ProgressDialog(mContext);
		System.out.println("zhixing----------------");
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(msg);
		return pd;
	}

	/**
	 * Returns the rise colour only when hq is strictly greater: "10.5" against "10.0" rises, and
	 * "10.0" against "10.0" falls.
	 */
	private int getColor(String hq, String keys) {
		if (Double.parseDouble(hq) > Double.parseDouble(keys)) {
			return mContext.getResources().getColor(R.color.market_color_rise);
		}
		else {
			return mContext.getResources().getColor(R.color.market_color_fall);
		}
	}

	// 判断字符串是否只由数字和小数点组成 true代表通过 false代表不通过
	public static boolean isNumeric(String str) {
		// Scans from the last character backward and returns false at the first character that is
		// neither a digit nor '.'. "12.5" and "1.2.3" return true, "-1" and "abc" return false,
		// and an empty string returns true because the index is negative at once.
		int i = str.length();
		do {
			--i;
			if (i < 0) {
				return true;
			}
		} while (Character.isDigit(str.charAt(i)) || str.charAt(i) == '.');
		return false;
	}

	/**
	 * Drives the suggestions and the automatic quote query from each change to the stock-code
	 * text.
	 */
	private class MyTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Only the text before the first space counts for the length rule, so "600000 ABC"
			// gives "600000".
			String sname = s.toString().split(" ")[0];
			if (sname.length() > 6) {
				ToastUtil.show(mContext, "请输入6位股票代码！");
				// Truncating to six characters runs this watcher again with the shorter text
				// before the return below.
				mCurrStock.setText(mCurrStock.getText().subSequence(0, 6));
				mCurrStock.setSelection(mCurrStock.getText().length());
				return;
			}

			if (s.toString() == null || "".equals(s.toString().trim())) {
				mStockName.setText("");
				return;
			}

			if (s.toString().length() < 6) {
				// 加载自动匹配股票名称，清空股票名称
				mStockName.setText("");
			}

			String stockcode = s.toString().trim();
			// Text that is not only digits and dots queries by pyjc, and the same flag makes the
			// adapter show pyjc instead of the code.
			boolean isAStock = isNumeric(stockcode);

			StockDBManager stockdb = StockDBManager.getInstance(mContext);
			// A quote is fetched only when this query returns at least one stock.
			List<Stock> list = stockdb.queryStockOfA(s.toString(),
					5, !isAStock);
			if (list != null && list.size() > 0) {
				// Under six characters the suggestions are refreshed and the dropdown is shown
				// through handler message 2.
				if (stockcode.length() < 6) {
					autoAdapter.setData(list, !isAStock);
					autoAdapter.notifyDataSetChanged();

					mCurrStock.setAdapter(autoAdapter);
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
				}
				// A complete six-digit code triggers showHq unless it equals StockCode, so
				// re-entering the code already loaded sends no request.
				if (stockcode.length() == 6 && isNumeric(stockcode)) {
					System.out.println("------zhixing--  textChange----");
					// 在交易的时候输入6位的之前，如果上一次已经输入过的，那么不进行网络请求
					if (StockCode == null || !StockCode.equals(stockcode)) {
						showHq(stockcode);

					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	}

	/**
	 * Turns each Stock into a two-column display string, with code or pyjc first and the name
	 * second, and keeps the source list for the item click.
	 */
	class AutoCompAdapter extends ArrayAdapter<String> {

		private ArrayList<Stock> stockLst;

		public ArrayList<Stock> getStockLst() {
			return stockLst;
		}

		/**
		 * Clears both the display list and the previous Stock list before taking the new one. The
		 * raw cast requires dataSet to be an ArrayList at runtime.
		 */
		public void setData(List<Stock> dataSet, boolean isPyjc) {
			super.clear();
			if (stockLst != null) {
				stockLst.clear();
			}
			stockLst = (ArrayList) dataSet;
			for (Stock stock : dataSet) {
				if (isPyjc) {
					super.add("  " + stock.pyjc + "          "
							+ stock.getStockName());
				}
				else {
					super.add("  " + stock.stockCode + "          "
							+ stock.getStockName());
				}

			}
			super.notifyDataSetChanged();
		}

		public AutoCompAdapter(Context context, int textViewResourceId,
				List<String> objects) {
			super(context, textViewResourceId, objects);
		}
	}

	/**
	 * The buy button goes straight to doBuy, which does its own checks; the ratio buttons need a
	 * loaded quote. Any exception thrown while handling a click is caught and ignored.
	 */
	@Override
	public void onClick(View v) {
		try {
			int id = v.getId();
			if (id == R.id.btn_buy_in) {
				// 买入
				doBuy();
				return;
			}

			if (buyStock == null) {
				ToastUtil.show(mContext, "获取股票信息失败!");
				return;
			}

			switch (id) {
			// 按比例买入
			case R.id.btn_buy_all:// 全仓
				if (mBuyPrice.getText().toString().equals("")
						|| mCurrStock.getText().toString().equals("")) {
					mBuyNum.setText("");
				}
				else {
					// Full position uses the buyable amount as loaded, or as recomputed when the
					// price field lost focus.
					int num1 = Integer.valueOf(buyStock.getBuyAble());
					mBuyNum.setText(String.valueOf(num1));
				}
				break;
			case R.id.btn_buy_two:// 1/2
				if (mBuyPrice.getText().toString().equals("")
						|| mCurrStock.getText().toString().equals("")) {
					mBuyNum.setText("");
				}
				else {
					// Integer division floors to whole lots: a buyable amount of 1000 gives 1000 /
					// 200 = 5, so 500 shares.
					int num2 = 100 * (Integer.valueOf(buyStock.getBuyAble()) / 200);
					mBuyNum.setText(String.valueOf(num2));
				}
				break;
			case R.id.btn_buy_three:// 1/3
				if (mBuyPrice.getText().toString().equals("")
						|| mCurrStock.getText().toString().equals("")) {
					mBuyNum.setText("");
				}
				else {
					// A buyable amount of 1000 gives 1000 / 300 = 3, so 300 shares; below 300 the
					// result is 0.
					int num3 = 100 * (Integer.valueOf(buyStock.getBuyAble()) / 300);
					mBuyNum.setText(String.valueOf(num3));
				}
				break;
			case R.id.btn_buy_four:// 1/4
				if (mBuyPrice.getText().toString().equals("")
						|| mCurrStock.getText().toString().equals("")) {
					mBuyNum.setText("");
				}
				else {
					// A buyable amount of 1000 gives 1000 / 400 = 2, so 200 shares.
					int num4 = 100 * (Integer.valueOf(buyStock.getBuyAble()) / 400);
					mBuyNum.setText(String.valueOf(num4));
				}
				break;
			case R.id.btn_buy_fifth:// 1/5
				if (mBuyPrice.getText().toString().equals("")
						|| mCurrStock.getText().toString().equals("")) {
					mBuyNum.setText("");
				}
				else {
					// A buyable amount of 1000 gives 1000 / 500 = 2, so 200 shares; below 500 the
					// result is 0.
					int num5 = 100 * (Integer.valueOf(buyStock.getBuyAble()) / 500);
					mBuyNum.setText(String.valueOf(num5));
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {

		}

	}

}
