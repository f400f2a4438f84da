/*
 * A stock-market screen controller that shows either a paged, sortable quote list for a chosen
 * plate or a fixed list of index quotes, picked from a drop-down popup. Data arrives through
 * asynchronous GalHttpRequest calls. getMarketData keeps a window of about two pages in
 * MarketAdapter, sliding it forward on pull-up and back on pull-down, with page marking the
 * window's first page. A Handler re-issues the current load every delay_time ms while the market
 * is open. onStart sets that interval and clears isDirty, while onStop cancels pending ticks and
 * sets isDirty so that late responses leave the lists alone.
 */
package com.welrara.lorrodor.market;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrara.slidingview.ViewController;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.mystock.PersonalStockQueryActivity;
import com.welrara.lorrodor.mystock.StockListAdapter;
import com.welrara.lorrodor.pojo.CurStatus;
import com.welrara.lorrodor.pojo.CurStatusForCount;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.ui.base.FlipperLayout;
import com.welrara.lorrodor.ui.base.HVListView;
import com.welrara.lorrodor.ui.base.HorTitleTableView;
import com.welrara.lorrodor.util.DataFormat;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Market extends ViewController implements BaseApplication.onStockIndexChangeListener {
    /**
     * Log tag shared by the paging and auto-refresh trace lines.
     */
    private final String TEST_TAG = "test refresh";
    private View MarketView;
    private View marketListView;
    /**
     * Popup labels; the tapped index is the position that changeMarketDate switches on, so order
     * here must match its cases.
     */
    private String[] mPlateMarket;
    public View mView;
    private ListView selectList;
    private TextView selectTextView;
    private PopupWindow showPlatePop;
    private RelativeLayout rela;
    private TextView mBoomedTv;
    private TextView mShenZhiTv;
    private View GrailView;
    private ImageView mFlip;
    private ImageView mSearchBtn;
    private ImageView mRefreshBtn;
    private ImageView selectImageBtn;
    private HorTitleTableView mMarketList;
    private HorTitleTableView GrailList;
    private MarketAdapter mMarketAdapter;
    private StockListAdapter grailAdapter;
    private List<CurStatus> marketData;
    private BaseApplication myApplication;
    private int orderId;
    /**
     * Rows per server page; WHAT_DID_LOAD requests ask for twice this, so the adapter window holds
     * up to 40 rows.
     */
    public static final int PAGE_SIZE = 20;
    private ProgressBar refreshBar;
    private FrameLayout refreshFrame;
    /**
     * Holds "1" while the index table is shown, which routes refreshes to getGrailData; otherwise
     * it holds the plate code(s) sent as the type parameter.
     */
    private String plateType;// 类型
    private String orderRow;// 排序字段ID
    private String orderType;// 排列方式
    /**
     * Sent as returncount by the auto-refresh tick and the refresh button; pull requests always
     * send "0".
     */
    private String returnCount = "0";// 返回标志
    /**
     * WHAT_DID_LOAD is 0, and getGalHttpRequest tests flag == 0 to request a double page.
     */
    private static final int WHAT_DID_LOAD = 0;
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;
    /**
     * Zero-based index of the first server page held in the adapter window; the merge branches in
     * getMarketData shift it.
     */
    private int page = 0;// 页数
    /**
     * Total row count from the last response whose count was not "0"; while it is null, onMore
     * only ends the pull.
     */
    private String count;// 总个数
    protected static final int REQ_AUTO_REFRESH = 3688744;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Non-null while a market request is pending; cleared in the callback's finally block. The
     * handler checks it to postpone overlapping ticks.
     */
    GalHttpRequest crrentRequest;
    private UserInfoUtil uinfo;
    /**
     * True between onStop and onStart; responses arriving in that span do not touch the lists, and
     * handler ticks do nothing.
     */
    private boolean isDirty = false;
    private boolean isEmpty = false;
    private static final int SHOW_REFLASH = 0;
    private static final int HIDE_REFLASH = 1;
    /**
     * Auto-refresh interval in milliseconds, set in onStart; 0 means no tick is ever scheduled.
     */
    private int delay_time = 0;

    public Market(BaseActivity context) {
        super(context);
        uinfo = UserInfoUtil.createInstanse(context);
    }

    public Market(BaseApplication application, BaseActivity context) {
        super(context);
    }

    /**
     * Both the handler and the load callbacks post this with delay_time, so one self-rescheduling
     * tick drives the auto refresh.
     */
    private static final int MSG_UPDATE_STOCK = 100;
    private Handler handler = new Handler() {
        // Time of the last tick-driven market request, used to throttle ticks that fire while a
        // request is still pending.
        long lastRunningTime = System.currentTimeMillis();

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_STOCK:
                    // Drops queued duplicates so at most one tick is pending after this point.
                    handler.removeMessages(MSG_UPDATE_STOCK);
                    if (myApplication.isStockMarketOpen() && !isDirty) {
                        if ("1".equals(plateType)) {
                            // The index list is reloaded unconditionally; its callback posts the
                            // next tick.
                            getGrailData(0);
                        } else {
                            // With a pending request and less than delay_time elapsed (e.g. 5000
                            // ms interval, 2000 ms since the last run), the tick is pushed back
                            // one full interval instead of stacking a second request.
                            long escapsedTime = System.currentTimeMillis() - lastRunningTime;
                            if (crrentRequest != null && escapsedTime < delay_time) {
                                handler.sendEmptyMessageDelayed(MSG_UPDATE_STOCK, delay_time);
                            } else {
                                Log.d(TEST_TAG, "auto refresh");
                                lastRunningTime = System.currentTimeMillis();
                                // Reloads two pages from the current page with WHAT_DID_LOAD,
                                // replacing the window in place; the next tick comes from the
                                // callback's finally block.
                                getMarketData(plateType, orderRow, orderType, returnCount, page, Market.WHAT_DID_LOAD);
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Order matters: the layout must be set before views are looked up, selectList must exist
     * before popListener, and initListView must create the adapters before changeMarketDate loads
     * into them.
     */
    @Override
    public void onCreate() {
        mContext = getContext();
        // Requires the hosting context to be a DesktopActivity whose application is a
        // BaseApplication.
        myApplication = (BaseApplication) ((DesktopActivity) mContext).getApplication();

        setContentView(R.layout.market_list);
        mPlateMarket = new String[]{"沪深A股", "大盘指数", "上证A股", "深证A股", "中小板", "创业板"};
        mView = LayoutInflater.from(mContext).inflate(R.layout.pop_market_select, null);
        selectList = (ListView) mView.findViewById(R.id.select_list);

        findViewById();
        popListener();
        setListener();
        initListView();

        changeMarketDate(0);

    }

    /**
     * Resets paging to page 0 and the sort to orderRow "2", orderType "1", then shows one of the
     * two tables. Position 1 shows the index table; every other handled position loads a plate
     * into the market table and installs its pull listener.
     */
    private void changeMarketDate(int position) {
        selectTextView.setText(mPlateMarket[position]);
        page = 0;
        orderRow = "2";
        orderType = "1";
        switch (position) {
            case 0:
                GrailList.setVisibility(View.GONE);
                mMarketList.setVisibility(View.VISIBLE);
                // Flag WHAT_DID_MORE is not 0, so only one page (rows 1–20) is fetched, and the
                // result goes through the append branch of the callback.
                getMarketData("03,05", "2", "1", "0", page, WHAT_DID_MORE);
                setPullListener("03,05", "2", "1");
                // plateType is assigned after the request starts; the callback uses its own type
                // argument, so this value only matters for later ticks and refreshes.
                plateType = "03,05";
                break;
            case 1:
                mMarketList.setVisibility(View.GONE);
                GrailList.setVisibility(View.VISIBLE);
                // The index table has no pull paging; plateType "1" makes the refresh button and
                // the handler call getGrailData.
                getGrailData(0);
                plateType = "1";
                break;
            case 2:
                GrailList.setVisibility(View.GONE);
                mMarketList.setVisibility(View.VISIBLE);
                getMarketData("03", "2", "1", "0", page, WHAT_DID_MORE);
                setPullListener("03", "2", "1");
                plateType = "03";
                break;
            case 3:
                GrailList.setVisibility(View.GONE);
                mMarketList.setVisibility(View.VISIBLE);
                getMarketData("05", "2", "1", "0", page, WHAT_DID_MORE);
                setPullListener("05", "2", "1");
                plateType = "05";
                break;
            case 4:
                GrailList.setVisibility(View.GONE);
                mMarketList.setVisibility(View.VISIBLE);
                getMarketData("0502", "2", "1", "0", page, WHAT_DID_MORE);
                setPullListener("0502", "2", "1");
                plateType = "0502";
                break;
            case 5:
                GrailList.setVisibility(View.GONE);
                mMarketList.setVisibility(View.VISIBLE);
                getMarketData("0501", "2", "1", "0", page, WHAT_DID_MORE);
                setPullListener("0501", "2", "1");
                plateType = "0501";
                break;

            default:
                break;
        }
    }

    private void findViewById() {
        mFlip = (ImageView) findViewById(R.id.flip);
        mRefreshBtn = (ImageView) findViewById(R.id.market_btn_refresh);
        mSearchBtn = (ImageView) findViewById(R.id.market_btn_search);
        mBoomedTv = (TextView) findViewById(R.id.market_boomed_tv);
        mShenZhiTv = (TextView) findViewById(R.id.market_shenzhi_tv);
        selectTextView = (TextView) findViewById(R.id.select_market_textview);
        selectImageBtn = (ImageView) findViewById(R.id.select_market_btn);
        rela = (RelativeLayout) findViewById(R.id.market_tab_title);
        mMarketList = (HorTitleTableView) findViewById(R.id.marketlist);
        GrailList = (HorTitleTableView) findViewById(R.id.grail_index_list);
        refreshBar = (ProgressBar) findViewById(R.id.refresh_bar);

        // Popup creation is deferred with post, so rela's measured width, which sizes the popup,
        // is read after layout rather than during onCreate; showPlatePop stays null until then.
        rela.post(new Runnable() {
            @Override
            public void run() {
                showPlatePop = showPopWin();
            }
        });

    }

    /**
     * A plate pick reloads data through changeMarketDate and closes the popup; tapping the title
     * bar toggles the popup under it.
     */
    private void popListener() {
        selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                changeMarketDate(position);
                showPlatePop.dismiss();
            }
        });

        rela.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (showPlatePop.isShowing()) {
                    showPlatePop.dismiss();
                } else {
                    showPlatePop.showAsDropDown(rela, 0, 0);
                }

            }
        });
    }

    /**
     * 菜单、刷新、搜索按钮及列表点击监听
     */
    private void setListener() {
        // The flip icon asks the DesktopActivity to open its side panel.
        mFlip.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                DesktopActivity ma = (DesktopActivity) mContext;
                if (ma != null) {
                    ma.open();
                }

            }
        });
        mRefreshBtn.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // The index list refresh passes flag 0, so no spinner is shown for it; plates
                // reload the current window with WHAT_DID_LOAD while keeping the scroll position.
                if (plateType.equals("1")) {
                    getGrailData(0);
                } else {
                    Log.d(TEST_TAG, "current page is " + page
                            + ", request page is " + page);
                    getMarketData(plateType, orderRow, orderType, returnCount, page, WHAT_DID_LOAD);
                }
            }
        });

        mSearchBtn.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        PersonalStockQueryActivity.class);
                mContext.startActivity(intent);
            }
        });
        // Both tables read the tapped row's tag as a MarketAdapter.RightRowViewHolder and open the
        // K-line screen for its CurStatus.
        mMarketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    MarketAdapter.RightRowViewHolder holder = (MarketAdapter.RightRowViewHolder) view.getTag();
                    CurStatus data = holder.curStatus;
                    serializationMarketData(data);
                }
            }
        });

        GrailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    MarketAdapter.RightRowViewHolder holder = (MarketAdapter.RightRowViewHolder) view.getTag();
                    CurStatus data = holder.curStatus;
                    serializationMarketData(data);
                }
            }
        });

    }


    /**
     * 行情版块数据
     */

    private void getMarketData(final String type, String orderrow,
                               String ordertype, String returncount, final int pageIndex,
                               final int flag) {
        // Stored so the handler can tell that a market request is still running.
        crrentRequest = getGalHttpRequest(type, orderrow, ordertype, returncount, pageIndex, flag);
        Log.d(TEST_TAG, "getMarketData: type=" + type + "  orderRow = " + orderrow
                + "orderType = " + ordertype);
        Log.d(TEST_TAG, "getMarketData: type=" + type + ",page is " + page
                + ", request page is " + pageIndex + ", flag=" + flag);
        // The spinner replaces the refresh button until any response arrives, empty or not.
        setRefreshButton(true);
        crrentRequest.startAsynRequestListWithStream(CurStatusForCount.class,
                new GalHttpRequest.GalHttpLoadListCallBack() {

                    @Override
                    public void listLoaded(List list) {
                        setRefreshButton(false);
                        try {
                            if (flag == WHAT_DID_MORE) {
                                Log.d(TEST_TAG, "onPullDownListener.afterMore();");
                            }
                            System.out.println("请求完成的时间：" + System.currentTimeMillis());
                            // A null or empty list changes nothing on screen, but the finally
                            // block still reschedules the tick and ends the pull state.
                            if (null != list && !list.isEmpty()) {
                                if (!isDirty) {
                                    Log.d(TEST_TAG, "current page is " + page + ", request page is " + pageIndex + ", flag=" + flag);
                                    // The left list's first visible position and its pixel offset
                                    // are saved so the same rows stay in view after the adapter
                                    // data is swapped.
                                    HVListView listView = mMarketList.getTableLeftListView();
                                    int index = listView.getFirstVisiblePosition();
                                    View v = listView.getChildAt(0);
                                    int top = (v == null) ? 0 : v.getTop();
                                    Log.d(TEST_TAG, "current index=" + index + ", top=" + top);
                                    Log.d(TEST_TAG, "data list size=" + list.size());

                                    // The first element is read as CurStatusForCount to get the
                                    // total; a "0" total is ignored so the earlier total survives.
                                    String count = ((CurStatusForCount) list.get(0)).getCount();
                                    if (!"0".equals(count)) {
                                        Market.this.count = count;
                                    }
                                    switch (flag) {
                                        // Pull-down result for page-1. If page > 0, up to 20
                                        // leading old rows are appended after the new rows, page
                                        // drops by one and index moves down 20. Example: page 3
                                        // holds rows 61–100, the request fetches 41–60, and the
                                        // list becomes 41–80 with page 2. At page 0 the new page
                                        // simply replaces the data.
                                        case Market.WHAT_DID_REFRESH:
                                            List<CurStatus> oldList = mMarketAdapter.getGrailData();
                                            if (page != 0) {
                                                index += PAGE_SIZE;
                                                page--;
                                                int array_index;
                                                if (oldList.size() < PAGE_SIZE) {
                                                    array_index = oldList.size();
                                                } else {
                                                    array_index = PAGE_SIZE;
                                                }
                                                list.addAll(oldList.subList(0, array_index));
                                                Log.d(TEST_TAG, "new data + old list data(0," + array_index);
                                            }
                                            mMarketAdapter.setPlateType(type);
                                            mMarketAdapter.setGrailData(list);
                                            mMarketList.notifyDidRefresh();
                                            mMarketList.setSelectFirst(index, top);
                                            break;
                                        // Replaces the whole window with the fresh rows and
                                        // restores the saved scroll position without touching
                                        // page.
                                        case Market.WHAT_DID_LOAD:
                                            Log.d(TEST_TAG, "replace with 40 items");
                                            mMarketAdapter.setPlateType(type);
                                            mMarketAdapter.setGrailData(list);
                                            mMarketList.setSelectFirst(index, top);
                                            break;
                                        // Pull-up result. A window of 20 rows or fewer gets all
                                        // old rows put in front, so page stays the same. A larger
                                        // one keeps only its last 20 rows, page rises by one and
                                        // index moves up 20. Example: page 0 holds 1–40, the
                                        // request fetches 41–60, and the list becomes 21–60 with
                                        // page 1.
                                        case Market.WHAT_DID_MORE:
                                            oldList = mMarketAdapter.getGrailData();
                                            int array_size = (oldList == null) ? 0 : oldList.size();
                                            if (array_size != 0) {
                                                if (array_size <= PAGE_SIZE) {
                                                    list.addAll(0, oldList);
                                                } else {
                                                    index -= PAGE_SIZE;
                                                    page++;
                                                    list.addAll(0, oldList.subList(array_size - Market.PAGE_SIZE, array_size));
                                                    Log.d(TEST_TAG, "old list data(" + (array_size - PAGE_SIZE) + "," + array_size + ") + new data");
                                                }
                                            }
                                            mMarketAdapter.setPlateType(type);
                                            mMarketAdapter.setGrailData(list);
                                            mMarketList.notifyDidMore();
                                            mMarketList.setSelectFirst(index, top);
                                            break;
                                        default:
                                            break;
                                    }
                                    Log.d(TEST_TAG, "after data changed, page=" + page + ", index=" + index + ", top=" + top);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs for every response: re-arms the auto-refresh tick, ends the
                            // table's refresh or more state so its header or footer resets even on
                            // empty or failed results, and clears the pending request. After
                            // onStop the posted tick is ignored by the handler because isDirty is
                            // set.
                            handler.removeMessages(MSG_UPDATE_STOCK);
                            System.out.println(delay_time);
                            if (delay_time != 0) {
                                handler.sendEmptyMessageDelayed(MSG_UPDATE_STOCK, delay_time);
                            }
                            switch (flag) {
                                case Market.WHAT_DID_REFRESH:
                                    mMarketList.notifyDidRefresh();
                                    break;
                                case Market.WHAT_DID_LOAD:
                                    break;
                                case Market.WHAT_DID_MORE:
                                    mMarketList.notifyDidMore();
                                    break;
                                default:
                                    break;
                            }
                            crrentRequest = null;
                        }
                    }

                });


    }


    /**
     * Loads the fixed index code list in one request; flag only decides the spinner, and each
     * caller in this class passes 0, so the spinner is hidden.
     */
    private void getGrailData(int flag) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params
                .put("codes",
                        "10000001,20399001,20399300,20399005,20399006,"
                                + "10000010,10000016,20399106,"
                                + "10000015,10000002,20399107,"
                                + "10000003,20399108,"
                                + "20399002,20399003,20399305,"
                                + "10000011");
        GalHttpRequest request = GalHttpRequest.requestWithURL(mContext,
                UrlStatic.querycurstatusesbyte, params);

        if (flag == WHAT_DID_REFRESH) {
            setRefreshButton(true);
        } else {
            setRefreshButton(false);
        }
        request
                .startAsynRequestListWithStream(CurStatus.class,
                        new GalHttpRequest.GalHttpLoadListCallBack() {
                            @Override
                            public void listLoaded(List list) {
                                setRefreshButton(false);
                                // A null list or a dirty state skips both the update and the
                                // rescheduling, so the index auto-refresh chain continues only
                                // when something else posts a tick, such as onStart.
                                if (null != list && !isDirty) {
                                    grailAdapter.setGrailData(list);
                                    GrailList.notifyDataChange();
                                    handler.removeMessages(MSG_UPDATE_STOCK);
                                    if (delay_time != 0) {
                                        handler.sendEmptyMessageDelayed(MSG_UPDATE_STOCK, delay_time);
                                    }
                                }
                            }
                        });
    }

    /**
     * Swaps the progress bar and the refresh button so exactly one of them is visible.
     */
    public void setRefreshButton(boolean isRefreshing) {
        if (isRefreshing) {
            refreshBar.setVisibility(View.VISIBLE);
            mRefreshBtn.setVisibility(View.GONE);
        } else {
            refreshBar.setVisibility(View.GONE);
            mRefreshBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both adapters start with empty lists; MarketAdapter also receives this Market instance.
     */
    private void initListView() {
        mMarketAdapter = new MarketAdapter(mContext, Market.this,
                new ArrayList());
        mMarketList.setAdapter(mMarketAdapter);

        grailAdapter = new StockListAdapter(mContext,
                new ArrayList<CurStatus>());
        GrailList.setAdapter(grailAdapter);

    }

    /**
     * Only the stock code is passed on, as the "code" extra for KLineActivity.
     */
    public void serializationMarketData(CurStatus data) {

        Intent intent = new Intent(mContext, KLineActivity.class);
        intent.putExtra("code", data.getCode());
        mContext.startActivity(intent);
    }

    /**
     * The auto-refresh setting is a string of seconds, e.g. "5" becomes 5000 ms; a non-numeric
     * value throws NumberFormatException. A nonzero setting also starts the tick chain here.
     */
    @Override
    public void onStart() {
        super.onStart();
        String delay = UserInfoUtil.getInstanse(mContext).getAutoRefresh();
        if (Integer.parseInt(delay) == 0) {
            delay_time = 0;
        } else {
            delay_time = 1000 * Integer.valueOf(delay);
            handler.removeMessages(MSG_UPDATE_STOCK);
            handler.sendEmptyMessageDelayed(MSG_UPDATE_STOCK, delay_time);
        }
        // Registers for index updates and clears isDirty so responses update the lists again.
        myApplication.setOnStockIndexChangeListener(this);
        isDirty = false;
    }

    /**
     * Shows each index as "price (change)". The change string from DataFormat.upDropValue, which
     * also receives the TextView, is parsed to pick the sign: "12.3" becomes "(+12.3)", zero
     * becomes "(+0…)", and "-4.1" stays "(-4.1)" since it already carries its minus.
     */
    @Override
    public void onStockIndexChangeListener(CurStatus boomedStatus,
                                           CurStatus shenZhiStatus) {
        String strboomedStatusPrice = boomedStatus.getCurPrice();
        String strshenZhiStatusPrice = shenZhiStatus.getCurPrice();

        String strUpDropBoomed = DataFormat.upDropValue(mContext, mBoomedTv, boomedStatus.getCurPrice(), boomedStatus.getClosePrice());
        String strUpDropShenZhi = DataFormat.upDropValue(mContext, mShenZhiTv, shenZhiStatus.getCurPrice(), shenZhiStatus.getClosePrice());

        String strBoomedRange;
        if (Double.parseDouble(strUpDropBoomed) >= 0) {
            strBoomedRange = "(+" + strUpDropBoomed + ")";
        } else {
            strBoomedRange = "(" + strUpDropBoomed + ")";
        }
        String strShenZhiRange;
        if (Double.parseDouble(strUpDropShenZhi) >= 0) {
            strShenZhiRange = "(+" + strUpDropShenZhi + ")";
        } else {
            strShenZhiRange = "(" + strUpDropShenZhi + ")";
        }
        mBoomedTv.setText(strboomedStatusPrice + " " + strBoomedRange);
        mShenZhiTv.setText(strshenZhiStatusPrice + " " + strShenZhiRange);
    }

    /**
     * Cancels queued ticks and marks the screen dirty so in-flight callbacks skip their list
     * updates.
     */
    @Override
    public void onStop() {
        super.onStop();
        handler.removeMessages(MSG_UPDATE_STOCK);
        isDirty = true;
    }

    private FlipperLayout.OnOpenListener mOnOpenListener;

    public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
        mOnOpenListener = onOpenListener;
    }

    /**
     * Enables pull paging on the market table for one plate; type is captured, so the listener
     * must be reinstalled when the plate changes, which changeMarketDate does.
     */
    private void setPullListener(final String type, final String orderRow,
                                 final String orderType) {
        mMarketList.setVisibility(View.VISIBLE);
        if (marketData != null) {
            marketData.clear();
        }
        mMarketAdapter.setGrailData(marketData);
        mMarketList.setPullDownEnable(true);
        mMarketList
                .setOnPullDownListener(new HorTitleTableView.OnPullDownListener() {

                    @Override
                    public void onRefresh() {

                        // Pull-down fetches the page before the window, never below 0. Example:
                        // page 2 gives rPage 1, and the header reads rows 21–40 of count. The
                        // current sort is read through the getters.
                        int rPage;
                        if (page == 0) {
                            rPage = 0;
                        } else {
                            rPage = page - 1;
                        }
                        mMarketList.setHeaderText("正在加载(" +
                                ((rPage * PAGE_SIZE) + 1) +
                                "-" +
                                ((rPage * PAGE_SIZE) + PAGE_SIZE) +
                                ")条,共"
                                + count + "条");
                        getMarketData(type, getOrderRow(), getOrderType(),
                                "0", rPage, Market.WHAT_DID_REFRESH);
                    }

                    @Override
                    public void onMore() {
                        // Until a total is known, there is no way to bound paging, so the pull is
                        // just ended.
                        if (count == null) {
                            mMarketList.notifyDidMore();
                            return;
                        }
                        // div is the number of full pages. Example: count 95 gives div 4.
                        int div = Integer.parseInt(count) / PAGE_SIZE;
                        int remainder = Integer.parseInt(count) % PAGE_SIZE;
                        // The window covers page and, if it holds more than 20 rows, page+1 too,
                        // so the next page to fetch is page+1 or page+2. Example: page 1 holding
                        // rows 21–60 fetches page 3, rows 61–80.
                        if (page < div) {
                            List<CurStatus> oldList = mMarketAdapter.getGrailData();
                            int array_size = (oldList == null) ? 0 : oldList.size();
                            int rPage;
                            if (array_size <= PAGE_SIZE) {
                                rPage = page + 1;
                            } else {
                                rPage = page + 2;
                            }
                            mMarketList.setFoolerText("正在加载("
                                    + ((rPage * PAGE_SIZE) + 1) + "-"
                                    + ((rPage * PAGE_SIZE) + PAGE_SIZE)
                                    + ")条,共" + count + "条");
                            getMarketData(type, getOrderRow(), getOrderType(),
                                    "0", rPage, WHAT_DID_MORE);

                        } else if (page == div) {

                            mMarketList
                                    .setFoolerText("正在加载("
                                            + (((page) * PAGE_SIZE) + 1)
                                            + "-"
                                            + count
                                            + ")条,共"
                                            + count + "条");
                            getMarketData(type, orderRow, orderType,
                                    "0", page + 1, Market.WHAT_DID_MORE);
                            ToastUtil.show(mContext.getApplicationContext(), "没有更多数据!");

                        } else {
                            return;
                        }

                    }
                });
    }

    /**
     * Lists the plate labels in a focusable popup as wide as the title bar plus 10 px. The
     * background drawable is set together with outside-touchable, which PopupWindow needs so that
     * a touch outside dismisses it.
     */
    private PopupWindow showPopWin() {

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
                R.layout.arrow_list_layout, R.id.arrow_list_text, mPlateMarket);
        selectList.setAdapter(adapter);
        selectTextView.measure(0, 0);
        PopupWindow popupWindow = new PopupWindow(mView, rela.getMeasuredWidth() + 10, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.drawable.userbar_background));
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getPlateType() {
        return plateType;
    }

    public void setPlateType(String plateType) {
        this.plateType = plateType;
    }

    /**
     * The pull listener reads the sort through these getters at each pull, so setOrderRow and
     * setOrderType take effect on the next pull-up or pull-down.
     */
    public String getOrderRow() {
        return orderRow;
    }

    public void setOrderRow(String orderRow) {
        this.orderRow = orderRow;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getReturnCount() {
        return returnCount;
    }

    public void setReturnCount(String returnCount) {
        this.returnCount = returnCount;
    }

    public int getPage() {
        return page;
    }

    /**
     * Moves the window origin used by the next tick, refresh or pull without reloading anything.
     */
    public void setPage(int page) {
        this.page = page;
    }

    /**
     * pageindex is a 1-based row offset, pageIndex*20+1. Flag 0 (WHAT_DID_LOAD) asks for 40 rows,
     * any other flag for 20; e.g. pageIndex 3 with flag 0 fetches rows 61–100.
     */
    private GalHttpRequest getGalHttpRequest(String type, String orderrow, String ordertype,
                                             String returncount, int pageIndex, int flag) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("orderrow", orderrow);
        params.put("ordertype", ordertype);
        params.put("returncount", returncount);
        if (flag == 0) {
            params.put("pageindex", String.valueOf(pageIndex * PAGE_SIZE + 1));
            params.put("pageSize", String.valueOf(PAGE_SIZE * 2));
        } else {
            params.put("pageindex", String.valueOf(pageIndex * PAGE_SIZE + 1));
            params.put("pageSize", String.valueOf(PAGE_SIZE));
        }
        return GalHttpRequest.requestWithURL(mContext,
                UrlStatic.querycurstatusbytypenew, params);
    }
}
