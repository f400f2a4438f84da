/*
 * Hosts a user's homepage: a header with the nickname and a follow button, and a RadioGroup that
 * switches between four tab views (holds, trades, plate, fans) sharing one FrameLayout. onCreate
 * reads the intent extras, builds the tab objects, wires the listeners, requests count data, then
 * picks the starting tab from the "Uncattention" extra or the static OPER. showCurrenContent
 * dismisses the current tab, creates the next one the first time it is used, and shows it. The
 * static isVisited map records which tabs have loaded data, and the back key, back image and title
 * area all reset it. The follow button flips strUserCattention between "1" and "0" and either
 * forwards the click to a stored list row or sends doattention itself.
 */
package com.welrara.lorrodor.superman;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrara.slidingview.AppHelper;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.friend.FriendUnCattentionAdapter;
import com.welrara.lorrodor.friend.StockFriend;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.pojo.HomePageBean;
import com.welrara.lorrodor.pojo.RootPojo;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.HashMap;

public class HomepageViewActivity extends BaseActivity {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Set to this in initParams. The tab views receive it as their context, so initParams must run
     * before inintChildView.
     */
    public BaseActivity mContext;

    /**
     * COME_FROM value for which the follow button is hidden.
     */
    public static final String SHOW_HOME_PAGE_FROM_WEBVIEW = "show_home_page_from_webview";
    // 解盘、交易、持仓、关注

    private ImageView mImgBack;

    private TextView nTextNickName;
    private Button mBtnAttenTion;
    private RadioGroup mRadioGroup;
    private RadioButton mLinearPosition;
    private RadioButton mLinearTrade;
    private RadioButton mLinearExplain;
    private RadioButton mLinearFans;

    /**
     * Tab views, one per radio button, built in inintChildView.
     */
    private SuperHomepageViewBase mHoldsLayoutView;
    private SuperHomepageViewBase mPlateLayoutView;
    private SuperHomepageViewBase mTraderLayoutView;
    private SuperHomepageViewBase mFansLayoutView;
    private FrameLayout mHomePageContent;

    /**
     * Tab now on screen. It stays null until the first showCurrenContent call.
     */
    private SuperHomepageViewBase mCurrentView;

    /**
     * "1" means followed and "0" means not. It is replaced by the attention extra, and
     * setButtonState flips it after each click.
     */
    private String strUserCattention = "0";
    private String plateCount = "0";

    public String strUserId = "";
    public String strUserName = "";

    private RelativeLayout rl_superman_left_title_img;

    private String comeFrom;
    private int whichSelected;
    /**
     * Static so the tab views can read it across instances. Keys are the radio button ids.
     */
    public static SparseBooleanArray isVisited;

    private String friendOper;
    /**
     * Static and overwritten from the "OPER" extra on each onCreate.
     */
    public static String OPER = "";

    static {
        // All four tabs start as not yet loaded.
        isVisited = new SparseBooleanArray();

        isVisited.put(R.id.position, false);
        isVisited.put(R.id.plate, false);
        isVisited.put(R.id.transaction, false);
        isVisited.put(R.id.fans, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page_ist_layout);
        // Order matters. initParams sets mContext, finds mHomePageContent and reads the extras
        // before inintChildView passes them to the tabs and before the code below reads
        // friendOper.
        initParams();
        inintChildView();
        initListen();
        setListener();
        getUserCountData(strUserId);
        // The "Uncattention" extra wins and is cleared after use. Checking a radio button fires
        // the listener from setListener, which shows that tab, while "guyouguanzhu" shows the
        // holds tab directly.
        if ("guyouguanzhu".equals(friendOper)) {
            showCurrenContent(mHoldsLayoutView);
            friendOper = "";
        } else if ("guyoujiaoyi".equals(friendOper)) {
            mLinearTrade.setChecked(true);
            friendOper = "";
        } else if ("guyoujiepan".equals(friendOper)) {
            mLinearExplain.setChecked(true);
            friendOper = "";
        }
        else if (OPER != null && OPER.equalsIgnoreCase("guyoujiepan")) {
            mLinearExplain.setChecked(true);
        } else if (OPER != null && OPER.equals("guyoujiaoyi")) {
            mLinearTrade.setChecked(true);
        } else {
            // With no matching extra the holds tab is shown.
            showCurrenContent(mHoldsLayoutView);
        }
    }

