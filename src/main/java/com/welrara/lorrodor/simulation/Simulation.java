/*
 * Hosts the simulated trading screen, where a radio-button tab bar swaps one of five pages
 * (account, position, trade, revoke, query) into a single FrameLayout. onCreate runs a fixed
 * sequence: bind widgets, fetch the contest accounts into BaseApplication.AccountArray and
 * UserInfoUtil, build the page objects, prepare the guide animation, attach listeners, then use
 * SharedPreferences to choose between showing the first-run guide and asking the server about a
 * pending questionnaire. Static fields Current_Tab_ID, BuyView.StockCode, SellView.ComeFrom and
 * TradeView.type are shared with the trade pages and steer which trade mode opens. Stock codes
 * sent from the K-line screen arrive through handleMessageBox.
 */
package com.welrara.lorrodor.simulation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.welrara.slidingview.AppHelper;
import com.welrara.slidingview.MessageBox;
import com.welrara.slidingview.ViewController;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.Questionnaire.QuestionnaireActivity;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack;
import com.welrara.lorrodor.http.SyncRequest;
import com.welrara.lorrodor.market.KLineActivity;
import com.welrara.lorrodor.pojo.AccountsResultBean;
import com.welrara.lorrodor.pojo.QuestStatus;
import com.welrara.lorrodor.ui.DesktopActivity;
import com.welrara.lorrodor.ui.base.FlipperLayout;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 模拟大赛
 */
public class Simulation extends ViewController {

    /**
     * 账户数据
     */
    AccountView account;
    /**
     * 持仓数据
     */
    PositionView position;
    /**
     * 交易数据
     */
    TradeView trade;
    /**
     * 撤单数据
     */
    WithDrawals formSingle;
    /**
     * 查询数据
     */
    QueryView query;

    BuyView buy;
    SellView sell;

    /**
     * 当前Tabid
     */
    public static int Current_Tab_ID = R.id.v5_rb_account;
    /**
     * 当前账户是否冻结
     */
    public static boolean curAccoIsFreeze = false;

    View accountView;
    View positionView;
    View buyView;
    View sellView;
    View formSingleView;
    View queryView;


    public RadioButton accountBtn;
    public RadioButton positionBtn;
    public RadioButton jiaoyiBtn;
    public RadioButton formSingleBtn;
    public RadioButton queryBtn;

    public FrameLayout mFrame;
    public RadioGroup mTab;

    private FlipperLayout.OnOpenListener mOnOpenListener;

    private View mSimulation;
    Dialog questDialog;

    /**
     * Overlay that holds the first-run guide; it consumes touches (see setListener) until the
     * guide image is clicked and the overlay is hidden.
     */
    public View mIncludeView;
    public ImageView mImgGuide;
    public ImageView mImgGuideImge;
    /**
     * Frames cycled by runnable; iGuideIndex wraps modulo 3, so the array must keep at least three
     * entries.
     */
    public int[] guideImgs;
    public int iGuideIndex = 0;
    /**
     * The guide animation step, which re-posts itself on handler every 300 ms until endHandler
     * removes it.
     */
    public Runnable runnable;
    public Handler handler;

    /**
     * Assigned in isShwoGuide; onCreate and the guide click both use it, so isShwoGuide must run
     * before either of them.
     */
    public SharedPreferences mPreferences;

    public Simulation(BaseActivity context) {
        super(context);
    }

    /**
     * Called from onStart. If the frame is empty, as on the first start, it adds the account page
     * and checks its button; otherwise the page already shown stays in the frame.
     */
    private void defaultView() {
        if (mFrame != null) {
            View view = mFrame.getChildAt(0);
            if (view == null) {
                mFrame.addView(accountView);
                accountBtn.setChecked(true);
            } else if (!view.equals(accountView)) {
                mFrame.removeAllViews();
                mFrame.addView(view);
            }
        }
    }

