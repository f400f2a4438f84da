/*
 * Shows one user's holdings page: money totals at the top, a table of positions, and a radio group
 * that switches between up to three account kinds. create() must run first: it inflates the layout
 * and looks up the views, then synchronously asks which accounts the user has, which sets button
 * visibility and fills BaseApplication.OXAccountArray, and then attaches listeners. show() puts
 * this view into the parent frame and calls accountLocation, which checks a button based on the
 * static BaseApplication.curMatchID and then fires the asynchronous money and position requests.
 * The "FansAdapter" value of comeFrom and HomepageViewActivity.OPER force the ordinary account and
 * are cleared once used.
 */
package com.welrara.lorrodor.superman;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.SyncRequest;
import com.welrara.lorrodor.market.KLineActivity;
import com.welrara.lorrodor.pojo.Accounts;
import com.welrara.lorrodor.pojo.AccountsResultBean;
import com.welrara.lorrodor.pojo.HomepageMyMoney;
import com.welrara.lorrodor.pojo.PositionBean;
import com.welrara.lorrodor.simulation.PositionAdapter;
import com.welrara.lorrodor.ui.base.HorTitleTableView;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 牛人持仓界面
 */
public class HomepageHoldsView extends SuperHomepageViewBase {
	/**
	 * Must actually be a HomepageViewActivity, because findViewById casts it to one to read the
	 * user id and entry flags.
	 */
	private BaseActivity mContext;

	// 牛人持仓界面显示的列表
	private HorTitleTableView mHomepageHoldsView;
	// 牛人持仓界面总控件
	private View mHoldsView;

	// 总盈亏
	private TextView mTextTotalProfit;
	// 总排名
	private TextView mTextTotalRank;
	// 持仓市值
	private TextView mTextMoney;
	// 资金余额
	private TextView mTextBalances;
	// 总资产
	private TextView mTextTotalMoney;
	// 今日盈亏
	private TextView mTextProfitLess;

	/**
	 * Starts with an empty list and is given a new list after each position request.
	 */
	private PositionAdapter holdsAdapter;
	// 持仓列表
	private ArrayList<PositionBean> holdsList;
	// 当前所在帐号类型
	private RadioGroup accountChangeRg;
	// 普通账户
	private RadioButton ordinaryAccountRbtn;
	// VIP中户
	private RadioButton VIPmiddleAccountRbtn;
	// VIP大户
	private RadioButton VIPlargeAccountRbtn;
	/**
	 * userId, attention and comeFrom are copied from the activity once, in findViewById.
	 */
	private String userId;
	private String attention;
	private String comeFrom;

	public HomepageHoldsView(BaseActivity context, FrameLayout father) {
		super(context, father);
		mContext = context;
	}

	/**
	 * 根据RANKMATCHID的值和所拥有的用户类型的数组长度判断选中的帐户类型
	 * 
	 */
	private void accountLocation() {
		// A curMatchID of 0 means no account has been chosen yet, so it is derived from the stored
		// rank match id: "0" or "1" gives 1, "2" gives 2, "3" gives 3; any other value leaves it
		// at 0 with no button checked.
		String rankmatchId = UserInfoUtil.getInstanse(mContext).getRankMatchId();
		// The setListener listener is already attached, so a setChecked here that changes the
		// selection also runs it, and it sends its own requests.
		if (BaseApplication.curMatchID == 0) {
			if(rankmatchId.equals("0") || rankmatchId.equals("1")){
				ordinaryAccountRbtn.setChecked(true);
				BaseApplication.curMatchID = 1;
			}else if(rankmatchId.equals("2")){
				BaseApplication.curMatchID = 2;
				// For ids 2 and 3, a button is checked only when requestOxPeopleInfo filled
				// OXAccountArray with two or three entries.
				if (BaseApplication.OXAccountArray.size() == 2) {
					VIPmiddleAccountRbtn.setChecked(true);
				} else if (BaseApplication.OXAccountArray.size() == 3) {
					VIPmiddleAccountRbtn.setChecked(true);
				}
			}else if(rankmatchId.equals("3")){
				BaseApplication.curMatchID = 3;
				if (BaseApplication.OXAccountArray.size() == 2) {
					VIPlargeAccountRbtn.setChecked(true);
				} else if (BaseApplication.OXAccountArray.size() == 3) {
					VIPlargeAccountRbtn.setChecked(true);
				}
			}
		} else if(BaseApplication.curMatchID == 1){
			// Once set, curMatchID is trusted over the stored rank match id, so returning to this
			// view keeps the last chosen account.
			ordinaryAccountRbtn.setChecked(true);
		}else if(BaseApplication.curMatchID == 2){
			VIPmiddleAccountRbtn.setChecked(true);
		}else if(BaseApplication.curMatchID == 3){
			VIPlargeAccountRbtn.setChecked(true);
		}
		//获取资金信息
		getCurrentMoney();
		//获取持仓信息
		getPositionData();
	}

