/*
 * Builds the trade query screen. It inflates one layout, and a radio group switches it between
 * three tables: today's orders, today's trades and trade history. Each table is filled by an async
 * request to the same query URL, differing only in the type, size and date parameters. Each
 * callback then either shows the matching table or an empty-state view. Two calendars, preCalendar
 * and afterCalendar, hold the history start and end dates; dateDialog edits them and keeps start
 * before end, and the search-time button sends the history request for that range.
 */
package com.welrara.lorrodor.simulation;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrara.slidingview.AppHelper;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadListCallBack;
import com.welrara.lorrodor.market.KLineActivity;
import com.welrara.lorrodor.mystock.PersonalStockQueryActivity;
import com.welrara.lorrodor.pojo.ChaxunInfo;
import com.welrara.lorrodor.pojo.ChengjiaoInfo;
import com.welrara.lorrodor.pojo.HistoryInfo;
import com.welrara.lorrodor.superman.SuperMan;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.ui.base.HorTitleTableView;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 查询界面
 */
public class QueryView {

	/**
	 * Root of the inflated layout; every widget below is looked up inside it, and getQueryView
	 * hands it to the host.
	 */
	private View queryView; //查询模块的界面
	private Context mContext;

	private ImageView mFlip, mRefreshBtn, mSearchBtn;

	private RadioGroup mQueryRadioGroup;

	private RadioButton todayEntrustRaBtn;

	private RadioButton todayTranRaBtn;

	private RadioButton tranHistoryRaBtn;

	private ProgressBar refreshBar;

	/**
	 * Start and end of the history range. dateDialog replaces them with the accepted Calendar
	 * objects and checks each new pick against the other one.
	 */
	private Calendar preCalendar, afterCalendar;
	// History holder view
	private TextView dangqiantime, historytime1;

	private String date_one, date_two;

	private DatePickerDialog timePickerDialog;

	private Button searchtimeBtn;

	private Button lookOther;

	/**
	 * Log tag taken from the runtime class name; it is used by compare_date.
	 */
	private final String TAG = this.getClass().getSimpleName();

	private DayEntrustAdapter todayEntrustAdapter;

	private TradingAdapter todayTranAdapter;

	private HistoryAdapter tranHistoryAdapter;

	private HorTitleTableView todayEntrustList;

	private HorTitleTableView todayTranList;

	private HorTitleTableView tranHistoryList;

	private RelativeLayout queryback;

	private RelativeLayout historyTranView;

	private RelativeLayout noResultRela;

	private RelativeLayout loadListView;

	/**
	 * The calls must run in this order: componentsOpeartor and setListener both dereference views
	 * that findViewById assigns, so swapping them throws a NullPointerException.
	 */
	public QueryView(Context context) {

		this.mContext = context;
		queryView = LayoutInflater.from(mContext).inflate(
				R.layout.query_search, null);

		findViewById();
		componentsOpeartor();
		setListener();
	}

	/**
	 * Each table starts with an adapter over an empty list and is filled later through setWeituo.
	 */
	private void componentsOpeartor() {
		todayEntrustAdapter = new DayEntrustAdapter(mContext,
				new ArrayList<>());
		todayTranAdapter = new TradingAdapter(mContext, new ArrayList<>());
		tranHistoryAdapter = new HistoryAdapter(mContext,
				new ArrayList<>());

		todayEntrustList.setAdapter(todayEntrustAdapter);
		todayTranList.setAdapter(todayTranAdapter);
		tranHistoryList.setAdapter(tranHistoryAdapter);

		// Default range: if now is day 10 at 12:00:00, start becomes day 3 at 11:59:55 and end
		// becomes day 9 at 12:00:00, shown as yyyy/MM/dd.
		preCalendar = Calendar.getInstance();
		preCalendar.add(Calendar.DAY_OF_MONTH, -7);
		preCalendar.add(Calendar.SECOND, -5);
		afterCalendar = Calendar.getInstance();
		afterCalendar.add(Calendar.DAY_OF_MONTH, -1);
		historytime1.setText(getdate(afterCalendar));
		dangqiantime.setText(getdate(preCalendar));

		date_one = dangqiantime.getText().toString();
		date_two = historytime1.getText().toString();
	}

