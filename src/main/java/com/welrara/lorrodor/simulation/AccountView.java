/*
 * Builds the simulation-trading account screen from an inflated layout and a popup list of account
 * types, then fills it from asynchronous HTTP requests. Asset figures come from requestAssetInfo,
 * and the profit curve and ranking come from getAccountData. The curve and ranking are cached per
 * match id in static maps on DesktopActivity, so repeat calls can skip the network. The current
 * account type is the match id and name held in UserInfoUtil; picking a popup row rewrites them
 * and reloads both data sets. The constructors must run findViewById before initAccount, and
 * initView before setListener, because setListener attaches to the list that initView inflates.
 */
package com.welrara.lorrodor.simulation;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrara.mall.activity.MallListActivity;
import com.welrara.mall.activity.MyBoxActivity;
import com.welrara.mall.pojo.MyBox;
import com.welrara.mall.pojo.SubMyBox;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.mystock.PersonalStockQueryActivity;
import com.welrara.lorrodor.pojo.AssetInfoBean;
import com.welrara.lorrodor.pojo.ProfitInfoBean;
import com.welrara.lorrodor.pojo.ProfitRankBean;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.ui.base.ProfitLineView;
import com.welrara.lorrodor.util.ColorUtil;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.StringUtil;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 账户界面
 */
public class AccountView implements OnClickListener, OnItemClickListener {

	/**
	 * Tag passed to Log4JHSS when a curve or ranking request returns nothing.
	 */
	private final String TAG = getClass().getSimpleName();
	/**
	 * Root of the account screen; getAccountView returns it after firing fresh requests.
	 */
	public View accountView;

	/**
	 * Cast to DesktopActivity for the side menu and for the reset flow, so those paths need a
	 * DesktopActivity host.
	 */
	private BaseActivity mContext;
	private ProfitLineView profitLineView;// 收益曲线

	private ImageView mFlip;// 账户
	private TextView userNameTxt;
	private TextView fundBalanceTxt;
	private TextView holdingValueTxt;
	private TextView totalAssetsTxt;
	/**
	 * Separate layout holding the market, buy and sell buttons; their clicks are routed to this
	 * class's onClick.
	 */
	private View popView;
	private Button popMarketBtn;
	private Button popBuyInBtn;
	private Button popSellOutBtn;
	/**
	 * Built in initView only when AccountArray holds more than one entry, so it stays null for
	 * single-account users.
	 */
	private PopupWindow popAccount;
	private RelativeLayout accountRela;
	private TextView accountTypeTxt;// 账户类型
	private TextView tv_FloatingProfitLoss;
	private TextView hadFreeze;
	private Button openVipAccountBtn;
	private Button resetAccountBtn;
	private TextView profitNameTxt;// 盈亏曲线
	private ImageView refreshBtn;// 刷新
	private ProgressBar refreshBar;// 加载中
	private TextView wProfitPercentTxt;// 本周
	private TextView mProfitRiseTxt;// 名次
	private TextView tProfitRiseTxt;
	private TextView wProfitRiseTxt;// 涨幅

	private TextView mProfitPercentTxt;// 本月
	private TextView wProfitRankTxt;// 排名
	private TextView mProfitRankTxt;
	private TextView tProfitRankTxt;
	private TextView tProfitPercentTxt;
	private TextView accountTypeTitleTxt;

	private Simulation locSimulation;

	/**
	 * Both are inflated in initView; the list's row positions map to match ids in onItemClick.
	 */
	private ListView accountPopList;
	private View accountTypePop;
	private ImageView searchBtn;

	/**
	 * Both layouts are inflated first because findViewById reads from them, and setListener runs
	 * last because it needs accountPopList from initView.
	 */
	public AccountView(BaseActivity context) {
		this.mContext = context;
		accountView = LayoutInflater.from(context).inflate(R.layout.simulation_account_show, null);
		popView = LayoutInflater.from(mContext).inflate(R.layout.sell_buy_window, null);
		findViewById();
		initAccount();
		initView();
		setListener();
	}

	/**
	 * Same setup sequence as the one-argument constructor, also keeping the given Simulation.
	 */
	public AccountView(BaseActivity context, Simulation simulation) {
		this.mContext = context;
		this.locSimulation = simulation;
		accountView = LayoutInflater.from(context).inflate(R.layout.simulation_account_show, null);
		popView = LayoutInflater.from(mContext).inflate(R.layout.sell_buy_window, null);
		findViewById();
		initAccount();
		initView();
		setListener();
	}