    private void setListener() {
        mRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(final RadioGroup group,
                            int checkedId) {
                        ((BaseActivity) AppHelper.CurrentActivity)
                                .generateResumeTime();
                        // Each case shows its tab and records the id in whichSelected. Unknown ids
                        // do nothing.
                        switch (checkedId) {
                        case R.id.position:
                            showCurrenContent(mHoldsLayoutView);
                            whichSelected = R.id.position;
                            break;
                        case R.id.transaction:
                            showCurrenContent(mTraderLayoutView);
                            whichSelected = R.id.transaction;
                            break;
                        case R.id.plate:
                            showCurrenContent(mPlateLayoutView);
                            whichSelected = R.id.plate;
                            break;
                        case R.id.fans:
                            showCurrenContent(mFansLayoutView);
                            whichSelected = R.id.fans;
                            break;

                        default:
                            break;
                        }

                    }
                });
    }

    /**
     * The old tab is always dismissed first. A null argument only dismisses it and leaves
     * mCurrentView pointing at it.
     */
    public void showCurrenContent(SuperHomepageViewBase currentContent) {
        if (mCurrentView != null) {
            mCurrentView.dissmiss();
        }
        if (currentContent != null) {
            if (!currentContent.getIsCreate()) {
                currentContent.create();
                currentContent.setIsCreate(true);
            }
            mCurrentView = currentContent;
            mCurrentView.show();
        }
    }

    public void inintChildView() {
        // All four tabs get the same mHomePageContent frame, so only one layout is attached at a
        // time.
        mHoldsLayoutView = new HomepageHoldsView(mContext, mHomePageContent);
        mPlateLayoutView = new HomepagePlateView(mContext, mHomePageContent);
        mTraderLayoutView = new TradingView(mContext, mHomePageContent);
        mFansLayoutView = new FansView(mContext, mHomePageContent);
    }

    public void initParams() {

        mContext = this;

        mImgBack = (ImageView) findViewById(R.id.superman_left_title_back);
        nTextNickName = (TextView) findViewById(R.id.home_page_textview_nickname);
        mBtnAttenTion = (Button) this
                .findViewById(R.id.home_page_right_attention_button);

        mRadioGroup = (RadioGroup) this.findViewById(R.id.home_page_radio);

        mLinearPosition = (RadioButton) this.findViewById(R.id.position);
        mLinearTrade = (RadioButton) this.findViewById(R.id.transaction);
        mLinearExplain = (RadioButton) this.findViewById(R.id.plate);
        mLinearFans = (RadioButton) this.findViewById(R.id.fans);
        mHomePageContent = (FrameLayout) findViewById(R.id.home_page_Content);

        rl_superman_left_title_img = (RelativeLayout) findViewById(R.id.rl_superman_left_title_img);

        // Makes the title area react to the click listener set in initListen.
        rl_superman_left_title_img.setClickable(true);
        rl_superman_left_title_img.setLongClickable(true);

        // Must run after nTextNickName is found, because it sets that view's text.
        getIntentData();

        // The button text follows the initial state. "1" shows attention2; otherwise attention1 is
        // shown with its first character bold at 18 dp.
        if (strUserCattention.equalsIgnoreCase("1")) {
            mBtnAttenTion
                    .setText(getString(R.string.super_home_top_btn_pop_attention2));
        } else {
            SpannableStringBuilder ssb = new SpannableStringBuilder(
                    getString(R.string.super_home_top_btn_pop_attention1));
            StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);

            AbsoluteSizeSpan abs = new AbsoluteSizeSpan(18, true);
            // Spans cover only the first character, range 0 to 1.
            ssb.setSpan(bss, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(abs, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mBtnAttenTion.setText(ssb);
        }
        if (SHOW_HOME_PAGE_FROM_WEBVIEW.equals(comeFrom)) {
            mBtnAttenTion.setVisibility(View.INVISIBLE);
        }
        mBtnAttenTion.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When a list row was stored as selected, the click is forwarded to that row's
                // follow control, picked by the class name in COME_FROM.
                if (SuperRankListViewBase.ListViewSelectedView != null) {

                    if (getComeFrom() != null
                            && getComeFrom().equalsIgnoreCase(
                                    ExplainRangAdapter.class.getName())) {
                        ((Button) SuperRankListViewBase.ListViewSelectedView
                                .findViewById(R.id.explain_atten_button))
                                .performClick();
                    } else if (getComeFrom() != null
                            && getComeFrom().equalsIgnoreCase(
                                    ProfitRankListAdapter.class.getName())) {
                        ((Button) SuperRankListViewBase.ListViewSelectedView
                                .findViewById(R.id.profit_atten_button))
                                .performClick();
                    } else if (getComeFrom() != null
                            && getComeFrom().equalsIgnoreCase(
                                    FriendUnCattentionAdapter.class.getName())) {
                        ((Button) SuperRankListViewBase.ListViewSelectedView
                                .findViewById(R.id.btn_superm_unatt_friend_add))
                                .performClick();
                    } else if (getComeFrom() != null
                            && getComeFrom().equalsIgnoreCase(
                                    StockFriend.class.getName())) {
                        ((ImageView) SuperRankListViewBase.ListViewSelectedView)
                                .performClick();
                        // The StockFriend origin and unmatched origins also send doattention from
                        // here, while the three adapter origins rely only on the forwarded click.
                        // A current "1" sends type 1, and anything else sends 0.
                        if (strUserCattention.equalsIgnoreCase("1")) // 1--》关注
                            // 0 --》没有关注
                            requestGeniusList(strUserId, 1);
                        else
                            requestGeniusList(strUserId, 0);
                    } else {
                        requestGeniusList(strUserId, strUserCattention.equalsIgnoreCase("1") ? 1 : 0);
                    }
                    // The button state flips whichever branch ran. When followed,
                    // setButtonState(0) shows attention1 and sets the state to "0".
                    if (strUserCattention.equalsIgnoreCase("1"))// 1--》关注
                                                                // 0 --》没有关注
                        setButtonState(0);
                    else
                        setButtonState(1);

                    // Skips the request and flip below, which this branch has already done.
                    return;
                }

                // No stored row: send the request for the current state, then flip the button and
                // state.
                if (strUserCattention.equalsIgnoreCase("1")) { // 1--》关注 0
                                                               // --》没有关注
                    requestGeniusList(strUserId, 1);
                    setButtonState(0);
                } else {
                    requestGeniusList(strUserId, 0);
                    setButtonState(1);
                }
            }

        });
    }

    /**
     * Requests the counts for aid as a HomePageBean. A null result returns at once.
     */
    public void getUserCountData(String aid) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("aid", aid);
        GalHttpRequest.requestWithURL(mContext, UrlStatic.showusercount,
                params, null).startAsynRequestObject(HomePageBean.class,
                new GalHttpRequest.GalHttpLoadObjectCallBack() {

                    @Override
                    public void objectLoaded(Object ret) {

                        if (ret == null) {
                            return;
                        }

                        HomePageBean homePageBean = (HomePageBean) ret;
                        homePageBean.getHolds();
                        homePageBean.getTrades();
                        homePageBean.getFans();
                        homePageBean.getMessage();
                        homePageBean.getPlates();
                        String status = homePageBean.getStatus();
                        homePageBean.getAt();

                        boolean bRet = "0000".equals(status);
                    }

                });
    }

    public void initListen() {
        // The title area and the back image run the same handler. It resets all four isVisited
        // flags so the next homepage reloads each tab, copies rank match id 1, 2 or 3 into
        // curMatchID, leaves other values unchanged, then finishes.
        rl_superman_left_title_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isVisited.put(R.id.position, false);
                isVisited.put(R.id.plate, false);
                isVisited.put(R.id.fans, false);
                isVisited.put(R.id.transaction, false);

                UserInfoUtil util = UserInfoUtil
                        .getInstanse(HomepageViewActivity.this);
                String rankMatchId = util.getRankMatchId();
                // The id string is parsed once per comparison.
                if (Integer.parseInt(rankMatchId) == 1) {
                    BaseApplication.curMatchID = 1;
                } else if (Integer.parseInt(rankMatchId) == 2) {
                    BaseApplication.curMatchID = 2;
                } else if (Integer.parseInt(rankMatchId) == 3) {
                    BaseApplication.curMatchID = 3;
                }
                finish();
            }
        });
        // Same reset, match id copy and finish as the title-area handler.
        mImgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isVisited.put(R.id.position, false);
                isVisited.put(R.id.plate, false);
                isVisited.put(R.id.fans, false);
                isVisited.put(R.id.transaction, false);

                UserInfoUtil util = UserInfoUtil
                        .getInstanse(HomepageViewActivity.this);
                String rankMatchId = util.getRankMatchId();
                if (Integer.parseInt(rankMatchId) == 1) {
                    BaseApplication.curMatchID = 1;
                } else if (Integer.parseInt(rankMatchId) == 2) {
                    BaseApplication.curMatchID = 2;
                } else if (Integer.parseInt(rankMatchId) == 3) {
                    BaseApplication.curMatchID = 3;
                }
                finish();
            }
        });
    }

    /**
     * Used by the plate tab as the personid request parameter.
     */
    public String getHomepageUserId() {
        return strUserId;
    }

    public String getUserName() {
        return strUserName;
    }

    /**
     * Copies the extras into fields. A missing extra gives null.
     */
    public void getIntentData() {
        Intent intent = getIntent();
        strUserId = intent.getStringExtra("aid");
        strUserName = intent.getStringExtra("nickName");
        nTextNickName.setText(strUserName);
        strUserCattention = intent.getStringExtra("attention");
        setComeFrom(intent.getStringExtra("COME_FROM"));
        // Writes the static OPER that onCreate falls back on.
        OPER = intent.getStringExtra("OPER");
        plateCount = intent.getStringExtra("PLATE_COUNT");
        friendOper = intent.getStringExtra("Uncattention");
    }

    public void setComeFrom(String comeFrom) {
        this.comeFrom = comeFrom;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    /**
     * Sends doattention with attentionid and attentiontype. Callers pass 1 when currently followed
     * and 0 otherwise. A non-null result is only logged.
     */
    private void requestGeniusList(String id, final int what) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("attentionid", id);
        params.put("attentiontype", what + "");

        GalHttpRequest.requestWithURL(mContext, UrlStatic.doattention, params,
                null).startAsynRequestObject(RootPojo.class,
                new GalHttpRequest.GalHttpLoadObjectCallBack() {

                    @Override
                    public void objectLoaded(Object ret) {
                        if (ret == null) {
                            return;
                        }
                        Log.e("<<<<<<<<<<<<>>>>>>>>>>>>", ret.toString());
                    }

                });
    }

    /**
     * Type 1 shows attention2, type 0 shows the styled attention1, and other values keep the text.
     * The state then always flips: "1" becomes "0", and any other value becomes "1".
     */
    private void setButtonState(int type) {
        if (type == 1) {
            mBtnAttenTion
                    .setText(getString(R.string.super_home_top_btn_pop_attention2));
        } else if (type == 0) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(
                    getString(R.string.super_home_top_btn_pop_attention1));
            StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);

            AbsoluteSizeSpan abs = new AbsoluteSizeSpan(18, true);
            ssb.setSpan(bss, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ssb.setSpan(abs, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mBtnAttenTion.setText(ssb);
        }

        if (strUserCattention.equals(String.valueOf(1))) {
            strUserCattention = String.valueOf(0);
        } else {
            strUserCattention = String.valueOf(1);
        }
    }

    /**
     * Read by the plate tab's create.
     */
    public String getAttention() {
        return strUserCattention;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key runs the same reset and match id copy as the title handlers without calling
        // finish itself. The back press goes on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isVisited.put(R.id.position, false);
            isVisited.put(R.id.plate, false);
            isVisited.put(R.id.fans, false);
            isVisited.put(R.id.transaction, false);
            UserInfoUtil util = UserInfoUtil
                    .getInstanse(HomepageViewActivity.this);
            String rankMatchId = util.getRankMatchId();
            if (Integer.parseInt(rankMatchId) == 1) {
                BaseApplication.curMatchID = 1;
            } else if (Integer.parseInt(rankMatchId) == 2) {
                BaseApplication.curMatchID = 2;
            } else if (Integer.parseInt(rankMatchId) == 3) {
                BaseApplication.curMatchID = 3;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
