/*
 * Shows a paged list of friends' posts inside a parent FrameLayout, with pull-down refresh and
 * load-more. create builds the views and must run before show. show attaches the view, binds an
 * adapter to the shared data list and requests page 0. onRefresh and onMore request page 0 or the
 * next page. Every response goes through one callback, which ends the matching pull-down state and
 * then either replaces or extends the data list. When the server reports no post data and nothing
 * is shown yet, it switches to a second list of default people loaded by showUnCattentionData.
 */
package com.welrara.lorrodor.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welrara.slidingview.AppHelper;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.pojo.FriendExplainBean;
import com.welrara.lorrodor.pojo.FriendExplainDetailBean;
import com.welrara.lorrodor.pojo.NBPeople;
import com.welrara.lorrodor.superman.SuperMan;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.widget.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友：好友盘点
 * 
 */
public class FriendExplain extends SuperFriendViewBase implements
        PullDownView.OnPullDownListener {
    
    /**
     * 一级layout
     * */
    private View mFriendExplain;
    /**
     * 好友盘点 关注m_fragment_friend_explain
     * */
    private LinearLayout mFriendExplainLinear;
    /**
     * 好友盘点 空白关注 l_fragment_friend_explain_uncattention
     * */
    private ListView mFriendExplainUnCattentionList;
    /**
     * 好友盘点 下拉刷新控件
     * */
    private PullDownView pullDownView;
    /**
     * 好友盘点 list控件 m_fragment_friend_explain_list
     * */
    private ListView mFriendExplainList;
    /**
     * 好友盘点的适配器 x_friend_central_item
     * */
    private FriendExplainAdapter mFriendExplainAdapter;
    /**
     * 显示未关注状态，显示已关注但无数据这两种情况
     * */
    private TextView show_msg;
    /**
     * Footer button of the fallback people list; it is not part of the post list.
     */
    private Button btn_more;
    // 每次加载30条
    private static final int PAGE_SIZE = 30;
    // 分页的数, 初始为第0页
    private int pageIndex = 0;
    /**
     * 处理消息
     * */
    private static final int WHAT_DID_LOAD_DATA = 0;
    /**
     * These message codes are passed into requestGeniusList so that the shared callback knows
     * which pull-down state to end and whether to replace or append data.
     */
    private static final int WHAT_DID_REFRESH = 1;
    private static final int WHAT_DID_MORE = 2;
    /**
     * This list is the same object the adapter holds, so adding to it changes what the adapter
     * shows.
     */
    public ArrayList<FriendExplainDetailBean> mFriendExplainData;
    
    public FriendExplain(BaseActivity context, FrameLayout fatherView) {
        super(context, fatherView);
    }
    
    @Override
    public void create() {
        // Starts with an empty list, so the adapter built in show has something non-null to count
        // before the first response arrives.
        mFriendExplainData = new ArrayList<FriendExplainDetailBean>();
        
        mFriendExplain = LayoutInflater.from(mContext).inflate(
                R.layout.m_fragment_friend_explain, null);
        mFriendExplainLinear = (LinearLayout) mFriendExplain
                .findViewById(R.id.l_fragment_friend_explain);
        
        mFriendExplainUnCattentionList = (ListView) mFriendExplain
                .findViewById(R.id.l_fragment_friend_explain_uncattention);
        
        pullDownView = (PullDownView) mFriendExplain
                .findViewById(R.id.m_fragment_friend_explain_pull_down_view);
        // Pull-down and load-more gestures call onRefresh and onMore on this object.
        pullDownView.setOnPullDownListener(this);
        mFriendExplainList = pullDownView.getListView();
        mFriendExplainList.setDivider(null);
        show_msg = (TextView) mFriendExplain
                .findViewById(R.id.m_fragment_friend_explain_show_msg);
        
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.x_friend_unattention_footview, null);
        // The footer is added here, before showUnCattentionData sets the adapter, because older
        // platform versions accept footers only before an adapter is set.
        mFriendExplainUnCattentionList.addFooterView(view);
        btn_more = (Button) view
                .findViewById(R.id.x_friend_unattention_footview_btn);
        btn_more.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The current activity is assumed to be a DesktopActivity; the intent set on it
                // carries rankListIndex 0 to the SuperMan content it switches to.
                DesktopActivity parentActivity = (DesktopActivity) AppHelper.CurrentActivity;
                
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("rankListIndex", 0);
                intent.putExtras(bundle);
                parentActivity.setIntent(intent);
                parentActivity.directChangeContent(SuperMan.class);
                
            }
        });
    }
    
    @Override
    public void dissmiss() {
        // Only this panel's view is removed; the data and the page index stay as they are for the
        // next show.
        getFatherView().removeView(mFriendExplain);
    }
    
    @Override
    public void finish() {
        
    }
    
    @Override
    public void onMore() {
        // The page index is raised before the request, so the next page starts after the rows
        // already loaded.
        pageIndex += 1;
        requestGeniusList(pageIndex, PAGE_SIZE, WHAT_DID_MORE);
    }
    
    @Override
    public void onRefresh() {
        // Going back to page 0 makes the callback replace the list rather than append to it.
        pageIndex = 0;
        requestGeniusList(pageIndex, PAGE_SIZE, WHAT_DID_REFRESH);
    }
    
    @Override
    public void show(int lastid, int nexrefreshtime) {
        // The progress dialog shown here is dismissed by the response callback. Removing all views
        // first makes this panel the only child of the parent.
        mContext.showReadingDataProgressDialog();
        getFatherView().removeAllViews();
        getFatherView().addView(mFriendExplain);
        mFriendExplainAdapter = new FriendExplainAdapter(mContext,
                mFriendExplainData);
        // Each show creates a new adapter over the current data list, which is the same list
        // object the callback later replaces or extends.
        mFriendExplainList.setAdapter(mFriendExplainAdapter);
        
        pageIndex = 0;
        // The first load always starts from page 0, even if earlier pages were loaded before.
        requestGeniusList(pageIndex, PAGE_SIZE, WHAT_DID_LOAD_DATA);
        
    }
    
    /**
     * 网络请求
     * */
    private void requestGeniusList(int pageIndex, int pageSize,
            final int message) {
        
        // The server counts rows from 1: page 0 with size 30 asks from row 1, and page 2 asks from
        // row 61. The pageIndex parameter hides the field of the same name.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("startnum",
                Integer.toString(1 + pageIndex * pageSize));
        parameters.put("pagesize", pageSize + "");
        GalHttpRequest request = GalHttpRequest.requestWithURL(
                getContext(), UrlStatic.showonlinepublish, parameters);
        request.startAsynRequestObject(FriendExplainBean.class,
                new GalHttpRequest.GalHttpLoadObjectCallBack() {
                    
                    @Override
                    public void objectLoaded(Object obj) {
                        // The dialog and the pull-down state are ended before any data check, so a
                        // failed or empty response still stops the spinner.
                        mContext.dismissProgressDialog();
                        switch (message) {
                            case WHAT_DID_LOAD_DATA:
                                pullDownView.notifyDidLoad();
                                break;
                            case WHAT_DID_REFRESH:
                                pullDownView.notifyDidRefresh();
                                break;
                            case WHAT_DID_MORE:
                                pullDownView.notifyDidMore();
                                break;
                            default:
                                break;
                        }
                        
                        // A null result leaves the list and the views unchanged.
                        if (obj == null) {
                            return;
                        }
                        ArrayList<FriendExplainDetailBean> list = new ArrayList<FriendExplainDetailBean>();
                        FriendExplainBean bean = (FriendExplainBean) obj;
                        String status = bean.getStatus();
                        String dataStatus = bean.getDatastatus();
                        // Post data is used only when status is "0000" and datastatus is "0"; the
                        // other datastatus values lead to the message and fallback branch.
                        if ("0000".equals(status)) {
                            if ("0".equals(dataStatus)) {
                                mFriendExplainLinear.setVisibility(View.GONE);
                                pullDownView.setVisibility(View.VISIBLE);
                                list = bean.getResult();
                                
                                switch (message) {
                                    case WHAT_DID_LOAD_DATA:
                                        // A first load or a refresh replaces the list with the
                                        // page just received.
                                        mFriendExplainData = list;
                                        break;
                                    case WHAT_DID_REFRESH:
                                        mFriendExplainData = list;
                                        break;
                                    case WHAT_DID_MORE:
                                        // Load-more appends to the existing list, which the
                                        // adapter shares, and setList then redraws it.
                                        mFriendExplainData.addAll(list);
                                        break;
                                    default:
                                        break;
                                }
                                mFriendExplainAdapter
                                        .setList(mFriendExplainData);
                            } else {
                                // The message text changes only for "1" and "2"; any other value
                                // keeps the earlier text.
                                if ("1".equals(dataStatus)) {
                                    show_msg.setText(R.string.x_friend_has_attention_no_expert_data);
                                } else if ("2".equals(dataStatus)) {
                                    show_msg.setText(R.string.x_friend_has_attention_no_data);
                                }
                                
                                // The fallback people list replaces the post list only when no
                                // posts are shown at all; otherwise the posts already loaded stay
                                // visible.
                                if (mFriendExplainAdapter.isEmpty()) {
                                    mFriendExplainLinear
                                            .setVisibility(View.VISIBLE);
                                    pullDownView.setVisibility(View.GONE);
                                    showUnCattentionData();
                                } else {
                                    // Posts are already on screen, so the user gets a toast, and
                                    // hiding the footer stops further load-more attempts.
                                    ToastUtil.show(mContext,
                                            getContext().getString(
                                                    R.string.a_data_loaded));
                                    mFriendExplainAdapter
                                            .setList(mFriendExplainData);
                                    pullDownView.showFooterView(false);
                                }
                            }
                            
                        } else {
                            // Any status other than "0000" is reported as a network error and
                            // changes nothing on screen.
                            ToastUtil.show(mContext,
                                    mContext.getString(R.string.net_error));
                        }
                    }
                });
    }
    
    /**
     * 显示默认的数据
     * */
    public void showUnCattentionData() {
        // Requests the first page of five default people, with dealtype 1, for the view shown when
        // no posts are available.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("page", "1");
        parameters.put("size", "5");
        parameters.put("dealtype", "1");
        GalHttpRequest request = GalHttpRequest.requestWithURL(
                getContext(), UrlStatic.queryDefaultPeople, parameters);
        request.startAsynRequestList(NBPeople.class,
                new GalHttpRequest.GalHttpLoadListCallBack() {
                    
                    @Override
                    public void listLoaded(List datas) {
                        // On a null result nothing changes, and the post list stays in whatever
                        // state it was.
                        if (datas == null) {
                            return;
                        }
                        mFriendExplainLinear.setVisibility(View.VISIBLE);
                        pullDownView.setVisibility(View.GONE);
                        // A new adapter is built on every call and bound to the fallback list,
                        // which has the footer button added in create.
                        FriendUnCattentionAdapter mFriendUnCattentionAdapter = new FriendUnCattentionAdapter(
                                getContext(), datas, 1, "guyoujiepan");
                        
                        mFriendExplainUnCattentionList
                                .setAdapter(mFriendUnCattentionAdapter);
                        mContext.dismissProgressDialog();
                    }
                });
        
    }
    
}