	/**
	 * Popup buttons are looked up in popView and every other widget in accountView; a wrong parent
	 * would return null.
	 */
	private void findViewById() {
		mFlip = (ImageView) accountView.findViewById(R.id.img_simulation_flip);
		userNameTxt = (TextView) accountView.findViewById(R.id.tv_simulation_username);
		holdingValueTxt = (TextView) accountView.findViewById(R.id.tv_holdingvalue);
		totalAssetsTxt = (TextView) accountView.findViewById(R.id.tv_totalassets);
		fundBalanceTxt = (TextView) accountView.findViewById(R.id.tv_fundbalance);
		tv_FloatingProfitLoss = (TextView) accountView.findViewById(R.id.tv_FloatingProfitLoss);
		popMarketBtn = (Button) popView.findViewById(R.id.pop_buy);
		popBuyInBtn = (Button) popView.findViewById(R.id.pop_buy_in);
		popSellOutBtn = (Button) popView.findViewById(R.id.pop_sell_out);
		accountRela = (RelativeLayout) accountView.findViewById(R.id.rela_account);
		accountTypeTxt = (TextView) accountView.findViewById(R.id.tv_account_type_text);
		accountTypeTitleTxt = (TextView) accountView.findViewById(R.id.tv_account_type_title);
		openVipAccountBtn = (Button) accountView.findViewById(R.id.btn_open_vip_account);
		hadFreeze = (TextView) accountView.findViewById(R.id.had_freeze);
		resetAccountBtn = (Button) accountView.findViewById(R.id.btn_reset_account);// 重置账户
		refreshBtn = (ImageView) accountView.findViewById(R.id.img_refresh);// 刷新
		refreshBar = (ProgressBar) accountView.findViewById(R.id.bar_refresh);
		searchBtn = (ImageView) accountView.findViewById(R.id.img_search);
		wProfitPercentTxt = (TextView) accountView.findViewById(R.id.tv_w_profit_percent);
		wProfitRankTxt = (TextView) accountView.findViewById(R.id.tv_w_rank);
		wProfitRiseTxt = (TextView) accountView.findViewById(R.id.tv_w_rise);
		mProfitPercentTxt = (TextView) accountView.findViewById(R.id.tv_m_profit_percent);
		mProfitRankTxt = (TextView) accountView.findViewById(R.id.tv_m_rank);
		mProfitRiseTxt = (TextView) accountView.findViewById(R.id.tv_m_rise);
		tProfitPercentTxt = (TextView) accountView.findViewById(R.id.tv_t_profit_percent);
		tProfitRankTxt = (TextView) accountView.findViewById(R.id.tv_t_rank);
		tProfitRiseTxt = (TextView) accountView.findViewById(R.id.tv_t_rise);
		profitNameTxt = (TextView) accountView.findViewById(R.id.tv_profit_name);
		profitLineView = (ProfitLineView) accountView.findViewById(R.id.profit_line_view);
	}

	/**
	 * 获取显示在账户中的数据
	 */
	private void getAccountData() {
		// The empty date and -1 are sent as the fromdate and days parameters, but a cached curve
		// for the current match short-circuits before they are used.
		requertPLineData("", -1);// 请求当月的盈亏曲线的数据
		requertRankData();
	}

	/**
	 * UNSPECIFIED specs let accountRela report its natural width even before layout, and 20 px is
	 * added on top; for example, a natural width of 180 gives a popup 200 wide.
	 */
	private int getPopAccountWidth() {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		accountRela.measure(w, h);
		int popAccountWidth = accountRela.getMeasuredWidth();
		return popAccountWidth + 20;
	}

