/*
 * Runs a timed stock-chart guessing game on an Android activity: the player starts a session with
 * the pause button, a short countdown runs, and then each round gives the player 15 seconds to
 * guess rise or fall before the chart advances five candles. TimerGoAsyncTask and TimerAsyncTask
 * tick on java.util.Timer threads and report to the UI through onProgressUpdate, and the handler's
 * messages 101, 102 and 103 chain rounds together. Session and Round objects in mSession hold each
 * round's guess, result and stock info, while static counters hold wins and losses. Ten rounds end
 * in a result dialog that can restart or leave. Win and loss totals and online time are saved
 * locally, and the unsent increments are posted to a server on creation.
 */
package com.welrara.game4one;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrara.lorrodor.GameMainActivity;
import com.welrara.lorrodor.LoadActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.pojo.HisStatus;
import com.welrara.lorrodor.pojo.RootPojo;
import com.welrara.lorrodor.ui.base.KLineView4Game;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.PhoneUtils;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class Game4OneActivity extends FragmentActivity implements OnClickListener {

    //游戏开始时显示的K线索引
    private final int Game_Start_Days = 40;

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Receives candle data from makeKLineData, draws the rise or fall animation and advances by
     * five candles after each round.
     */
    protected KLineView4Game kLineView;

    /**
     * Looked up in initView but never read or changed again in this class.
     */
    private RelativeLayout rl_kline_mask_layer;
    private RelativeLayout kLineView_pad;

    private ImageView btn_kline_game_go;
    private Button btn_kline_zoomin;
    private Button btn_kline_zoomout;
    private Button btn_kline_rise;
    private Button btn_kline_down;
    private Button btn_kline_pause;
    private Button btn_kline_menu;
    private Button btn_kline_record;

    private TextView tv_kline_time;
    private TextView tv_kline_win;
    private TextView tv_kline_lost;

    private Button btn_game_back;
    private Button btn_game_help;
    private Button btn_game_mncg;
    private Button btn_game_res_max;
    private Button btn_game_res_min;

    /**
     * Created lazily by initPopWindow and holds the back, help and simulated-trading buttons; a
     * showing popup also changes how dispatchTouchEvent and onKeyDown handle input.
     */
    private PopupWindow mPop;
    private View popView;

    /**
     * Set by generateResumeTime on create, resume and stop; onStop subtracts it from the current
     * time to get the milliseconds played.
     */
    public long onResumeTime;

    /**
     * 游戏计时的进度条
     */
    private ProgressBar game_progressbar;

    // 进度条倒计时时长
    private final int Go_Timer_Times = 3;
    /**
     * Round length in seconds and the progress bar maximum; TimerAsyncTask counts down from here,
     * and rise or fall is refused while the bar still reads this value.
     */
    private final int Game_Timer_Times = 15;
    //  游戏是否在运行
    private boolean gameIsRunning = false;

    /**
     * Session包含10场游戏
     */
    private volatile ArrayList<Session> mSession = new ArrayList<Session>();
    // 当前是第几场游戏
    private int currentRounds = 0;

    /**
     * Index into mSession; it is reset to 0 on a restart and only incremented in nextGate when
     * currentRounds is exactly 10.
     */
    private int currentSession = 0;

    /**
     * Holds the last direction passed to execGuessButton; the value is also copied into the
     * current Round, which the timer thread checks.
     */
    private int guessZD = 0;

    private int Screen_Width;
    private int Screen_Height;


    /**
     * True while paused or not yet started, with the pause button showing the play image; false
     * while rounds are running. Handler message 101 and several resume paths check it.
     */
    public boolean flag = true;
    //游戏是否暂停  true暂停  false运行
    private boolean timeStop = false;
    /**
     * Becomes true after the first pause-button press starts the countdown, so later presses only
     * resume the timer instead of starting a new countdown.
     */
    private boolean gameStop = false;
    /**
     * Runs on the main thread and links the rounds together: 101 starts the next round, 102 shows
     * the result dialog, and 103 scores a guessed round.
     */
    private Handler handler = new Handler() {   //接收进度条move的信号，根据信号做处理
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // removeMessages drops any duplicate 101 still queued; while the game is paused
                // the message is used up without starting a round.
                case 101:
                    handler.removeMessages(101);
                    if (flag == false) {
                        nextGate();
                    }
                    break;

                // Sent after the tenth round, either by a timeout or by a scored guess.
                case 102:
                    handler.removeMessages(102);
                    resDialog = getResDialog();
                    resDialog.show();
                    break;
                // Sent by TimerAsyncTask's timer thread 10 ms after a guess, so the scoring runs
                // on the UI thread.
                case 103:
                    handler.removeMessages(103);
                    initSuccOrFail();
                    break;
            }
        }
    };


    /**
     * Scores a guessed round after TimerAsyncTask has already moved currentRounds past it. That is
     * why it reads the last Round in the list rather than indexing by currentRounds.
     */
    private void initSuccOrFail() {
        resetCurrentRounds();
        game_progressbar.setProgress(Game_Timer_Times);

        // guessSucc is not set anywhere in this class; only the value 1 counts as a win, and any
        // other value counts as a loss.
        if (mSession.get(currentSession).rounds.get(mSession.get(currentSession).rounds.size() - 1).guessSucc == 1) {
            playerWinCounts++;
            Log4JHSS.i(TAG, "playerWinCounts===========" + playerWinCounts);
            saveData(1);
            tv_kline_win.setText(String.valueOf(playerWinCounts));
        } else {
            playerLostCounts++;
            Log4JHSS.i(TAG, "playerLostCounts===========" + playerLostCounts);
            saveData(-1);
            tv_kline_lost.setText(String.valueOf(playerLostCounts));
        }

        // currentRounds has already been incremented. After the tenth guess it is 10, so 102 opens
        // the result dialog; for 1 to 9 the next round starts in 500 ms.
        if (currentRounds <= 9) {
            handler.sendEmptyMessageDelayed(101, 500);
        } else {
            handler.sendEmptyMessageDelayed(102, 500);
        }
    }

    /**
     * Starts the next round. It makes sure a Round exists at index currentRounds and then runs the
     * go countdown in fast mode (runNow, 10 ms ticks), so the next round's timer starts almost at
     * once.
     */
    private void nextGate() {
        Log4JHSS.i(TAG, "currentRounds===========" + currentRounds);
        Log4JHSS.i("game4one", currentRounds + "");

        // Starts a new Session only when exactly ten rounds have been played; currentRounds is not
        // reset here.
        if (currentRounds == 10) {
            currentSession++;
            Log4JHSS.i("game4one", currentRounds + "");
            Session newSession = new Session();
            newSession.sessions = currentSession;
            mSession.add(newSession);
        }

        if (mSession.size() > 0) {
            Session session = mSession.get(currentSession);
            session.sessions = currentSession;
            ArrayList<Round> rounds = session.rounds;
            // Adds a Round only when the list has no slot at index currentRounds. With 3 rounds
            // and currentRounds 3 one is added; with currentRounds 2 none is.
            if (rounds.size() == 0 || rounds.size() <= currentRounds) {
                Round round = new Round();
                session.rounds.add(round);
            }
        }

        // Cancelling the AsyncTask alone does not stop the Timer it scheduled, because
        // doInBackground returns right after scheduling.
        if (myGoTimer != null)
            myGoTimer.cancel(true);
        myGoTimer = new TimerGoAsyncTask();
        myGoTimer.runNow = true;
        myGoTimer.execute(btn_kline_game_go);
    }

    // 游戏结束显示的对话框
    private Dialog resDialog;

    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Setting timeStop freezes the countdown while the confirm dialog is open. Answering no
     * resumes it only if the game was running (flag false), so a paused game stays paused.
     */
    private void exit() {
        timeStop = true;
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("退出游戏").setMessage("您是否要退出游戏？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        exitThread();
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (flag == false) {
                            timeStop = false;
                        }
                    }
                }).show();

    }

    /**
     * Resets the static win and loss counters and stops both timers before finishing. Both the
     * AsyncTask and its java.util.Timer are cancelled, because the Timer thread keeps ticking
     * after doInBackground has returned.
     */
    private void exitThread() {
        playerWinCounts = 0;
        playerLostCounts = 0;
        if (myGoTimer != null) {
            myGoTimer.cancel(true);
            myGoTimer.timer.cancel();
        }
        if (myTimer != null) {
            myTimer.cancel(true);
            myTimer.timer.cancel();
        }
        finish();
    }

    /**
     * Builds the end-of-session dialog and dismisses any copy still showing. It cannot be
     * cancelled, so it closes only through its three buttons.
     */
    private Dialog getResDialog() {
        if (resDialog != null && resDialog.isShowing() == true) {
            resDialog.dismiss();
        }
        final Dialog dialog = new Dialog(this, R.style.DialogNilTheme);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.popup_game_res);
        TextView tv_win_lose = (TextView) dialog.findViewById(R.id.tv_win_lose);
        TextView tv_gup_code = (TextView) dialog.findViewById(R.id.tv_gup_code);
        TextView tv_hangqin_time = (TextView) dialog.findViewById(R.id.tv_hangqin_time);
        // getSuccessive also saves a new best streak, so building the dialog can update stored
        // data. A streak is shown only from 2 upward.
        int successive = getSuccessive();
        if (successive < 2) {
            tv_win_lose
                    .setText(playerWinCounts + "胜" + playerLostCounts + "负");
        } else {
            tv_win_lose
                    .setText(playerWinCounts + "胜" + playerLostCounts + "负\t    " + successive + "连胜");
        }
        tv_gup_code
                .setText("股票:" + HisStatus.curShowStockName + "(" + HisStatus.curShowStockCode + ")");
        tv_hangqin_time
                .setText("行情:" + startTime + "至" + endTime);

        Button btn_oncemore = (Button) dialog.findViewById(R.id.btn_oncemore);
        Button btn_win_exit = (Button) dialog.findViewById(R.id.btn_win_exit);
        // The field is reassigned to each new dialog's minimize button. Minimizing shows
        // btn_game_res_max, whose click in onClick builds a fresh dialog.
        btn_game_res_min = (Button) dialog.findViewById(R.id.btn_game_res_min);
        btn_game_res_min.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                btn_game_res_max.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });
        //游戏结束结算时，点击退出按钮事件
        btn_win_exit.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                btn_game_res_max.setVisibility(View.GONE);

                playerWinCounts = 0;
                playerLostCounts = 0;
                tv_kline_lost.setText(String.valueOf(0));
                tv_kline_win.setText(String.valueOf(0));

                dialog.dismiss();

                // Moves the chart to its next stock before finishing, so the next game opens a
                // different data set.
                kLineView.addCurStockDataIndex();
                finish();
            }
        });
        //游戏结束结算界面上点再来一局按钮事件
        btn_oncemore.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                btn_game_res_max.setVisibility(View.GONE);

                playerWinCounts = 0;
                playerLostCounts = 0;
                tv_kline_lost.setText(String.valueOf(0));
                tv_kline_win.setText(String.valueOf(0));

                dialog.dismiss();
                //将需要显示的session的位置清0
                mSession = new ArrayList<Session>();
                // Starts over with one empty Session at index 0 and round label 1. The up and down
                // buttons stay disabled until the next go countdown reaches -1.
                setUDBtnEnable(false);
                currentSession = 0;
                currentRounds = 0;
                tv_kline_time.setText(1 + "");

                Session newSession = new Session();
                newSession.sessions = currentSession;
                mSession.add(newSession);


                kLineView.addCurStockDataIndex();
                kLineView.updateData(true);

                // Restores the not-started state (flag true, gameStop false) with the play image,
                // so performClick runs the pause branch's first-press path and starts a new
                // countdown.
                gameStop = false;
                flag = true;
                timeStop = false;
                btn_kline_pause.setEnabled(true);
                btn_kline_pause.setBackgroundResource(R.drawable.btn_play);
                btn_kline_pause.performClick();
            }
        });
        dialog.getWindow().setWindowAnimations(R.style.dialogLTR);
        return dialog;
    }

    /**
     * 统计连胜数
     */
    private int getSuccessive() {
        // Finds the longest run of guessSucc == 1 in the current session. For results
        // [1,1,0,1,1,1], point goes 1,2,0,1,2,3, so the method returns 3.
        int maxSuccessive = 0;
        int point = 0;
        List<Round> lastRounds = getLastRounds();
        for (int i = 0; i < lastRounds.size(); i++) {
            Round round = lastRounds.get(i);
            if (round.guessSucc == 1) {//如果正确
                point++;
                if (point > maxSuccessive) {
                    maxSuccessive = point;
                }
            } else {
                point = 0;
            }
        }

        // The stored best streak only ever rises; a shorter streak leaves it unchanged.
        if (maxSuccessive > UserInfoUtil.getContinuationCount(this)) {
            UserInfoUtil.setContinuationCount(this, maxSuccessive);
        }

        return maxSuccessive;
    }

    /**
     * Inflates the menu popup once and reuses it later; calling this on a showing popup dismisses
     * it.
     */
    private void initPopWindow() {

        if (mPop == null) {
            popView = getLayoutInflater().inflate(R.layout.popup_game_select,
                    null);
            mPop = new PopupWindow(popView,
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // PopupWindow needs a background drawable for setOutsideTouchable to take effect, so
            // outside touches can close it.
            mPop.setBackgroundDrawable(new BitmapDrawable());
            mPop.setOutsideTouchable(true);
        }

        if (mPop.isShowing()) {
            mPop.dismiss();
        }
    }

    /**
     * While the menu popup is showing, every touch is consumed to close it, and the countdown
     * resumes if the game is running. While the result dialog is showing, touches to the activity
     * are consumed and ignored.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev != null) {
            if (mPop != null && mPop.isShowing()) {
                try {
                    mPop.dismiss();
                    if (flag == false) {
                        timeStop = false;
                    }
                } catch (Exception e) {
                    if (flag == false) {
                        timeStop = false;
                    }
                } finally {
                    if (flag == false) {
                        timeStop = false;
                    }
                }
            } else if (resDialog != null && resDialog.isShowing()) {
            } else {
                return super.dispatchTouchEvent(ev);
            }
        }
        // Also reached when the event is null, which reports the touch as handled.
        return true;
    }

    /**
     * Keeps the screen size and looks up every view. initPopWindow must run before the popup
     * buttons are read from popView, and initViewEvent depends on all these fields.
     */
    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        Screen_Width = dm.widthPixels;
        Screen_Height = dm.heightPixels;

        kLineView = (KLineView4Game) this.findViewById(R.id.kLineView);
        kLineView_pad = (RelativeLayout) this.findViewById(R.id.kLineView_pad);

        rl_kline_mask_layer = (RelativeLayout) findViewById(R.id.rl_kline_mask_layer);
        btn_kline_game_go = (ImageView) findViewById(R.id.btn_kline_game_go);
        btn_kline_zoomin = (Button) findViewById(R.id.btn_kline_zoomin);
        btn_kline_zoomout = (Button) findViewById(R.id.btn_kline_zoomout);
        btn_kline_pause = (Button) findViewById(R.id.btn_kline_pause);
        btn_kline_menu = (Button) findViewById(R.id.btn_kline_menu);
        btn_kline_rise = (Button) findViewById(R.id.btn_kline_rise);
        btn_kline_down = (Button) findViewById(R.id.btn_kline_down);
        btn_kline_record = (Button) findViewById(R.id.btn_kline_record);

        btn_game_res_max = (Button) findViewById(R.id.btn_game_res_max);
        btn_game_res_max.setVisibility(View.GONE);

        tv_kline_time = (TextView) findViewById(R.id.tv_kline_time);
        tv_kline_time.setText(1 + "");
        tv_kline_win = (TextView) findViewById(R.id.tv_kline_win);
        tv_kline_lost = (TextView) findViewById(R.id.tv_kline_lost);

        game_progressbar = (ProgressBar) findViewById(R.id.game_progressbar);


        initPopWindow();
        btn_game_back = (Button) popView.findViewById(R.id.btn_game_back);
        btn_game_help = (Button) popView.findViewById(R.id.btn_game_help);
        btn_game_mncg = (Button) popView.findViewById(R.id.btn_game_mncg);
        // This task is never executed. It only keeps myTimer from being null before the first go
        // countdown replaces it.
        myTimer = new TimerAsyncTask();
    }

    /**
     * Passes the milliseconds since onResumeTime to UserInfoUtil.setOnlineTime, then resets the
     * mark so the same span is not passed again on the next stop.
     */
    protected void onStop() {
        long s = System.currentTimeMillis();
        long playedMillis = s - onResumeTime;
        UserInfoUtil.getInstanse(this).setOnlineTime(this,
                playedMillis);
        generateResumeTime();

        super.onStop();
    }

    protected void onResume() {

        generateResumeTime();

        super.onResume();
    }

    /**
     * Request code 120 is used for the record and help screens, which set timeStop or dismiss the
     * menu before opening; coming back resumes the countdown only if the game is running.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (requestCode == 120 && flag == false) {
            timeStop = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back first closes the menu popup if it is open; otherwise it opens the exit confirmation and
     * is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPop != null && mPop.isShowing()) {
                mPop.dismiss();
                if (flag == false) {
                    timeStop = false;
                }
                return true;
            }
            exit();
            // 由退出对话框决定是否关闭
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads candles on a background thread and passes them to kLineView. The parameter flag hides
     * the field of the same name and is only passed to getFileKlineData.
     */
    public void makeKLineData(final String code, final boolean flag) {
        new Thread("readThread") {

            public void run() {

                StockKlineFile klineFile = new StockKlineFile();

                // An empty or null result calls kLineView.updateData(false) instead of setting
                // data, and the time labels keep their old values.
                List<HisStatus> candles = klineFile.getFileKlineData(Game4OneActivity.this, code, flag);
                if (candles == null || candles.size() == 0) {// 当期选中的股票条目数据为空，更新数据
                    kLineView.updateData(false);
                } else {
                    // Sets the total as size minus 15; with 100 candles, setTotalNum receives 85.
                    kLineView.setTotalNum(candles.size() - 15);
                    kLineView.setNeedShowIndex(Game_Start_Days);
                    kLineView.setKLineData(candles);
                    // The start label is read 22 from the end and the end label from index 0; with
                    // 100 candles these are indexes 78 and 0. The list must hold at least 22
                    // items.
                    startTime = candles.get(candles.size() - 22).getTimeStr();
                    endTime = candles.get(0).getTimeStr();
                }

            }
        }.start();
    }

    private String endTime;
    private String startTime;

    /**
     * Toggles the pause and record buttons together; the timeout path turns both on.
     */
    private void setAllBtnEnable(Boolean _enable) {//暂停和记录按钮的有效化
        btn_kline_pause.setEnabled(_enable);
        btn_kline_record.setEnabled(_enable);
    }

    /**
     * Sets the enabled state and the matching enabled or disabled images together, so the rise and
     * fall buttons never look clickable while they are disabled.
     */
    private void setUDBtnEnable(Boolean _enable) {//涨跌按扭的有效化
        if (!_enable) {
            btn_kline_rise.setBackgroundResource(R.drawable.btn_kgraier_disabled);
            btn_kline_down.setBackgroundResource(R.drawable.btn_kdown_disabled);
        } else {
            btn_kline_rise.setBackgroundResource(R.drawable.btn_kgraier);
            btn_kline_down.setBackgroundResource(R.drawable.btn_kdown);
        }
        btn_kline_rise.setEnabled(_enable);
        btn_kline_down.setEnabled(_enable);
    }

    /**
     * 显示当前轮数，最多为10
     */
    private void resetCurrentRounds() {

        // Shows the 1-based round number capped at 10: currentRounds 9 shows 10, and 10 also shows
        // 10.
        if (currentRounds + 1 > 10) {
            tv_kline_time.setText(String.valueOf(10));
        } else {
            tv_kline_time.setText(String.valueOf(currentRounds + 1));
        }
    }

    /**
     * Records one guess per round. gameIsRunning is set only when the go countdown finishes and is
     * cleared here, so later calls in the same round are ignored. The stored non-zero guessZD is
     * what the timer thread checks.
     */
    public void execGuessButton(int i) {
        if (gameIsRunning) {
            guessZD = i;
            gameIsRunning = false;
            mSession.get(currentSession).rounds.get(currentRounds).guessZD = guessZD;
            mSession.get(currentSession).rounds.get(currentRounds).stockInfo = kLineView.getCurrentStockInfo();
        }
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_kline_game_go:
                break;
            case R.id.btn_game_res_max:
                resDialog = getResDialog();
                resDialog.show();
                btn_game_res_max.setVisibility(View.GONE);
                break;
            case R.id.btn_kline_pause:

                // flag true means paused or not started, so this press starts or resumes the game;
                // flag false means running, so the else branch pauses it by freezing the
                // countdown.
                if (flag) {//系统定时器运行时的场合
                    btn_kline_pause
                            .setBackgroundResource(R.drawable.btn_kpause);
                    timeStop = false;
                    flag = false;
                    // On later presses timeStop false is enough, because TimerAsyncTask only stops
                    // decrementing while timeStop is set.
                    if (gameStop) {//非第一次点击暂停按钮

                    } else {//第一次点击暂停按钮的场合
                        if (mSession.size() > 0) {
                            Session session = mSession.get(currentSession);
                            session.sessions = currentSession;
                            ArrayList<Round> rounds = session.rounds;
                            // Makes sure a Round exists for the current index before the timer
                            // reads rounds.get(currentRounds).
                            if (rounds.size() == 0 || rounds.size() <= currentRounds) {
                                Round round = new Round();
                                session.rounds.add(round);
                            }
                        }
                        gameStop = true;
                        btn_kline_game_go.setVisibility(View.VISIBLE);
                        game_progressbar.setVisibility(View.VISIBLE);
                        game_progressbar.setMax(Game_Timer_Times);
                        game_progressbar.setProgress(Game_Timer_Times);
                        // First start uses the slow go countdown (runNow false, 600 ms ticks),
                        // showing images 3, 2, 1 and 0 before play.
                        if (myGoTimer != null)
                            myGoTimer.cancel(true);
                        myGoTimer = new TimerGoAsyncTask();
                        myGoTimer.execute(btn_kline_game_go);
                    }
                } else {//系统定时器停止的场合
                    btn_kline_pause
                            .setBackgroundResource(R.drawable.btn_play);
                    flag = true;
                    timeStop = true;
                }
                break;

            case R.id.btn_kline_rise:
                // Guesses are taken only while progress is between 3 and 14. The first tick (15)
                // and the last three seconds (2, 1, 0) are refused, and so is a paused game.
                if (game_progressbar != null && game_progressbar.getProgress() > 2
                        && game_progressbar.getProgress() != Game_Timer_Times) {
                    if (!flag) {
                        timeStop = true;
                        btn_kline_pause.setEnabled(false);
                        setUDBtnEnable(false);
                        // Freezes the countdown and locks the pause and guess buttons while the
                        // rise animation runs for the current round.
                        kLineView.anim(1, currentRounds);
                    }
                }
                break;
            case R.id.btn_kline_down:
                if (game_progressbar != null && game_progressbar.getProgress() > 2
                        && game_progressbar.getProgress() != Game_Timer_Times) {
                    if (!flag) {
                        timeStop = true;
                        btn_kline_pause.setEnabled(false);
                        setUDBtnEnable(false);
                        kLineView.anim(-1, currentRounds);
                    }
                }
                break;
            // Freezes the countdown before opening the record screen; onActivityResult with code
            // 120 resumes it.
            case R.id.btn_kline_record:
                timeStop = true;
                Intent itt = new Intent();
                itt.setClass(Game4OneActivity.this, FightRecordActivity.class);
                startActivityForResult(itt, 120);
                break;
            // Freezes the countdown while the menu is open; closing it by touch or Back resumes it
            // if the game is running.
            case R.id.btn_kline_menu:
                timeStop = true;
                initPopWindow();
                mPop.showAtLocation(btn_kline_menu,
                        Gravity.RIGHT | Gravity.BOTTOM, 10, btn_kline_menu.getMeasuredHeight() + 40);
                break;

            // Opens the game main screen and then runs the same cleanup as leaving through the
            // exit dialog.
            case R.id.btn_game_back:
                startActivity(new Intent(Game4OneActivity.this,
                        GameMainActivity.class));
                mPop.dismiss();
                exitThread();
                break;

            case R.id.btn_game_help:
                mPop.dismiss();
                Intent intent = new Intent();
                intent.setClass(Game4OneActivity.this,
                        GameHelpInfoActivity.class);
                startActivityForResult(intent, 120);
                break;

            // Opens LoadActivity with the stored username, password and a marker of this screen,
            // then finishes this game.
            case R.id.btn_game_mncg:
                mPop.dismiss();
                Intent intent0 = new Intent();
                intent0.setClass(Game4OneActivity.this,
                        LoadActivity.class);
                intent0.putExtra("name", UserInfoUtil.getInstanse(
                        this).getUsername());
                intent0.putExtra("pwd", UserInfoUtil.getInstanse(
                        this).getPassword());
                intent0.putExtra("intentFrom", "Game4OneActivity");
                startActivity(intent0);
                exitThread();
                break;
        }
    }

    /**
     * Keeps the screen on and wires the views, then adds the first empty Session so that
     * mSession.get(0) works before any round. The stock name list and the statistics upload start
     * here.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.game_4_one);

        this.initView();
        this.initViewEvent();
        this.setUDBtnEnable(false);

        Session newSession = new Session();
        newSession.sessions = currentSession;
        mSession.add(newSession);
        kLineView.setActivity(this);
        kLineView.initStockDataNameList();

        generateResumeTime();
        commitStatistical();
    }

    public void generateResumeTime() {
        onResumeTime = System.currentTimeMillis();
    }

    /**
     * Static, so these counts and tasks are shared by every instance of this activity and outlive
     * it until exitThread or a restart resets or cancels them.
     */
    private static int playerWinCounts = 0;
    private static int playerLostCounts = 0;
    private static TimerAsyncTask myTimer;
    private static TimerGoAsyncTask myGoTimer;

    /**
     * 进度条倒计时
     */
    class TimerAsyncTask extends AsyncTask<Button, Integer, Boolean> {
        private Button mBtnPause;
        /**
         * Counts down from 15 on the Timer thread. It decrements only while timeStop is false, so
         * pausing, menus and guess animations hold the bar.
         */
        private int mkTimeCount = Game_Timer_Times;// 倒计时剩余秒数

        private Timer timer = new Timer();
        /**
         * Runs once per second. While the current round has no guess it reports the count; once a
         * guess is stored it advances the round and hands scoring to the handler.
         */
        private TimerTask timerTask = new TimerTask() {
            public void run() {

                if (mSession.get(currentSession).rounds.get(currentRounds).guessZD == 0) {// 未点击猜因股涨跌方向

                    // Zero is published once and the timer stops. Publishing 15 down to 0 takes 16
                    // ticks, about 15 seconds when nothing freezes it.
                    if (mkTimeCount == 0) {
                        publishProgress(mkTimeCount);
                        this.cancel();
                        timer.cancel();
                    } else {
                        publishProgress(mkTimeCount);
                        if (!timeStop) {
                            mkTimeCount--;
                        }
                    }
                } else {
                    // The chart change is posted to the view's thread because this code runs on
                    // the Timer thread.
                    kLineView.post(new Runnable() {
                        public void run() {
                            kLineView.showNextKLineIncrement(5);
                        }
                    });
                    // The round index moves forward before message 103 arrives, which is why
                    // initSuccOrFail reads the last Round instead of currentRounds.
                    currentRounds++;
                    timeStop = false;
                    handler.sendEmptyMessageDelayed(103, 10);
                    this.cancel();
                    timer.cancel();
                }

            }
        };

        @Override
        protected Boolean doInBackground(Button... params) {
            mBtnPause = params[0];
            // Schedules ticks every 1000 ms starting at once and returns right away; the Timer
            // thread, not doInBackground, then drives publishProgress.
            timer.schedule(timerTask, 0, 1000);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (mBtnPause != null) {
                // A timeout counts as a loss: the round's stock info is saved, the chart moves
                // five candles and the loss is stored before the next step is scheduled.
                if (values[0] == 0) {//超时未投注的场合
                    setAllBtnEnable(true);
                    resetCurrentRounds();

                    game_progressbar.setProgress(Game_Timer_Times);
                    mSession.get(currentSession).rounds.get(currentRounds).stockInfo = kLineView
                            .getCurrentStockInfo();
                    kLineView.showNextKLineIncrement(5);
                    playerLostCounts++;
                    Log4JHSS.i(TAG, "unclick  playerLostCounts===========" + playerLostCounts);
                    saveData(-1);
                    tv_kline_lost.setText(String.valueOf(playerLostCounts));
                    // The check runs before the increment below. With currentRounds 8 the next
                    // round starts in 600 ms; with 9 the result dialog opens after 1000 ms and
                    // currentRounds becomes 10.
                    if (currentRounds < 9) {
                        Log4JHSS.i(TAG, "unclick sendEmptyMessageDelayed(101, 500)+currentRounds=" + currentRounds);
                        handler.sendEmptyMessageDelayed(101, 600);
                    } else {
                        Log4JHSS.i(TAG, "unclick handler.sendEmptyMessageDelayed(102, 1000)" + "+currentRounds=" + currentRounds);
                        handler.sendEmptyMessageDelayed(102, 1000);
                    }

                    // Clearing gameIsRunning makes execGuessButton ignore input until the next go
                    // countdown finishes.
                    currentRounds++;
                    gameIsRunning = false;
                    return;
                }

                // The value -100 takes the same scoring path as initSuccOrFail; any other value
                // just moves the progress bar.
                if (values[0] == -100) {
                    game_progressbar.setProgress(Game_Timer_Times);
                    if (mSession.get(currentSession).rounds.get(mSession.get(currentSession).rounds.size() - 1).guessSucc == 1) {
                        playerWinCounts++;
                        Log4JHSS.i(TAG, "playerWinCounts===========" + playerWinCounts);
                        saveData(1);
                        tv_kline_win.setText(String.valueOf(playerWinCounts));
                    } else {
                        playerLostCounts++;
                        Log4JHSS.i(TAG, "playerLostCounts===========" + playerLostCounts);
                        saveData(-1);
                        tv_kline_lost.setText(String.valueOf(playerLostCounts));
                    }
                    if (currentRounds <= 9) {
                        handler.sendEmptyMessageDelayed(101, 500);
                    } else {
                        handler.sendEmptyMessageDelayed(102, 1000);
                    }
                } else if (values[0] >= 0 && values[0] < 10) {
                    game_progressbar.setProgress(values[0]);
                } else {
                    game_progressbar.setProgress(values[0]);
                }
                resetCurrentRounds();
            }
            super.onProgressUpdate(values);
        }
    }

    /**
     * Runs the short countdown before each round. Its ticks publish 3, 2, 1, 0 and then -1, which
     * starts the round timer.
     */
    class TimerGoAsyncTask extends AsyncTask<ImageView, Integer, Boolean> {
        public boolean runNow;
        private ImageView mBtnGo;
        /**
         * Starts at 3, so the task runs five ticks: 3, 2, 1, 0 and -1.
         */
        private int mkTimeCount = Go_Timer_Times;// 开始前倒数的剩余次数

        private final Timer timer = new Timer();
        private final TimerTask timerTask = new TimerTask() {
            public void run() {

                // -1 is published once, then both the task and its Timer stop, so the round timer
                // is started only once.
                if (mkTimeCount == -1) {
                    publishProgress(mkTimeCount);
                    this.cancel();
                    timer.cancel();

                } else {
                    publishProgress(mkTimeCount);
                    mkTimeCount--;
                }
            }
        };

        @Override
        protected Boolean doInBackground(ImageView... params) {
            mBtnGo = params[0];
            // runNow picks 10 ms ticks for rounds started by nextGate and 600 ms ticks for the
            // first start, about 2.4 seconds before play.
            if (runNow)
                timer.schedule(timerTask, 0, 10);
            else
                timer.schedule(timerTask, 0, 600);
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (mBtnGo != null) {
                // Shows the image for 0; the round starts on the next tick, at -1.
                if (values[0] == 0) {
                    mBtnGo.setImageResource(R.drawable.game4one_go0);
                } else if (values[0] == -1) {
                    // Unlocks pause and the guess buttons, hides the go image and sets
                    // gameIsRunning, then replaces any earlier round timer with a fresh 15-second
                    // TimerAsyncTask.
                    btn_kline_pause.setEnabled(true);
                    setUDBtnEnable(true);
                    mBtnGo.setVisibility(View.GONE);
                    gameIsRunning = true;
                    if (myTimer != null)
                        myTimer.cancel(true);
                    myTimer = new TimerAsyncTask();
                    myTimer.execute(btn_kline_pause);
                } else if (values[0] == 1) {
                    mBtnGo.setImageResource(R.drawable.game4one_go1);
                } else if (values[0] == 2) {

                    mBtnGo.setImageResource(R.drawable.game4one_go2);
                } else if (values[0] == 3) {
                    // Pause is locked from the first tick until -1, so the countdown cannot be
                    // paused halfway.
                    btn_kline_pause.setEnabled(false);
                    mBtnGo.setImageResource(R.drawable.game4one_go3);
                }
            }
            kLineView.postInvalidate();

            super.onProgressUpdate(values);
        }
    }

    /**
     * Returns the live round list of the current session, not a copy; getSuccessive reads it.
     */
    public List<Round> getLastRounds() {
        return mSession.get(currentSession).rounds;
    }

    /**
     * Adds one to the stored win total when result is 1, and one to the stored loss total for any
     * other value.
     */
    public void saveData(int result) {
        int winCount = UserInfoUtil.getWinCount(this);
        int lostCount = UserInfoUtil.getLostCount(this);

        if (result == 1) {
            winCount = winCount + 1;
            UserInfoUtil.setWinCount(this, winCount);
        } else {
            lostCount = lostCount + 1;
            UserInfoUtil.setLostCount(this, lostCount);
        }
    }

    /**
     * Posts the games played and won since the last successful upload, plus the stored online
     * time. Nothing is sent without a network connection.
     */
    private void commitStatistical() {
        if (!PhoneUtils.getNetIsVali(this)) {
            return;
        }

        // allpart is the stored wins plus losses and winpart is the stored wins; both are kept as
        // the new baselines after a successful upload.
        int allpart = UserInfoUtil.getInstanse(this).getWinCount(this) + UserInfoUtil.getInstanse(this).getLostCount(this);
        int winpart = UserInfoUtil.getInstanse(this).getWinCount(this);

        int allpartLast = UserInfoUtil.getInstanse(this).getAllpart(this);
        int winLast = UserInfoUtil.getInstanse(this).getWinpart(this);

        long onlineTime = UserInfoUtil.getInstanse(this).getOnlineTime(this);

        StringBuilder jctj = new StringBuilder();
        // With 12 wins, 8 losses and baselines of 15 games and 9 wins, the payload is "[5,3,t]",
        // where t is the stored online time.
        jctj.append("[").append(allpart - allpartLast).append(",").append(winpart - winLast).append(",").append(onlineTime).append("]");

        Map<String, String> params = new HashMap<String, String>();
        params.put("jctj", "" + jctj);

        GalHttpRequest.requestWithURL(Game4OneActivity.this,
                UrlStatic.commitJCTj, params, null).startAsynRequestObject(RootPojo.class, new GalHttpRequest.GalHttpLoadObjectCallBack() {
            @Override
            public void objectLoaded(Object result) {
                if (result == null) {
                    return;
                }

                RootPojo pojo = (RootPojo) result;
                // Only status "0000" counts as success; any other reply keeps the old baselines
                // and online time, so the same increments are sent again next time.
                if (!pojo.getStatus().equals("0000")) {
                    return;
                }

                // Online time is cleared and the baselines move forward only after a confirmed
                // upload.
                UserInfoUtil.getInstanse(Game4OneActivity.this).clearOnlineTime(Game4OneActivity.this);
                UserInfoUtil.getInstanse(Game4OneActivity.this).setAllpart(Game4OneActivity.this, allpart);
                UserInfoUtil.getInstanse(Game4OneActivity.this).setWinpart(Game4OneActivity.this, winpart);
            }
        });
    }

    /**
     * Routes every game and popup button to onClick; the popup buttons must exist, so initView has
     * to run first.
     */
    private void initViewEvent() {
        btn_kline_game_go.setOnClickListener(this);
        btn_kline_zoomin.setOnClickListener(this);
        btn_kline_zoomout.setOnClickListener(this);
        btn_kline_pause.setOnClickListener(this);
        btn_kline_rise.setOnClickListener(this);
        btn_kline_down.setOnClickListener(this);
        btn_kline_menu.setOnClickListener(this);
        btn_game_back.setOnClickListener(this);
        btn_game_help.setOnClickListener(this);
        btn_game_mncg.setOnClickListener(this);
        btn_kline_record.setOnClickListener(this);
        btn_game_res_max.setOnClickListener(this);
    }
}
