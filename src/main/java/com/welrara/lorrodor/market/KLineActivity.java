/*
 * Shows one security's market data: an intraday minute chart, day, week and month K-line charts, a
 * quote panel, a five-level order book, and a strip of other index prices. onCreate resolves the
 * security code and calls Init, which builds every view and starts the first requests. The
 * radio-group callback swaps the chart and the info panel, then shows the cached series for that
 * page while a fresh one downloads. Each request callback writes into the shared TextView fields,
 * which minuteInit and klineInit must have bound first. KLineHandler re-runs the quote and
 * minute-chart requests on a timer; the timer stops while the activity is paused and pauses its
 * fetches while a K-line tab is showing.
 */
package com.welrara.lorrodor.market;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrara.mall.pojo.PeriodStatus;
import com.welrara.slidingview.AppHelper;
import com.welrara.slidingview.MessageBox;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.BaseApplication.onStockIndexChangeListener;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.dao.PersonalStockDBManager;
import com.welrara.lorrodor.dao.StockDBManager;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadListCallBack;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack;
import com.welrara.lorrodor.mystock.PersonalStockQueryActivity;
import com.welrara.lorrodor.pojo.CurStatus;
import com.welrara.lorrodor.pojo.DayStatus;
import com.welrara.lorrodor.pojo.HisStatus;
import com.welrara.lorrodor.pojo.IKLineStatus;
import com.welrara.lorrodor.pojo.RootPojo;
import com.welrara.lorrodor.pojo.SingleCurstaus;
import com.welrara.lorrodor.simulation.Simulation;
import com.welrara.lorrodor.ui.base.KLineView;
import com.welrara.lorrodor.ui.base.MinuteView;
import com.welrara.lorrodor.ui.base.onSelectChangeListener;
import com.welrara.lorrodor.util.DataFormat;
import com.welrara.lorrodor.util.DateUtil;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * k线Actiivty
 */
public class KLineActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener, onStockIndexChangeListener {

    private static final String TAG = KLineActivity.class.getSimpleName();

    /**
     * Page id that is on screen now. The K-line request callbacks compare it with the page they
     * were fetching for, so a response that arrives after the user has switched tabs is dropped.
     */
    private int currentPage = PAGE_MINUTE;

    /**
     * The handler runs both refresh timers. It holds the activity only through a WeakReference, so
     * delayed messages do not keep a finished activity alive.
     */
    private Handler handler = new KLineHandler(this);

    /**
     * Fixed refresh period of 30000 ms for the minute chart (MSG_UPDATE_STOCK). The quote refresh
     * uses the user-set delayTime instead.
     */
    private static final int DELAY_TIME = 30 * 1000;
    /**
     * Message ids read by KLineHandler. MSG_UPDATE_STOCK re-requests the minute chart;
     * MSG_UPDATE_SINGLE_STOCK re-requests the quote and order book.
     */
    private static final int MSG_UPDATE_STOCK = 100;
    private static final int MSG_UPDATE_SINGLE_STOCK = 101;
    private RelativeLayout returnRela;
    private ImageView search;
    private Button joinCustomStock;
    private Button buyIn;// 买入按钮
    private ImageView refresh;
    private ProgressBar refreshBar;
    // 收缩
    private RelativeLayout KlineMinuteframe, stockInfoFrame;
    // 大盘
    private TextView Title_text;
    // 大盘当前价格
    private TextView curPrice;
    // 大盘涨幅比
    private TextView upDrop;
    // 指数固定不动的View
    private View stockInfo_zhizhu, stockInfo_gegu;
    // 分时图View
    private View vMinute;
    // K线图指数固定不动View
    private View Kline_viewStockInfo_gegu, Kline_viewStockInfo_zhishu;
    private MinuteView minuteview;// 分时图view
    private RadioGroup radiogroup;// 分时k线切换

    private TextView tvOpenPrice_1;
    private TextView tvHighPrice_1;
    private TextView tvLowPrice_1;
    private TextView tvTotalAmount_1;
    private TextView tvTotalMoney_1;
    private TextView tvTime_1;
    private TextView tvLiangBi_3;
    private TextView tvZhenFu_3;
    private TextView tvShangZhang_3;
    private TextView tvPingPan_3;
    private TextView tvXiaDie_3;
    private TextView tvShenChengZhi_3;
    private TextView tvChuangYeBan_3;
    private TextView tvZhongXiaoBan_3;
    private TextView tvHuShen300_3;
    private TextView tvShangZheng180_3;
    private TextView tvShenZhenZongHe_3;

    private TextView tvHighPrice_2;
    private TextView tvLowPrice_2;
    private TextView tvOpenPrice_2;
    private TextView tvTotalAmount_2;
    private TextView tvTime_2;

    // K线时期
    private TextView tvTime_4;
    private TextView tvTotalAmount_4;
    private TextView tvTotalMoney_4;
    private TextView tvHighPrice_4;
    private TextView tvLowPrice_4;
    private TextView tvOpenPrice_4;
    // K线股票,基金等
    private TextView tvTime_5;
    private TextView tvTotalAmount_5;
    private TextView tvTotalMoney_5;
    private TextView tvHighPrice_5;
    private TextView tvLowPrice_5;
    private TextView tvOpenPrice_5;

    // 五档股票，基金
    private RelativeLayout fiveDangFrame;
    private View fiveDang_zhishu, fiveDang_gegu;

    /**
     * minuteInit binds sell_1..sell_5 to the layout's sell5..sell1 price views and buy_1..buy_5 to
     * buy5..buy1. The field number and the layout number run in opposite directions, so check both
     * before editing.
     */
    private TextView sell_5, sell_4, sell_3, sell_2, sell_1, buy_1, buy_2, buy_3, buy_4, buy_5;
    private TextView miute_buy_1_text, miute_buy_2_text, miute_buy_3_text, miute_buy_4_text, miute_buy_5_text,
            miute_sell_1_text, miute_sell_2_text, miute_sell_3_text, miute_sell_4_text, miute_sell_5_text;

    /**
     * Code of the security being shown. Init and several callbacks read charAt(1): '0' picks the
     * index layouts and '1' picks the single-stock layouts, as the Chinese comments name them. The
     * buy path also reads substring(2, 8), so the code must be non-null and, for buying, at least
     * 8 characters long.
     */
    private String code;

    /**
     * Quote refresh period in milliseconds, taken from the user's auto-refresh seconds setting; 0
     * turns the quote timer off. For example, a setting of "5" gives 5000 ms.
     */
    int delayTime;

    /**
     * One chart holder per K-line page id (PAGE_KLINE, PAGE_WEEK_LINE, PAGE_MONTH_LINE). There is
     * no entry for PAGE_MINUTE, so get(PAGE_MINUTE) returns null.
     */
    private SparseArray<KLineViewHolder> kLineViews = new SparseArray<KLineViewHolder>();

    /**
     * Page ids. They are also the keys of kLineViews and kLineDataBuffer.
     */
    private static final int PAGE_KLINE = 2, PAGE_MONTH_LINE = 4, PAGE_WEEK_LINE = 3, PAGE_MINUTE = 1;

    // 日周月k线缓存
    SparseArray<List<IKLineStatus>> kLineDataBuffer = new SparseArray<List<IKLineStatus>>();

    /**
     * sdfHHmm is used in the time check of the minute callbacks. sdfYyMMdd re-formats K-line date
     * strings through the same "yy-MM-dd" pattern it parses with.
     */
    SimpleDateFormat sdfHHmm = new SimpleDateFormat("HH:mm", Locale.getDefault()), sdfYyMMdd = new SimpleDateFormat(
            "yy-MM-dd", Locale.getDefault());

    /**
     * Opening price from the latest quote response. The minute-chart selection callback reuses it
     * because a DayStatus point supplies no opening price here. It stays empty until the first
     * quote arrives.
     */
    private String openPriceStr = "";

    /**
     * 添加缓存
     */
    private void buffer(int page, List<IKLineStatus> list) {
        // Replaces any earlier list for the page. The stored list is the same instance that was
        // handed to the chart, not a copy.
        kLineDataBuffer.put(page, list);
    }

    /**
     * A missing entry yields a new empty list that is not stored, so callers can call isEmpty or
     * setKLineData without a null check. Anything added to that list is lost.
     */
    private List<IKLineStatus> getBuffer(int page) {
        List<IKLineStatus> list = kLineDataBuffer.get(page);
        if (list == null) {
            list = new ArrayList<IKLineStatus>();// 构造一个空列表,
            // 防止为空出现空指针
        }
        return list;
    }