	/**
	 * 判断用户是否需要重置
	 */
	private void judgeResetInfo() {
		// Only the URL varies, carrying the user id; the query map is empty and there is no POST
		// body.
		NameValuePair[] postValuePairs = null;
		HashMap<String, String> getValues = new HashMap<String, String>();
		String userId = UserInfoUtil.getInstanse(mContext).getUserId();
		GalHttpRequest.requestWithURL(mContext, UrlStatic.QueryMyBoxUrl + userId, getValues, postValuePairs).startAsynRequestObject(MyBox.class,
				new GalHttpRequest.GalHttpLoadObjectCallBack() {
					@Override
					public void objectLoaded(Object resultObj) {
						// A null result means the request failed: the user is sent to the mall
						// list and the host activity is finished.
						if (resultObj == null) {
							// 就展示商城界面
							ToastUtil.show(mContext, "获取数据失败!");
							Intent intent = new Intent(mContext, MallListActivity.class);
							intent.putExtra("from", "accountView");
							mContext.startActivity(intent);
							((DesktopActivity) mContext).finish();
						} else {
							// The flag is ORed over every box, so it becomes true if any box name
							// contains 重置; an empty list leaves it false. For example, boxes named
							// A and B, where only B contains 重置, give true and open MyBoxActivity.
							boolean flag = false;
							MyBox mybox = (MyBox) resultObj;
							for (int i = 0; i < mybox.getPboxlist().size(); i++) {
								SubMyBox subMyBox = (SubMyBox) mybox.getPboxlist().get(i);
								String pBoxName = subMyBox.getPboxName();
								flag = flag || pBoxName.contains("重置");
							}
							if (flag) {
								// 就展示我的盒子界面，里面有出售 使用操作
								Intent intent = new Intent(mContext, MyBoxActivity.class);
								intent.putExtra("from", "accountView");
								mContext.startActivity(intent);
								((DesktopActivity) mContext).finish();
							} else {
								// 就展示商城界面
								Intent intent = new Intent(mContext, MallListActivity.class);
								intent.putExtra("from", "accountView");
								mContext.startActivity(intent);
								((DesktopActivity) mContext).finish();
							}
						}
					}
				});
	}

	/**
	 * 请求盈亏曲线的数据
	 */
	private void requertPLineData(String date, int days) {
		// Captured as final so the callback stores the result under the match that was current
		// when the request started, even if the user switches accounts meanwhile.
		final String matchId = UserInfoUtil.getInstanse(mContext).getMatchId();
		// On a cache hit the stored curve is drawn at once, with no dialog and no request,
		// whatever date and days were passed.
		if (DesktopActivity.profitInfoMap != null && DesktopActivity.profitInfoMap.get(matchId) != null) {
			profitLineView.setPLineData(DesktopActivity.profitInfoMap.get(matchId).getResult());
			return;
		}
		// The dialog is shown only on the network path and is dismissed first in the callback, on
		// both success and failure.
		mContext.showDialog("", "正在请求数据中,请稍候...");
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("fromdate", date);
		paramsMap.put("days", String.valueOf(days));
		GalHttpRequest.requestWithURL(mContext, UrlStatic.queryProfitLineData, paramsMap).startAsynRequestObject(ProfitInfoBean.class,
				new GalHttpRequest.GalHttpLoadObjectCallBack() {
					@Override
					public void objectLoaded(Object resultObj) {
						mContext.dismissProgressDialog();
						// The title gets the user name on every callback, whether or not data came
						// back.
						String profitName = UserInfoUtil.getInstanse(mContext).getUsername();
						profitNameTxt.setText(profitName);
						if (resultObj == null) {
							Log4JHSS.v(TAG, "请求盈亏曲线数据出错");
						} else {
							ProfitInfoBean profitTemp = (ProfitInfoBean) resultObj;
							List list = profitTemp.getResult();
							// The result is cached only when the map exists; an empty list is
							// cached but not drawn, so the previous curve stays on screen.
							if (DesktopActivity.profitInfoMap != null) {
								DesktopActivity.profitInfoMap.put(matchId, (ProfitInfoBean) resultObj);
								if (list != null && list.size() != 0) {
									profitLineView.setPLineData(list);
								}
							}

						}
					}
				});
	}

