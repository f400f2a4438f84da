/*
 * Shows a simulated-trading query screen with three tabs: today's entrusts, today's trades and a
 * trade history over a date range. onActivityCreated looks up the views, binds an empty adapter to
 * each of the three HorTitleTableView lists, sets the default date range, wires the listeners and
 * loads today's entrusts. Each tab sends a request to UrlStatic.doquery that differs only in its
 * "type", page size and date fields. The asynchronous callback fills the matching adapter and then
 * shows only that list, or an empty-result panel. The date labels, preCalendar, afterCalendar and
 * dateDialog together keep the history start date before the end date and no later than yesterday.
 */
package com.welrara.stockmatch.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrara.stockmatch.SimulationPlateActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.market.KLineActivity;
import com.welrara.lorrodor.mystock.PersonalStockQueryActivity;
import com.welrara.lorrodor.pojo.ChaxunInfo;
import com.welrara.lorrodor.pojo.ChengjiaoInfo;
import com.welrara.lorrodor.pojo.HistoryInfo;
import com.welrara.lorrodor.simulation.DayEntrustAdapter;
import com.welrara.lorrodor.simulation.HistoryAdapter;
import com.welrara.lorrodor.simulation.TradingAdapter;
import com.welrara.lorrodor.ui.base.HorTitleTableView;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.TradeUtils;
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
 * 查询界面;
 */