    /**
     * Binds the layout widgets and fills the guide frame table; this must run after setContentView
     * and before any method that touches these fields.
     */
    private void findViewById() {
        mIncludeView = findViewById(R.id.rl_include);
        mImgGuide = (ImageView) findViewById(R.id.dik_imgview);
        mImgGuideImge = (ImageView) findViewById(R.id.img_guide);
        guideImgs = new int[3];
        guideImgs[0] = R.drawable.qiehuan_img;
        guideImgs[1] = R.drawable.qiehuan_img;
        guideImgs[2] = R.drawable.qiehuan_img;
        // Bound to the looper of the thread that runs onCreate, so the guide runnable executes on
        // that thread.
        handler = new Handler();
        mFrame = (FrameLayout) findViewById(R.id.v5_frame);
        mTab = (RadioGroup) findViewById(R.id.v5_radiogroup);
        accountBtn = (RadioButton) findViewById(R.id.v5_rb_account);
        positionBtn = (RadioButton) findViewById(R.id.v5_rb_position);
        jiaoyiBtn = (RadioButton) findViewById(R.id.v5_rb_jiaoyi);
        formSingleBtn = (RadioButton) findViewById(R.id.v5_rb_formsingle);
        queryBtn = (RadioButton) findViewById(R.id.v5_rb_query);
    }