	/**
	 * 请求排行数据
	 */
	private void requertRankData() {
		// Final for the same reason as in requertPLineData: it keys the cache entry written in the
		// callback.
		final String matchId = UserInfoUtil.getInstanse(mContext).getMatchId();
		// A cached ranking for this match fills the views directly and skips the request.
		if (DesktopActivity.profitRankMap.get(matchId) != null) {
			ProfitRankBean profitRankBean = DesktopActivity.profitRankMap.get(matchId);
			setProfitRankViewData(profitRankBean);
			return;
		}
		// No parameters are sent; the match id serves only as the cache key.
		HashMap<String, String> params = new HashMap<String, String>();
		GalHttpRequest.requestWithURL(mContext, UrlStatic.queryProfitRankData, params).startAsynRequestObject(ProfitRankBean.class,
				new GalHttpRequest.GalHttpLoadObjectCallBack() {
					@Override
					public void objectLoaded(Object resultObj) {
						if (resultObj == null) {
							Log4JHSS.v(TAG, "请求盈亏曲线数据出错");
						} else {
							ProfitRankBean profitRankBean = (ProfitRankBean) resultObj;
							if (DesktopActivity.profitRankMap != null) {
								DesktopActivity.profitRankMap.put(matchId, profitRankBean);
								setProfitRankViewData(profitRankBean);
							}
						}
					}
				});

	}

	/**
	 * 请求账户数据
	 */
	private void requestAssetInfo() {
		NameValuePair[] postValuePairs = null;
		GalHttpRequest.requestWithURL(mContext, UrlStatic.showmymoney, null, postValuePairs).startAsynRequestObject(AssetInfoBean.class,
				new GalHttpRequest.GalHttpLoadObjectCallBack() {
					@Override
					public void objectLoaded(final Object resultObj) {
						// Casting null yields null, so the single null check below covers a failed
						// request.
						final AssetInfoBean assetInfoBean = (AssetInfoBean) resultObj;
						if (assetInfoBean == null) {
							ToastUtil.show(mContext, "获取数据失败！");
						} else {
							// The three values are shown exactly as the server's strings, without
							// reformatting.
							holdingValueTxt.setText(assetInfoBean.getCgsz());
							totalAssetsTxt.setText(assetInfoBean.getZzc());
							tv_FloatingProfitLoss.setText(assetInfoBean.getFdyk());
							// 浮动盈亏字体颜色
							float tDisparity = Float.parseFloat(assetInfoBean.getFdyk());
							int fdykColor = ColorUtil.getTextColorByValue(mContext, tDisparity);
							tv_FloatingProfitLoss.setTextColor(fdykColor);

							// Total assets are colored against a per-match threshold: 100000 for
							// match 1, 1000000 for match 2, and 10000000 for match 3. For example,
							// match 2 with total assets 1050000 is above 1000000 and turns red.
							// Any other match id leaves the color as it was.
							if (UserInfoUtil.getInstanse(mContext).getMatchId().equals("1")) {
								setZCColor(Float.parseFloat(assetInfoBean.getZzc()), 100000);
							} else if (UserInfoUtil.getInstanse(mContext).getMatchId().equals("2")) {
								setZCColor(Float.parseFloat(assetInfoBean.getZzc()), 1000000);
							} else if (UserInfoUtil.getInstanse(mContext).getMatchId().equals("3")) {
								setZCColor(Float.parseFloat(assetInfoBean.getZzc()), 10000000);
							}
							// The fund balance always uses the common text color, unlike the two
							// figures above.
							fundBalanceTxt.setText(assetInfoBean.getZjye());
							fundBalanceTxt.setTextColor(mContext.getResources().getColor(R.color.simulation_transaction_common_textcolor));
							final String userName = UserInfoUtil.getInstanse(mContext).getUsername();
							userNameTxt.setText(userName);

							// The reset and VIP widgets are updated only when there is more than
							// one account; otherwise the state set by initAccount stays.
							if (BaseApplication.AccountArray.size() > 1) {
								// A reset tip other than 1 or 0 leaves the button's visibility
								// unchanged.
								if (assetInfoBean.getResetTip().equals("1")) {
									resetAccountBtn.setVisibility(View.VISIBLE);
									resetAccountBtn.setText("重置账户");
								} else if (assetInfoBean.getResetTip().equals("0")) {
									resetAccountBtn.setVisibility(View.GONE);
								}
								// A VIP tip of -1 sets the static Simulation.curAccoIsFreeze,
								// while 0 and 1 clear it; any other value keeps the previous flag.
								// This flag is shared state read elsewhere through Simulation.
								if (assetInfoBean.getVipTip().equals(
										// VIP到期已冻结
										"-1")) {
									hadFreeze.setVisibility(View.VISIBLE);
									openVipAccountBtn.setVisibility(View.VISIBLE);
									hadFreeze.setText("已冻结");
									openVipAccountBtn.setText("续费");
									Simulation.curAccoIsFreeze = true;
								} else if (assetInfoBean.getVipTip().equals(
										// 普通用户
										"0")) {
									hadFreeze.setVisibility(View.GONE);
									openVipAccountBtn.setVisibility(View.GONE);
									Simulation.curAccoIsFreeze = false;
								} else if (assetInfoBean.getVipTip().equals(
										// 即将到期 不用冻结
										"1")) {
									hadFreeze.setVisibility(View.VISIBLE);
									openVipAccountBtn.setVisibility(View.VISIBLE);
									hadFreeze.setText("剩" + assetInfoBean.getVipValidDays() + "天到期");
									openVipAccountBtn.setText("续费");
									Simulation.curAccoIsFreeze = false;
								}
							}
						}
					}
				});

	}

