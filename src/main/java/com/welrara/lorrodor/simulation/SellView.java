/*
 * Runs a stock sell form for a simulated trading screen, driving an inflated layout rather than
 * being a View itself. getSellView asks the server for the user's holdings and loads the sellable
 * ones into a dropdown under the stock code field. When the code field reaches six characters,
 * buyStockInit asks for that stock's sell quote and fills in prices, limits, the sellable amount
 * and default order values. The sell button checks the inputs, asks for confirmation and then
 * submits the order. positionList, StockCode, ComeFrom and the dropdown widget are static, so
 * every instance shares them and the most recently built instance owns the dropdown.
 */
package com.welrara.lorrodor.simulation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrara.slidingview.AppHelper;
import com.welrara.stockmatch.SimulationPlateActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.dao.StockDBManager;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadListCallBack;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack;
import com.welrara.lorrodor.pojo.BuyResp;
import com.welrara.lorrodor.pojo.RootPojo;
import com.welrara.lorrodor.pojo.Stock;
import com.welrara.lorrodor.pojo.StockBuyInfo;
import com.welrara.lorrodor.pojo.StockpositionInfo;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.TradeUtils;
import com.welrara.lorrodor.util.UrlStatic;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the click listener for the sell button and the five quick-amount buttons. Every other
 * widget gets its own anonymous listener.
 */
public class SellView implements OnClickListener {

	private final String TAG = this.getClass().getSimpleName();

	private Context mContext;
	/**
	 * Created in sellStockCodeOpeartor. It handles only messages with arg1 == 1, which
	 * queryUserStockPosition posts to open the dropdown after a short delay.
	 */
	private Handler handler;
	/**
	 * Static, and set only through getPassParam. When it is non-null, getSellView fills the form
	 * from StockCode quietly instead of opening the dropdown.
	 */
	public static String ComeFrom = null;

	private Activity curActivity;

	/**
	 * Holds the last sell-quote response. It stays null until the first buyStockInit callback, so
	 * submit, the price focus check and the quick-amount buttons all show an error toast until a
	 * quote has loaded.
	 */
	private StockBuyInfo buyStock;
	/**
	 * Static code passed in from another screen. While it is non-null, a complete code or a
	 * delayed handler message closes the dropdown instead of opening it. A successful order clears
	 * it, and so does an isclear reply that carries a message.
	 */
	public static String StockCode = null;
	private StockDBManager stockDBManager;
	private LayoutInflater inflater;
	private ProgressDialog xh_pDialog;
	public AutoCompAdapter autoAdapter;
	/**
	 * Static list of holdings that still have sellable shares. Dropdown row positions are indices
	 * into this list, because AutoCompAdapter.setData sorts this same list in place before it
	 * builds the rows.
	 */
	public static ArrayList<Stock> positionList = new ArrayList<Stock>();

	private TextView linkTradingRule;
	private ImageView linkTradingRuleImg;
	/**
	 * Static so that the static dismissDropdownView can reach it. Each new instance overwrites it
	 * in findViewById.
	 */
	private static AutoCompleteTextView auto;
	public EditText editStockCode;
	private TextView btnStockName;
	private TextView tvSellPrice;
	private TextView tvSellAmount;
	private TextView cg_btn;
	private TextView Puttable_btn;
	private Button btnSell;
	public EditText textPrice;
	public EditText textAmount;
	private Button calculator1;
	private Button calculator2;
	private Button calculator3;
	private Button calculator4;
	private Button calculator5;
	private TextView tvNewPrice;
	private TextView tvUpLimit;
	private TextView tvHighPrice;
	private TextView tvDownLimit;
	private TextView tvLowPrice;
	private TextView tvStockHolds;
	private View sellView;
	private TextView tvSellAble;
	private RelativeLayout simulation_sell_stockcode_box_rela;

	/**
	 * mFrom picks which activity type the context is cast to, and a context of the other type
	 * throws ClassCastException. findViewById must run first, because both setup methods read the
	 * bound fields.
	 */
	public SellView(Context mContext, String mFrom) {
		this.mContext = mContext;
		if ("TradeFragment".equals(mFrom)) {
			curActivity = (SimulationPlateActivity) this.mContext;
		} else {
			curActivity = (DesktopActivity) this.mContext;
		}
		sellView = LayoutInflater.from(this.mContext).inflate(R.layout.sale_stock, null);
		findViewById();
		curActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		sellStockCodeOpeartor();
		setListener();
	};