public class SearchFragment extends Fragment {
    /**
     * Hidden in initView; this class sets no click handling on it.
     */
    private ImageView mRefreshBtn;// 刷新按钮
    /**
     * Back button; its click ends the match through the host activity.
     */
    private ImageView mFlip;// 返回
    private RadioGroup mQueryRadioGroup;
    private ImageView mSearchBtn;
    // 搜索
    private TextView tv_search_title;
    /**
     * Container whose background each tab switch sets to black.
     */
    private RelativeLayout queryback;
    private RadioButton todayEntrustRaBtn, todayTranRaBtn, tranHistoryRaBtn;
    private HorTitleTableView todayEntrustList, todayTranList,tranHistoryList;
    private DayEntrustAdapter todayEntrustAdapter;
    private TradingAdapter todayTranAdapter;
    private HistoryAdapter tranHistoryAdapter;
    /**
     * loadListView wraps the result lists, noResultRela is the empty-result panel, and
     * historyTranView holds the history date-range controls.
     */
    private RelativeLayout loadListView, noResultRela,historyTranView;
    /**
     * Filled from getView() in onActivityCreated, so every findViewById in initView depends on
     * onCreateView having already returned the layout.
     */
    View queryView;//fragment的根view
    /**
     * The hosting activity, captured in onCreate; the back button casts it to
     * SimulationPlateActivity.
     */
    Context mContext;
    private Button lookOther;
    private ProgressBar progressBar;
    private Button searchtimeBtn;
    /**
     * Shows the history start date (preCalendar) as yyyy/MM/dd.
     */
    private TextView dangqiantime;
    /**
     * Shows the history end date (afterCalendar) as yyyy/MM/dd.
     */
    private TextView historytime1;
    private DatePickerDialog timePickerDialog;
    /**
     * Start of the history range; dateDialog reads it to check a new end date and replaces it when
     * a start pick is accepted.
     */
    private Calendar preCalendar;
    /**
     * End of the history range; dateDialog reads it to check a new start date and replaces it when
     * an end pick is accepted.
     */
    private Calendar afterCalendar;
    /**
     * date_one and date_two hold the initial start and end label texts as set in
     * componentsOpeartor.
     */
    private String date_one;
    private String date_two;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        System.out.println(this.getClass().getSimpleName()+"创建");
    }

    /**
     * Inflates with a null parent, so the layout is not attached here; the fragment manager adds
     * the returned view to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dachang_query_current_view, null);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println(this.getClass().getSimpleName()+"销毁");
    }

    /**
     * The order matters: views must be looked up before adapters and dates are set on them, and
     * adapters must exist before dayweituoInit's callback fills one.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        queryView = getView();
        initView();
        componentsOpeartor();
        setListener();
        dayweituoInit();
    }



    /**
     * 组件初始化操作;
     */
    private void componentsOpeartor() {
        // Each adapter starts with an empty list; the query callbacks later hand them the loaded
        // rows through setWeituo.
        todayEntrustAdapter = new DayEntrustAdapter(mContext, new ArrayList<ChaxunInfo>());
        todayTranAdapter = new TradingAdapter(mContext, new ArrayList<ChengjiaoInfo>());
        tranHistoryAdapter = new HistoryAdapter(mContext, new ArrayList<HistoryInfo>());
        todayEntrustList.setAdapter(todayEntrustAdapter);
        todayTranList.setAdapter(todayTranAdapter);
        tranHistoryList.setAdapter(tranHistoryAdapter);

        // 时间初始化操作;
        preCalendar = Calendar.getInstance();
        // Default range: the start is seven days ago and the end is yesterday, so if today is the
        // 15th the labels show the 8th and the 14th.
        preCalendar.add(Calendar.DATE, -7);
        // Keeps the start's time of day 5 seconds behind the end's, so the strict after() checks
        // in dateDialog accept the same day for both ends unless a pick is clamped to yesterday.
        preCalendar.add(Calendar.SECOND, -5);
        afterCalendar = Calendar.getInstance();
        afterCalendar.add(Calendar.DATE, -1);

        // historytime1 is the end label and dangqiantime the start label.
        historytime1.setText(getdate(afterCalendar));
        dangqiantime.setText(getdate(preCalendar));

        // Reads the labels back, so these fields hold the formatted yyyy/MM/dd strings.
        date_one = dangqiantime.getText().toString();
        date_two = historytime1.getText().toString();
    }
    /**
     * 今日成交
     */

    private void daychengjiaoInit() {
        Map<String, String> reqMap = new HashMap<String, String>();
        // type "1" selects today's trades; the fixed sdate and edate are sent unchanged for this
        // type.
        reqMap.put("type", "1");
        reqMap.put("page", "1");
        reqMap.put("size", "30");
        reqMap.put("sdate", "0000-00-00");
        reqMap.put("edate", "0000-00-00");
        GalHttpRequest galHttpRequest;
        galHttpRequest = GalHttpRequest.requestWithURL(mContext,
                UrlStatic.doquery,
                reqMap, null);
        // The progress bar is hidden again only inside listLoaded.
        progressBar.setVisibility(View.VISIBLE);
        galHttpRequest.startAsynRequestList(ChengjiaoInfo.class,
                new GalHttpRequest.GalHttpLoadListCallBack() {

                    @Override
                    public void listLoaded(List list) {
                        progressBar.setVisibility(View.GONE);
                        // A null or empty list swaps the list container for the no-result panel
                        // and leaves the adapter's previous rows in place.
                        if (list == null || list.size() <= 0) {
                            loadListView.setVisibility(View.GONE);
                            noResultRela.setVisibility(View.VISIBLE);
                        } else {
                            noResultRela.setVisibility(View.GONE);
                            loadListView.setVisibility(View.VISIBLE);
                            // Only the today-trades list is left visible among the three lists and
                            // the history controls.
                            historyTranView.setVisibility(View.GONE);
                            tranHistoryList.setVisibility(View.GONE);
                            todayTranList.setVisibility(View.VISIBLE);
                            todayEntrustList.setVisibility(View.GONE);

                            // The raw List is passed unchecked; its elements are expected to be
                            // ChengjiaoInfo, the class given to startAsynRequestList.
                            todayTranAdapter.setWeituo(list);
                            todayTranList.notifyDataChange();
                        }
                    }


                });
        }
    /**
     * 今日委托查询;
     */
    private void dayweituoInit() {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> reqMap = new HashMap<String, String>();
        // type "0" selects today's entrusts, with 20 rows per page where the other two queries ask
        // for 30.
        reqMap.put("type", "0");
        reqMap.put("page", "1");
        reqMap.put("size", "20");
        reqMap.put("sdate", "0000-00-00");
        reqMap.put("edate", "0000-00-00");
        GalHttpRequest galHttpRequest = GalHttpRequest.requestWithURL(mContext,
                UrlStatic.doquery,
                reqMap, null);
        galHttpRequest.startAsynRequestList(ChaxunInfo.class,
                new GalHttpRequest.GalHttpLoadListCallBack() {

                    @Override
                    public void listLoaded(List list) {
                        progressBar.setVisibility(View.GONE);
                        // Same empty handling as the today-trades query: the panel is shown and
                        // the old rows stay in the adapter.
                        if (list == null || list.size() <= 0) {
                            loadListView.setVisibility(View.GONE);
                            noResultRela.setVisibility(View.VISIBLE);
                        } else {
                            noResultRela.setVisibility(View.GONE);
                            loadListView.setVisibility(View.VISIBLE);
                            todayTranList.setVisibility(View.GONE);
                            historyTranView.setVisibility(View.GONE);
                            tranHistoryList.setVisibility(View.GONE);
                            todayEntrustList.setVisibility(View.VISIBLE);

                            todayEntrustAdapter.setWeituo(list);
                            todayEntrustList.notifyDataChange();
                        }
                    }


                });
    }


    /**
     * 历史成交
     */

    private void historychengjiaoInit(String timeone, String timetwo) {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> reqMap = new HashMap<String, String>();
        // type "2" selects trade history; sdate and edate come from the date labels with "/"
        // already replaced by "-".
        reqMap.put("type", "2");
        reqMap.put("page", "1");
        reqMap.put("size", "30");
        reqMap.put("sdate", timeone);
        reqMap.put("edate", timetwo);
        GalHttpRequest galHttpRequest = GalHttpRequest.requestWithURL(mContext,
                UrlStatic.doquery,
                reqMap, null);
        galHttpRequest.startAsynRequestList(HistoryInfo.class,
                new GalHttpRequest.GalHttpLoadListCallBack() {

                    @Override
                    public void listLoaded(List list) {
                        progressBar.setVisibility(View.GONE);
                        // With no history rows, the no-result panel stays hidden; the date
                        // controls are shown with a toast, so the user can pick another range.
                        if (list == null || list.size() <= 0) {
                            noResultRela.setVisibility(View.GONE);
                            loadListView.setVisibility(View.GONE);
                            todayEntrustList.setVisibility(View.GONE);
                            todayTranList.setVisibility(View.GONE);
                            tranHistoryList.setVisibility(View.GONE);
                            historyTranView.setVisibility(View.VISIBLE);
                            ToastUtil.show(mContext, "没有历史成交数据！");
                        } else {
                            // The today lists are not hidden here; the tab switch to history
                            // already hid them.
                            noResultRela.setVisibility(View.GONE);
                            loadListView.setVisibility(View.VISIBLE);
                            tranHistoryList.setVisibility(View.VISIBLE);

                            tranHistoryAdapter.setWeituo(list);
                            tranHistoryList.notifyDataChange();
                        }
                    }


                });

    }
    /**
     * 初始化组件
     */

    private void initView() {
        // Every lookup depends on these ids existing in dachang_query_current_view; a missing id
        // leaves a null field that fails at its first use.
        mFlip = (ImageView) queryView.findViewById(R.id.dachang_queryView_iv_flip);
        mRefreshBtn = (ImageView) queryView.findViewById(R.id.dachang_queryView_imageView_refresh);
        mSearchBtn = (ImageView) queryView.findViewById(R.id.dachang_queryView_imageView_search);
        tv_search_title = (TextView) queryView.findViewById(R.id.dachang_queryView_tv_center_title);
        progressBar = (ProgressBar) queryView.findViewById(R.id.dachang_query_progressBar);

        mQueryRadioGroup = (RadioGroup) queryView.findViewById(R.id.dachang_query_radiogroup);
        todayEntrustRaBtn = (RadioButton) queryView.findViewById(R.id.dachang_query_todayentrust_btn);
        todayTranRaBtn = (RadioButton) queryView.findViewById(R.id.dachang_query_todaytran_btn);
        tranHistoryRaBtn = (RadioButton) queryView.findViewById(R.id.dachang_query_historytran_btn);

        noResultRela = (RelativeLayout) queryView.findViewById(R.id.dachang_query_noresultlayout_rela);
        loadListView = (RelativeLayout) queryView.findViewById(R.id.dachang_query_loadlistview_lly);
        historyTranView = (RelativeLayout) queryView.findViewById(R.id.dachang_query_historyview_lly);
        queryback = (RelativeLayout) queryView.findViewById(R.id.dachang_query_queryback);


        todayEntrustList = (HorTitleTableView) queryView.findViewById(R.id.dachang_query_todayentrustlist);
        todayTranList = (HorTitleTableView) queryView.findViewById(R.id.dachang_query_todaytranlist);
        tranHistoryList = (HorTitleTableView) queryView.findViewById(R.id.dachang_query_tranhistory_list);

        // Replaces the back button's image in code with the back_selector drawable.
        mFlip.setImageResource(R.drawable.back_selector);
        searchtimeBtn = (Button) queryView.findViewById(R.id.dachang_query_history_searchtimeBtn);
        dangqiantime = (TextView) queryView.findViewById(R.id.dachang_query_dangqiantime);
        historytime1 = (TextView) queryView.findViewById(R.id.dachang_query_history_time);

        // Takes the no-result panel's second child by position, so that child must stay a Button
        // in the layout or this cast fails.
        lookOther = (Button) noResultRela.getChildAt(1);
        lookOther.setVisibility(View.GONE);


        // The title comes from a static field on SimulationPlateActivity rather than from a
        // resource.
        tv_search_title.setText(SimulationPlateActivity.ACTIVITY_NAME);
        mRefreshBtn.setVisibility(View.GONE);
    }

    private void setListener() {

        mQueryRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case first calls TradeUtils.generateResumeTime, then sets the list
                // visibilities and the background, and then reloads that tab's data.
                switch (checkedId) {
                    case R.id.dachang_query_todayentrust_btn://今日委托
                        TradeUtils.generateResumeTime();
                        todayTranList.setVisibility(View.GONE);
                        historyTranView.setVisibility(View.GONE);
                        tranHistoryList.setVisibility(View.GONE);
                        todayEntrustList.setVisibility(View.VISIBLE);
                        queryback.setBackgroundColor(Color.BLACK);
                        todayEntrustRaBtn.setChecked(true);
                        dayweituoInit();
                        break;
                    case R.id.dachang_query_todaytran_btn://今日成交
                        TradeUtils.generateResumeTime();
                        historyTranView.setVisibility(View.GONE);
                        todayEntrustList.setVisibility(View.GONE);
                        tranHistoryList.setVisibility(View.GONE);
                        todayTranList.setVisibility(View.VISIBLE);
                        queryback.setBackgroundColor(Color.BLACK);
                        todayTranRaBtn.setChecked(true);
                        daychengjiaoInit();
                        break;
                    // The history case sends no request; it only reveals the date controls and the
                    // history list, and the query runs when searchtimeBtn is pressed.
                    case R.id.dachang_query_historytran_btn://历史成交
                        TradeUtils.generateResumeTime();
                        noResultRela.setVisibility(View.GONE);
                        todayEntrustList.setVisibility(View.GONE);
                        todayTranList.setVisibility(View.GONE);
                        historyTranView.setVisibility(View.VISIBLE);
                        tranHistoryList.setVisibility(View.VISIBLE);
                        queryback.setBackgroundColor(Color.BLACK);
                        tranHistoryRaBtn.setChecked(true);
                        break;
                }
            }
        });

        todayEntrustList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // Expects the clicked row view's tag to hold the ChaxunInfo for that row; its
                // stock code opens KLineActivity under the extra "code".
                ChaxunInfo butty = (ChaxunInfo) view.getTag();
                Intent i = new Intent(mContext, KLineActivity.class);
                i.putExtra("code", butty.getStockCode());
                mContext.startActivity(i);

            }
        });

        todayTranList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // Same pattern as the entrust list, but the tag is cast to ChengjiaoInfo.
                ChengjiaoInfo butty = (ChengjiaoInfo) view.getTag();
                Intent i = new Intent(mContext, KLineActivity.class);
                i.putExtra("code", butty.getStockCode());
                mContext.startActivity(i);
            }
        });

        tranHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Same pattern again, with the tag cast to HistoryInfo.
                HistoryInfo item = (HistoryInfo) view.getTag();
                Intent i = new Intent(mContext, KLineActivity.class);
                i.putExtra("code", item.getStockCode());
                mContext.startActivity(i);
            }
        });

        // The end-date label opens the picker on afterCalendar with which = "two"; the start label
        // below uses "one" and preCalendar.
        historytime1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateDialog(historytime1, "two", afterCalendar);
            }
        });


        dangqiantime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateDialog(dangqiantime, "one", preCalendar);
            }
        });

        searchtimeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String one=dangqiantime.getText().toString();
                String two=historytime1.getText().toString();
                // The labels use the yyyy/MM/dd form from getdate, and the request is given the
                // same dates as yyyy-MM-dd.
                one=one.replace("/", "-");
                two =two.replace("/","-");
                historychengjiaoInit(one, two);
            }
        });

        // The cast requires the host activity to be a SimulationPlateActivity, or a click throws
        // ClassCastException.
        mFlip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((SimulationPlateActivity) mContext).exitMatch();
            }
        });

        // Kept invisible; when shown, a click opens PersonalStockQueryActivity with the extra from
        // = "QueryView".
        mSearchBtn.setVisibility(View.INVISIBLE);
        mSearchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {//查询
                Intent intent = new Intent(mContext,
                        PersonalStockQueryActivity.class);
                intent.putExtra("from", "QueryView");
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Returns true only when DATE1 is strictly earlier than DATE2 in yyyy/MM/dd form; equal dates,
     * a later DATE1 or any parse failure give false.
     */
    public boolean compare_date(String DATE1, String DATE2) {
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        Date d1;
        try {
            d1 = df.parse(DATE1);
            Date d2 = df.parse(DATE2);
            if (d1.getTime() > d2.getTime()) {
                return false;
            } else if (d1.getTime() < d2.getTime()) {
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * 时间控件
     */
    public void dateDialog(final TextView textView, final String which, final Calendar calendar) {
        // Works on a copy of the given calendar, so a cancelled or rejected pick leaves
        // preCalendar and afterCalendar unchanged.
        final Calendar curCalendar = Calendar.getInstance(Locale.CHINA);
        curCalendar.setTimeInMillis(calendar.getTimeInMillis()); // 以传入日历的时间为基础
        // The picker opens on the given calendar's date, the date currently shown in that label.
        timePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Calendar.MONTH is zero-based (0 to 11), so a value of 12 is folded to 0 before
                // it is set.
                monthOfYear = monthOfYear == 12 ? 0 : monthOfYear;
                Calendar today = Calendar.getInstance();
                curCalendar.set(Calendar.YEAR, year);
                curCalendar.set(Calendar.MONTH, monthOfYear);
                curCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // today becomes this moment minus one day; a pick after it is replaced by it,
                // which also resets the time of day to now.
                today.add(Calendar.DATE, -1);
                // 最晚只能选到昨天
                if (curCalendar.after(today)) {
                    curCalendar.setTime(today.getTime());
                }


                // "one" is the start date: it is accepted only if the current end date is strictly
                // after it. For example, with the end on the 14th, picking the 20th is first
                // clamped to yesterday, the 14th. That pick is accepted only if the end's time of
                // day is later than now.
                if (which.equals("one")) {
                    if (afterCalendar.after(curCalendar)) {
                        textView.setText(getdate(curCalendar));
                        // The field now refers to curCalendar itself; later dialogs copy it before
                        // changing anything, so it is not changed afterwards.
                        preCalendar = curCalendar;
                    } else {
                        ToastUtil.show(mContext, "开始时间必须早于截止时间!");
                    }
                } else {

                    // The end date is accepted only if it is strictly after the current start,
                    // with the same rejection toast as the start case.
                    if (curCalendar.after(preCalendar)) {
                        textView.setText(getdate(curCalendar));
                        afterCalendar = curCalendar;
                    } else {
                        ToastUtil.show(mContext, "开始时间必须早于截止时间!");
                    }
                }


            }
        }
                , calendar.get(Calendar.YEAR)
                , calendar.get(Calendar.MONTH)
                , calendar.get(Calendar.DAY_OF_MONTH));
        timePickerDialog.show();
    }


    /**
     * Formats with the default locale as yyyy/MM/dd; searchtimeBtn relies on this "/" separator
     * when it converts the dates to "-" for the request.
     */
    public String getdate(Calendar day) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        Date date = day.getTime();
        return df.format(date);
    }


}