	/**
	 * Refresh and search use their own anonymous listeners, and every other widget goes through
	 * this class's onClick; accountPopList must already exist, so this runs after initView.
	 */
	private void setListener() {
		mFlip.setOnClickListener(this);
		popMarketBtn.setOnClickListener(this);
		popBuyInBtn.setOnClickListener(this);
		popSellOutBtn.setOnClickListener(this);
		accountRela.setOnClickListener(this);
		openVipAccountBtn.setOnClickListener(this);
		resetAccountBtn.setOnClickListener(this);
		accountPopList.setOnItemClickListener(this);
		// 刷新
		refreshBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asset info is always re-requested, but the curve and ranking redraw from cache
				// when the current match already has entries.
				requestAssetInfo();
				getAccountData();
			}
		});
		// 搜索
		searchBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PersonalStockQueryActivity.class);
				intent.putExtra("from", "accountView");
				mContext.startActivity(intent);
			}
		});
	}

	/**
	 * 给排行榜数据中的收益率设置不同的颜色
	 */
	private void setPercentColor(String tempStr, TextView tempTxt) {
		// Only values ending in % are colored; empty strings or values without % keep their
		// previous color. For example, -3.25% is trimmed to -3.25, and that number picks the color
		// through ColorUtil.
		if (StringUtil.isEmpty(tempStr) || (!tempStr.endsWith("%"))) {
			return;
		}
		String str = tempStr.substring(0, tempStr.length() - 1);
		float pritPercentValue = Float.valueOf(str);
		int color = ColorUtil.getTextColorByValue(mContext, pritPercentValue);
		tempTxt.setTextColor(color);
	}

	/**
	 * 设置盈亏固定排行数据
	 */
	private void setProfitRankViewData(ProfitRankBean profitRankBean) {
		// A null bean leaves every ranking view unchanged.
		if (profitRankBean == null) {
			return;
		}

		wProfitPercentTxt.setText(profitRankBean.getwProfit());
		wProfitRankTxt.setText("排行 " + profitRankBean.getwRank());

		// The absolute value is shown and the direction is carried by the arrow set below; for
		// example, a weekly rise of -5 shows 5 with a down arrow.
		wProfitRiseTxt.setText(String.valueOf(Math.abs(profitRankBean.getwRise())));

		mProfitPercentTxt.setText(profitRankBean.getmProfit());
		mProfitRankTxt.setText("排行 " + profitRankBean.getmRank());

		mProfitRiseTxt.setText(String.valueOf(Math.abs(profitRankBean.getmRise())));

		tProfitPercentTxt.setText(profitRankBean.gettProfit());
		tProfitRankTxt.setText("排行 " + profitRankBean.gettRank());
		tProfitRiseTxt.setText(String.valueOf(Math.abs(profitRankBean.gettRise())));

		// setBounds is needed because setCompoundDrawables draws with the drawable's own bounds,
		// which would otherwise be empty. The same two drawable instances are shared by all three
		// views.
		Resources res = mContext.getResources();
		Drawable upDrawable = res.getDrawable(R.drawable.ic_arrow_up);
		Drawable downDrawable = res.getDrawable(R.drawable.ic_arrow_down);
		upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
		downDrawable.setBounds(0, 0, downDrawable.getMinimumWidth(), downDrawable.getMinimumHeight());

		// A rise of exactly zero gets the up arrow.
		if (profitRankBean.getwRise() >= 0) {
			wProfitRiseTxt.setCompoundDrawables(upDrawable, null, null, null);
		} else {
			wProfitRiseTxt.setCompoundDrawables(downDrawable, null, null, null);
		}
		if (profitRankBean.getmRise() >= 0) {
			mProfitRiseTxt.setCompoundDrawables(upDrawable, null, null, null);
		} else {
			mProfitRiseTxt.setCompoundDrawables(downDrawable, null, null, null);
		}

		if (profitRankBean.gettRise() >= 0) {
			tProfitRiseTxt.setCompoundDrawables(upDrawable, null, null, null);
		} else {
			tProfitRiseTxt.setCompoundDrawables(downDrawable, null, null, null);
		}

		setPercentColor(profitRankBean.getwProfit(), wProfitPercentTxt);
		setPercentColor(profitRankBean.getmProfit(), mProfitPercentTxt);
		setPercentColor(profitRankBean.gettProfit(), tProfitPercentTxt);
	}

	/**
	 * Passing true swaps the refresh icon for the progress bar, and false restores it.
	 */
	private void setRefreshStatus(boolean isFresh) {
		if (isFresh) {
			refreshBtn.setVisibility(View.GONE);
			refreshBar.setVisibility(View.VISIBLE);
		} else {
			refreshBtn.setVisibility(View.VISIBLE);
			refreshBar.setVisibility(View.GONE);
		}
	}

	/**
	 * f is the value shown and z is the reference: equal gives the common color, above gives red,
	 * and below gives green. The comparison is exact float equality.
	 */
	private void setZCColor(float f, float z) {
		if (f == z) {
			// 持平
			totalAssetsTxt.setTextColor(mContext.getResources().getColor(R.color.simulation_transaction_common_textcolor));
		} else if (f > z) {
			// 红色
			totalAssetsTxt.setTextColor(mContext.getResources().getColor(R.color.color_simulation_button_red));
		} else {
			// 绿色
			totalAssetsTxt.setTextColor(mContext.getResources().getColor(R.color.color_simulation_button_green));
		}
	}

	/**
	 * Rows come straight from AccountArray, so a row's position is its index in that list, which
	 * onItemClick relies on. The popup is focusable and touchable outside, and with a background
	 * set, a touch outside or Back closes it.
	 */
	private PopupWindow showPopAccount() {

		ArrayAdapter<String> accountAdapter = new ArrayAdapter<String>(mContext, R.layout.simulation_matchtype_select_item, R.id.tv_select_item,
				BaseApplication.AccountArray);
		accountPopList.setAdapter(accountAdapter);
		PopupWindow popupWindow = new PopupWindow(accountTypePop, getPopAccountWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.white_box_bg));
		popupWindow.setOutsideTouchable(true);
		return popupWindow;
	}

	/**
	 * Returns immediately; the asset, curve and ranking views fill in later as each asynchronous
	 * callback arrives.
	 */
	public View getAccountView() {
		initAccount();
		requestAssetInfo();
		requertPLineData("", -1);// 请求当月的盈亏曲线的数据
		requertRankData();
		return accountView;
	}

	/**
	 * Always empty here; it is the code handed to skipSellView from the sell button.
	 */
	private String stockCode = "";

	/**
	 * Visibility follows the account count. With null or zero accounts, the selector is hidden.
	 * With one account, the selector is hidden and the button offers 开通VIP. With more than one,
	 * the selector shows the match name and the VIP button is hidden.
	 */
	public void initAccount() {
		String profitName = UserInfoUtil.getInstanse(mContext).getUsername();
		profitNameTxt.setText(profitName);
		if (BaseApplication.AccountArray == null) {
			accountRela.setVisibility(View.GONE);
		} else {
			// 无需显示账户List
			if (BaseApplication.AccountArray.size() == 0) {
				accountRela.setVisibility(View.GONE);
			}
			if (BaseApplication.AccountArray.size() == 1) {
				accountRela.setVisibility(View.GONE);
				openVipAccountBtn.setVisibility(View.VISIBLE);
				openVipAccountBtn.setText("开通VIP");
			} else if (BaseApplication.AccountArray.size() > 1) {
				accountTypeTitleTxt.setText((UserInfoUtil.getInstanse(mContext).getMatchName()));
				accountRela.setVisibility(View.VISIBLE);
				openVipAccountBtn.setVisibility(View.GONE);
			}
			// With no stored match id, the badge is chosen from the list. One entry shows its
			// text, two entries pick an icon from the first entry, and three show the large icon.
			// With a stored id, 2 gives the middle icon, 3 gives the large icon, and 1 leaves the
			// badge as it was.
			if ((UserInfoUtil.getInstanse(mContext).getMatchId()) == null || "".equals(UserInfoUtil.getInstanse(mContext).getMatchId())) {
				if (BaseApplication.AccountArray != null && BaseApplication.AccountArray.size() == 1) {
					accountTypeTxt.setText(BaseApplication.AccountArray.get(0));
				} else if (BaseApplication.AccountArray != null && BaseApplication.AccountArray.size() == 2) {
					if (BaseApplication.AccountArray.get(0).equals("VIP中户")) {
						accountTypeTxt.setText("");
						accountTypeTxt.setBackgroundResource(R.drawable.account_base_middle_icon);
					}
					if (BaseApplication.AccountArray.get(0).equals("VIP大户")) {
						accountTypeTxt.setText("");
						accountTypeTxt.setBackgroundResource(R.drawable.account_base_large_icon);
					}
				} else if (BaseApplication.AccountArray != null && BaseApplication.AccountArray.size() == 3) {
					accountTypeTxt.setText("");
					accountTypeTxt.setBackgroundResource(R.drawable.account_base_large_icon);
				}
			} else {
				if (("2").equals(UserInfoUtil.getInstanse(mContext).getMatchId())) {
					accountTypeTxt.setBackgroundResource(R.drawable.account_base_middle_icon);
				}
				if (("3").equals(UserInfoUtil.getInstanse(mContext).getMatchId())) {
					accountTypeTxt.setBackgroundResource(R.drawable.account_base_large_icon);
				}

			}
		}
	}

	/**
	 * Must run before setListener, which attaches to accountPopList; the popup is built only when
	 * there is more than one account.
	 */
	public void initView() {
		accountTypePop = LayoutInflater.from(mContext).inflate(R.layout.simulation_account_listview, null);
		accountPopList = (ListView) accountTypePop.findViewById(R.id.account_pop_listview);

		if (BaseApplication.AccountArray != null && BaseApplication.AccountArray.size() > 1) {
			popAccount = showPopAccount();
		}

	}

	private void skipSellView(String tempStockCode, String from) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_sell_out:// PopupWindow中的卖出按钮
			skipSellView(stockCode, "from");
			break;
		case R.id.img_simulation_flip:// 打开侧边菜单
			// The cast throws ClassCastException if the host is not a DesktopActivity; the null
			// check only covers a missing context.
			DesktopActivity act = (DesktopActivity) mContext;
			if (act != null) {
				act.open();
			}
			break;
		case R.id.rela_account:
			// Toggles the account list as a dropdown anchored under accountRela, so it requires
			// popAccount to have been built in initView.
			if (popAccount.isShowing()) {
				popAccount.dismiss();
			} else {
				popAccount.showAsDropDown(accountRela, 0, 0);
			}
			break;
		case R.id.btn_open_vip_account:
			Intent intent1 = new Intent(mContext, MallListActivity.class);// 商城
			intent1.putExtra("from", "accountView");
			mContext.startActivity(intent1);
			break;
		case R.id.btn_reset_account:
			// Reset does not happen directly: the user's boxes are queried first, and the user is
			// sent to the box screen or the mall.
			judgeResetInfo();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The static SellView.positionList is cleared on every pick, even when the list is empty
		// and the method returns right after.
		SellView.positionList.clear();
		if (BaseApplication.AccountArray == null || BaseApplication.AccountArray.size() == 0) {
			return;
		} else if (BaseApplication.AccountArray.size() == 2) {
			// The title takes the tapped row's text before the match id is changed.
			accountTypeTitleTxt.setText(BaseApplication.AccountArray.get(position));
			// With two accounts, the first entry decides the VIP tier. Row 0 selects that tier
			// (match 2 for VIP中户, match 3 for VIP大户), and row 1 always selects match 1. For
			// example, tapping row 1 under a VIP中户 list stores match 1 and name 普通账户.
			if (BaseApplication.AccountArray.get(0).equals("VIP中户")) {
				switch (parent.getId()) {
				case R.id.account_pop_listview:
					if (position == 0) {
						UserInfoUtil.getInstanse(mContext).setMatchId("2");
						UserInfoUtil.getInstanse(mContext).setMatchName("VIP中户");
						requestAssetInfo();// 请求账户数据
						getAccountData();// 获取显示在账户中的数据
						accountTypeTxt.setText("");
						accountTypeTxt.setBackgroundResource(R.drawable.account_base_middle_icon);
					} else if (position == 1) {
						// 普通账户
						UserInfoUtil.getInstanse(mContext).setMatchId("1");
						UserInfoUtil.getInstanse(mContext).setMatchName("普通账户");
						// 设置普通账户的图钉
						accountTypeTxt.setText("普通账户");
						// Resource 0 removes the badge image so that the plain text label shows
						// instead.
						accountTypeTxt.setBackgroundResource(0);
						// 请求账户数据
						requestAssetInfo();
						// 获取显示在账户中的数据
						getAccountData();
					}
					// The popup is closed whichever row was tapped; both reloads have already been
					// started asynchronously.
					popAccount.dismiss();
					break;
				}
			} else if (BaseApplication.AccountArray.get(0).equals("VIP大户")) {
				switch (parent.getId()) {
				case R.id.account_pop_listview:
					if (position == 0) {
						// VIp大户
						UserInfoUtil.getInstanse(mContext).setMatchId("3");
						UserInfoUtil.getInstanse(mContext).setMatchName("VIP大户");
						// 获取显示在账户中的数据
						getAccountData();
						// 请求账户数据
						requestAssetInfo();
						accountTypeTxt.setText("");
						accountTypeTxt.setBackgroundResource(R.drawable.account_base_large_icon);
					} else if (position == 1) {
						// 普通账户
						UserInfoUtil.getInstanse(mContext).setMatchId("1");
						UserInfoUtil.getInstanse(mContext).setMatchName("普通账户");
						// 设置普通账户的图钉
						accountTypeTxt.setText("普通账户");
						accountTypeTxt.setBackgroundResource(0);
						getAccountData();
						// 请求账户数据
						requestAssetInfo();
					}
					popAccount.dismiss();
					break;
				}
			}
		} else if (BaseApplication.AccountArray.size() == 3) {
			accountTypeTitleTxt.setText(BaseApplication.AccountArray.get(position));
			switch (parent.getId()) {
			case R.id.account_pop_listview:// 数据列表的点击事件
				if (position == 0) {
					// VIP大户
					UserInfoUtil.getInstanse(mContext).setMatchId("3");
					UserInfoUtil.getInstanse(mContext).setMatchName("VIP大户");
					// 获取显示在账户中的数据
					getAccountData();
					// 请求账户数据
					requestAssetInfo();
					accountTypeTxt.setText("");
					accountTypeTxt.setBackgroundResource(R.drawable.account_base_large_icon);
				} else if (position == 1) {
					// VIP中户
					UserInfoUtil.getInstanse(mContext).setMatchId("2");
					UserInfoUtil.getInstanse(mContext).setMatchName("VIP中户");
					accountTypeTxt.setText("");
					accountTypeTxt.setBackgroundResource(R.drawable.account_base_middle_icon);

					// 获取显示在账户中的数据
					getAccountData();
					// 请求账户数据
					requestAssetInfo();
				} else if (position == 2) {
					// 普通账户
					UserInfoUtil.getInstanse(mContext).setMatchId("1");
					UserInfoUtil.getInstanse(mContext).setMatchName("普通账户");
					// 设置普通账户的图钉
					accountTypeTxt.setText("普通账户");
					accountTypeTxt.setBackgroundResource(0);
					// 获取显示在账户中的数据
					getAccountData();
					// 请求账户数据
					requestAssetInfo();
				} else {
					UserInfoUtil.getInstanse(mContext).setMatchId("1");
					UserInfoUtil.getInstanse(mContext).setMatchName("普通账户");
					// 设置普通账户的图钉
					accountTypeTxt.setText("普通账户");
					accountTypeTxt.setBackgroundResource(0);
					// 获取显示在账户中的数据
					getAccountData();
					// 请求账户数据
					requestAssetInfo();
				}
				popAccount.dismiss();
				break;
			}
		}
	}
}