    /**
     * Builds the questionnaire prompt for survey id. Both buttons store id through setQuestId, so
     * isQuestionDIalogShow will not prompt again for that id whether the user accepts or declines;
     * only the confirm button opens QuestionnaireActivity.
     */
    private Dialog getQuestDialog(final String id) {
        final Dialog dialog = new Dialog(mContext, R.style.Theme_TransparentDialog);
        dialog.setContentView(R.layout.quest_dialog);
        Button btnSure = (Button) dialog.findViewById(R.id.btn1);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn2);
        btnSure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UserInfoUtil.getInstanse(mContext).setQuestId(id);
                Intent it = new Intent();
                it.setClass(mContext, QuestionnaireActivity.class);
                mContext.startActivity(it);
                dialog.dismiss();
            }

        });

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UserInfoUtil.getInstanse(mContext).setQuestId(id);
                dialog.dismiss();
            }

        });
        return dialog;
    }

    /**
     * Creates the page objects once per onCreate; findViewById must already have run, because the
     * tab labels are set on the buttons it binds.
     */
    private void initView() {
        account = new AccountView(mContext, this);
        accountView = account.getAccountView();
        position = new PositionView(mContext, this);
        formSingle = new WithDrawals(mContext);
        query = new QueryView(mContext);
        trade = new TradeView(mContext);

        formSingleView = formSingle.getWithDrawalView();
        // Each label is a two-character heading, a newline and an English word, and setTextSize
        // styles only the first three characters.
        setTextSize(accountBtn, "账户\nAccount");
        setTextSize(positionBtn, "持仓\nPosition");
        setTextSize(jiaoyiBtn, "交易\nTrade");
        setTextSize(formSingleBtn, "撤单\nRevoke");
        setTextSize(queryBtn, "查询\nQuery");
    }

    /**
     * Asks the server asynchronously whether a questionnaire is open for the current session. The
     * dialog appears only when the flag is exactly "true" and the returned id differs from the
     * stored quest id, so a survey that was already accepted or declined stays hidden.
     */
    private void isQuestionDIalogShow() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("sessionid", UserInfoUtil.getInstanse(mContext).getSessionId());
        GalHttpRequest
                .requestWithURL(mContext, UrlStatic.ishasquestion, map, null)
                .startAsynRequestObject(QuestStatus.class,
                        new GalHttpLoadObjectCallBack() {

                            @Override
                            public void objectLoaded(Object retobj) {
                                // A null result means the request or its parsing failed; the user
                                // sees a toast and nothing else happens.
                                if (retobj == null) {
                                    ToastUtil.show(mContext, "获取数据失败！");
                                } else {
                                    QuestStatus status = (QuestStatus) retobj;
                                    if ("true".equals(status.getFlag())) {
                                        if (!UserInfoUtil
                                                .getInstanse(mContext)
                                                .getQuestId()
                                                .equals(status.getId())) {
                                            questDialog = getQuestDialog(status
                                                    .getId());
                                            questDialog.show();
                                        }
                                    }
                                }
                            }

                        });
    }

    private void setListener() {
        // Returning true consumes the touches that reach the overlay, so controls beneath it get
        // none while the guide is visible.
        mIncludeView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.dik_imgview) {
                    return false;
                } else {
                    return true;
                }
            }
        });
        // Dismissing the guide stops the animation, hides the overlay, calls open() on the hosting
        // DesktopActivity and stores isShowGuide=false, so later onCreate calls skip the guide and
        // check for a questionnaire instead.
        mImgGuide.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                endHandler();
                mIncludeView.setVisibility(View.GONE);
                DesktopActivity desktopactivity = (DesktopActivity) mContext;
                if (desktopactivity != null) {
                    desktopactivity.open();
                }
                mPreferences.edit().putBoolean("isShowGuide", false).commit();
            }
        });
        // Puts the page of the checked tab into the frame and records the tab in Current_Tab_ID.
        mTab.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Leaving the trade tab clears the sell origin and the buy stock code and drops
                // the TradeView, so the next visit to Trade builds a fresh page.
                if (checkedId != R.id.v5_rb_jiaoyi) {
                    SellView.ComeFrom = null;
                    BuyView.StockCode = null;
                    trade = null;
                }
                switch (checkedId) {
                    case R.id.v5_rb_account:
                        Current_Tab_ID = R.id.v5_rb_account;
                        mFrame.removeAllViews();
                        mFrame.addView(account.getAccountView());
                        accountBtn.setChecked(true);
                        // Every tab except Trade also clears the sell stock code.
                        SellView.StockCode = null;
                        break;
                    case R.id.v5_rb_position:
                        Current_Tab_ID = R.id.v5_rb_position;
                        mFrame.removeAllViews();
                        mFrame.addView(position.getPositionView());
                        positionBtn.setChecked(true);
                        SellView.StockCode = null;
                        break;
                    case R.id.v5_rb_jiaoyi:
                        Current_Tab_ID = R.id.v5_rb_jiaoyi;
                        mFrame.removeAllViews();
                        TradeView.sellView = null;
                        // Trade mode follows SellView.ComeFrom: any non-empty value opens the sell
                        // form, and null or "" opens the buy form.
                        if (SellView.ComeFrom != null
                                && !"".equals(SellView.ComeFrom)) {
                            TradeView.type = "sell";
                        } else {
                            TradeView.type = "buy";
                        }
                        // A TradeView nulled by an earlier tab change is rebuilt here, so it picks
                        // up the TradeView.type chosen just above.
                        if (trade == null) {
                            trade = new TradeView(mContext);
                        }
                        mFrame.addView(trade.getTrade());
                        break;
                    case R.id.v5_rb_formsingle:
                        Current_Tab_ID = R.id.v5_rb_formsingle;
                        mFrame.removeAllViews();
                        mFrame.addView(formSingle.getWithDrawalView());
                        formSingleBtn.setChecked(true);
                        SellView.StockCode = null;
                        break;
                    case R.id.v5_rb_query:
                        Current_Tab_ID = R.id.v5_rb_query;
                        mFrame.removeAllViews();
                        mFrame.addView(query.getQueryView());
                        queryBtn.setChecked(true);
                        SellView.StockCode = null;
                        break;
                }
                ((BaseActivity) AppHelper.CurrentActivity)
                        .generateResumeTime();
            }

        });
    }

    /**
     * Applies bold and the qiehuan_text_size pixel size to characters 0 to 2 of text. For
     * "账户\nAccount" that covers the two-character heading and its newline, while "Account" keeps
     * the button's default style. text needs at least three characters, or setSpan throws.
     */
    private void setTextSize(RadioButton v, String text) {
        int textSize = getContext().getResources().getDimensionPixelSize(
                R.dimen.qiehuan_text_size);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        StyleSpan blodText = new StyleSpan(Typeface.BOLD);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(
                textSize, false);
        builder.setSpan(blodText, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(absoluteSizeSpan, 0, 3,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        v.setText(builder);
    }

    /**
     * Shows the page for resId without changing the checked button, except for Trade, which goes
     * through performClick on its button so the tab listener chooses buy or sell mode and builds
     * the TradeView. An id outside the five tabs leaves the frame unchanged.
     */
    public void changeTab(int resId, String param1, String param2) {
        switch (resId) {
            case R.id.v5_rb_account:
                mFrame.removeAllViews();
                mFrame.addView(account.getAccountView());
                break;
            case R.id.v5_rb_position:
                mFrame.removeAllViews();
                mFrame.addView(position.getPositionView());
                break;
            case R.id.v5_rb_jiaoyi:
                mFrame.removeAllViews();
                jiaoyiBtn.performClick();
                break;
            case R.id.v5_rb_formsingle:
                mFrame.removeAllViews();
                mFrame.addView(formSingle.getWithDrawalView());
                break;
            case R.id.v5_rb_query:
                mFrame.removeAllViews();
                mFrame.addView(query.getQueryView());
                break;
        }
        ((BaseActivity) AppHelper.CurrentActivity).generateResumeTime();
    }

    /**
     * Removes pending posts of runnable, which ends its self-reposting loop.
     */
    public void endHandler() {
        handler.removeCallbacks(runnable);
    }

    /**
     * Shows view in the frame, then checks b; if that changes the checked tab, the tab listener
     * replaces view with that tab's own page.
     */
    public View getView(View view, RadioButton b) {
        mFrame.removeAllViews();
        mFrame.addView(view);
        b.setChecked(true);
        return mSimulation;
    }

    @Override
    public void handleMessageBox(MessageBox msgBox) {
        // Only messages whose source class is KLineActivity are inspected; every message, handled
        // or not, is then passed to the superclass.
        if (msgBox != null && msgBox.getFromClazz().equals(KLineActivity.class)) {
            switch (msgBox.what) {
                case 1:
                    //将k线图传过来的股票代码str值赋值给买入视图
                    BuyView.StockCode = msgBox.obj.toString();
                    mFrame.removeAllViews();
                    break;
                default:
                    break;
            }
        }
        super.handleMessageBox(msgBox);
    }

    /**
     * Builds the animation step: advance iGuideIndex through 0, 1, 2, 0, ..., e.g. (2 + 1) % 3 =
     * 0, show that frame, then re-post after 300 ms. This must run before startHandler or
     * endHandler, which both use runnable.
     */
    public void initHRun() {
        runnable = new Runnable() {

            @Override
            public void run() {
                iGuideIndex = (iGuideIndex + 1) % 3;
                mImgGuideImge.setImageResource(guideImgs[iGuideIndex]);
                handler.postDelayed(this, 300L);
            }
        };
    }

    /**
     * Reads isShowGuide from the longin_db preferences, defaulting to true before the guide has
     * ever been dismissed. While the guide shows, the tab group is disabled and the animation
     * starts; otherwise the overlay is hidden.
     */
    public void isShwoGuide() {
        mPreferences = mContext.getSharedPreferences(
                "longin_db", Context.MODE_PRIVATE);
        boolean isShwoGuide = mPreferences.getBoolean("isShowGuide", true);
        if (isShwoGuide) {
            mTab.setEnabled(false);
            startHandler();
        } else {
            mIncludeView.setVisibility(View.GONE);
        }
    }

    /**
     * Order matters here. requestAccountData runs before initView, so the match id and name in
     * UserInfoUtil are already updated when the pages are built. initHRun must precede
     * isShwoGuide, which may start the runnable, and isShwoGuide sets mPreferences before the
     * check below. The questionnaire check runs only when the guide is not shown.
     */
    @Override
    public void onCreate() {
        setContentView(R.layout.act_simulation);
        findViewById();
        requestAccountData();
        initView();
        initHRun();
        setListener();
        isShwoGuide();
        if (!mPreferences.getBoolean("isShowGuide", true)) {
            isQuestionDIalogShow();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restores the default page if needed, then refreshes the positions page only when it is the
     * recorded current tab.
     */
    @Override
    public void onStart() {
        super.onStart();
        defaultView();
        ((BaseActivity) AppHelper.CurrentActivity).generateResumeTime();
        if (Current_Tab_ID == R.id.v5_rb_position) {
            position.refresh();
        }
    }

    /**
     * Fetches all contest accounts through SyncRequest.responseObject. On status "0000" it clears
     * BaseApplication.AccountArray, fills it with the match names in server order, and stores the
     * first account's match id and name in UserInfoUtil. Only result sizes 1 to 3 are handled; any
     * other size leaves the array cleared and the stored match unchanged. A null result or any
     * other status leaves everything as it was.
     */
    public void requestAccountData() {
        AccountsResultBean result = (AccountsResultBean) SyncRequest.responseObject(mContext, UrlStatic.getAllAccounts, null,
                AccountsResultBean.class);
        if (result != null && "0000".equals(result.getStatus())) {
            if (BaseApplication.AccountArray != null) {
                BaseApplication.AccountArray.clear();
            }
            if (result.getResult().size() == 1) {
                BaseApplication.AccountArray.add(result.getResult().get(0).getMatch_name());
                UserInfoUtil.getInstanse(mContext).setMatchId(result.getResult().get(0).getMatch_id());
                UserInfoUtil.getInstanse(mContext).setMatchName(result.getResult().get(0).getMatch_name());
            } else if (result.getResult().size() == 2) {
                if (result.getResult().get(0).getMatch_name().equals("VIP中户")) {//如果第一个元素为VIP中户
                    BaseApplication.AccountArray.add(result.getResult().get(0).getMatch_name());//则将第一个元素添加到数组第一个
                    BaseApplication.AccountArray.add(result.getResult().get(1).getMatch_name());//则将第二个元素添加到数组第二个
                    UserInfoUtil.getInstanse(mContext).setMatchId(result.getResult().get(0).getMatch_id());
                    UserInfoUtil.getInstanse(mContext).setMatchName(result.getResult().get(0).getMatch_name());
                } else {
                    BaseApplication.AccountArray.add(result.getResult().get(0).getMatch_name());
                    BaseApplication.AccountArray.add(result.getResult().get(1).getMatch_name());
                    UserInfoUtil.getInstanse(mContext).setMatchId(result.getResult().get(0).getMatch_id());
                    UserInfoUtil.getInstanse(mContext).setMatchName(result.getResult().get(0).getMatch_name());
                }
            } else if (result.getResult().size() == 3) {
                BaseApplication.AccountArray.add(result.getResult().get(0).getMatch_name());
                BaseApplication.AccountArray.add(result.getResult().get(1).getMatch_name());
                BaseApplication.AccountArray.add(result.getResult().get(2).getMatch_name());
                UserInfoUtil.getInstanse(mContext).setMatchId(result.getResult().get(0).getMatch_id());
                UserInfoUtil.getInstanse(mContext).setMatchName(result.getResult().get(0).getMatch_name());
            }
        }
    }

    public void setOnOpenListener(FlipperLayout.OnOpenListener listener) {
        this.mOnOpenListener = listener;
    }

    // 动画Handler
    public void startHandler() {
        // Starts the animation after a 300 ms delay; each run then re-posts itself.
        handler.postDelayed(runnable, 300);
    }
}
