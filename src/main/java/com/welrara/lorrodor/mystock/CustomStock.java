/*
 * Shows the user's personal stock list as a table of live quotes, plus two index prices in the
 * header, and refreshes the quotes on a timer. onCreate inflates the layout, binds the widgets,
 * wires the buttons and creates an empty adapter. onStart reloads and sorts the saved stocks from
 * the database, registers for index updates and starts a refresh. updateStockListView sends the
 * stock codes in one asynchronous request and fills the table with the result. While the
 * controller is started and the market is open, it reposts itself through the handler every
 * DELAY_TIME; onStop cancels the pending refresh.
 */
package com.welrara.lorrodor.mystock;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrara.slidingview.ViewController;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.dao.PersonalStockDBManager;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.market.KLineActivity;
import com.welrara.lorrodor.market.MarketAdapter;
import com.welrara.lorrodor.pojo.CurStatus;
import com.welrara.lorrodor.pojo.PersonalStockInfo;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.ui.base.FlipperLayout;
import com.welrara.lorrodor.ui.base.HorTitleTableView;
import com.welrara.lorrodor.util.Assert;
import com.welrara.lorrodor.util.DataFormat;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.PhoneUtils;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自选股
 * @ClassName: CustomStock
 *
 */
public class CustomStock extends ViewController implements BaseApplication.onStockIndexChangeListener {
	
private final String TAG = getClass().getSimpleName();

	/**
	 * Auto-refresh interval in milliseconds: 10 * 1000 = 10000, so quotes reload every ten seconds
	 * while the market is open.
	 */
	private static final int DELAY_TIME = 10 * 1000;
	
	// 内容页
	private View customStockView;

	// 页面组件
	private ImageView mFlip, mSearchBtn;
	private TextView boomedNum, shenZhiNum;
	private HorTitleTableView horTitleTableView;
	private Button editBtn;
	private ImageView refershBtn;
	private ProgressBar refershBar;

	// 上下文
	private Context mContext;

	private static final String KEY_STOCK_USER = "key_stock_user";
	private static final String STOCK_INFO = "stock_info";

	private StockListAdapter stockListAdapter;

	// 用户自选股
	private List<PersonalStockInfo> personalStockList;

	private BaseApplication myApplication;

	/**
	 * When non-null, its codes are sent in the quote request instead of those in
	 * personalStockList.
	 */
	private List<CurStatus> curStatusList;

	ProgressDialog progress = null;

	
	private static final int MSG_UPDATE_STOCK=100;
	private boolean isDirty;
	/**
	 * Set in onStop and cleared in onStart, so a reply that arrives after the page stops does not
	 * schedule another refresh.
	 */
	private boolean isStopped;
	