	/**
	 * 初始化控件
	 */
	private void findViewById() {
		// 持仓列表控件
		holdsList = new ArrayList<PositionBean>();
		// 最上面的控件指向xml
		mHoldsView = LayoutInflater.from(mContext).inflate(
				R.layout.homepage_holds_layout, null);
		// 总盈亏
		mTextTotalProfit = (TextView) mHoldsView
				.findViewById(R.id.text_total_profit);
		// 总排名
		mTextTotalRank = (TextView) mHoldsView
				.findViewById(R.id.text_total_rank);
		// 持仓市值
		mTextMoney = (TextView) mHoldsView.findViewById(R.id.text_money);
		// 资金余额
		mTextBalances = (TextView) mHoldsView.findViewById(R.id.text_Balances);
		// 总资产
		mTextTotalMoney = (TextView) mHoldsView
				.findViewById(R.id.text_Total_money);
		// 今日盈亏
		mTextProfitLess = (TextView) mHoldsView
				.findViewById(R.id.text_profit_loss);
		// 持仓数据列表控件
		mHomepageHoldsView = (HorTitleTableView) mHoldsView
				.findViewById(R.id.horTView_Holds);
		// An empty adapter lets the table be set up before any data arrives.
		holdsAdapter = new PositionAdapter(mContext, new ArrayList<PositionBean>());
		mHomepageHoldsView.setAdapter(holdsAdapter);
		//帐户类型控件
		userId = ((HomepageViewActivity)mContext).getHomepageUserId();
		attention = ((HomepageViewActivity)mContext).getAttention();
		comeFrom = ((HomepageViewActivity)mContext).getComeFrom();
		accountChangeRg = (RadioGroup)mHoldsView.findViewById(R.id.account_change_rg);
		ordinaryAccountRbtn  = (RadioButton)mHoldsView.findViewById(R.id.ordinary_account_rbtn);
		VIPmiddleAccountRbtn = (RadioButton)mHoldsView.findViewById(R.id.VIP_middle_account_rbtn);
		VIPlargeAccountRbtn  = (RadioButton)mHoldsView.findViewById(R.id.VIP_large_account_rbtn);
	
	}

	private void getPositionData() {
		// 请求牛人主页的用户持仓数据
		HashMap<String, String> params = new HashMap<String, String>();
		System.out.println("当前牛人的userid是:"+userId+"---------------------------");
		params.put("userid", userId);
		System.out.println("当前牛人的matchid是:"+BaseApplication.curMatchID +"---------------------------");
		// Because accountLocation calls getCurrentMoney first, the "FansAdapter" case is usually
		// already cleared there, and this request falls to the default branch with curMatchID
		// already 1. The web-view entry is never cleared, so it always sends the logged-in user's
		// match id from UserInfoUtil.
		if("com.welrara.lorrodor.superman.FansAdapter".equals(comeFrom)){
			BaseApplication.curMatchID = 1;
			params.put("matchid", "1");
			comeFrom = null;
		}else if("show_home_page_from_webview".equals(comeFrom)){
			params.put("matchid", UserInfoUtil.getInstanse(mContext).getMatchId());
		} else{
			params.put("matchid", BaseApplication.curMatchID+"");
		}
		GalHttpRequest hr = GalHttpRequest.requestWithURL(mContext,
				UrlStatic.showmystock, params);
		// Every branch of the callback dismisses this dialog before anything else.
		mContext.showDialog("", "正在请求数据");
		hr.startAsynRequestList(PositionBean.class,
				new GalHttpRequest.GalHttpLoadListCallBack() {
					@Override
					public void listLoaded(List result) {
						// 解析数据
						mContext.dismissProgressDialog();
						// A null list means the request failed, and an empty one means no
						// holdings. In both cases the table is emptied so positions from the
						// previous account are not left on screen.
						if (result == null) {
							// 网络不通
							if(holdsAdapter.mList != null){
								holdsAdapter.mList.clear();
								holdsAdapter.setmList(new ArrayList<PositionBean>());
							}
							mHomepageHoldsView.notifyDataChange();
							ToastUtil.show(mContext, "本地网络不畅通，请检查网络!");
							return;
						} else if (result.size() == 0) {
							// 没有持仓数据
							if(holdsAdapter.mList != null){
								holdsAdapter.mList.clear();
								holdsAdapter.setmList(new ArrayList<PositionBean>());
							}
							mHomepageHoldsView.notifyDataChange();
							ToastUtil.show(mContext, "没有持仓数据！");
							return;
						} else{
							// The cast assumes the request library returns an ArrayList.
							holdsList = (ArrayList<PositionBean>) result;
							// 放入适配器用户显示持仓列表
							 holdsAdapter.setmList(holdsList);
							mHomepageHoldsView.notifyDataChange();
						}
					}
				});

	}

