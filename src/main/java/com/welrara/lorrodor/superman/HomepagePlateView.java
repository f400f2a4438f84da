/*
 * Shows one user's plate commentary entries in a pull-down list, fetched 20 per page by an
 * asynchronous list request. create inflates the layout once, and show then attaches it to the
 * parent frame and binds a fresh adapter over the held list. show starts the first load only while
 * the shared isVisited map is not yet set for this tab. Refresh goes back to page one and "more"
 * moves to the next page. Every response goes through one callback that ends the pull-down state,
 * formats each item's time, and then replaces or extends the adapter's list.
 */
package com.welrara.lorrodor.superman;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.pojo.GeniusExplain;
import com.welrara.lorrodor.util.TimeUtil;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;
import com.welrara.lorrodor.widget.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 个人解盘信息
 */
public class HomepagePlateView extends SuperHomepageViewBase implements
        PullDownView.OnPullDownListener {

    private View mHoldsView;

    /**
     * One-based page number, set to 1 on the first load and on refresh and raised by onMore before
     * its request is sent; the callback never changes it.
     */
    private int pageIndex;// 当前记录索引
    private static final int PAGE_SIZE = 20;// 默认一页数据

    /**
     * The request kind passed to the callback; it picks the pull-down notify call and whether the
     * result replaces the list or is appended.
     */
    private static final int WHAT_DID_LOAD_DATA = 0;// 分为初次加载数据
    private static final int WHAT_DID_REFRESH = 1;// 刷新请求
    private static final int WHAT_DID_MORE = 2;// 获取更多数据

    /**
     * The list the adapter shows; the first load and refresh replace this reference with the
     * response list, and "more" appends to it.
     */
    private List<GeniusExplain> adapterList;
    /**
     * Current-time stamp written onto the first item each time the list is replaced.
     */
    private long firstItemFlag;
    private PullDownView pullDownView;
    private ListView listView;
    private SupermanPlateAdapter ListAdapter;
    private int plateCount = 0;

    public HomepagePlateView(BaseActivity context, FrameLayout fatherView) {
        super(context, fatherView);
        adapterList = new ArrayList<GeniusExplain>();
    }

    @Override
    public void create() {
        // Inflated only here and reused by every show, so create must run before show.
        mHoldsView = LayoutInflater.from(mContext).inflate(
                R.layout.home_page_superman_plate_ist_layout, null);
        ((HomepageViewActivity) mContext).getAttention();
    }

    @Override
    public void show() {

        // Clears the shared parent frame so this tab's layout is its only child; dissmiss removes
        // the same view.
        getFatherView().removeAllViews();
        getFatherView().addView(mHoldsView);

        pullDownView = (PullDownView) mHoldsView
                .findViewById(R.id.pull_down_view);
        pullDownView.setOnPullDownListener(this);

        // Each show builds a new adapter over the current adapterList, so rows loaded earlier
        // reappear when the tab is shown again without a new request.
        ListAdapter = new SupermanPlateAdapter(mContext, adapterList);

        listView = pullDownView.getListView();

        listView.setAdapter(ListAdapter);
        listView.setBackgroundColor(Color.BLACK);
        listView.setSelection(0);
        listView.setDivider(getContext().getResources().getDrawable(
                android.R.color.transparent));

        // After a first load has been applied, isVisited holds true for R.id.plate, so later shows
        // skip the request and the loading dialog.
        if (!HomepageViewActivity.isVisited.get(R.id.plate)) {
            pageIndex = 1;
            requestGeniusList(pageIndex, PAGE_SIZE, WHAT_DID_LOAD_DATA);
            // The callback dismisses this dialog once any response arrives.
            mContext.showDialog("提示", "加载中");
        }
    }

    @Override
    public void dissmiss() {
        getFatherView().removeView(mHoldsView);
    }

    @Override
    public void finish() {

    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        requestGeniusList(pageIndex, PAGE_SIZE, WHAT_DID_REFRESH);
    }

    @Override
    public void onMore() {
        // For example, going from page 1 to 2 with 20 per page requests from item 21.
        pageIndex = pageIndex + 1;
        requestGeniusList(pageIndex, PAGE_SIZE, WHAT_DID_MORE);
    }

    public class SupermanPlateAdapter extends ArrayAdapter<GeniusExplain> {

        private Context context;
        private List<GeniusExplain> list;
        private View locView;

        public SupermanPlateAdapter(Context context, List<GeniusExplain> list) {
            // Resource id 0 is passed because getView inflates its own row layout instead.
            super(context, 0, list);
            this.context = context;
            this.list = list;
        }

        public View getContentView() {
            return locView;
        }

        @Override
        public int getCount() {
            // The count and items come from this adapter's own list field, which setList can swap
            // for another list.
            if (list == null) {
                return 0;
            }
            return this.list.size();
        }

        @Override
        public GeniusExplain getItem(int position) {
            // Returns null when the list is empty.
            if (list == null || list.size() <= 0) {
                return null;
            }
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The row's TextViews are looked up once, stored in the tag, and reused whenever the
            // list recycles a row.
            CacheView cacheView = null;
            if (convertView == null) {
                cacheView = new CacheView();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.home_page_superman_plate_child_list_layout,
                        null);

                cacheView.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                cacheView.tv_time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                cacheView.tv_content = (TextView) convertView
                        .findViewById(R.id.tv_content);
                convertView.setTag(cacheView);
            } else {
                cacheView = (CacheView) convertView.getTag();
            }
            // The time shown is the formatted string the request callback set before the list
            // reached the adapter.
            GeniusExplain pojo = getItem(position);
            cacheView.tv_name.setText(pojo.getNickName());
            cacheView.tv_time.setText(pojo.getTimeStr());

            cacheView.tv_content.setText((pojo.getText()));
            return convertView;
        }

        class CacheView {
            TextView tv_name;
            TextView tv_time;
            TextView tv_content;
        }

        /**
         * Replaces the list that getCount, getItem and getView read, then redraws.
         */
        public void setList(List<GeniusExplain> list) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    private void requestGeniusList(final int index, final int pageSize,
            final int what) {

        if (UserInfoUtil.getInstanse(mContext) == null) {
            return;
        }

        String uid = ((HomepageViewActivity) mContext).getHomepageUserId();
        // Turns the page into a one-based item offset; page 1 gives 1, and page 3 with size 20
        // gives 41.
        int startnum = 1 + (index - 1) * pageSize;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("personid", uid);
        params.put("startnum", startnum + "");
        params.put("pagesize", pageSize + "");

        // The response is parsed into GeniusExplain items and handed to listLoaded.
        GalHttpRequest.requestWithURL(mContext, UrlStatic.findplatelist, params)
                .startAsynRequestList(GeniusExplain.class,
                        new GalHttpRequest.GalHttpLoadListCallBack() {

                            @Override
                            public void listLoaded(List ret) {
                                // The dialog and the pull-down state end before the null and empty
                                // checks, so the spinner stops even when no data arrives.
                                mContext.dismissProgressDialog();
                                switch (what) {
                                case WHAT_DID_LOAD_DATA:
                                    pullDownView.notifyDidLoad();
                                    break;
                                case WHAT_DID_REFRESH:
                                    pullDownView.notifyDidRefresh();
                                    break;
                                case WHAT_DID_MORE:
                                    pullDownView.notifyDidMore();
                                    break;
                                }
                                // A null result is reported as a network problem and an empty one
                                // as no data; in both cases the list stays as it was.
                                if (ret == null) {
                                    ToastUtil.show(mContext, "本地网络不畅通，请检查网络！");
                                    return;
                                }
                                if (ret.size() == 0) {
                                    ToastUtil.show(mContext, "暂无解盘数据...");
                                    return;
                                }

                                // Each item gets a minute-precision display string built from its
                                // raw time.
                                for (Iterator<GeniusExplain> iterator = ret
                                        .iterator(); iterator.hasNext();) {
                                    GeniusExplain explain = iterator.next();
                                    explain.setTimeStr(TimeUtil
                                            .parserTimeToMinute(explain.getTime()));
                                }
                                switch (what) {
                                case WHAT_DID_LOAD_DATA:
                                    // The first-load result is applied only if the tab is still
                                    // not marked visited. Applying it sets the flag and records
                                    // the item count.
                                    if (!HomepageViewActivity.isVisited
                                            .get(R.id.plate)) {
                                        plateCount = ret.size();
                                        HomepageViewActivity.isVisited.put(
                                                R.id.plate, true);
                                        adapterList = ret;
                                        firstItemFlag = System
                                                .currentTimeMillis();
                                        // get(0) is reached only after the empty check above, so
                                        // the list holds at least one item here.
                                        adapterList.get(0).setItemId(
                                                firstItemFlag);
                                    }
                                    break;
                                case WHAT_DID_REFRESH:
                                    adapterList = ret;
                                    firstItemFlag = System.currentTimeMillis();
                                    adapterList.get(0).setItemId(firstItemFlag);
                                    break;
                                case WHAT_DID_MORE:
                                    // Appends to the current list, which after a first load or
                                    // refresh is the earlier response list itself.
                                    adapterList.addAll(ret);
                                    break;
                                }
                                // Points the adapter at the possibly replaced list so the new rows
                                // appear.
                                ListAdapter.setList(adapterList);
                                ListAdapter.notifyDataSetChanged();

                            }
                        });
    }

}