	/**
	 * Runs on the thread that created the controller, so each delayed MSG_UPDATE_STOCK triggers
	 * the next refresh there.
	 */
	private Handler handler=new Handler(){
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_STOCK:
				updateStockListView(myApplication);
				break;
			}
		};
	};
	
	private FlipperLayout.OnOpenListener mOnOpenListener;

	public CustomStock(BaseActivity base) {
		super(base);

	}

	private void findViewById() {
		mFlip = (ImageView) findViewById(R.id.home_left_item);
		mSearchBtn = (ImageView) findViewById(R.id.mystock_search);
		boomedNum = (TextView) findViewById(R.id.main_shenzheng_chengben);
		shenZhiNum = (TextView) findViewById(R.id.main_shenzheng_item);
		horTitleTableView = (HorTitleTableView) findViewById(R.id.mystock_horview);
		editBtn=(Button) findViewById(R.id.mystock_edit);
		refershBtn=(ImageView) findViewById(R.id.mystock_reflash);
		refershBar=(ProgressBar) findViewById(R.id.mystock_refreshbar);
	}

	/**
	 * 自选股操作
	 */
	private void opeartor() {

		// Starts with an empty list so the table can be drawn before the first quote reply
		// arrives.
		stockListAdapter = new StockListAdapter(mContext,
				new ArrayList<>());
		horTitleTableView.setAdapter(stockListAdapter);
		horTitleTableView.setTitleBackground(R.drawable.custom_stock_title_bg);
		horTitleTableView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row's tag must be a MarketAdapter.RightRowViewHolder, because the row's
				// CurStatus supplies the code that KLineActivity reads from the "code" extra.
				MarketAdapter.RightRowViewHolder rightRowViewHolder = (MarketAdapter.RightRowViewHolder) view
						.getTag();
				CurStatus curStatus = rightRowViewHolder.curStatus;
				Intent intent = new Intent(mContext, KLineActivity.class);
				intent.putExtra("code", curStatus.getCode());
				mContext.startActivity(intent);
			}
		});

		PersonalStockDBManager personalStockDBManager = PersonalStockDBManager
				.getInstance(mContext);

		// The list is kept in StockInfoComparator order, and requests send the codes in that
		// order.
		personalStockList = personalStockDBManager.queryAllPersonalStock();

		Collections.sort(personalStockList, new StockInfoComparator());
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		mFlip.setOnClickListener(new android.view.View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
			// The cast requires the hosting context to be a DesktopActivity, whose open() is
			// called on this button.
			if (((DesktopActivity) mContext) != null) {
				((DesktopActivity) mContext).open();
			}
			}
		});

		mSearchBtn
				.setOnClickListener(new android.view.View.OnClickListener() {
			
					@Override
					public void onClick(View v) {
					Intent intent = new Intent(mContext, PersonalStockQueryActivity.class);
					mContext.startActivity(intent);
					}
				});
		
		// The edit screen is handed this controller through a static field set before the activity
		// starts.
		editBtn.setOnClickListener(new android.view.View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
			// 前往个股编辑
			PersonalStockEditActivity.customStock=CustomStock.this;
			Intent intent = new Intent(mContext, PersonalStockEditActivity.class);
			mContext.startActivity(intent);
			}
		});
		
		refershBtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A manual refresh; the reply also reschedules the timer, and removeMessages there
				// keeps this from adding a second pending refresh.
				updateStockListView((myApplication));
			}
		});
	}


	private void updateStockListView(
			final BaseApplication application) {
		Log4JHSS.i(TAG, "-----------------updateStockListView-------------------");
		// With no saved stocks, the table is cleared and no request is sent, so no further timed
		// refresh is scheduled.
		if(personalStockList==null||personalStockList.size()==0){
			stockListAdapter.setGrailData(new ArrayList<>());
			if(progress != null&& progress.isShowing())
				progress.dismiss();
			return ;
		}
		
		
		// Joins the codes with commas, e.g. stocks a, b and c give "a,b,c"; index 0 is appended
		// first, so the list must not be empty here.
		StringBuffer buffer=new StringBuffer();
		if(curStatusList==null){
			buffer.append(personalStockList.get(0).code);
			for(int i=1;i<personalStockList.size();i++){
				buffer.append(",").append(personalStockList.get(i).code);
			}
		}else{
			buffer.append(curStatusList.get(0).getCode());
			for(int i=1;i<curStatusList.size();i++){
				buffer.append(",").append(curStatusList.get(i).getCode());
			}
		}
		 Map<String, String> p = new HashMap<String, String>();
		 p.put("codes", buffer.toString());
		 
		 // The spinner replaces the refresh button until listLoaded swaps them back.
		 refershBtn.setVisibility(View.GONE);
		 refershBar.setVisibility(View.VISIBLE);
		// The reply is parsed as a list of CurStatus and handed to listLoaded.
		GalHttpRequest.requestWithURL(mContext,UrlStatic.querycurstatusesbyte,p)
				.startAsynRequestListWithStream(CurStatus.class,
						new GalHttpRequest.GalHttpLoadListCallBack()
					{
					@Override
					public void listLoaded(List list) {
						refershBar.setVisibility(View.GONE);
						refershBtn.setVisibility(View.VISIBLE);
						if (progress != null&& progress.isShowing())
							progress.dismiss();

						// A null reply restores the button but keeps the old table and schedules
						// no further refresh.
						if (list == null) {
							Assert.asserTrue("list is null", list != null);
						} else {
							stockListAdapter.setGrailData(list);
							horTitleTableView.notifyDataChange();
							// Reschedules only when the controller is started and the application
							// reports the market open; otherwise updates stop until onStart or a
							// manual refresh.
							if (!isStopped && application.isStockMarketOpen()) {
								// Clears any refresh already pending so only one timed refresh is
								// queued at a time.
								handler.removeMessages(MSG_UPDATE_STOCK);
								handler.sendEmptyMessageDelayed(MSG_UPDATE_STOCK, DELAY_TIME);
							}

						}
					}
				});
		
	}

	/**
	 * Starts a refresh, using the application context as the BaseApplication, before handing out
	 * the inflated content view.
	 */
	public View getCustomStockView() {

		updateStockListView(((BaseApplication) mContext.getApplicationContext()));
		return customStockView;
	}

	@Override
	public void onCreate() {
		// The context is used as a DesktopActivity below, both to reach the application and in the
		// menu button listener.
		mContext = getContext();
		setContentView(R.layout.custom_stock);
		customStockView = view;
		// setContentView fills the inherited view field, so customStockView refers to the inflated
		// custom_stock layout.
		myApplication = (BaseApplication) ((DesktopActivity) mContext)
				.getApplication();

		findViewById();
		setListener();

		SharedPreferences sp = mContext.getSharedPreferences(STOCK_INFO,
				Context.MODE_PRIVATE);
		String savedUserId = sp.getString(KEY_STOCK_USER, "");
		boolean isCurrUser = savedUserId.trim().equals(
				UserInfoUtil.getInstanse(mContext).getUserId());

		opeartor();
	}

	@Override
	public void onStart() {
		super.onStart();
		isStopped = false;
		PersonalStockDBManager personalStockDBManager = PersonalStockDBManager
				.getInstance(mContext);
		personalStockList = personalStockDBManager.queryAllPersonalStock();
		
		// Editing is offered only when at least one stock is saved and PhoneUtils reports the
		// network usable.
		if(personalStockList.size()>0&&PhoneUtils.getNetIsVali(mContext)){
			editBtn.setVisibility(View.VISIBLE);
		}else{
			editBtn.setVisibility(View.GONE);
		}
		
		Collections.sort(personalStockList, new StockInfoComparator());

		// Registers this controller so index changes from the application update the header
		// through onStockIndexChangeListener.
		myApplication.setOnStockIndexChangeListener(this);
		updateStockListView(myApplication);
	}

	@Override
	public void onStockIndexChangeListener(CurStatus curStatus0,
			CurStatus curStatus1) {
		Log4JHSS.v(TAG, "上证深证");
		curStatus0.printInfo();
		curStatus1.printInfo();
		
		String curPrice0 = curStatus0.getCurPrice();
		String curPrice1 = curStatus1.getCurPrice();

		// upDropValue turns current and closing price into a change string, which must parse as a
		// number for the sign test below.
		String change0 = DataFormat.upDropValue(mContext, boomedNum,
				curStatus0.getCurPrice(), curStatus0
						.getClosePrice());
		String change1 = DataFormat.upDropValue(mContext, shenZhiNum,
				curStatus1.getCurPrice(), curStatus1
						.getClosePrice());

		// A non-negative change gets an explicit plus sign, e.g. "0.25" becomes "(+0.25)" and
		// "-1.10" becomes "(-1.10)".
		if (Double.parseDouble(change0) >= 0.0) {
			change0 = "(+" + change0 + ")";
		} else {
			change0 = "(" + change0 + ")";
		}
		if (Double.parseDouble(change1) >= 0.0) {
			change1 = "(+" + change1 + ")";
		} else {
			change1 = "(" + change1 + ")";
		}
		
		// The header shows price then bracketed change, e.g. a price of "3050.12" with a change of
		// "0.25" reads "3050.12 (+0.25)".
		boomedNum.setText(curPrice0+" "+change0);
		shenZhiNum.setText(curPrice1+" "+change1);

	}

	@Override
	public void onStop() {
		super.onStop();
		// Setting the flag and removing the queued message together stop the timer; a reply still
		// in flight sees the flag and does not repost.
		isStopped = true;
		handler.removeMessages(MSG_UPDATE_STOCK);
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}

}