	/**
	 * 请求用户所拥有的用户类别
	 */
	private void requestOxPeopleInfo(){
		//请求用户信息
		HashMap<String , String> params = new HashMap<String, String>();
		params.put("userid", userId);
		// The response is used directly, so this call returns only after the account list has
		// arrived.
		AccountsResultBean entity = (AccountsResultBean) SyncRequest.responseObject(mContext, UrlStatic.getAllAccounts, 
				params, AccountsResultBean.class);
		// When the request fails, button visibility and OXAccountArray stay as they were.
		if(entity != null){
			//将帐号数组清空。加入最新的账号信息
			if(BaseApplication.OXAccountArray != null){
				BaseApplication.OXAccountArray.clear();
			}
			//根据账户个数（一个、两个或三个）显示账户切换
			if(entity.getResult().size() == 1){
				//只有普通账户
				accountChangeRg.setVisibility(View.GONE);
			}else if(entity.getResult().size() == 2){
				//有普通账户和一个VIP账户
				Accounts firstAccount = (Accounts) entity.getResult().get(0);
				// With two accounts, the first entry's match name picks which VIP button stays
				// visible. If it matches neither name, no buttons change and OXAccountArray stays
				// empty. The array always gets the ordinary entry first, and accountLocation reads
				// its size.
				if(firstAccount.getMatch_name().equals("VIP中户")){
					//显示VIP中户
					accountChangeRg.setVisibility(View.VISIBLE);
					VIPlargeAccountRbtn.setVisibility(View.GONE);
					ordinaryAccountRbtn.setText("普通用户");
					VIPmiddleAccountRbtn.setText("VIP中户");
					VIPmiddleAccountRbtn.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.vip_rbutton_bg2));
					BaseApplication.OXAccountArray.add("普通用户");//0
					BaseApplication.OXAccountArray.add("VIP中户");//1
				}else if(firstAccount.getMatch_name().equals("VIP大户")){
					//显示VIP大户
					accountChangeRg.setVisibility(View.VISIBLE);
					VIPmiddleAccountRbtn.setVisibility(View.GONE);
					ordinaryAccountRbtn.setText("普通用户");
					VIPlargeAccountRbtn.setText("VIP大户");
					BaseApplication.OXAccountArray.add("普通用户");
					BaseApplication.OXAccountArray.add("VIP大户");
				}
			}else if(entity.getResult().size() == 3){
				//显示所有三个账户
				accountChangeRg.setVisibility(View.VISIBLE);
				ordinaryAccountRbtn.setText("普通用户");
				VIPmiddleAccountRbtn.setText("VIP中户");
				VIPlargeAccountRbtn.setText("VIP大户");
				BaseApplication.OXAccountArray.add("普通用户");
				BaseApplication.OXAccountArray.add("VIP中户");
				BaseApplication.OXAccountArray.add("VIP大户");
			}
		}
	}
	
	private void setListener() {
		// Each case stores the chosen id both in the static curMatchID and in UserInfoUtil, then
		// reloads the money and positions for that account.
		accountChangeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.ordinary_account_rbtn:
					BaseApplication.curMatchID = 1;
					UserInfoUtil.getInstanse(mContext).setRankMatchId("1");
					getCurrentMoney();
					getPositionData();
					break;
				case R.id.VIP_middle_account_rbtn:
					UserInfoUtil.getInstanse(mContext).setRankMatchId("2");
					BaseApplication.curMatchID = 2;
					getCurrentMoney();
					getPositionData();
					break;
				case R.id.VIP_large_account_rbtn:
					UserInfoUtil.getInstanse(mContext).setRankMatchId("3");
					BaseApplication.curMatchID = 3;
					getCurrentMoney();
					getPositionData();
					break;
				}
			}
		});
		// 设置每个列表item条目的点击事件
		mHomepageHoldsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Indexes holdsList, which holds the last successful result, with the clicked
				// position, and passes that stock's code to the K-line screen.
				Intent intent = new Intent(mContext, KLineActivity.class);
				intent.putExtra("code", holdsList.get(position).getStockCode());
				mContext.startActivity(intent);
				// Reset so the next accountLocation call checks the ordinary account.
				BaseApplication.curMatchID = 1;
			}
		});
	}

	/**
	 * Order matters: the views and userId from findViewById must exist before the account request
	 * and the listeners use them.
	 */
	@Override
	public void create() {
		// 初始化控件
		findViewById();
		//发送网络请求所拥有的账户类型
		requestOxPeopleInfo();
		//设置监听器
		setListener();
	}

	/**
	 * Removes all of the parent's children so that only this section is visible. Data is reloaded
	 * every time the view is shown.
	 */
	@Override
	public void show() {
		// 从主界面移除所有视图
		getFatherView().removeAllViews();
		// 向主界面添加自己的
		getFatherView().addView(mHoldsView);
		//选中显示的账户类型
		accountLocation();
	}

	/**
	 * Removes only its own view and leaves the parent's other children in place.
	 */
	@Override
	public void dissmiss() {
		// 移除自己的视图
		getFatherView().removeView(mHoldsView);
	}

	/**
	 * Nothing to release; views and adapter stay in fields for the next show.
	 */
	@Override
	public void finish() {

	}

	/**
	 * 获取持仓市值、总资产等资金信息
	 */
	public void getCurrentMoney() {
		// 请求牛人主页的用户总资产等信息
		HashMap<String, String> params1 = new HashMap<String, String>();
		// Uses the same comeFrom branches as getPositionData. Clearing comeFrom here makes the
		// position request that follows take its default branch with the same curMatchID of 1.
		params1.put("userid", userId);
		if("com.welrara.lorrodor.superman.FansAdapter".equals(comeFrom)){
			BaseApplication.curMatchID = 1;
			ordinaryAccountRbtn.setChecked(true);
			params1.put("matchid", BaseApplication.curMatchID+"");
			comeFrom = null;
		}else if("show_home_page_from_webview".equals(comeFrom)){
			params1.put("matchid", UserInfoUtil.getInstanse(mContext).getMatchId());
		} else{
			// 设置了OPER时切回普通账户，并清除OPER
			if(HomepageViewActivity.OPER!=null &&
					!"".equals(HomepageViewActivity.OPER)){
				BaseApplication.curMatchID = 1;
				ordinaryAccountRbtn.setChecked(true);
				params1.put("matchid", BaseApplication.curMatchID+"");
				HomepageViewActivity.OPER = null;
			} else{
				params1.put("matchid", BaseApplication.curMatchID+"");
			}
			
		}
		GalHttpRequest hr1 = GalHttpRequest.requestWithURL(mContext,
				UrlStatic.showmymoney, params1);
		// No progress dialog here. On a null result only a toast is shown, so the figures from
		// before stay on screen.
		hr1.startAsynRequestObject(HomepageMyMoney.class,
				new GalHttpRequest.GalHttpLoadObjectCallBack() {

					@Override
					public void objectLoaded(Object result) {

						// 解析数据
						if (result == null) {
							// 从网络中请求到的是空值
							ToastUtil.show(mContext, "本地网络不畅通，请检查网络！");
							return;
						}

						// 声明总资产和一些资金的对象
						HomepageMyMoney myMoneyBean = (HomepageMyMoney) result;
						// 总盈亏
						String zylStr = myMoneyBean.getZyl();
						// 根据正负值的变化改变字体颜色
						if (zylStr.indexOf("-") > -1) {
							// A minus sign gives green; "0%", "0.0%", "0.00%" or "0" give yellow;
							// anything else gives red.
							mTextTotalProfit.setTextColor(mContext
									.getResources().getColor(R.color.green));
						} else {
							if (zylStr.equals("0%") ||
								zylStr.equals("0.0%")||
								zylStr.equals("0.00%")||
								zylStr.equals("0")) {
								mTextTotalProfit.setTextColor(mContext
										.getResources().getColor(R.color.yellow));
							} else {
								mTextTotalProfit.setTextColor(mContext
										.getResources().getColor(R.color.red));
							}
						}
						mTextTotalProfit.setText(zylStr);
						// 总排名
						String rankStr = "第" + myMoneyBean.getRank() + "名";
						mTextTotalRank.setText(rankStr);
						// 持仓市值
						mTextMoney.setText(myMoneyBean.getCgsz());
						// 资金余额
						mTextBalances.setText(myMoneyBean.getZjye());
						// 总资产
						mTextTotalMoney.setText(myMoneyBean.getZzc());
						// 今日盈亏
						String fdyk = myMoneyBean.getFdyk();
						// Checked without percent signs. A zero here is shown in white instead of
						// yellow, a minus sign in green, and anything else in red.
						if (fdyk.indexOf("-") > -1) {
							mTextProfitLess.setTextColor(mContext
									.getResources().getColor(R.color.green));
						} else {
							if (fdyk.equals("0") ||
								fdyk.equals("0.0")||
								fdyk.equals("0.00")||
								fdyk.equals("0")) {
								mTextProfitLess.setTextColor(Color.WHITE);
							} else {
								mTextProfitLess.setTextColor(mContext
										.getResources().getColor(R.color.red));
							}
						}
						mTextProfitLess.setText(fdyk);
					}

				});
	}
}