	/**
	 * Exact string match over positionList. It returns false for an empty list, so a code typed
	 * before holdings load cannot be sold.
	 */
	private boolean checkPositionStock(String stockCode) {
		boolean isHasCode = false;
		for (int i = 0; i < positionList.size(); i++) {
			if (positionList.get(i).stockCode.equals(stockCode)) {
				isHasCode = true;
				break;
			}
		}
		return isHasCode;
	}

	/**
	 * Toggles on each tap of the code field. A tap while it is false closes the dropdown, and a
	 * tap while it is true opens it.
	 */
	private boolean isClicked = false;

	public static void dismissDropdownView() {
		if (auto != null && auto.isPopupShowing()) {
			auto.dismissDropDown();
		}
	}

	/**
	 * Runs a chain of checks: code prefix, code held, numeric non-empty price within the day's
	 * limits, a positive integer amount, and an amount no larger than the sellable count. Any
	 * failed check leaves the labelled block silently with no dialog. The order is only sent if
	 * the user confirms the dialog. A NumberFormatException from parsing, for example a price such
	 * as "1..2" that passes isNumeric, propagates to onClick, which logs it.
	 */
	private void doDealSubmit() {
		String code = editStockCode.getText().toString().trim();
		Log4JHSS.v(TAG, "[code]:" + code);
		final String sellPrice;
		final String amountStr;
		if (isValidCode(code)) {
			Log4JHSS.v(TAG, "[通过验证]");
			// judgment whether the hold position contain the input stock code
			boolean ishavePositionStock = checkPositionStock(code);
			// Label used by every break below, so each rejected input skips the confirmation
			// dialog.
			common: if (ishavePositionStock) {
				sellPrice = textPrice.getText().toString().trim();
				amountStr = textAmount.getText().toString().trim();
				Log4JHSS.v(TAG, "[卖出价格]:" + sellPrice);
				Log4JHSS.v(TAG, "[卖出数量]:" + amountStr);
				boolean isNum = isNumeric(sellPrice);
				Log4JHSS.v(TAG, "[isNum]:" + isNum);
				if (isNum) {
					// Needed because isNumeric accepts an empty string.
					if (sellPrice.length() == 0) {
						Log4JHSS.v(TAG, "[请输入卖出价格]");
						break common;
					}
					
					double price = Double.parseDouble(sellPrice);

					if (buyStock == null) {
						Toast.makeText(mContext, "获取股票信息失败!", Toast.LENGTH_SHORT).show();
						break common;
					}

					// Both limits are inclusive. With limits 9.00 and 11.00, a price of 11.00
					// passes and 11.01 stops here.
					if (price > Double.parseDouble(buyStock.getUpLimit()) || price < Double.parseDouble(buyStock.getDownLimit())) {
						break common;
					}

					if (amountStr.length() == 0) {
						break common;
					}

					int amount;
					try {
						amount = Integer.parseInt(amountStr);
					} catch (Exception e) {
						break common;
					}

					if (amount <= 0) {
						break common;
					}
					String sellAble = buyStock.getSellAble();

					// The server may send a count such as "1200.0". Cutting the last two
					// characters gives "1200" so that Integer.parseInt accepts it.
					if (sellAble.indexOf(".0") > 0) {
						sellAble = sellAble.substring(0, sellAble.length() - 2);
					}
					Log4JHSS.v(TAG, "[可卖数量]:" + sellAble);
					Log4JHSS.v(TAG, "[amount > Integer.valueOf(sellAble)]:" + (amount > Integer.parseInt(sellAble)));
					if (amount > Integer.parseInt(sellAble)) {

						break common;
					}

					String title = "您确定要以" + sellPrice + "元的价格卖出" + btnStockName.getText() + amountStr + "股？";

					AlertDialog.Builder tijiao = new AlertDialog.Builder(mContext);
					tijiao.setMessage(title).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							// Uses the price and amount strings captured when the dialog was
							// built, not whatever the fields hold when the user confirms.
							doSubmit(sellPrice, amountStr);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					});
					AlertDialog al = tijiao.create();
					al.show();
				}
			}

		}
	}

	/**
	 * The stock code is read again from the field here, so it reflects the field's text at
	 * confirmation time. Only a status of "0000" counts as success.
	 */
	private void doSubmit(String buyPrice, String amount) {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("stockcode", editStockCode.getText().toString());
		params.put("buyprice", buyPrice);
		params.put("amount", amount);
		params.put("dealtype", "0");
		params.put("tradetype", "1");

		Log4JHSS.v(TAG, "[提交请求]");
		GalHttpRequest.requestWithURL(mContext, UrlStatic.dodealsubmit, params, null).startAsynRequestObject(BuyResp.class, new GalHttpLoadObjectCallBack() {
			public void objectLoaded(Object obj) {
				if (obj == null || !"0000".equals(((BuyResp) obj).getStatus())) {
					Toast.makeText(mContext, "委托失败", Toast.LENGTH_SHORT).show();
					return;
				}
				BuyResp stockInfo = (BuyResp) obj;
				String commissionid = stockInfo.getCommissionid();
				Toast.makeText(mContext, "委托成功", Toast.LENGTH_SHORT).show();

				// Refreshes holdings with isShow false, so there is no "nothing to sell" toast and
				// no automatic dropdown. It then blanks the whole form and drops any passed-in
				// code.
				queryUserStockPosition(false);
				tvNewPrice.setText("");
				tvUpLimit.setText("");
				tvHighPrice.setText("");
				tvDownLimit.setText("");
				tvLowPrice.setText("");
				tvStockHolds.setText("");
				tvSellAble.setText("");
				editStockCode.setText("");
				textPrice.setText("");
				textAmount.setText("");
				btnStockName.setText("");
				StockCode = null;
			}
		});
	}

	/**
	 * Binds every widget from the inflated layout. Nothing else may touch these fields before this
	 * runs.
	 */
	private void findViewById() {
		linkTradingRule = (TextView) sellView.findViewById(R.id.linkTradingRule);
		linkTradingRuleImg = (ImageView) sellView.findViewById(R.id.linkTradingRuleImg);
		auto = (AutoCompleteTextView) sellView.findViewById(R.id.auto);
		editStockCode = (EditText) sellView.findViewById(R.id.edit_stock_code);
		btnStockName = (TextView) sellView.findViewById(R.id.lable);
		tvSellPrice = (TextView) sellView.findViewById(R.id.price_text);
		tvSellAmount = (TextView) sellView.findViewById(R.id.amount_text);
		cg_btn = (TextView) sellView.findViewById(R.id.cg_btn);
		Puttable_btn = (TextView) sellView.findViewById(R.id.Puttable_btn);
		btnSell = (Button) sellView.findViewById(R.id.sell_btn);
		textPrice = (EditText) sellView.findViewById(R.id.price);
		textAmount = (EditText) sellView.findViewById(R.id.amount);
		calculator1 = (Button) sellView.findViewById(R.id.calculator1);
		calculator2 = (Button) sellView.findViewById(R.id.calculator2);
		calculator3 = (Button) sellView.findViewById(R.id.calculator3);
		calculator4 = (Button) sellView.findViewById(R.id.calculator4);
		calculator5 = (Button) sellView.findViewById(R.id.calculator5);
		tvNewPrice = (TextView) sellView.findViewById(R.id.new_stock);
		tvUpLimit = (TextView) sellView.findViewById(R.id.push);
		tvHighPrice = (TextView) sellView.findViewById(R.id.nowHigh);
		tvDownLimit = (TextView) sellView.findViewById(R.id.down);
		tvLowPrice = (TextView) sellView.findViewById(R.id.nowDown);
		tvStockHolds = (TextView) sellView.findViewById(R.id.cgtv);
		tvSellAble = (TextView) sellView.findViewById(R.id.Puttable_tv);
		simulation_sell_stockcode_box_rela = (RelativeLayout) sellView.findViewById(R.id.simulation_sell_stockcode_box_rela);
	}

	/**
	 * Returns the rise colour only when the value is strictly above the previous close. An equal
	 * value, such as 10.00 against a close of 10.00, gets the drop colour. Non-numeric input
	 * throws NumberFormatException.
	 */
	private int getColor(String number, String closePrice) {
		int color = 0;
		if (Double.parseDouble(number) > Double.parseDouble(closePrice)) {
			color = mContext.getResources().getColor(R.color.yg_S1RiseBg);
		} else {
			color = mContext.getResources().getColor(R.color.yg_S1DropBg);
		}
		return color;
	}

	/**
	 * Looks for a declared field first, then a public one, then repeats the search up the
	 * superclass chain. It rethrows the last NoSuchFieldException once no superclass remains.
	 */
	private static Field getField(Class<?> cls, String fieldName) throws NoSuchFieldException {
		Field field = null;
		try {
			field = cls.getDeclaredField(fieldName);
		} catch (NoSuchFieldException e) {
			try {
				field = cls.getField(fieldName);
			} catch (NoSuchFieldException e1) {
				Class<?> superClass = cls.getSuperclass();
				if (superClass == null)
					throw e1;
				else
					return getField(superClass, fieldName);
			}
		}
		return field;
	}

	public static Object getFieldValue(Object fatherView, String fieldName) throws NoSuchFieldException, IllegalArgumentException,
			IllegalAccessException {
		Field f = fatherView.getClass().getDeclaredField(fieldName);
		f.setAccessible(true);
		f.set(fatherView, "");
		return f.get(fatherView);
	}

	/**
	 * Must be called before getSellView for the passed code to be applied.
	 */
	public static void getPassParam(String code, String comeFrom) {
		StockCode = code;
		ComeFrom = comeFrom;
	}

	/*
	 * 判断字符串是否只由数字和小数点组成
	 * 
	 * @param str 传入的字符串
	 * 
	 * @return 只含数字和小数点（或为空）返回true,否则返回false
	 */
	public static boolean isNumeric(String str) {
		// Scans from the end and rejects any character that is neither a digit nor '.'. So "-1"
		// and "1e5" fail, while "1..2" passes. Character.isDigit also accepts non-ASCII digits.
		for (int i = str.length(); --i >= 0;) {
			if (!Character.isDigit(str.charAt(i)) && str.charAt(i) != '.') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks only the prefix ("60", "300" or "00") and not the length, so "00" on its own is
	 * accepted.
	 */
	private boolean isValidCode(String code) {
		if (code == null || code.length() == 0) {
			return false;
		}
		if (code.startsWith("60") || code.startsWith("300") || code.startsWith("00")) {
			return true;
		}
		return false;
	}

	/**
	 * Fetches holdings and rebuilds positionList from them. It then checks the activity intent's
	 * "code" extra against the holdings, rebuilds the dropdown adapter, and either fills the code,
	 * warns that the stock is not held, or schedules the dropdown to open. isShow turns on both
	 * the empty-holdings toast and the automatic opening.
	 */
	private void queryUserStockPosition(final boolean isShow) {
		GalHttpRequest.requestWithURL(mContext, UrlStatic.showmystock, null, null).startAsynRequestList(StockpositionInfo.class,
				new GalHttpLoadListCallBack() {
					@Override
					public void listLoaded(List list) {

						String intentCode = null;
						Intent myintent = curActivity.getIntent();
						intentCode = myintent.getStringExtra("code");

						// A blank or missing intent code is normalised to null, so the checks
						// below only have to test for null.
						if (intentCode != null && !"".equals(intentCode.trim())) {

						} else {
							intentCode = null;
						}
						boolean isHaveStockCode = false;
						// A null reply leaves positionList and the dropdown as they were.
						if (list != null) {
							positionList.clear();
							Iterator iterator = list.iterator();
							while (iterator.hasNext()) {
								StockpositionInfo stockInfo = (StockpositionInfo) iterator.next();
								// Keeps only rows whose sellable count parses as an integer
								// greater than zero. A count that does not parse as an integer
								// throws NumberFormatException inside the callback.
								if (Integer.valueOf(stockInfo.getKygf()) > 0) {
									Stock model = new Stock();
									model.stockCode = (stockInfo.getStockCode());
									if (intentCode != null && !isHaveStockCode && intentCode.equals(model.stockCode)) {
										Log4JHSS.d("SaleStock 卖出股票存在:", intentCode);
										isHaveStockCode = true;
									}
									model.setStockName(stockInfo.getStockName());
									model.pyjc = stockInfo.getPyjc();
									positionList.add(model);

								}
							}
							// On the desktop screen, when the static TradeView.sellView is null,
							// only the list is refreshed and the widgets are left alone.
							if (TradeView.sellView == null && curActivity instanceof DesktopActivity) {
								return;
							}
							// With no holdings and isShow true, the code field is disabled. With
							// isShow false, the code falls through and installs an empty adapter.
							if (positionList.isEmpty() && isShow) {
								ToastUtil.show(mContext, "您没有可卖出的股票");
								editStockCode.setEnabled(false);
								return;
							}

							// Sizes the dropdown to the measured width of the code box, which is 0
							// if layout has not happened yet.
							auto.setDropDownWidth(simulation_sell_stockcode_box_rela.getMeasuredWidth());
							android.view.ViewGroup.LayoutParams ll = editStockCode.getLayoutParams();
							auto.setLayoutParams(ll);
							autoAdapter = new AutoCompAdapter(mContext, R.layout.stockpositionlist, new ArrayList<String>());
							autoAdapter.setData(positionList, false);
							auto.setAdapter(autoAdapter);
							autoAdapter.notifyDataSetChanged();

							// The intent asked for a stock the user does not hold.
							if (!isHaveStockCode && intentCode != null) {
								Toast.makeText(mContext, "您没有持仓该支股票", Toast.LENGTH_SHORT).show();
								auto.dismissDropDown();
							}
							// Setting the text fires the TextWatcher, which loads the quote once
							// the code has six characters.
							if (isHaveStockCode) {
								editStockCode.setText(intentCode);
							}
							// Posted with a 10 ms delay rather than shown directly, and only when
							// no code was passed in through the intent.
							if (isShow && !isHaveStockCode && intentCode == null) {
								Message msg = new Message();
								msg.arg1 = 1;
								handler.sendMessageDelayed(msg, 10);
							}
						}
					}
				});
	}

	/**
	 * Makes the code field unfocusable, so a tap toggles the holdings dropdown instead of raising
	 * the keyboard. It then wires the field listeners, labels, price validation and delay handler,
	 * and starts the isclear check.
	 */
	private void sellStockCodeOpeartor() {
		autoAdapter = new AutoCompAdapter(mContext, R.layout.stockpositionlist, new ArrayList<String>());
		stockDBManager = StockDBManager.getInstance(mContext);

		auto.setDropDownBackgroundResource(R.drawable.auto_drop_back);
		auto.setAdapter(autoAdapter);
		editStockCode.setFocusable(false);
		editStockCode.clearFocus();
		editStockCode.setLongClickable(false);
		editStockCode.setOnTouchListener(null);

		editStockCode.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				boolean isAmount = textAmount.isFocused();
				boolean isPrice = textPrice.isFocused();
				// Hides the keyboard from whichever of the amount or price fields has focus before
				// the dropdown opens.
				if (isAmount) {
					inputManager.hideSoftInputFromWindow(textAmount.getWindowToken(), 0);
					System.out.println("textAmount" + inputManager.isActive(textAmount));

				}
				if (isPrice) {
					inputManager.hideSoftInputFromWindow(textPrice.getWindowToken(), 0);
					System.out.println("textPrice" + inputManager.isActive(textPrice));
				}
				if (!isClicked) {
					dismissDropdownView();
				} else if (isClicked) {
					if (!auto.isPopupShowing()) {
						showDropdownView();
					}
				}
				isClicked = !isClicked;
			};
		});

		auto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// Guards against a row index that is no longer in positionList after the list was
				// refreshed.
				if (positionList == null || positionList.size() <= position) {
					return;
				}
				Stock stock = positionList.get(position);
				auto.setText("");
				// Puts the chosen code into the field, which triggers the quote lookup through the
				// TextWatcher.
				editStockCode.setText(stock.stockCode);

			}
		});
		auto.setDropDownVerticalOffset(7);
		auto.setDropDownHorizontalOffset(-9);
		// Two fifths of the window height; for example, 1920 px gives 2 × 384 = 768 px.
		auto.setDropDownHeight(2 * (AppHelper.winSizepx.height / 5));
		auto.setDropDownBackgroundResource(R.drawable.auto_drop_back);
		editStockCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable str) {
				// Only an exact length of six triggers a lookup, so partial codes and longer codes
				// are ignored.
				if (str.toString().length() == 6) {
					if (StockCode != null) {
						dismissDropdownView();
					} else {
						showDropdownView();
					}
					buyStockInit(str.toString());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence str, int start, int before, int count) {
			}

			@Override
			public void onTextChanged(CharSequence str, int start, int before, int count) {
				// Rebuilds every row on each text change, which also re-sorts positionList in
				// place.
				autoAdapter.setData(positionList, false);
				autoAdapter.notifyDataSetChanged();

			}
		});

		tvSellPrice.setText("卖出价格");
		tvSellAmount.setText("卖出数量");
		cg_btn.setText("持股数:");
		Puttable_btn.setText("可卖数:");
		btnSell.setText("卖出");
		btnSell.setOnClickListener(this);

		// Checks the price when its field loses focus, and only once a code has been entered.
		// Non-numeric text gets a dialog. A numeric price outside the quote's limits gets a dialog
		// naming both limits.
		textPrice.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String stockCode = editStockCode.getText().toString();
				if (stockCode.equals("") || stockCode == null) {
					return;
				}
				if (!hasFocus) {
					String sellPrice = textPrice.getText().toString().trim();
					boolean isNum = isNumeric(sellPrice);
					if (!isNum) {
						TradeUtils.showMessageDialog(mContext, "卖出价格请输入数字.");
					}
					if (sellPrice.length() > 0 && isNum) {

						double price;
						try {
							// isNumeric lets through strings such as "." or "1..2", so the parse
							// can still fail here.
							price = Double.parseDouble(sellPrice);
						} catch (NumberFormatException e) {
							TradeUtils.showMessageDialog(mContext, "卖出价格请输入数字.");
							return;
						}

						if (buyStock == null) {
							Toast.makeText(mContext, "获取股票信息失败!", Toast.LENGTH_SHORT).show();
							return;
						}

						if (price > Double.parseDouble(buyStock.getUpLimit()) || price < Double.parseDouble(buyStock.getDownLimit())) {
							TradeUtils.showMessageDialog(mContext, "对不起，卖出价格必须在跌停价" + buyStock.getDownLimit() + "元和涨停价" + buyStock.getUpLimit() + "元之间，请重新输入卖出价格！");
							return;
						}
					}
				}
			}
		});

		checkStockIsClear();

		// arg1 == 1 is the only message this handler acts on. Returning false lets the default
		// handling continue.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.arg1 == 1) {

					if (StockCode == null) {
						showDropdownView();
					} else {
						dismissDropdownView();
					}
				}
				return false;
			}
		});
		calculator1.setOnClickListener(this);
		calculator2.setOnClickListener(this);
		calculator3.setOnClickListener(this);
		calculator4.setOnClickListener(this);
		calculator5.setOnClickListener(this);

	}

	/**
	 * Both the rules link text and its icon open the trading rules screen, tagged as coming from
	 * the sell form.
	 */
	private void setListener() {
		linkTradingRule.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TradingRulesActivity.class);
				intent.putExtra("from", "sell");
				mContext.startActivity(intent);
			}
		});
		linkTradingRuleImg.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, TradingRulesActivity.class);
				intent.putExtra("from", "sell");
				mContext.startActivity(intent);
			}
		});
		curActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
	}

	/**
	 * Applies a passed-in code by closing the dropdown and setting the field. Setting the text
	 * triggers the quote lookup when the code has six characters.
	 */
	private void skipViewInit() {
		if (StockCode != null && !"".equals(StockCode)) {
			if (auto.isPopupShowing()) {
				auto.dismissDropDown();
			}
			editStockCode.setText(StockCode);
		}
	}

	/**
	 * Codes with the wrong prefix are ignored without a spinner. Otherwise a fresh progress dialog
	 * is shown and the quote is requested. A null reply dismisses the dialog and keeps the
	 * previous buyStock.
	 */
	public void buyStockInit(String stockCode) {

		if (!isValidCode(stockCode)) {
			return;
		}

		showWaiting();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("stockcode", stockCode);
		Log4JHSS.v(TAG, "stockCode : " + stockCode);
		GalHttpRequest.requestWithURL(mContext, UrlStatic.dosellquery, params, null).startAsynRequestObject(StockBuyInfo.class, new GalHttpLoadObjectCallBack() {

			@Override
			public void objectLoaded(Object obj) {

				if (xh_pDialog != null) {
					xh_pDialog.dismiss();
				}
				if (obj == null) {
					Log4JHSS.d("SaleStockActivity", String.valueOf(obj));
					return;
				}

				buyStock = (StockBuyInfo) obj;
				Log4JHSS.v(TAG, "[openPrice]:" + buyStock.getOpenPrice());
				tvNewPrice.setText(buyStock.getNewPrice());
				// The new, high and low prices are coloured against the previous close. The limit
				// prices always use the fixed drop and rise colours.
				tvNewPrice.setTextColor(getColor(buyStock.getNewPrice(), buyStock.getClosePrice()));
				tvDownLimit.setText(buyStock.getDownLimit());
				tvDownLimit.setTextColor(mContext.getResources().getColor(R.color.yg_S1DropBg));
				tvUpLimit.setText(buyStock.getUpLimit());
				tvUpLimit.setTextColor(mContext.getResources().getColor(R.color.yg_S1RiseBg));

				tvSellAble.setText(buyStock.getSellAble());
				tvSellAble.setTextColor(0xffffffff);
				tvStockHolds.setText(buyStock.getStockHolds());
				tvStockHolds.setTextColor(0xffffffff);

				tvHighPrice.setText(buyStock.getHighPrice());
				tvHighPrice.setTextColor(getColor(buyStock.getHighPrice(), buyStock.getClosePrice()));
				tvLowPrice.setText(buyStock.getLowPrice());
				tvLowPrice.setTextColor(getColor(buyStock.getLowPrice(), buyStock.getClosePrice()));
				btnStockName.setText(buyStock.getStockName());
				// Moves focus to the price field so the cursor set by setSelection below is
				// visible.
				textPrice.requestFocus();

				// A quoted price of zero, for example "0.00", falls back to the lower limit price
				// as the default.
				if (Double.valueOf(buyStock.getPrice()).floatValue() == 0.0f) {
					textPrice.setText(buyStock.getDownLimit());
					textPrice.setSelection(buyStock.getDownLimit().length());
				} else {
					textPrice.setText(buyStock.getPrice());
					textPrice.setSelection(buyStock.getPrice().length());
				}

				// Defaults the amount to the full sellable count, written as received from the
				// server.
				textAmount.setText(buyStock.getSellAble());
			}
		});

	}

	/**
	 * Set to true when the isclear request returns nothing, and set back to false on a "0000"
	 * reply.
	 */
	boolean isNull = false;

	/**
	 * A null reply locks the whole form: the code, price, amount, quick-amount and sell controls
	 * stop responding. "0000" leaves the form usable. Any other status that carries a non-blank
	 * message clears the code and shows that message.
	 */
	public void checkStockIsClear() {
		GalHttpRequest.requestWithURL(mContext, UrlStatic.isclear, null, null).startAsynRequestObject(RootPojo.class, new GalHttpLoadObjectCallBack() {

			@Override
			public void objectLoaded(Object obj) {
				if (obj == null) {

					auto.setDropDownWidth(editStockCode.getMeasuredWidth());
					android.view.ViewGroup.LayoutParams ll = editStockCode.getLayoutParams();
					auto.setLayoutParams(ll);
					auto.dismissDropDown();
					editStockCode.setClickable(false);
					auto.setFocusable(false);
					editStockCode.setOnTouchListener(null);
					textAmount.setFocusable(false);
					textPrice.setFocusable(false);
					textPrice.setClickable(false);
					textAmount.setClickable(false);
					calculator1.setClickable(false);
					calculator2.setClickable(false);
					calculator3.setClickable(false);
					calculator4.setClickable(false);
					calculator5.setClickable(false);
					btnSell.setClickable(false);
					isNull = true;
				} else {
					RootPojo rp = (RootPojo) obj;
					if ("0000".equals(rp.getStatus())) {
						isNull = false;
						return;
					}
					String msg = rp.getMessage();
					if (msg == null || "".equals(msg.trim())) {
						return;
					}
					StockCode = null;
					editStockCode.setText("");
					Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();

				}
			}
		});
	}

	/**
	 * With ComeFrom set, it applies the passed code and fetches holdings quietly, and only if none
	 * are loaded yet. Otherwise it always fetches with isShow true, so an empty result shows a
	 * toast and a non-empty one can open the dropdown.
	 */
	public View getSellView() {
		if (ComeFrom != null) {
			skipViewInit();
			if (positionList.size() == 0) {
				queryUserStockPosition(false);
			}
		} else {
			queryUserStockPosition(true);
		}
		return sellView;
	}

	/**
	 * Returns null for a blank keyword. A numeric keyword is matched as a prefix of held codes.
	 * Any other keyword is matched, ignoring case, as a prefix of each holding's pyjc looked up in
	 * the local stock database. Both paths stop at five matches, so with "60" and seven held codes
	 * starting with "60", only the first five in list order are returned.
	 */
	public List<Stock> getSreachStockLst(String keyword) {
		List<Stock> searchedStockLst = new ArrayList<Stock>();
		if (keyword == null || "".equals(keyword.trim())) {
			return null;
		}
		if (isNumeric(keyword)) {
			if (positionList != null && positionList.size() > 0) {
				for (int i = 0; i < positionList.size(); i++) {
					Stock stock = positionList.get(i);
					if (stock != null) {
						String code = stock.stockCode;
						if (code != null && !"".equals(code.trim())) {
							if (code.indexOf(keyword.toString().trim()) == 0) {
								searchedStockLst.add(stock);
							}
						}
					}
					if (searchedStockLst.size() == 5) {
						break;
					}
				}
			}
		} else {
			if (positionList == null || positionList.size() <= 0) {
				return searchedStockLst;
			}
			for (Stock stock : positionList) {
				String code = stock.stockCode;
				if (keyword == null || "".equals(keyword.trim())) {
					return searchedStockLst;
				}
				// Fetches the database record for each held code, and the match is tested against
				// that record's pyjc.
				List<Stock> searchStockList = stockDBManager.queryOneStockByStockCode(code);
				if (searchStockList != null && searchStockList.size() > 0) {
					Stock model = searchStockList.get(0);
					if (model != null && model.pyjc != null && !"".equals(model.pyjc.trim())) {
						if (model.pyjc.trim().toLowerCase().indexOf(keyword.trim().toLowerCase()) == 0) {
							searchedStockLst.add(model);
						}
					}
				}
				if (searchedStockLst.size() == 5) {
					break;
				}
			}

		}

		return searchedStockLst;
	}

	/**
	 * The sell button submits, or, while no holdings are loaded, just requests them. The quick
	 * buttons set the amount to a share of the sellable count using integer division: for 1000
	 * shares they give 200, 250, 333, 500 and 1000. Parse errors are caught and logged.
	 */
	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.sell_btn) {
				if (positionList.size() == 0) {
					queryUserStockPosition(false);
					return;
				}
				doDealSubmit();
			} else {
				if (buyStock == null) {
					Toast.makeText(mContext, "获取股票信息失败!", Toast.LENGTH_SHORT).show();
					return;
				}
				String sellAble = buyStock.getSellAble();

				// Same "1200.0" to "1200" trimming as in doDealSubmit, so that parseInt accepts
				// the count.
				if (sellAble.indexOf(".0") > 0) {
					sellAble = sellAble.substring(0, sellAble.length() - 2);
				}

				if (Integer.parseInt(sellAble) < 100) {

				}

				int amount = 0;
				switch (v.getId()) {
				case R.id.calculator1:
					if (true) {
						Log4JHSS.v(TAG, "[sellAble]:" + sellAble);
						amount = Integer.parseInt(sellAble) / 5;
						Log4JHSS.v(TAG, "[amount]:" + amount);
						textAmount.setText(String.valueOf(amount));
					}
					break;
				case R.id.calculator2:
					amount = Integer.parseInt(sellAble) / 4;
					textAmount.setText(String.valueOf(amount));
					break;
				case R.id.calculator3:
					amount = Integer.parseInt(sellAble) / 3;

					textAmount.setText(String.valueOf(amount));
					break;
				case R.id.calculator4:
					amount = Integer.parseInt(sellAble) / 2;
					textAmount.setText(String.valueOf(amount));
					break;
				case R.id.calculator5:
					amount = Integer.parseInt(sellAble);
					textAmount.setText(String.valueOf(amount));
					break;
				case R.id.sell_btn:
					doDealSubmit();
					break;
				}
			}
		} catch (Exception e) {
			Log4JHSS.e("[卖出数量转换]:", e.getMessage());
		}
	}

	/**
	 * Insert and remove do nothing, so rows change only through setData or clear. stockLst holds
	 * the codes in the same order as the display rows.
	 */
	static class AutoCompAdapter extends ArrayAdapter<String> {
		String name = null;

		public AutoCompAdapter(Context context, int resource, List<String> objects) {
			super(context, resource, objects);
		}

		@Override
		public void insert(String object, int index) {
		}

		@Override
		public void clear() {
			super.clear();
		}

		@Override
		public void remove(String object) {
		}

		private List<String> stockLst = new ArrayList<String>();

		public List<String> getStockLst() {
			return stockLst;
		}

		/**
		 * Sorts the given list in place by pyjc and then adds one row per stock. A row shows the
		 * code, or the pyjc when isOnlyPinyin is true, followed by the name.
		 */
		public void setData(List<Stock> lst, boolean isOnlyPinyin) {
			super.clear();
			stockLst.clear();
			if (lst != null) {
				if (lst.size() > 1) {
					Collections.sort(lst, new ComparatorStock());
				}
				for (Stock stock : lst) {
					stockLst.add(stock.stockCode);
					if (isOnlyPinyin) {
						super.add("  " + stock.pyjc + "          " + stock.getStockName());
					} else {
						super.add("  " + stock.stockCode + "          " + stock.getStockName());
					}
				}
			}
		}
	}

	/**
	 * Orders stocks by pyjc. Any null stock or null pyjc compares as equal, so such items keep no
	 * defined place in the sort.
	 */
	public static class ComparatorStock implements Comparator<Stock> {

		@Override
		public int compare(Stock object1, Stock object2) {
			if (object1 != null && object2 != null && object1.pyjc != null && object2.pyjc != null) {
				return object1.pyjc.compareTo(object2.pyjc);
			} else {
				return 0;
			}
		}
	}

	/**
	 * Opens the dropdown only when the trade tab is the current tab, or when the host is
	 * SimulationPlateActivity, matched by its simple class name.
	 */
	public void showDropdownView() {
		if (Simulation.Current_Tab_ID == R.id.v5_rb_jiaoyi) {
			if (auto != null && !auto.isPopupShowing()) {
				auto.showDropDown();
			}
		} else {
			if (curActivity.getClass().getSimpleName().equals(SimulationPlateActivity.class.getSimpleName())) {
				if (auto != null && !auto.isPopupShowing()) {
					auto.showDropDown();
				}
			}
		}
	}

	/**
	 * Creates a new dialog on each call and replaces the reference, so the quote callback can
	 * dismiss only the most recent one. The user may cancel it.
	 */
	public void showWaiting() {
		xh_pDialog = new ProgressDialog(mContext);
		xh_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		xh_pDialog.setTitle("提示");
		xh_pDialog.setMessage("努力加载中...");
		xh_pDialog.setIndeterminate(false);
		xh_pDialog.setCancelable(true);
		xh_pDialog.show();
	}
}