    /**
     * Builds all views and starts the first requests. It runs from onCreate after refresh and
     * refreshBar are bound, because the requests it starts call setRefreshStatus. code must be
     * non-null here, since charAt(1) is read below.
     */
    public void Init() {
        LayoutInflater inflater = LayoutInflater.from(this);

        // View 收缩 视图view
        KlineMinuteframe = (RelativeLayout) findViewById(R.id.rl_frame);//
        // k线view
        for (int pageId : new int[]{PAGE_KLINE, PAGE_MONTH_LINE, PAGE_WEEK_LINE}) {
            // Each of the three K-line pages gets its own inflated kline_base layout, so each page
            // keeps its own zoom level and data.
            final KLineViewHolder vh = new KLineViewHolder();
            vh.vKLine = inflater.inflate(R.layout.kline_base, null);
            vh.kLineView = (KLineView) vh.vKLine.findViewById(R.id.kLineView);
            vh.FangDa = (Button) vh.vKLine.findViewById(R.id.fangda_button);
            vh.SuoXiao = (Button) vh.vKLine.findViewById(R.id.suoxiao_button);
            // One listener serves both buttons and tells them apart by view id; the final vh it
            // captures ties it to this page's chart only.
            OnClickListener fangda = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.suoxiao_button:
                            vh.kLineView.zoomOut();
                            break;
                        case R.id.fangda_button:
                            vh.kLineView.zoomIn();
                            break;
                    }
                }
            };
            vh.FangDa.setOnClickListener(fangda);
            vh.SuoXiao.setOnClickListener(fangda);
            // Keyed by page id, so onCheckedChanged and the request callbacks can look up the
            // chart for the page they are working on.
            kLineViews.put(pageId, vh);
        }

        // 股票指数view
        vMinute = inflater.inflate(R.layout.activity_minute, null);
        // stockInfoFrame holds the info panel above the chart. The tab handlers swap its single
        // child between the minute and K-line variants.
        stockInfoFrame = (RelativeLayout) findViewById(R.id.rl_frame_minute);
        stockInfo_zhizhu = inflater.inflate(R.layout.linearlayout_zhishu, null);
        stockInfo_gegu = inflater.inflate(R.layout.linearlayout_gegu, null);
        // The K-line info panels are inflated now but bound to fields only in klineInit, which
        // runs the first time K-line data or a K-line selection arrives.
        Kline_viewStockInfo_gegu = inflater.inflate(R.layout.linearlayout_zhishu_shop, null);
        Kline_viewStockInfo_zhishu = inflater.inflate(R.layout.linearlayout_gegu_shop, null);
        // A code whose second character is neither '0' nor '1' leaves the panel frame as the
        // layout defines it.
        if (code.charAt(1) == '0') {
            stockInfoFrame.removeAllViews();
            stockInfoFrame.addView(stockInfo_zhizhu);
        } else if (code.charAt(1) == '1') {
            stockInfoFrame.removeAllViews();
            stockInfoFrame.addView(stockInfo_gegu);
        }
        // Has to follow the inflation of vMinute, stockInfo_zhizhu and stockInfo_gegu, because it
        // looks up its TextViews inside them. Has to precede the requests below, whose callbacks
        // write to those fields.
        minuteInit();

        // 五档大盘详情
        curPrice = (TextView) findViewById(R.id.tv_price);
        upDrop = (TextView) findViewById(R.id.tv_upDrop_range);

        // 分时view
        minuteview = (MinuteView) vMinute.findViewById(R.id.minuteview);
        // minuteview must be bound before requestTimeSharedData, which reads its current list to
        // decide whether to show the loading dialog.
        radiogroup = (RadioGroup) findViewById(R.id.rg_k);

        Title_text = (TextView) findViewById(R.id.title_text);
        // Starts the quote request and the index-strip request. requestManyStock also arms both
        // refresh timers.
        requestSingleStockData();
        requestManyStock();// 请求大盘指数

        // The listener is attached before anything is checked, so the first tab switch comes from
        // the user, and the minute page set up here stays current until then.
        radiogroup.setOnCheckedChangeListener(this);
        // true forces the loading dialog on this first load.
        requestTimeSharedData(true);

        // 滑动分时图callback
        minuteview.setOnSelectChangeListener(new onSelectChangeListener() {

            @Override
            public void onSelectChange(Object obj) {
                // Fires as the user moves across the minute chart. It rewrites the price, change
                // and info panel for the touched point and passes over null selections.
                DayStatus dayStatus = (DayStatus) obj;
                if (null == dayStatus)
                    return;
                // 五档大盘详情
                curPrice.setText(dayStatus.curPriceStr);
                // A point with no price (zero or below) shows a flat "0.00  0.00%" instead of a
                // change computed from it.
                if (dayStatus.getCurPrice() <= 0) {
                    upDrop.setText("0.00" + "  " + "0.00%");
                } else {
                    upDrop.setText(DataFormat.upDropValue(KLineActivity.this, upDrop, dayStatus.curPriceStr,
                            dayStatus.closePriceStr)
                            + "  "
                            + DataFormat.upDropRange(KLineActivity.this, upDrop, dayStatus.curPriceStr,
                            dayStatus.closePriceStr));// 更新涨跌
                }
                // Passes the previous close and the point price to DataFormat.setColor for the
                // current-price view.
                DataFormat.setColor(KLineActivity.this, curPrice, dayStatus.closePrice, dayStatus.curPrice);

                // Index codes fill the _1 panel and other codes the _2 panel, matching the panel
                // minuteInit put in stockInfoFrame.
                if (code.charAt(1) == '0') {
                    // The open comes from the last quote response, not from the selected point.
                    tvOpenPrice_1.setText(openPriceStr);
                    tvHighPrice_1.setText(String.valueOf(dayStatus.getHighPrice()));
                    tvLowPrice_1.setText(String.valueOf(dayStatus.getLowPrice()));
                    tvTotalAmount_1.setText(DataFormat.totalHandFormat(tvTotalAmount_1, dayStatus.curAmountStr));
                    Date date = new Date(1500);
                    String timeStr = DateUtil.formate(dayStatus.getTime(), "HH:mm");
                    try {
                        if (sdfHHmm.parse(timeStr).before(date)) {
                            tvTime_1.setText("15:00");
                        } else {
                            tvTime_1.setText(DateUtil.formate(dayStatus.getTime(), "HH:mm"));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    tvHighPrice_2.setText(String.valueOf(dayStatus.getHighPrice()));
                    tvLowPrice_2.setText(String.valueOf(dayStatus.getLowPrice()));
                    tvOpenPrice_2.setText(openPriceStr);
                    tvTotalAmount_2.setText(DataFormat.totalHandFormat(tvTotalAmount_1, dayStatus.curAmountStr));
                    Date date = new Date(1500);
                    String timeStr = DateUtil.formate(dayStatus.getTime(), "HH:mm");
                    try {
                        if (sdfHHmm.parse(timeStr).before(date)) {
                            tvTime_2.setText("15:00");
                        } else {
                            tvTime_2.setText(DateUtil.formate(dayStatus.getTime(), "HH:mm"));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The minute chart is the starting page, matching currentPage = PAGE_MINUTE set in
        // minuteInit.
        KlineMinuteframe.removeAllViews();
        KlineMinuteframe.addView(vMinute);
    }

    /**
     * K线个股查询
     */
    public GalHttpRequest SingleStockURL(String code) {
        // Builds the quote request for one code. requestSingleStockData and
        // requestSingleStockDataKLine both use it and differ only in which panel their callbacks
        // fill.
        HashMap<String, String> pairs = new HashMap<String, String>();
        pairs.put("code", code);
        return GalHttpRequest.requestWithURL(this, UrlStatic.querycurstatus, pairs);
    }

    /**
     * 检测是否有清算数据
     *
     * @param actFlag 0买入 1模拟炒股
     */
    public void checkStockIsClear(final int actFlag) {
        // Asks the server for clearing data before acting. Only status "0000" lets the action go
        // ahead; other statuses show the server message if it is not blank, and a null response
        // does nothing.
        GalHttpRequest.requestWithURL(this, UrlStatic.isclear, new HashMap<String, String>()).startAsynRequestObject(
                RootPojo.class, new GalHttpLoadObjectCallBack() {

                    @Override
                    public void objectLoaded(Object obj) {
                        if (null != obj) {
                            RootPojo isClearPojo = (RootPojo) obj;
                            // actFlag 0 opens the trade screen and actFlag 1 switches to the
                            // simulation screen; any other value does nothing.
                            if ("0000".equals(isClearPojo.getStatus())) {// 有清算数据
                                switch (actFlag) {
                                    case 0:
                                        // 买入股票
                                        Intent intent = new Intent();
                                        intent.setClass(KLineActivity.this, Trade4KLineActivity.class);
                                        // Passes the six characters at index 2 through 7 of the
                                        // code, so this needs a code of at least 8 characters.
                                        intent.putExtra("code", code.substring(2, 8));
                                        startActivity(intent);
                                        break;
                                    case 1:
                                        // 跳转到模拟炒股中心页面
                                        MessageBox mb = MessageBox.obtain();
                                        mb.setFromClazz(KLineActivity.class);
                                        mb.setWhereClazz(Simulation.class);
                                        mb.what = 0;
                                        mb.targetViewControllerFlag = 1;
                                        try {
                                            AppHelper.postMessageBox(mb);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        KLineActivity.this.finish();
                                        break;
                                    default:
                                        break;
                                }

                            } else {
                                String message = isClearPojo.getMessage();
                                if (null == message || "".equals(message.trim())) {
                                    return;
                                }
                                ToastUtil.show(getApplicationContext(), message);
                            }
                        }
                    }
                });
    }

    /**
     * Binds the K-line info-panel fields. The K-line callbacks call it before every write, because
     * these fields are assigned nowhere else; repeating the lookup just rebinds the same views.
     */
    public void klineInit() {
        tvOpenPrice_4 = (TextView) Kline_viewStockInfo_zhishu.findViewById(R.id.kline_index_open);
        tvHighPrice_4 = (TextView) Kline_viewStockInfo_zhishu.findViewById(R.id.kline_index_high);
        tvLowPrice_4 = (TextView) Kline_viewStockInfo_zhishu.findViewById(R.id.kline_index_low);
        tvTotalMoney_4 = (TextView) Kline_viewStockInfo_zhishu.findViewById(R.id.kline_index_turnover);
        tvTotalAmount_4 = (TextView) Kline_viewStockInfo_zhishu.findViewById(R.id.kline_index_volume);
        tvTime_4 = (TextView) Kline_viewStockInfo_zhishu.findViewById(R.id.kline_index_date);

        tvTotalMoney_5 = (TextView) Kline_viewStockInfo_gegu.findViewById(R.id.kline_stock_turnover);
        tvHighPrice_5 = (TextView) Kline_viewStockInfo_gegu.findViewById(R.id.kline_stock_high);
        tvLowPrice_5 = (TextView) Kline_viewStockInfo_gegu.findViewById(R.id.kline_stock_low);
        tvTotalAmount_5 = (TextView) Kline_viewStockInfo_gegu.findViewById(R.id.kline_stock_volume);
        tvOpenPrice_5 = (TextView) Kline_viewStockInfo_gegu.findViewById(R.id.kline_stock_open);
        tvTime_5 = (TextView) Kline_viewStockInfo_gegu.findViewById(R.id.kline_stock_date);
    }

    /**
     * Binds the minute-page panel, the five-level order book and the index strip. It chooses which
     * order-book layout goes into the frame, and it resets currentPage to the minute page.
     */
    public void minuteInit() {
        /******************************* 五档指数,个股显示不同 ************************************/
        LayoutInflater inflater = LayoutInflater.from(this);
        currentPage = PAGE_MINUTE;

        // 将五档详情view放入五档详情的frame布局
        fiveDangFrame = (RelativeLayout) vMinute.findViewById(R.id.rl_dipan_dapan);
        // Both order-book layouts are sized to fill the frame, because they are inflated without a
        // parent and so carry no layout parameters of their own.
        fiveDangFrame.setPadding(0, 0, 0, 0);
        fiveDang_gegu = inflater.inflate(R.layout.linearlayout_five_stockgegu, null); // 五挡股票
        fiveDang_gegu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        fiveDang_zhishu = inflater.inflate(R.layout.linearlayout_five_stockzhishu, null); // 五挡指数
        fiveDang_zhishu.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // Index codes get the index-strip layout and stock codes get the buy/sell ladder. Both are
        // bound below either way, so callbacks can write to fields whose view is not on screen.
        if (code.charAt(1) == '0') {
            fiveDangFrame.removeAllViews();
            fiveDangFrame.addView(fiveDang_zhishu);
        } else if (code.charAt(1) == '1') {
            fiveDangFrame.removeAllViews();
            fiveDangFrame.addView(fiveDang_gegu);
        }

        // The _1 fields sit in the index panel and the _2 fields in the stock panel; the minute
        // callbacks pick one set by code.charAt(1).
        tvOpenPrice_1 = (TextView) stockInfo_zhizhu.findViewById(R.id.minute_index_open);
        tvHighPrice_1 = (TextView) stockInfo_zhizhu.findViewById(R.id.minute_index_high);
        tvLowPrice_1 = (TextView) stockInfo_zhizhu.findViewById(R.id.minute_index_low);
        tvTotalAmount_1 = (TextView) stockInfo_zhizhu.findViewById(R.id.minute_index_volume);
        tvTime_1 = (TextView) stockInfo_zhizhu.findViewById(R.id.minute_index_time);
        // 分时股票指数
        tvHighPrice_2 = (TextView) stockInfo_gegu.findViewById(R.id.minute_stock_high);
        tvLowPrice_2 = (TextView) stockInfo_gegu.findViewById(R.id.minute_stock_low);
        tvOpenPrice_2 = (TextView) stockInfo_gegu.findViewById(R.id.minute_stock_open);
        tvTotalAmount_2 = (TextView) stockInfo_gegu.findViewById(R.id.minute_stock_volume);
        tvTime_2 = (TextView) stockInfo_gegu.findViewById(R.id.minute_stock_time);

        // 五档指数
        tvLiangBi_3 = (TextView) fiveDang_zhishu.findViewById(R.id.tv_liangbi);
        tvZhenFu_3 = (TextView) fiveDang_zhishu.findViewById(R.id.tv_zhenfu);
        tvShangZhang_3 = (TextView) fiveDang_zhishu.findViewById(R.id.tv_shangzhang);
        tvPingPan_3 = (TextView) fiveDang_zhishu.findViewById(R.id.tv_pingpan);
        tvXiaDie_3 = (TextView) fiveDang_zhishu.findViewById(R.id.tv_xiadie);
        tvShenChengZhi_3 = (TextView) fiveDang_zhishu.findViewById(R.id.tv_shenchengzhi);
        tvChuangYeBan_3 = (TextView) fiveDang_zhishu.findViewById(R.id.tv_chuangyeban);
        tvZhongXiaoBan_3 = (TextView) fiveDang_zhishu.findViewById(R.id.tv_zhongxiaoban);
        tvHuShen300_3 = (TextView) fiveDang_zhishu.findViewById(R.id.tv_hushen300);
        tvShangZheng180_3 = (TextView) fiveDang_zhishu.findViewById(R.id.tv_shangzheng180);
        tvShenZhenZongHe_3 = (TextView) fiveDang_zhishu.findViewById(R.id.tv_shenzhenzonghe);

        // 五档个股
        String[] ss = getResources().getStringArray(R.array.five_stock_name_array);
        ((TextView) fiveDang_gegu.findViewById(R.id.tv_stock_sell5)).setText(ss[0]);
        ((TextView) fiveDang_gegu.findViewById(R.id.tv_stock_sell4)).setText(ss[1]);
        ((TextView) fiveDang_gegu.findViewById(R.id.tv_stock_sell3)).setText(ss[2]);
        ((TextView) fiveDang_gegu.findViewById(R.id.tv_stock_sell2)).setText(ss[3]);
        ((TextView) fiveDang_gegu.findViewById(R.id.tv_stock_sell1)).setText(ss[4]);

        ((TextView) fiveDang_gegu.findViewById(R.id.tv_stock_5)).setText(ss[0]);
        ((TextView) fiveDang_gegu.findViewById(R.id.tv_stock_4)).setText(ss[1]);
        ((TextView) fiveDang_gegu.findViewById(R.id.tv_stock_3)).setText(ss[2]);
        ((TextView) fiveDang_gegu.findViewById(R.id.tv_stock_2)).setText(ss[3]);
        ((TextView) fiveDang_gegu.findViewById(R.id.tv_stock_1)).setText(ss[4]);

        // The label rows above take their text from the first five entries of
        // five_stock_name_array, used in the same order for the sell column and the buy column.
        // From here the price views are bound in reverse numbering.
        sell_1 = (TextView) fiveDang_gegu.findViewById(R.id.tv_stock_sell5_price);
        sell_2 = (TextView) fiveDang_gegu.findViewById(R.id.tv_stock_sell4_price);
        sell_3 = (TextView) fiveDang_gegu.findViewById(R.id.tv_stock_sell3_price);
        sell_4 = (TextView) fiveDang_gegu.findViewById(R.id.tv_stock_sell2_price);
        sell_5 = (TextView) fiveDang_gegu.findViewById(R.id.tv_stock_sell1_price);

        buy_1 = (TextView) fiveDang_gegu.findViewById(R.id.tv_stock_buy5_price);
        buy_2 = (TextView) fiveDang_gegu.findViewById(R.id.tv_stock_buy4_price);
        buy_3 = (TextView) fiveDang_gegu.findViewById(R.id.tv_stock_buy3_price);
        buy_4 = (TextView) fiveDang_gegu.findViewById(R.id.tv_stock_buy2_price);
        buy_5 = (TextView) fiveDang_gegu.findViewById(R.id.tv_stock_buy1_price);

        miute_buy_1_text = (TextView) fiveDang_gegu.findViewById(R.id.tv_stock_buy5_text);
        miute_buy_2_text = (TextView) fiveDang_gegu.findViewById(R.id.tv_stock_buy4_text);
        miute_buy_3_text = (TextView) fiveDang_gegu.findViewById(R.id.tv_stock_buy3_text);
        miute_buy_4_text = (TextView) fiveDang_gegu.findViewById(R.id.tv_stock_buy2_text);
        miute_buy_5_text = (TextView) fiveDang_gegu.findViewById(R.id.tv_stock_buy1_text);

        // 五档个股买卖文字表示量
        miute_sell_5_text = (TextView) fiveDang_gegu.findViewById(R.id.tv_stock_sell1_text);
        // The volume views follow the same reversed numbering as the price views:
        // miute_sell_5_text is the layout's sell1 text view.
        miute_sell_4_text = (TextView) fiveDang_gegu.findViewById(R.id.tv_stock_sell2_text);
        miute_sell_3_text = (TextView) fiveDang_gegu.findViewById(R.id.tv_stock_sell3_text);
        miute_sell_2_text = (TextView) fiveDang_gegu.findViewById(R.id.tv_stock_sell4_text);
        miute_sell_1_text = (TextView) fiveDang_gegu.findViewById(R.id.tv_stock_sell5_text);
    }

    /*
     * 这个方法在切换界面的时候调用
     *
     * @see
     * android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android
     * .widget.RadioGroup, int)
     */
    int currentRadioButtonId = R.id.rbt_fen_shi;

    /**
     * Each tab change records the checked id in currentRadioButtonId, which KLineHandler reads to
     * pause the timed fetches away from the minute tab. The handler then swaps the chart and info
     * panel and starts the matching requests.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Stored before the switch, so an id with no case is still remembered and also stops the
        // timed fetches.
        currentRadioButtonId = checkedId;
        switch (checkedId) {
            case R.id.rbt_fen_shi: {
                // The minute case repeats the layout choice of Init and fetches without forcing
                // the dialog. The dialog then appears only if the chart is still empty.
                generateResumeTime();
                // 分时
                KlineMinuteframe.removeAllViews();
                KlineMinuteframe.addView(vMinute);
                if (code.charAt(1) == '0') {
                    stockInfoFrame.removeAllViews();
                    stockInfoFrame.addView(stockInfo_zhizhu);
                } else if (code.charAt(1) == '1') {
                    stockInfoFrame.removeAllViews();
                    stockInfoFrame.addView(stockInfo_gegu);
                }
                // currentPage is set after the request is started. That is fine because the
                // callback runs later on the main thread and sees the new value.
                requestTimeSharedData(false);
                currentPage = PAGE_MINUTE;
            }
            break;
            case R.id.rbt_k: {
                generateResumeTime();
                // K线
                KlineMinuteframe.removeAllViews();
                stockInfoFrame.removeAllViews();
                if (code.charAt(1) == '0') {
                    stockInfoFrame.removeAllViews();
                    stockInfoFrame.addView(Kline_viewStockInfo_zhishu);
                } else if (code.charAt(1) == '1') {
                    stockInfoFrame.removeAllViews();
                    stockInfoFrame.addView(Kline_viewStockInfo_gegu);
                }
                // Starts the quote request for the K-line panel and the day series. With false,
                // the dialog appears only when no day series is cached.
                requestSingleStockDataKLine();
                requertKLineData(false);
                // Shows the cached series at once, or an empty chart on the first visit, until the
                // network response replaces it.
                kLineViews.get(PAGE_KLINE).kLineView.setKLineData(getBuffer(PAGE_KLINE));
                // A new listener is set on each visit to this tab, replacing the earlier one. It
                // fills the K-line panel from the HisStatus the user touches.
                kLineViews.get(PAGE_KLINE).kLineView.setOnSelectChangeListener(new onSelectChangeListener() {

                    @Override
                    public void onSelectChange(Object obj) {
                        HisStatus hisStatus = (HisStatus) obj;
                        if (null == hisStatus)
                            return;
                        // Binds the _4 and _5 fields before use, because a touch can arrive before
                        // the quote callback has bound them.
                        klineInit();
                        // 五档大盘详情
                        curPrice.setText(hisStatus.closePriceStr);
                        // A bar with no closing price shows a flat change; otherwise the server's
                        // change and percent strings are shown as given.
                        if (hisStatus.closePrice <= 0) {
                            upDrop.setText("0.00" + "  " + "0.00%");
                        } else {
                            upDrop.setText(hisStatus.upDownStr + "  " + hisStatus.upDownPercent);// 更新涨跌
                        }

                        // Colour here is based on the bar's own open versus close, unlike the
                        // minute page, which compares against the previous close.
                        DataFormat.setColor(KLineActivity.this, upDrop, hisStatus.openPrice, hisStatus.closePrice);
                        DataFormat.setColor(KLineActivity.this, curPrice, hisStatus.openPrice, hisStatus.closePrice);

                        if (code.charAt(1) == '0') {
                            tvOpenPrice_4.setText(String.valueOf(hisStatus.getOpenPrice()));
                            tvHighPrice_4.setText(String.valueOf(hisStatus.getHighPrice()));
                            tvLowPrice_4.setText(String.valueOf(hisStatus.getLowPrice()));
                            tvTotalAmount_4.setText(DataFormat.totalHandFormat(tvTotalAmount_4,
                                    hisStatus.totalAmountStr));
                            tvTotalMoney_4.setText(DataFormat.totalMoneyFormat(tvTotalMoney_4,
                                    hisStatus.totalMoneyStr));
                            // Strings of two characters or fewer are shown as they are. Longer
                            // ones are parsed and re-formatted with the same yy-MM-dd pattern, and
                            // a parse failure leaves the raw string in place.
                            String time = hisStatus.timeStr;
                            if (time != null && time.length() > 2) {
                                try {
                                    time = sdfYyMMdd.format(sdfYyMMdd.parse(time));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            tvTime_4.setText(time);
                        } else {
                            // In the single-stock branch, week and month bars use getEndDateStr
                            // for their date while index bars use getTimeStr. Day bars use timeStr
                            // in both branches.
                            tvTotalAmount_5.setText(DataFormat.totalHandFormat(tvTotalAmount_4,
                                    hisStatus.totalAmountStr));
                            tvHighPrice_5.setText(String.valueOf(hisStatus.getHighPrice()));
                            tvLowPrice_5.setText(String.valueOf(hisStatus.getLowPrice()));
                            tvTotalMoney_5.setText(DataFormat.totalMoneyFormat(tvTotalMoney_5,
                                    hisStatus.totalMoneyStr));
                            tvOpenPrice_5.setText(String.valueOf(hisStatus.getOpenPrice()));
                            String time = hisStatus.timeStr;
                            if (time != null && time.length() > 2) {
                                try {
                                    time = sdfYyMMdd.format(sdfYyMMdd.parse(time));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            tvTime_5.setText(time);
                        }
                    }
                });

                // The chart is attached last, after its data and listener are set.
                KlineMinuteframe.addView(kLineViews.get(PAGE_KLINE).vKLine);
                currentPage = PAGE_KLINE;
            }
            break;
            case R.id.rbt_weekly_chart:
            case R.id.rbt_monthly_chart: {
                // The week and month tabs share one branch. periodType is "W" or "M" and picks
                // both the request type and the page id: "W" maps to PAGE_WEEK_LINE (3) and "M" to
                // PAGE_MONTH_LINE (4).
                String periodType = "W";
                if (checkedId == R.id.rbt_weekly_chart) {
                    periodType = "W";
                } else {
                    periodType = "M";
                }
                generateResumeTime();
                // 周,月K线
                KlineMinuteframe.removeAllViews();
                stockInfoFrame.removeAllViews();
                if (code.charAt(1) == '0') {
                    stockInfoFrame.removeAllViews();
                    stockInfoFrame.addView(Kline_viewStockInfo_zhishu);
                } else if (code.charAt(1) == '1') {
                    stockInfoFrame.removeAllViews();
                    stockInfoFrame.addView(Kline_viewStockInfo_gegu);
                }
                requestSingleStockDataKLine();
                requestWeeKMonthLineData(periodType, false);

                int page = "W".equals(periodType) ? PAGE_WEEK_LINE : PAGE_MONTH_LINE;

                // As with the day chart, cached bars are shown until requestWeeKMonthLineData
                // returns.
                kLineViews.get(page).kLineView.setKLineData(getBuffer(page));
                kLineViews.get(page).kLineView.setOnSelectChangeListener(new onSelectChangeListener() {

                    @Override
                    public void onSelectChange(Object obj) {
                        // Fills the K-line panel from the PeriodStatus the user touches, with the
                        // same zero-close and colour rules as the day chart.
                        PeriodStatus period = (PeriodStatus) obj;
                        if (null == period)
                            return;
                        klineInit();
                        // 五档大盘详情
                        curPrice.setText(period.closePriceStr);
                        if (period.closePrice <= 0) {
                            upDrop.setText("0.00" + "  " + "0.00%");
                        } else {
                            upDrop.setText(period.upDownStr + "  " + period.upDownPercent);// 更新涨跌
                        }

                        DataFormat.setColor(KLineActivity.this, upDrop, period.openPrice, period.closePrice);

                        DataFormat.setColor(KLineActivity.this, curPrice, period.openPrice, period.closePrice);

                        if (code.charAt(1) == '0') {
                            tvOpenPrice_4.setText(String.valueOf(period.getOpenPrice()));
                            tvHighPrice_4.setText(String.valueOf(period.getHighPrice()));
                            tvLowPrice_4.setText(String.valueOf(period.getLowPrice()));
                            tvTotalAmount_4.setText(DataFormat.totalHandFormat(tvTotalAmount_4, period.totalAmountStr));

                            tvTotalMoney_4.setText(DataFormat.totalMoneyFormat(tvTotalMoney_4, period.totalMoneyStr));
                            String time = period.getTimeStr();
                            if (time != null && time.length() > 2) {
                                try {
                                    time = sdfYyMMdd.format(sdfYyMMdd.parse(time));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            tvTime_4.setText(time);
                        } else {
                            tvTotalAmount_5.setText(DataFormat.totalHandFormat(tvTotalAmount_4, period.totalAmountStr));
                            tvHighPrice_5.setText(String.valueOf(period.getHighPrice()));
                            tvLowPrice_5.setText(String.valueOf(period.getLowPrice()));
                            tvTotalMoney_5.setText(DataFormat.totalMoneyFormat(tvTotalMoney_5, period.totalMoneyStr));
                            tvOpenPrice_5.setText(String.valueOf(period.getOpenPrice()));
                            String time = period.getEndDateStr();
                            if (time != null && time.length() > 2) {
                                try {
                                    time = sdfYyMMdd.format(sdfYyMMdd.parse(time));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            tvTime_5.setText(time);
                        }
                    }
                });

                // Set before attaching, because currentPage is the key used to find this page's
                // chart view on the next line.
                currentPage = checkedId == R.id.rbt_weekly_chart ? PAGE_WEEK_LINE : PAGE_MONTH_LINE;

                KlineMinuteframe.addView(kLineViews.get(currentPage).vKLine);
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the buy, watch-list, search, refresh and back buttons. All of them were
        // registered in onCreate.
        switch (v.getId()) {

            case R.id.buy_in: // 买入
                checkStockIsClear(0);
                break;
            case R.id.customstock_join: {
                // 自选股
                PersonalStockDBManager db = PersonalStockDBManager.getInstance(this);
                // isPersonal returns 1 when the code is already in the watch list and 0 when it is
                // not. A click removes or adds the code and flips the button label to the opposite
                // action; any other value does nothing.
                int join = db.isPersonal(code);// 0是没有1：是有
                if (join == 1) {
                    joinCustomStock.setText(R.string.in_optional_strategy);
                    PersonalStockDBManager.getInstance(getApplicationContext()).deletePersonalStock(code);
                    ToastUtil.show(getApplicationContext(), getString(R.string.cancel_in_strategy));

                } else if (join == 0) {
                    joinCustomStock.setText(R.string.in_optional_strategy_dele);
                    Log4JHSS.i(TAG, "code----------------" + code);
                    PersonalStockDBManager.getInstance(getApplicationContext()).personalStock(code);
                    ToastUtil.show(getApplicationContext(), getString(R.string.in_optional_strategy_toast));
                }

            }
            break;
            case R.id.search_button:// 跳转搜索页面
            {
                Intent intent = new Intent(this, PersonalStockQueryActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.refresh:
                // Refresh re-runs the requests of the current page with the dialog forced. The
                // week and month pages re-request only their series, not the quote.
                if (currentPage == PAGE_KLINE) {
                    requertKLineData(true);
                    requestSingleStockDataKLine();
                } else if (currentPage == PAGE_MINUTE) {
                    requestTimeSharedData(true);
                    requestSingleStockData();
                } else {
                    String periodType = currentPage == PAGE_WEEK_LINE ? "W" : "M";
                    requestWeeKMonthLineData(periodType, true);
                }
                break;
            case R.id.Return_button:
                // Cancels the minute-chart timer before finishing. The quote timer is cancelled
                // later by onPause.
                handler.removeMessages(MSG_UPDATE_STOCK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView, which is why it comes ahead
        // of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kline);
        // A six-character code from the intent is swapped for the code stored in StockDBManager.
        // Any other length is used as given, and later charAt(1) calls require it to be non-null.
        code = getIntent().getStringExtra("code");
        if (null != code && 6 == code.length()) {
            StockDBManager db = StockDBManager.getInstance(this);
            code = db.getInnerCodeByStockCode(code);
        }

        // refresh and refreshBar are bound before Init, because the requests Init starts call
        // setRefreshStatus at once.
        returnRela = (RelativeLayout) findViewById(R.id.Return_button);
        search = (ImageView) findViewById(R.id.search_button);
        joinCustomStock = (Button) findViewById(R.id.customstock_join);
        buyIn = (Button) findViewById(R.id.buy_in);

        refresh = (ImageView) findViewById(R.id.refresh);
        refreshBar = (ProgressBar) findViewById(R.id.refresh_bar);

        Init();

        // 按钮点击监听
        returnRela.setOnClickListener(this);
        search.setOnClickListener(this);
        joinCustomStock.setOnClickListener(this);
        buyIn.setOnClickListener(this);
        refresh.setOnClickListener(this);

        // Shows the spinner while the first requests run; each request callback hides it again.
        setRefreshStatus(true);

        /******************** 指数的时候设置不显示buyin *************************/
        if (code.charAt(1) == '0') {
            // Index codes cannot be bought, so the buy button is hidden but still takes up its
            // layout space.
            buyIn.setVisibility(View.INVISIBLE);
        }
        PersonalStockDBManager db = PersonalStockDBManager.getInstance(this);
        // Sets the starting label of the watch-list button to the action a click will perform,
        // using the same 0/1 result as onClick.
        int join = db.isPersonal(code);// 0是没有1：是有
        if (join == 1) {
            joinCustomStock.setText("删除自选");
        } else if (join == 0) {
            joinCustomStock.setText("加入自选");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event finishes the activity; held-key repeats fall through to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            handler.removeMessages(MSG_UPDATE_STOCK);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * True between onPause and onResume. The timer ignores its messages while it is set, and the
     * quote and minute-chart callbacks drop their data so they do not update a hidden screen.
     */
    private boolean isDirty = false;

    @Override
    protected void onPause() {
        // Both timer messages are removed, and the flag also blocks any message or callback
        // already on its way.
        handler.removeMessages(MSG_UPDATE_STOCK);
        handler.removeMessages(MSG_UPDATE_SINGLE_STOCK);
        isDirty = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Clears the pause flag and re-arms both timers. The minute-chart timer runs every 30000
        // ms; the quote timer runs only when the auto-refresh setting is not 0.
        super.onResume();
        ((BaseApplication) getApplication()).setOnStockIndexChangeListener(this);
        isDirty = false;
        handler.removeMessages(MSG_UPDATE_STOCK);
        handler.sendEmptyMessageDelayed(MSG_UPDATE_STOCK, DELAY_TIME);
        // The setting is read as whole seconds, and a string that Integer.parseInt cannot read
        // throws NumberFormatException here.
        String autorefresh = UserInfoUtil.getInstanse(this).getAutoRefresh();
        if (Integer.parseInt(autorefresh) == 0) {
            delayTime = 0;
            handler.removeMessages(MSG_UPDATE_SINGLE_STOCK);
        } else {
            delayTime = Integer.valueOf(autorefresh) * 1000;
            handler.removeMessages(MSG_UPDATE_SINGLE_STOCK);
            handler.sendEmptyMessageDelayed(MSG_UPDATE_SINGLE_STOCK, delayTime);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStockIndexChangeListener(CurStatus status1, CurStatus status2) {
        // BaseApplication calls this with two index quotes. Each TextView shows "price (change)",
        // with a "+" added when the change parses as zero or above. For example, a change of
        // "12.34" shows as "(+12.34)" and "-5.00" as "(-5.00)".
        TextView tvSzzz = (TextView) this.findViewById(R.id.tv_szzz);
        TextView tvSzcj = (TextView) this.findViewById(R.id.tv_szcj);
        String szzzCurPrice = status1.getCurPrice();
        String szcjCurPrice = status2.getCurPrice();
        String szzzUpDrop = DataFormat.upDropValue(this, tvSzzz, status1.getCurPrice(), status1.getClosePrice());
        String szcjUpDrop = DataFormat.upDropValue(this, tvSzcj, status2.getCurPrice(), status2.getClosePrice());
        try {
            // If either change string does not parse as a double, the exception is caught. The
            // strings not yet wrapped keep their raw form without brackets.
            if (Double.parseDouble(szzzUpDrop) >= 0) {
                szzzUpDrop = "(+" + szzzUpDrop + ")";
            } else {
                szzzUpDrop = "(" + szzzUpDrop + ")";
            }
            if (Double.parseDouble(szcjUpDrop) >= 0) {
                szcjUpDrop = "(+" + szcjUpDrop + ")";
            } else {
                szcjUpDrop = "(" + szcjUpDrop + ")";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvSzzz.setText(szzzCurPrice + " " + szzzUpDrop);
        tvSzcj.setText(szcjCurPrice + " " + szcjUpDrop);
    }

    /**
     * 请求大盘指数
     */
    public void requestManyStock() {
        // Fetches the six index prices in the order of the codes parameter and writes them into
        // the index strip. It also re-arms both refresh timers, with the same 30000 ms and
        // delayTime rules as onResume.
        setRefreshStatus(true);
        handler.removeMessages(MSG_UPDATE_STOCK);
        handler.sendEmptyMessageDelayed(MSG_UPDATE_STOCK, DELAY_TIME);
        HashMap<String, String> pairs = new HashMap<String, String>();
        String autorefresh = UserInfoUtil.getInstanse(this).getAutoRefresh();
        if (Integer.parseInt(autorefresh) == 0) {
            delayTime = 0;
            handler.removeMessages(MSG_UPDATE_SINGLE_STOCK);
        } else {
            delayTime = 1000 * Integer.valueOf(autorefresh);
            handler.removeMessages(MSG_UPDATE_SINGLE_STOCK);
            handler.sendEmptyMessageDelayed(MSG_UPDATE_SINGLE_STOCK, delayTime);
        }
        // The callback reads entries 0 through 5 in this order, so it needs the response to hold
        // one entry per code, in request order.
        pairs.put("codes", "20399001,20399006,20399005,20399300,10000010,20399106");
        GalHttpRequest.requestWithURL(this, UrlStatic.querycurstatusesbyte, pairs).startAsynRequestListWithStream(
                CurStatus.class, new GalHttpLoadListCallBack() {
                    public void listLoaded(List list) {
                        setRefreshStatus(false);
                        // It checks only that the list is non-empty, so fewer than six entries
                        // makes a later list.get throw.
                        if (null != list && list.size() > 0) {
                            // 深圳综指跌涨颜色设置
                            tvShenChengZhi_3.setText(((CurStatus) list.get(0)).getCurPrice());
                            // Each index is coloured by price against previous close: below gets
                            // cpb_complete_end_color, above gets cpb_complete_start_color, equal
                            // gets white. For example, a price of 10.2 with a close of 10.0 gets
                            // the start colour.
                            float curPrice = Float.parseFloat(((CurStatus) list.get(0)).getCurPrice());
                            float closePrice = Float.parseFloat(((CurStatus) list.get(0)).getClosePrice());
                            if (curPrice - closePrice < 0) {
                                tvShenChengZhi_3
                                        .setTextColor(getResources().getColor(R.color.cpb_complete_end_color));// 跌
                            } else if (curPrice - closePrice > 0) {
                                tvShenChengZhi_3
                                        .setTextColor(getResources().getColor(R.color.cpb_complete_start_color));// 涨
                            } else {
                                tvShenChengZhi_3.setTextColor(Color.WHITE);// 平
                            }
                            // 创业板
                            tvChuangYeBan_3.setText(((CurStatus) list.get(1)).getCurPrice());
                            float curPrice4 = Float.parseFloat(((CurStatus) list.get(1)).getCurPrice());
                            float closePrice4 = Float.parseFloat(((CurStatus) list.get(1)).getClosePrice());
                            if (curPrice4 - closePrice4 < 0) {
                                tvChuangYeBan_3.setTextColor(getResources()
                                        .getColor(R.color.cpb_complete_end_color));// 跌
                            } else if (curPrice4 - closePrice4 > 0) {
                                tvChuangYeBan_3.setTextColor(getResources().getColor(
                                        R.color.cpb_complete_start_color));// 涨
                            } else {
                                tvChuangYeBan_3.setTextColor(Color.WHITE);// 平
                            }

                            // //中小板
                            tvZhongXiaoBan_3.setText(((CurStatus) list.get(2)).getCurPrice());
                            float curPrice5 = Float.parseFloat(((CurStatus) list.get(2)).getCurPrice());
                            float closePrice5 = Float.parseFloat(((CurStatus) list.get(2)).getClosePrice());
                            if (curPrice5 - closePrice5 < 0) {
                                tvZhongXiaoBan_3.setTextColor(getResources()
                                        .getColor(R.color.cpb_complete_end_color));// 跌
                            } else if (curPrice5 - closePrice5 > 0) {
                                tvZhongXiaoBan_3.setTextColor(getResources().getColor(
                                        R.color.cpb_complete_start_color));// 涨
                            } else {
                                tvZhongXiaoBan_3.setTextColor(Color.WHITE);// 平
                            }

                            // //沪深300
                            tvHuShen300_3.setText(((CurStatus) list.get(3)).getCurPrice());
                            float curPrice6 = Float.parseFloat(((CurStatus) list.get(3)).getCurPrice());
                            float closePrice6 = Float.parseFloat(((CurStatus) list.get(3)).getClosePrice());
                            if (curPrice6 - closePrice6 < 0) {
                                tvHuShen300_3.setTextColor(getResources().getColor(R.color.cpb_complete_end_color));// 跌
                            } else if (curPrice6 - closePrice6 > 0) {
                                tvHuShen300_3.setTextColor(getResources().getColor(R.color.cpb_complete_start_color));// 涨
                            } else {
                                tvHuShen300_3.setTextColor(Color.WHITE);// 平
                            }

                            // //上证180
                            tvShangZheng180_3.setText(((CurStatus) list.get(4)).getCurPrice());
                            float curPrice7 = Float.parseFloat(((CurStatus) list.get(4)).getCurPrice());
                            float closePrice7 = Float.parseFloat(((CurStatus) list.get(4)).getClosePrice());
                            if (curPrice7 - closePrice7 < 0) {
                                tvShangZheng180_3.setTextColor(getResources().getColor(R.color.cpb_complete_end_color));// 跌
                            } else if (curPrice7 - closePrice7 > 0) {
                                tvShangZheng180_3.setTextColor(getResources().getColor(R.color.cpb_complete_start_color));// 涨
                            } else {
                                tvShangZheng180_3.setTextColor(Color.WHITE);// 平
                            }

                            // //深证综合
                            tvShenZhenZongHe_3.setText(((CurStatus) list.get(5)).getCurPrice());
                            float curPrice8 = Float.parseFloat(((CurStatus) list.get(5)).getCurPrice());
                            float closePrice8 = Float.parseFloat(((CurStatus) list.get(5)).getClosePrice());
                            if (curPrice8 - closePrice8 < 0) {
                                tvShenZhenZongHe_3.setTextColor(getResources().getColor(R.color.cpb_complete_end_color));// 跌
                            } else if (curPrice8 - closePrice8 > 0) {
                                tvShenZhenZongHe_3
                                        .setTextColor(getResources().getColor(R.color.cpb_complete_start_color));// 涨
                            } else {
                                tvShenZhenZongHe_3.setTextColor(Color.WHITE);// 平
                            }
                        }
                    }
                });
    }

    /**
     * 五档数据
     */
    public void requestSingleStockData() {
        // Fetches the quote for the minute page. It fills the price, change, title, minute info
        // panel and order book, and when delayTime is not 0 it re-arms the quote timer.
        setRefreshStatus(true);
        SingleStockURL(code).startAsynRequestList(SingleCurstaus.class, new GalHttpLoadListCallBack() {

            @Override
            public void listLoaded(List list) {
                // The timer is re-armed before any other check, so the refresh chain goes on even
                // if this response is null or dropped.
                if (delayTime != 0) {
                    handler.removeMessages(MSG_UPDATE_SINGLE_STOCK);
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_SINGLE_STOCK, delayTime);
                }
                setRefreshStatus(false);
                // Responses that arrive while the activity is paused are dropped.
                if (null != list && !isDirty && list.size() > 0) {
                    SingleCurstaus singleCurpPojo = (SingleCurstaus) list.get(0);
                    if (null == singleCurpPojo)
                        return;

                    curPrice.setText(singleCurpPojo.getCurPrice());
                    // Float.valueOf throws NumberFormatException on a price string it cannot
                    // parse, which ends this callback early.
                    float close = Float.valueOf(singleCurpPojo.getClosePrice());// 收盘
                    float curP = Float.valueOf(singleCurpPojo.getCurPrice());
                    int color = getColor(close, curP);
                    curPrice.setTextColor(color);

                    // The change is (current - close) / close, with close 0 giving a ratio of 0
                    // and no current price (zero or below) giving "0.00 0.00%". For example, close
                    // 10.00 and current 10.50 give "+0.50 +5.00%"; current 9.80 gives "-0.20
                    // -2.00%".
                    float ratio;
                    if (close == 0) {
                        ratio = 0;
                    } else {
                        ratio = (curP - close) / close;
                    }
                    float value = curP - close;
                    if (curP <= 0) {
                        ratio = 0;
                        value = 0;
                    }
                    String ratioStr = (value > 0 ? "+" : "") + String.format("%.2f", value) + " "
                            + (value > 0 ? "+" : "") + String.format("%.2f%%", ratio * 100);
                    upDrop.setText(ratioStr);
                    upDrop.setTextColor(color);

                    // Also stores the opening price for the minute-chart selection callback, which
                    // has no open of its own.
                    Title_text.setText(singleCurpPojo.getName() + "\n" + "(" + singleCurpPojo.getStockCode() + ")");
                    openPriceStr = singleCurpPojo.getOpenPrice();

                    if (code.charAt(1) == '0') {
                        tvOpenPrice_1.setText(singleCurpPojo.getOpenPrice());
                        tvHighPrice_1.setText(singleCurpPojo.getHighPrice());
                        tvLowPrice_1.setText(singleCurpPojo.getLowPrice());
                        tvTotalAmount_1.setText(DataFormat.totalHandFormat(tvTotalAmount_1,
                                singleCurpPojo.getCurAmount()));
                        Log4JHSS.v("curAmount", singleCurpPojo.getCurAmount() + "dfdkvcnfdkvjfdnvfdkv");

                        Date date = new Date(1500);
                        // Takes characters 11 to 15 of the time string, the hour-minute part per
                        // the comment, so the string must be at least 16 characters long.
                        String timeStr = singleCurpPojo.getTime().substring(11, 16);// 截取小时分钟
                        try {
                            if (sdfHHmm.parse(timeStr).before(date)) {
                                tvTime_1.setText("15:00");
                            } else {
                                tvTime_1.setText(singleCurpPojo.getTime().substring(11, 16));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    } else {
                        tvHighPrice_2.setText(singleCurpPojo.getHighPrice());
                        tvLowPrice_2.setText(singleCurpPojo.getLowPrice());
                        tvOpenPrice_2.setText(singleCurpPojo.getOpenPrice());
                        tvTotalAmount_2.setText(DataFormat.totalHandFormat(tvTotalAmount_1,
                                singleCurpPojo.getCurAmount()));

                        Date date = new Date(1500);
                        String timeStr = singleCurpPojo.getTime().substring(11, 16);// 截取小时分钟
                        try {
                            if (sdfHHmm.parse(timeStr).before(date)) {
                                tvTime_2.setText("15:00");
                            } else {
                                tvTime_2.setText(singleCurpPojo.getTime().substring(11, 16));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }

                    // 五档大盘指数 value
                    if (code.charAt(1) == '0') {
                        // Index codes fill the index strip instead of the order book. The three
                        // counts are read from the buy, revenue and sell price fields of the quote
                        // and shown as whole numbers with "%.0f".
                        tvLiangBi_3.setText(singleCurpPojo.getAmountScale());// 量比
                        DataFormat.amplitudeFormat(tvZhenFu_3, singleCurpPojo.getHighPrice(),
                                singleCurpPojo.getLowPrice(), singleCurpPojo.getClosePrice());
                        float shangZhang = Float.valueOf(singleCurpPojo.getBuyPrice());
                        tvShangZhang_3.setText(String.format("%.0f", shangZhang));// 上涨
                        tvShangZhang_3.setTextColor(getResources().getColor(R.color.cpb_complete_start_color));// 涨
                        float pingpan = Float.valueOf(singleCurpPojo.getRevenue());
                        tvPingPan_3.setText(String.format("%.0f", pingpan));// 平盘
                        tvPingPan_3.setTextColor(Color.WHITE);// 平
                        float xiadie = Float.valueOf(singleCurpPojo.getSellPrice());
                        tvXiaDie_3.setText(String.format("%.0f", xiadie));// 下跌
                        tvXiaDie_3.setTextColor(getResources().getColor(R.color.cpb_complete_end_color));// 跌
                    }
                    // 分时五档个股买卖盘
                    else if (code.charAt(1) == '1') {
                        // Each order-book price is coloured against the previous close with
                        // getColor, so a level equal to close shows white (-1).
                        sell_1.setText(singleCurpPojo.getSellPrice());
                        sell_1.setTextColor(getColor(close, Float.valueOf(singleCurpPojo.getSellPrice())));
                        sell_2.setText(singleCurpPojo.getSellPrice2());
                        sell_2.setTextColor(getColor(close, Float.valueOf(singleCurpPojo.getSellPrice2())));
                        sell_3.setText(singleCurpPojo.getSellPrice3());
                        sell_3.setTextColor(getColor(close, Float.valueOf(singleCurpPojo.getSellPrice3())));
                        sell_4.setText(singleCurpPojo.getSellPrice4());
                        sell_4.setTextColor(getColor(close, Float.valueOf(singleCurpPojo.getSellPrice4())));
                        sell_5.setText(singleCurpPojo.getSellPrice5());
                        sell_5.setTextColor(getColor(close, Float.valueOf(singleCurpPojo.getSellPrice5())));

                        buy_1.setText(singleCurpPojo.getBuyPrice());
                        buy_1.setTextColor(getColor(close, Float.valueOf(singleCurpPojo.getBuyPrice())));
                        buy_2.setText(singleCurpPojo.getBuyPrice2());
                        buy_2.setTextColor(getColor(close, Float.valueOf(singleCurpPojo.getBuyPrice2())));
                        buy_3.setText(singleCurpPojo.getBuyPrice3());
                        buy_3.setTextColor(getColor(close, Float.valueOf(singleCurpPojo.getBuyPrice3())));
                        buy_4.setText(singleCurpPojo.getBuyPrice4());
                        buy_4.setTextColor(getColor(close, Float.valueOf(singleCurpPojo.getBuyPrice4())));
                        buy_5.setText(singleCurpPojo.getBuyPrice5());
                        buy_5.setTextColor(getColor(close, Float.valueOf(singleCurpPojo.getBuyPrice5())));

                        // 买卖量

                        miute_buy_1_text.setText(singleCurpPojo.getBuyAmount());
                        miute_buy_2_text.setText(singleCurpPojo.getBuyAmount2());
                        miute_buy_3_text.setText(singleCurpPojo.getBuyAmount3());
                        miute_buy_4_text.setText(singleCurpPojo.getBuyAmount4());
                        miute_buy_5_text.setText(singleCurpPojo.getBuyAmount5());

                        miute_sell_5_text.setText(singleCurpPojo.getSellAmount5());
                        miute_sell_4_text.setText(singleCurpPojo.getSellAmount4());
                        miute_sell_3_text.setText(singleCurpPojo.getSellAmount3());
                        miute_sell_2_text.setText(singleCurpPojo.getSellAmount2());
                        miute_sell_1_text.setText(singleCurpPojo.getSellAmount());
                    }
                }
            }
        });
    }

    /**
     * K线页面个股指数数据
     */
    public void requestSingleStockDataKLine() {
        // Fetches the quote for the K-line pages. It shares the price, change and title logic of
        // requestSingleStockData, but fills the _4/_5 panel with total volume and turnover, and it
        // does not re-arm the quote timer.
        setRefreshStatus(true);
        SingleStockURL(code).startAsynRequestList(SingleCurstaus.class, new GalHttpLoadListCallBack() {

            @Override
            public void listLoaded(List list) {
                setRefreshStatus(false);
                if (null != list && list.size() > 0) {
                    SingleCurstaus singleCurpPojo = (SingleCurstaus) list.get(0);
                    if (null == singleCurpPojo)
                        return;
                    // Called before the _4/_5 writes below because those fields may not have been
                    // bound yet.
                    klineInit();

                    curPrice.setText(singleCurpPojo.getCurPrice());
                    float close = Float.valueOf(singleCurpPojo.getClosePrice());// 收盘
                    float curP = Float.valueOf(singleCurpPojo.getCurPrice());
                    int color = getColor(close, curP);
                    curPrice.setTextColor(color);

                    float ratio;
                    if (close == 0) {
                        ratio = 0;
                    } else {
                        ratio = (curP - close) / close;
                    }
                    float value = curP - close;
                    if (curP <= 0) {
                        ratio = 0;
                        value = 0;
                    }
                    String ratioStr = (value > 0 ? "+" : "") + String.format("%.2f", value) + " "
                            + (value > 0 ? "+" : "") + String.format("%.2f%%", ratio * 100);
                    upDrop.setText(ratioStr);
                    upDrop.setTextColor(color);

                    Title_text.setText(singleCurpPojo.getName() + "\n" + "(" + singleCurpPojo.getStockCode() + ")");
                    openPriceStr = singleCurpPojo.getOpenPrice();

                    if (code.charAt(1) == '0') {
                        tvOpenPrice_4.setText(singleCurpPojo.getOpenPrice());
                        tvHighPrice_4.setText(singleCurpPojo.getHighPrice());
                        tvLowPrice_4.setText(singleCurpPojo.getLowPrice());
                        tvTotalAmount_4.setText(DataFormat.totalHandFormat(tvTotalAmount_1,
                                singleCurpPojo.getTotalAmount()));

                        tvTotalMoney_4.setText(DataFormat.totalMoneyFormat(tvTotalMoney_1,
                                singleCurpPojo.getTotalMoney()));

                        // Builds the date from characters 2-3, 5-6 and 8-9 of the time string,
                        // which gives a two-digit-year yy-MM-dd form. The string needs at least 10
                        // characters.
                        tvTime_4.setText(
                                singleCurpPojo.getTime().substring(2, 4) + "-" + singleCurpPojo.getTime().substring(5, 7)
                                        + "-" + singleCurpPojo.getTime().substring(8, 10));

                    } else {
                        tvTotalAmount_5.setText(DataFormat.totalHandFormat(tvTotalAmount_1,
                                singleCurpPojo.getTotalAmount()));

                        tvHighPrice_5.setText(singleCurpPojo.getHighPrice());
                        tvLowPrice_5.setText(singleCurpPojo.getLowPrice());

                        tvTotalMoney_5.setText(DataFormat.totalMoneyFormat(tvTotalMoney_1,
                                singleCurpPojo.getTotalMoney()));

                        tvOpenPrice_5.setText(singleCurpPojo.getOpenPrice());
                        tvTime_5.setText(
                                singleCurpPojo.getTime().substring(2, 4) + "-" + singleCurpPojo.getTime().substring(5, 7)
                                        + "-" + singleCurpPojo.getTime().substring(8, 10));
                    }
                }
            }
        });
    }

    /**
     * 请求分时数据
     */
    public void requestTimeSharedData(boolean forceTips) {
        //当进入分时图界面第一次加载的时候弹出dialig固定提示
        if (forceTips || (minuteview.getDayStatusList() == null || minuteview.getDayStatusList().isEmpty())) {
            // The dialog is shown when forced, or when the minute chart has no points yet, as on
            // the first visit. Timed refreshes of a filled chart therefore run without it.
            showDialog("", "正在获取数据");
        }
        setRefreshStatus(true);
        HashMap<String, String> pairs = new HashMap<String, String>();
        pairs.put("code", code);
        pairs.put("startnum", "0");
        // startnum "0" asks for the series from its first point. The response replaces the whole
        // list in the minute view.
        GalHttpRequest.requestWithURL(this, UrlStatic.querydaystatusnew, pairs).startAsynRequestListWithStream(
                DayStatus.class, new GalHttpLoadListCallBack() {

                    @Override
                    public void listLoaded(List list) {
                        // The minute-chart timer is re-armed first, so it keeps running after
                        // errors; a finishing activity is handled by the WeakReference check in
                        // the handler.
                        handler.removeMessages(MSG_UPDATE_STOCK);
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_STOCK, DELAY_TIME);

                        setRefreshStatus(false);
                        dismissProgressDialog();
                        // Stops early after the spinner and dialog are cleared, so nothing touches
                        // views of a finishing activity.
                        if (isFinishing()) {
                            return;
                        }
                        // A null, empty or paused-time response keeps the current chart and only
                        // shows the error toast.
                        if (null == list || isDirty) {
                            ToastUtil.show(getApplicationContext(), "请求分时数据出错");
                            return;
                        }
                        if (list.size() <= 0) {
                            ToastUtil.show(getApplicationContext(), "请求分时数据出错");
                            return;
                        }
                        if (null != list && list.size() > 0) {
                            minuteview.setDayStatusList(list);

                        }

                    }
                });
    }


    /**
     * 日k线数据
     * @param bShowToast
     */
    private void requertKLineData(boolean bShowToast) {
        // Day K-line fetch. The dialog is shown when nothing is cached yet or when forced by the
        // refresh button.
        if (getBuffer(PAGE_KLINE).isEmpty() || bShowToast) {
            showDialog("", "正在获取数据");
        }
        setRefreshStatus(true);
        HashMap<String, String> pairs = new HashMap<String, String>();
        pairs.put("code", code);
        // Asks for type "D", page 1, 240 entries per page.
        pairs.put("type", "D");
        pairs.put("pageIndex", "1");
        pairs.put("pageSize", "240");
        GalHttpRequest.requestWithURL(this, UrlStatic.queryhisstatusnew, pairs).startAsynRequestListWithStream(
                HisStatus.class, new GalHttpLoadListCallBack() {
                    public void listLoaded(List list) {
                        setRefreshStatus(false);
                        dismissProgressDialog();
                        if (isFinishing()) {
                            return;
                        }
                        // On a null response the chart is re-given the cached list, which is empty
                        // if nothing was cached, before the error toast.
                        if (null == list) {
                            kLineViews.get(PAGE_KLINE).kLineView.setKLineData(getBuffer(PAGE_KLINE));
                            Log4JHSS.v(TAG, "请求K线数据出错");
                            ToastUtil.show(getApplicationContext(), "请求K线数据出错");
                            return;
                        }
                        // A response that arrives after the user has left the day tab is not shown
                        // or cached, and the error toast is shown instead.
                        if (currentPage == PAGE_KLINE) {
                            // Collections.reverse works on the list in place, so the chart and the
                            // cache receive the reversed order of the response.
                            Collections.reverse(list);// 反转数据
                            kLineViews.get(PAGE_KLINE).kLineView.setKLineData(list);
                            buffer(PAGE_KLINE, list);
                        } else {
                            ToastUtil.show(getApplicationContext(), "请求K线数据出错");
                        }
                    }
                });
    }

    /**
     * Week or month K-line fetch. It follows requertKLineData, with the page taken from type and a
     * string resource for its error toast.
     */
    private void requestWeeKMonthLineData(final String type, final boolean bShowToast) {
        // Any type other than "W" falls to the month page.
        final int page = "W".equals(type) ? PAGE_WEEK_LINE : PAGE_MONTH_LINE;
        if (getBuffer(page).isEmpty() || bShowToast) {
            showDialog("", "正在获取数据");
        }
        setRefreshStatus(true);
        HashMap<String, String> pairs = new HashMap<String, String>();
        pairs.put("code", code);
        pairs.put("type", type);
        pairs.put("pageIndex", "1");
        pairs.put("pageSize", "240");
        GalHttpRequest.requestWithURL(this, UrlStatic.queryWeekMonthStatus, pairs).startAsynRequestListWithStream(
                PeriodStatus.class, new GalHttpLoadListCallBack() {
                    public void listLoaded(List list) {
                        setRefreshStatus(false);
                        dismissProgressDialog();
                        if (isFinishing()) {
                            return;
                        }
                        if (null == list) {

                            kLineViews.get(page).kLineView.setKLineData(getBuffer(page));
                            String error = "W".equals(type) ? getString(R.string.week_kline_error) : getString(R.string.month_kline_error);
                            Log4JHSS.v(TAG, error);
                            ToastUtil.show(getApplicationContext(), error);
                            return;
                        }
                        // A response is used only if the page it was fetched for is still on
                        // screen. Stale week or month responses are dropped without a toast.
                        if (currentPage == PAGE_WEEK_LINE && "W".equals(type)
                                || currentPage == PAGE_MONTH_LINE && "M".equals(type)) {
                            Collections.reverse(list);
                            kLineViews.get(page).kLineView.setKLineData(list);
                            buffer(page, list);
                        }
                    }
                });
    }

    /**
     * Swaps the refresh icon for the progress bar. Requests are not counted, so the first callback
     * to finish restores the icon even if other requests are still running.
     */
    private void setRefreshStatus(boolean isRefreshing) {
        if (isRefreshing) {
            refresh.setVisibility(View.GONE);
            refreshBar.setVisibility(View.VISIBLE);
        } else {
            refresh.setVisibility(View.VISIBLE);
            refreshBar.setVisibility(View.GONE);
        }
    }

    /**
     * 获取指数跌涨颜色
     */
    private int getColor(float close, float cur) {
        // -1 is the int value of Color.WHITE, so an unchanged price shows white, like the flat
        // case in requestManyStock.
        if (cur < close) {
            return getResources().getColor(R.color.cpb_complete_end_color);// 跌 -绿色
        } else if (cur > close) {
            return getResources().getColor(R.color.cpb_complete_start_color);// 涨
        } else {
            return -1;// 平
        }
    }

    /**
     * K线view持有类
     */
    static class KLineViewHolder {
        /**
         * Holds the views of one K-line page: the inflated layout, the chart inside it and its two
         * zoom buttons.
         */
        private KLineView kLineView;
        public View vKLine;
        public Button FangDa;//放大
        public Button SuoXiao;//缩小
    }

    /**
     * Drives both refresh loops. A loop continues only when a message reschedules itself or a
     * request callback re-arms it. Returning early without rescheduling, as when the activity is
     * gone, paused, or the market is not open, ends that loop until onResume or a request arms it
     * again.
     */
    private static class KLineHandler extends Handler {

        WeakReference<KLineActivity> activity;
        /**
         * Times of the last timed fetch, starting at handler creation. The first timed fetch needs
         * more than one period to have passed since the activity was built.
         */
        long lastUpateStockTime = System.currentTimeMillis();
        long lastUpateSingleStockTime = System.currentTimeMillis();

        public KLineHandler(KLineActivity activity2) {
            activity = new WeakReference<KLineActivity>(activity2);
        }

        public void handleMessage(Message msg) {
            KLineActivity kLineActivity = activity.get();
            if (null == kLineActivity)
                return;
            // Timed updates happen only while BaseApplication.isStockMarketOpen returns true;
            // otherwise the message is consumed and nothing is rescheduled.
            if (!((BaseApplication) kLineActivity.getApplication()).isStockMarketOpen())
                return;
            if (kLineActivity.isDirty)
                return;
            long now = System.currentTimeMillis();
            switch (msg.what) {
                case MSG_UPDATE_SINGLE_STOCK:// 个股的延时刷新
                {
                    // With the quote timer on and a K-line tab showing, the message only
                    // reschedules itself every delayTime and does not fetch. Switching back to the
                    // minute tab lets the next message fetch.
                    if (kLineActivity.delayTime > 0 && kLineActivity.currentRadioButtonId != R.id.rbt_fen_shi) {
                        sendEmptyMessageDelayed(msg.what, kLineActivity.delayTime);
                        return;
                    }
                    // Clears any duplicate queued quote message. The request callback then queues
                    // exactly one new one.
                    removeMessages(MSG_UPDATE_SINGLE_STOCK);
                    // The elapsed-time check skips a fetch that would come within one period of
                    // the last one. With delayTime 5000 and only 4000 ms passed, nothing is
                    // fetched and nothing is rescheduled.
                    if (kLineActivity.delayTime != 0
                            && now - lastUpateSingleStockTime > kLineActivity.delayTime) {
                        lastUpateSingleStockTime = now;
                        kLineActivity.requestSingleStockData();// 五档指数和个股的刷新
                    }
                }
                break;
                case MSG_UPDATE_STOCK: {
                    // Away from the minute tab, the minute-chart message is pushed back 30000 ms
                    // without fetching, so the chart resumes updating soon after the user returns.
                    if (kLineActivity.currentRadioButtonId != R.id.rbt_fen_shi) {
                        sendEmptyMessageDelayed(msg.what, DELAY_TIME);
                        break;
                    }
                    // A fetch happens only if more than 30000 ms have passed since the last timed
                    // one. requestTimeSharedData then re-arms this message in its callback.
                    if (now - lastUpateStockTime > DELAY_TIME) {
                        lastUpateStockTime = now;
                        kLineActivity.requestTimeSharedData(false);// 分时图刷新
                    }
                }
                break;
            }

        }

    }
}