	/**
	 * Today's trades: type 1, first page of up to 30 rows, parsed as ChengjiaoInfo.
	 */
	private void daychengjiaoInit() {

		refreshBar.setVisibility(View.VISIBLE);

		Map<String, String> params = new HashMap<String, String>();

		params.put("type", "1");
		params.put("page", "1");
		params.put("size", "30");
		params.put("sdate", "0000-00-00");
		params.put("edate", "0000-00-00");

		GalHttpRequest request = GalHttpRequest.requestWithURL(mContext,
				UrlStatic.doquery, params, null);
		request.startAsynRequestList(ChengjiaoInfo.class,
				new GalHttpLoadListCallBack() {

					@Override
					public void listLoaded(List list) {
						refreshBar.setVisibility(View.GONE);

						// A null or empty result hides the whole list area and shows the no-result
						// panel instead of an empty table.
						if (list != null && list.size() > 0) {
							noResultRela.setVisibility(View.GONE);
							loadListView.setVisibility(View.VISIBLE);
							historyTranView.setVisibility(View.GONE);
							tranHistoryList.setVisibility(View.GONE);
							// Only the trade table stays visible, because a reply may arrive after
							// the user has switched tabs.
							todayTranList.setVisibility(View.VISIBLE);
							todayEntrustList.setVisibility(View.GONE);
							todayTranAdapter.setWeituo(list);
							todayTranList.notifyDataChange();
						} else {
							loadListView.setVisibility(View.GONE);
							noResultRela.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	/**
	 * Today's orders: type 0, first page of up to 20 rows, parsed as ChaxunInfo. Otherwise it
	 * mirrors daychengjiaoInit.
	 */
	private void dayweituoInit() {
		refreshBar.setVisibility(View.VISIBLE);

		Map<String, String> params = new HashMap<String, String>();

		params.put("type", "0");
		params.put("page", "1");
		params.put("size", "20");
		params.put("sdate", "0000-00-00");
		params.put("edate", "0000-00-00");

		GalHttpRequest request = GalHttpRequest.requestWithURL(mContext,
				UrlStatic.doquery, params, null);
		request.startAsynRequestList(ChaxunInfo.class,
				new GalHttpLoadListCallBack() {

					@Override
					public void listLoaded(List list) {
						refreshBar.setVisibility(View.GONE);

						if (list != null && list.size() > 0) {
							noResultRela.setVisibility(View.GONE);
							loadListView.setVisibility(View.VISIBLE);
							todayTranList.setVisibility(View.GONE);
							historyTranView.setVisibility(View.GONE);
							tranHistoryList.setVisibility(View.GONE);
							// On success, the order table is the only one of the three tables left
							// visible.
							todayEntrustList.setVisibility(View.VISIBLE);
							todayEntrustAdapter.setWeituo(list);
							todayEntrustList.notifyDataChange();
						} else {
							loadListView.setVisibility(View.GONE);
							noResultRela.setVisibility(View.VISIBLE);
						}

					}
				});
	}

	/**
	 * Caches every widget the other methods use; nothing here sets any data.
	 */
	private void findViewById() {

		// 获取控件实例
		mFlip = (ImageView) queryView.findViewById(R.id.flip_layout);
		mRefreshBtn = (ImageView) queryView.findViewById(R.id.refresh_btn);// 点击刷新
		mSearchBtn = (ImageView) queryView.findViewById(R.id.search_btn);// 点击查询
		// The refresh icon is hidden and gets no listener.
		mRefreshBtn.setVisibility(View.GONE);

		refreshBar = (ProgressBar) queryView
				.findViewById(R.id.pb_title_deal_refresh);

		mQueryRadioGroup = (RadioGroup) queryView
				.findViewById(R.id.query_radio_group); // 查询RadioGroup
		todayEntrustRaBtn = (RadioButton) queryView
				.findViewById(R.id.query_today_entrust); // 当日委托
		todayTranRaBtn = (RadioButton) queryView
				.findViewById(R.id.query_today_deal); // 当日成交
		tranHistoryRaBtn = (RadioButton) queryView
				.findViewById(R.id.query_history_deal); // 历史成交
		noResultRela = (RelativeLayout) queryView
				.findViewById(R.id.no_result_linear);
		loadListView = (RelativeLayout) queryView
				.findViewById(R.id.load_listview_rela);
		historyTranView = (RelativeLayout) queryView
				.findViewById(R.id.history_transhow); // 历史成交 选择时间view
		queryback = (RelativeLayout) queryView
				.findViewById(R.id.query_title_linear2);

		todayEntrustList = (HorTitleTableView) queryView
				.findViewById(R.id.day_weituo_list); // 当日委托listview
		todayTranList = (HorTitleTableView) queryView
				.findViewById(R.id.day_chengjiao_list); // 当日成交listview
		tranHistoryList = (HorTitleTableView) queryView
				.findViewById(R.id.query_history_deal_list);
		searchtimeBtn = (Button) queryView.findViewById(R.id.searchtimeBtn);
		dangqiantime = (TextView) queryView.findViewById(R.id.dangqiantime);
		historytime1 = (TextView) queryView.findViewById(R.id.historytime1);

		// This relies on the layout order: the button must be the second child of the no-result
		// panel, or the cast fails or picks the wrong view.
		lookOther = (Button) noResultRela.getChildAt(1);
	}

	/**
	 * Trade history: type 2 with caller-supplied dates in yyyy-MM-dd form, parsed as HistoryInfo.
	 */
	private void historychengjiaoInit(String startDate, String endDate) {
		refreshBar.setVisibility(View.VISIBLE);

		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "2");
		params.put("page", "1");
		params.put("size", "30");
		params.put("sdate", startDate);
		params.put("edate", endDate);

		GalHttpRequest request = GalHttpRequest.requestWithURL(mContext,
				UrlStatic.doquery, params, null);
		request.startAsynRequestList(HistoryInfo.class,
				new GalHttpLoadListCallBack() {

					@Override
					public void listLoaded(List list) {
						refreshBar.setVisibility(View.GONE);

						// The success branch leaves historyTranView as it was, so the date
						// controls stay above the results.
						if (list != null && list.size() > 0) {
							noResultRela.setVisibility(View.GONE);
							loadListView.setVisibility(View.VISIBLE);
							tranHistoryList.setVisibility(View.VISIBLE);
							tranHistoryAdapter.setWeituo(list);
							tranHistoryList.notifyDataChange();
						} else {
							// Unlike the other two queries, an empty history hides the no-result
							// panel and shows the date picker again with a toast, so the user can
							// try another range.
							noResultRela.setVisibility(View.GONE);
							loadListView.setVisibility(View.GONE);
							todayEntrustList.setVisibility(View.GONE);
							todayTranList.setVisibility(View.GONE);
							tranHistoryList.setVisibility(View.GONE);
							historyTranView.setVisibility(View.VISIBLE);
							ToastUtil.show(mContext, "没有历史成交数据！");
						}

					}
				});
	}

	private void setListener() {
		mQueryRadioGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// Each case casts mContext to DesktopActivity, so this view only works
						// when hosted by that activity.
						switch (checkedId) {
						case R.id.query_today_entrust:
							((DesktopActivity) mContext)
									.generateResumeTime();
							todayTranList.setVisibility(View.GONE);
							historyTranView.setVisibility(View.GONE);
							tranHistoryList.setVisibility(View.GONE);
							todayEntrustList.setVisibility(View.VISIBLE);
							queryback
									.setBackgroundColor(Color.rgb(0, 0, 0));
							// The button is already checked here, so RadioGroup does not fire a
							// second change event.
							todayEntrustRaBtn
									.setChecked(true);
							dayweituoInit();

							break;
						case R.id.query_today_deal:
							((DesktopActivity) mContext)
									.generateResumeTime();
							historyTranView.setVisibility(View.GONE);
							todayEntrustList.setVisibility(View.GONE);
							tranHistoryList.setVisibility(View.GONE);
							todayTranList.setVisibility(View.VISIBLE);
							queryback
									.setBackgroundColor(Color.rgb(0, 0, 0));
							todayTranRaBtn
									.setChecked(true);
							daychengjiaoInit();
							break;
						// The history tab only reveals the date controls; no request is sent until
						// searchtimeBtn is pressed.
						case R.id.query_history_deal:
							((DesktopActivity) mContext)
									.generateResumeTime();
							noResultRela.setVisibility(View.GONE);
							todayEntrustList.setVisibility(View.GONE);
							todayTranList.setVisibility(View.GONE);
							historyTranView.setVisibility(View.VISIBLE);
							tranHistoryList.setVisibility(View.VISIBLE);
							queryback
									.setBackgroundColor(Color.rgb(0, 0, 0));
							tranHistoryRaBtn
									.setChecked(true);
							break;

						default:
							break;
						}

					}
				});

		todayEntrustList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each row view carries its model object in its tag, and the cast must match the
				// item class of that table's adapter.
				ChaxunInfo info = (ChaxunInfo) view.getTag();
				Intent intent = new Intent(mContext, KLineActivity.class);
				intent.putExtra("code", info.getStockCode());
				mContext.startActivity(intent);
			}
		});

		todayTranList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ChengjiaoInfo info = (ChengjiaoInfo) view.getTag();
				Intent intent = new Intent(mContext, KLineActivity.class);
				intent.putExtra("code", info.getStockCode());
				mContext.startActivity(intent);
			}
		});

		tranHistoryList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HistoryInfo info = (HistoryInfo) view.getTag();
				Intent intent = new Intent(mContext, KLineActivity.class);
				intent.putExtra("code", info.getStockCode());
				mContext.startActivity(intent);
			}
		});

		// Each date label opens a picker seeded from its own calendar: "two" edits the end date
		// and "one" edits the start date.
		historytime1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dateDialog(historytime1, "two", afterCalendar);
			}
		});

		dangqiantime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dateDialog(dangqiantime, "one", preCalendar);
			}
		});

		lookOther.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((DesktopActivity) AppHelper.CurrentActivity).directChangeContent(SuperMan.class);
			}
		});

		searchtimeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The labels read yyyy/MM/dd, and the request wants the slashes replaced by
				// dashes, giving yyyy-MM-dd.
				String startDate = dangqiantime.getText().toString();
				String endDate = historytime1.getText().toString();
				historychengjiaoInit(startDate.replace("/", "-"), endDate
						.replace("/", "-"));
			}
		});

		mFlip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The null check only catches a null context; a context of another type would
				// throw on the cast first.
				if (((DesktopActivity) mContext) != null) {
					((DesktopActivity) mContext).open();
				}

			}
		});

		mSearchBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 点击搜索按钮时跳转至个股查询界面
				Intent intent = new Intent(mContext,
						PersonalStockQueryActivity.class);
				// Tags the launch with the caller's name under the "from" key.
				intent.putExtra("from", "QueryView");
				mContext.startActivity(intent);
			}
		});

	}

	/**
	 * Returns true only when DATE1 is strictly before DATE2 in yyyy/MM/dd. For day 1 and day 2 of
	 * one month the result is true; equal dates, a later DATE1 or an unparseable string all give
	 * false.
	 */
	public boolean compare_date(String DATE1, String DATE2) {
		DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				Log4JHSS.v(TAG, "dt1 在dt2前");
				return false;
			} else if (dt1.getTime() < dt2.getTime()) {
				Log4JHSS.v(TAG, "dt1在dt2后");
				return true;
			} else {
				return false;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	/**
	 * Opens a date picker for one end of the history range and keeps the range valid when the user
	 * confirms a date.
	 */
	public void dateDialog(final TextView textView, final String type,
			Calendar calendar) {
		refreshBar.setVisibility(View.VISIBLE);

		final Calendar curCalendar = Calendar
				.getInstance(Locale.CHINA);
		// Works on a copy so a rejected pick leaves the shared preCalendar or afterCalendar
		// unchanged.
		curCalendar.setTimeInMillis(calendar.getTimeInMillis());

		timePickerDialog = new DatePickerDialog(mContext,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker dp, int year,
							int month_of_year, int day_of_month) {

						refreshBar.setVisibility(View.GONE);
						if (month_of_year == 12) {
							month_of_year = 0;
						}

						// Year, month and day come from the picker, but the time of day stays from
						// the copied calendar.
						Calendar nowCalender = Calendar.getInstance();

						curCalendar.set(Calendar.YEAR, year);
						curCalendar
								.set(Calendar.MONTH, month_of_year);
						curCalendar.set(Calendar.DAY_OF_MONTH,
								day_of_month);

						// 所选日期最晚为昨天
						nowCalender.add(Calendar.DAY_OF_MONTH, -1);
						if (curCalendar.after(nowCalender)) {
							curCalendar.setTime(nowCalender.getTime());
						}
						// Start must be strictly earlier than end. With the end at day 9 12:00:00
						// and the start's time 11:59:55, picking day 9 as the start still passes,
						// thanks to the 5-second offset.
						if (type.equals("one")) {
							if (afterCalendar.after(curCalendar)) {
								textView.setText(getdate(curCalendar));// textview值设定
								// Keeps the dialog's own Calendar as the new start, so the next
								// dialog opens on it.
								preCalendar = curCalendar;
							} else {
								ToastUtil.show(mContext,
										"开始时间必须早于截止时间！");
							}
						} else {
							if (curCalendar.after(preCalendar)) {
								textView.setText(getdate(curCalendar));
								// Same rule for the end: it is accepted only when strictly after
								// the current start; otherwise the label and calendar stay as they
								// were.
								afterCalendar = curCalendar;
							} else {
								ToastUtil.show(mContext,
										"开始时间必须早于截止时间！");
							}
						}

					}
				}, calendar.get(Calendar.YEAR), calendar
						.get(Calendar.MONTH), calendar
						.get(Calendar.DAY_OF_MONTH));
		// The progress bar shown when the dialog opened is hidden only in onDateSet.
		timePickerDialog.show();
	}

	/**
	 * Each call resets the screen to today's orders and starts that request before handing back
	 * the root view.
	 */
	public View getQueryView() {
		todayEntrustRaBtn.setChecked(true);
		dayweituoInit();
		return queryView;
	}

	// 按 yyyy/MM/dd 格式化日期
	public String getdate(Calendar calendar) {
		// A new formatter is built on every call and uses the default locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		return dateFormat.format(calendar.getTime());
	}
}
