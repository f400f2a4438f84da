/*
 * Runs a two-player networked match in which each player guesses whether a candlestick (K-line)
 * chart will rise or fall, round by round. Server packets arrive through the MessageBinder
 * callback dataReceive, which parses them into Player objects and into stock bars kept on the
 * application object, then posts numbered messages to the main-thread handler so all view changes
 * happen on the UI thread. Local actions (ready, re-ready, bet, round acknowledgement, quit) are
 * each encoded as a one-table packet and sent through sendMessage2Server. Two worker threads drive
 * the players' progress rings through mhandler. At game end a result dialog returns to the desk
 * activity or quits. onCreate must build the views and both Player objects before initConnection
 * registers for callbacks.
 */
package com.welrara.game4net;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrara.game4net.dataobj.Player;
import com.welrara.game4net.dataobj.Round;
import com.welrara.game4net.dataobj.Session;
import com.welrara.game4net.dataobj.StockBorder;
import com.welrara.game4net.service.MessageBinder;
import com.welrara.game4net.ui.CstUserHeadImg;
import com.welrara.game4net.ui.KLineView4NetGame;
import com.welrara.game4net.util.OperateCodes;
import com.welrara.game4one.FightRecordActivity;
import com.welrara.game4one.GameHelpInfoActivity;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.GameMainActivity;
import com.welrara.lorrodor.LoadActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.HisStatus;
import com.welrara.lorrodor.util.ImageDownloader;
import com.welrara.lorrodor.util.Log4JHSS;
import com.welrara.lorrodor.util.ObjectClone;
import com.welrara.lorrodor.util.StringUtil;
import com.welrara.lorrodor.util.UserInfoUtil;
import com.lorrodor.codec.DataField;
import com.lorrodor.codec.DataRow;
import com.lorrodor.codec.DataTable;
import com.lorrodor.codec.Packet;
import com.lorrodor.codec.PacketFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 对决游戏界面
 */
@SuppressWarnings("deprecation")
public class Game4NetActivity extends FragmentActivity implements View.OnClickListener, MessageBinder.IDataReceive{
	/**
	 * Tag for the log lines written by TimerAsyncTask.
	 */
	private final String TAG = getClass().getSimpleName();
	private MessageBinder mMessageBinder;
	/**
	 * Passed to makeKLineData as the first bar index to show when a fresh game starts, rather than
	 * a reconnect.
	 */
	private final int Game_Start_Days = 40;
	/**
	 * Starting value of the go countdown; TimerGoAsyncTask publishes 3, 2, 1, 0 and then -1.
	 */
	private final int Go_Timer_Times = 3;
	/**
	 * Replaced by the server's waittime in seconds times 1000 when a countdown packet carries a
	 * positive value; otherwise it stays 15000 ms.
	 */
	private int waitTime = 15000;
	/**
	 * Static, so it is shared by every instance of this activity; exitGame cancels both this task
	 * and its Timer.
	 */
	private static TimerGoAsyncTask myGoTimer;
	
	protected KLineView4NetGame kLineView;

	private RelativeLayout kLineView_pad;
	private RelativeLayout rl_kline_mask_layer ;
	private ImageView btn_kline_game_go;
	private Button btn_kline_zoomin;
	private Button btn_kline_zoomout;
	private Button btn_kline_pause;
	private Button btn_kline_rise;
	private Button btn_kline_down;
	private Button btn_kline_record;
	private ImageView btn_kline_home;
	private TextView tv_kline_time;
	private TextView tv_kline_win;
	private TextView tv_kline_lost;
	private ProgressBar game_progressbar;
	private CstUserHeadImg iv_my_game4net;
	private CstUserHeadImg iv_duishou_game4net;
	private TextView tv_duishou_name;
	private TextView tv_duishou_shenglv;
	
	private TextView tv_netgame_myname;
	private TextView iv_duishou_netlost;//掉线层
	private ImageView iv_duishou_select;//选择
	
	/**
	 * Static like myGoTimer; initView replaces it on each create, and the go countdown replaces it
	 * again when the countdown reaches -1.
	 */
	private static TimerAsyncTask myTimer; 
	private final int Game_Timer_Times = 15; 
	private boolean gameIsRunning = false;
	/**
	 * Sessions of rounds; nextGate appends to it, and execGuessButton and TimerAsyncTask index it
	 * by currentSession and a round number.
	 */
	private volatile ArrayList<Session> mSession = new ArrayList<Session>();
	/**
	 * Round number: the server's countdown packet overwrites it, the bet and round-acknowledgement
	 * packets send it, and TimerAsyncTask increments it.
	 */
	private int currentRounds = 0; 
	private int currentSession = 0;
	private int guessZD = 0;
	
	private View   popView;
	/**
	 * timeStop is cleared on popup dismissal or return from a child screen only while this is
	 * false.
	 */
	public boolean flag = true;
	
	/**
	 * Static tallies that TimerAsyncTask uses; they survive across instances for the life of the
	 * process.
	 */
	private static int playerWinCounts = 0; 
	private static int playerLostCounts = 0;
	
	/**
	 * While true, TimerAsyncTask's tick still publishes but stops decrementing its count, which
	 * pauses the round clock.
	 */
	private boolean timeStop = false;
	private boolean isPopShow = false;
	
	private int oppWinCount;//对手的胜利数
	private String oppWinPercent;//对手胜利百分比
	private String oppName;//对手名字
	
	private String from;//从何页面过来
	
	private boolean gameStop = false;//判断游戏是否暂停
	
	/**
	 * Seconds from the server's countdown packet; used to update waitTime only when positive.
	 */
	private int gameTime = 15;
	
	/**
	 * Replaced on every round result by initPlayerData, which copies the previous status into the
	 * new object.
	 */
	private Player oppPlayer;
	private Player selfPlayer;
	/**
	 * Filled by initGameResult and read by getGameResultDialog; the dialog needs resultSelfPlayer,
	 * and resultOppPlayer unless status is -2.
	 */
	private Player resultSelfPlayer;
	private Player resultOppPlayer;
	/**
	 * Set to true only when a game-result packet lists this user's row first; nothing in this
	 * class sets it back to false.
	 */
	private boolean isWin = false;// 我是否是最后的赢家
	private Dialog resDialog;
	/**
	 * The act value from table 2 of the game-result packet; -2 hides the continue button and shows
	 * toastInfo in place of the opponent's line.
	 */
	private int status = 0;//游戏结束，显示界面的方式
	private String toastInfo;
	private String roomId;
	private String stockName;
	private String stockTime;
	private String stockCode;
	private String headUrl;//头像url
	private String opHeadUrl;
	private Dialog gameResultDialog;
	private PopupWindow mPop;
	
	/**
	 * Wall-clock milliseconds of the latest onResume, written by generateResumeTime.
	 */
	public long onResumeTime = -1;
	
	/**
	 * Main-thread handler for the codes dataReceive and connError post. Each case first removes
	 * any other queued message with its own code, so a burst of identical packets is handled once.
	 */
	private final Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			// 游戏结束
			case 1011:
				handler.removeMessages(1011);
				// getGameResultDialog dismisses any result dialog already showing before it builds
				// a new one.
				gameResultDialog = getGameResultDialog();
				if(gameResultDialog != null) {
					gameResultDialog.show();
				}
				break;
			// 收到开始牌
			case 1009:
				// 所有状态都变化了，那么操作按钮初始化
				handler.removeMessages(1009);
				// A countdown packet opens the round: enable the guess buttons and start this
				// player's ring thread.
				setUDBtnEnable(true);
				loading();
				// The opponent's ring runs only for a status of zero or more; the status comes
				// from the latest opponent packet, or the value copied forward by initPlayerData.
				if(oppPlayer.getStatus() >= 0) {
					duiShouProgress();
				}
				break;
			// 收到接收出牌牌
			case 1008:
				handler.removeMessages(1008);
				// A result of 1 shows the up icon, and any other value shows the down icon,
				// matching the 1 = up, 2 = down codes in sendSelectMassage.
				if(oppPlayer.getResult() == 1) {
					iv_duishou_select.setBackgroundResource(R.drawable.ic_ud_up);
				} else {
					iv_duishou_select.setBackgroundResource(R.drawable.ic_ud_down);
				}
				//显示升降
                iv_duishou_select.setVisibility(View.VISIBLE);
                
                // Code 10000 hides the opponent's choice again 1.5 s later.
                handler.sendEmptyMessageDelayed(10000, 1500L);
				
				// 更新数据
				List<HisStatus> newDatas = ObjectClone.arrayListClone(((BaseApplication) getApplicationContext()).stockDatas);
				Collections.reverse(newDatas);
				kLineView.setKLineData(newDatas);
				
				Round round = new Round();
				// A result of 1 is recorded as a successful guess and anything else as -1; the
				// Round goes into the application-wide list that getLastRounds returns.
				if(selfPlayer.getResult() == 1) {
					round.guessSucc = 1;
				} else {
					round.guessSucc = -1;
				}
				((BaseApplication) getApplication()).rounds.add(round);
				// These counters come from the server's per-player win and lose totals, not from
				// the static playerWinCounts and playerLostCounts.
				tv_kline_win.setText(String.valueOf(selfPlayer.getWinNo()));
				tv_kline_win.postInvalidate();
				tv_kline_lost.setText(String.valueOf(selfPlayer.getLoseNo()));
				tv_kline_lost.postInvalidate();
				
				// Advances the chart by 5 bars, the same step per round that initStockData's 60 +
				// 5 × rounds check assumes.
				kLineView.showNextKLineIncrement(5);
				break;
			// The server sent an error: leave the game and show its message after finishing.
			case 1013:
				// 没收到战绩，直接退出
				handler.removeMessages(1013);
				if(gameResultDialog != null) {
					gameResultDialog.dismiss();
				}
				// Unregisters and unbinds the service before finishing, so no further packets
				// reach this activity.
				exitSocket();
				finish();
				Toast.makeText(Game4NetActivity.this, toastInfo, Toast.LENGTH_LONG).show();
				break;
			// The connection failed: drop the result dialog, unbind, and reopen the desk with
			// "nonet" as the from value.
			case 1999:
				handler.removeMessages(1999);
				if(gameResultDialog != null) {
					gameResultDialog.dismiss();
				}
				exitSocket();
				NetGameDeskActivity.invotoDesk(Game4NetActivity.this, headUrl,roomId, "nonet");
				finish();
				Toast.makeText(Game4NetActivity.this, "网络中断，重试连接...", Toast.LENGTH_LONG).show();
				break;
			// 对手是否完成进度条
			case 1010:
				// Reflects the opponent's state from an opponent packet. Reaching the bet state
				// sets isDuiShouBet, which makes the opponent ring thread post 0 and stop at its
				// next check.
				handler.removeMessages(1010);
				//获取对手的完成状态
				int status  = oppPlayer.getStatus();
				if(status == OperateCodes.PLAYER_STATUS_BET){//完成状态
					isDuiShouBet = true;
					iv_duishou_netlost.setVisibility(View.GONE);//掉线
				}else if(status == OperateCodes.PLAYER_STATUS_NETLOST){//掉线
					iv_duishou_netlost.setVisibility(View.VISIBLE);//掉线
				}else{//未完成，需正常显示对手的加载条
					iv_duishou_netlost.setVisibility(View.GONE);//掉线
				}
				break;
			case 10000:
				handler.removeMessages(10000);
                //隐藏升降
                iv_duishou_select.setVisibility(View.GONE);
				break;
			}
		}
	};
	
	/**
	 * 对手出牌
	 */
	private volatile boolean isDuiShouBet = false;
	/**
	 * 对手的进度条，从139倒数到0
	 */
	private void duiShouProgress() {
		// Reset before each run, so a bet flag left over from the last round does not end the new
		// countdown at once.
		isDuiShouBet = false;
		new Thread() {
			public void run() {
				// 140 steps of 100 ms each, about 14 s. Each step posts the ring value through
				// mhandler with what = 1, e.g. 139, 138, … 0.
				for(int i=139; i>=0; i--){
					try {
						// When the opponent has bet, post 0 so the ring empties at once, then
						// leave the loop.
						if(isDuiShouBet) {
							// 刷新完成，发送通知
				        	Message msg = mhandler.obtainMessage();
				        	msg.what = 1;
				        	msg.arg1= 0;
				        	mhandler.sendMessage(msg);
				        	break;						
						} else {
				        	Message msg = mhandler.obtainMessage();
				        	msg.what = 1;
				        	msg.arg1= i;
				        	mhandler.sendMessage(msg);
				        	sleep(100);
				        	// On the final step the flag is cleared, ready for the next round.
				        	if(i ==0) {
								isDuiShouBet = false;
				        	}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}
	
	/**
	 * Main-thread handler for the ring threads: what 0 updates this player's ring and what 1
	 * updates the opponent's.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(Message ev) {
			switch(ev.what) {
			case 0:
				iv_my_game4net.setProgress(ev.arg1);
				// This player's ring reaching 0, whether the time ran out or a bet stopped the
				// thread early, locks the up and down buttons for the rest of the round.
				if(ev.arg1 == 0) {
					//更新状态:暂停，开启等
					setUDBtnEnable(false);
					isMeRunning = false;
				}
				break;
			case 1:
				iv_duishou_game4net.setProgress(ev.arg1);
				break;
			}
		}
	};
	
	/**
	 * Pauses the round clock, then asks for confirmation; confirming quits with exit type 2 and
	 * counts as a loss, per the dialog text.
	 */
	private void exitDialog() {
		timeStop = true;
		new AlertDialog.Builder(Game4NetActivity.this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle("退出游戏")
		.setMessage("亲，您确定要退出游戏吗？会判定您该场游戏失败哟！")
		.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitGame(2);
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// nothing
			}
		}).show();
	}
	
	/**
	 * The round list is cleared first, so the next game starts with an empty list.
	 */
	private void exitGame(int exitType) {
		((BaseApplication) getApplication()).rounds.clear();
		// 先发消息
		sendExitMassage(exitType);
		exitSocket();
		// Both the AsyncTask and its Timer are cancelled, because doInBackground returns right
		// after scheduling, so cancelling the task alone would leave the Timer thread ticking.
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
	 * Unregisters this receiver only while the binder is alive, then asks the application to
	 * unbind the service.
	 */
	private void exitSocket() {
		if(mMessageBinder != null && mMessageBinder.isBinderAlive()) {
			mMessageBinder.unregisterDataReceive(this);
		}
		BaseApplication app = (BaseApplication) getApplication();// 获取application
		if(app != null) {
			app.unBindService();
		}
	}
	
	/**
	 * Builds a non-cancelable result dialog from resultSelfPlayer and resultOppPlayer. The caller
	 * shows it and stores it in gameResultDialog, which dispatchTouchEvent and the exit paths
	 * check.
	 */
	private Dialog getGameResultDialog() {
		if(gameResultDialog != null && gameResultDialog.isShowing()) {
			gameResultDialog.dismiss();
		}
		final Dialog dialog = new Dialog(Game4NetActivity.this, R.style.button_dialog);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.game_result_dialog);
		
		//设置游戏结束窗口的控件
		TextView tv_res_win=(TextView) dialog.findViewById(R.id.tv_res_win);
		TextView tv_res_my=(TextView) dialog.findViewById(R.id.tv_res_my);
		TextView tv_res_dui=(TextView) dialog.findViewById(R.id.tv_res_dui);
		TextView tv_netgame_result_name=(TextView) dialog.findViewById(R.id.tv_netgame_result_name);
		TextView tv_netgame_result_timer=(TextView) dialog.findViewById(R.id.tv_netgame_result_timer);
		ImageView iv_res_win=(ImageView) dialog.findViewById(R.id.iv_res_win);
		
		// A win shows the win image and the coin text from the result; a loss hides the coin text.
		if(isWin) {
			//设置赢的图片，显示赢了多少对决币
			iv_res_win.setImageResource(R.drawable.share_win);
			tv_res_win.setText(resultSelfPlayer.getWinCoin());
			tv_res_win.setVisibility(View.VISIBLE);
		} else {
			//设置输的图片，隐藏显示对决币
			iv_res_win.setImageResource(R.drawable.share_lose);
			tv_res_win.setVisibility(View.GONE);
		}
		
		// The streak appears only from 2 up; e.g. a streak of 3 adds "3连胜" between the win/loss
		// count and the time.
		if(resultSelfPlayer.getWinStreak() < 2) {
			tv_res_my.setText(resultSelfPlayer.getName()
					+ "\t    " + resultSelfPlayer.getWinNo() + "胜" 
					+ resultSelfPlayer.getLoseNo() + "负"
					+ "\t    " + resultSelfPlayer.getTime() + "秒");
		} else {
			tv_res_my.setText(resultSelfPlayer.getName()
					+ "\t    " + resultSelfPlayer.getWinNo() + "胜" 
					+ resultSelfPlayer.getLoseNo() + "负"
					+ "\t    " + resultSelfPlayer.getWinStreak() + "连胜"
					+ "\t    " + resultSelfPlayer.getTime() + "秒");
		}
		
		// When status is -2, the opponent line shows the server's message instead of stats, and
		// only if that message is non-empty.
		if(status == -2) {// 对方退出游戏，对手填充该Toast信息（弹出的消息框）
			if(!StringUtil.isEmpty(toastInfo)) {
				tv_res_dui.setText(toastInfo);
			}
		} else {
			if(resultOppPlayer.getWinStreak() < 2) {
				tv_res_dui.setText(resultOppPlayer.getName()
						+ "\t    " + resultOppPlayer.getWinNo() + "胜" 
						+ resultOppPlayer.getLoseNo() + "负"
						+ "\t    " + resultOppPlayer.getTime() + "秒");
			} else {
				tv_res_dui.setText(resultOppPlayer.getName()
						+ "\t    " + resultOppPlayer.getWinNo() + "胜" 
						+ resultOppPlayer.getLoseNo() + "负"
						+ "\t    " + resultOppPlayer.getWinStreak() + "连胜"
						+ "\t    " + resultOppPlayer.getTime() + "秒");
			}
		}
		tv_netgame_result_name.setText(stockName);
		tv_netgame_result_timer.setText("行情:"+stockTime);
		
		Button btn_res_continue = (Button) dialog.findViewById(R.id.btn_res_continue);
		Button btn_res_exit = (Button) dialog.findViewById(R.id.btn_res_exit);
		Button btn_res_return = (Button) dialog.findViewById(R.id.btn_res_return);
		// Return to desk: stop receiving but keep the service bound, clear the round list, and
		// open the desk with an empty from value.
		btn_res_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mMessageBinder != null && mMessageBinder.isBinderAlive()) {
					mMessageBinder.unregisterDataReceive(Game4NetActivity.this);
				}
				if(dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				((BaseApplication) getApplication()).rounds.clear();
				NetGameDeskActivity.invotoDesk(Game4NetActivity.this, headUrl,roomId, "");
				finish();
			}
		});
		// Exit: quits through exitGame(1), which sends act 1, unbinds, and finishes.
		btn_res_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				exitGame(1);
			}
		});
		// Continue is offered only when the game did not end with status -2.
		if(status == -2) {// 出现对方退出按钮，则屏蔽继续按钮
			btn_res_continue.setVisibility(View.GONE);
		} else {
			btn_res_continue.setVisibility(View.VISIBLE);
		}
		// Continue: opens the desk with from = "game" and the opponent's name, win rate, win count
		// and head URL from the launching intent, then finishes.
		btn_res_continue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mMessageBinder != null && mMessageBinder.isBinderAlive()) {
					mMessageBinder.unregisterDataReceive(Game4NetActivity.this);
				}
				if(dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				((BaseApplication) getApplication()).rounds.clear();
				// 传递对方信息到NetGameDeskActivity
				Intent intent = new Intent();
				intent.setClass(Game4NetActivity.this, NetGameDeskActivity.class);
				intent.putExtra("headUrl", headUrl);
				intent.putExtra("roomId", roomId);
				intent.putExtra("from", "game");
				intent.putExtra("oppName", oppName);
				intent.putExtra("oppWP", oppWinPercent);
				intent.putExtra("oppWC", oppWinCount);
				intent.putExtra("opHeadUrl", opHeadUrl);
				startActivity(intent);
				finish();
			}
		});
		dialog.getWindow().setWindowAnimations(R.style.Animation_Toast); 
		return dialog;
	}
	
	/**
	 * The binder from the application is used without a null check. Registering before the
	 * connection starts means packets that arrive right after connecting already reach
	 * dataReceive.
	 */
	private void initConnection() {
		mMessageBinder = ((BaseApplication) getApplication()).getBinder();
		mMessageBinder.registerDataReceive(this);
		if(!mMessageBinder.isStarted()) {
			mMessageBinder.startToConnection();
		}
	}
	
	/**
	 * Reads the values the desk activity put in the intent; the opponent win count defaults to 0
	 * when absent.
	 */
	private void initData() {
		Intent intent = getIntent();
		roomId = intent.getStringExtra("roomId");
		headUrl = intent.getStringExtra("headUrl");
		from = intent.getStringExtra("from");
		oppName = intent.getStringExtra("oppName");
		oppWinPercent = intent.getStringExtra("oppWP");
		oppWinCount = intent.getIntExtra("oppWC", 0);
		opHeadUrl = intent.getStringExtra("opHeadUrl");
	}

	/**
	 * Table 0 holds one row per player, and this user's row is found by matching uid against the
	 * stored user id. The row that comes first on a game-result packet marks the winner. Each new
	 * Player keeps the status of the current live player.
	 */
	private void initGameResult(Packet packet) {
		for(int j = 0; j < packet.getDataTable(0).getRowCount(); j++) {
			Player player = new Player();
			player.setId(String.valueOf(packet.getDataTable(0).getRow(j).getValue("uid")));
			// The casts assume the codec delivers Integer and String values; any other type raises
			// ClassCastException on this thread.
			player.setWinNo((Integer) packet.getDataTable(0).getRow(j).getValue("win"));
			player.setLoseNo((Integer) packet.getDataTable(0).getRow(j).getValue("lose"));
			player.setName((String) packet.getDataTable(0).getRow(j).getValue("name"));
			player.setWinStreak((Integer) packet.getDataTable(0).getRow(j).getValue("streakwin"));
			player.setWinCoin((String) packet.getDataTable(0).getRow(j).getValue("wincoin"));
			player.setTime((Integer) packet.getDataTable(0).getRow(j).getValue("times"));
			if(player.getId().equals(UserInfoUtil.getInstanse(this).getUserId())) {
				player.setStatus(selfPlayer.getStatus());
				resultSelfPlayer = player;
				if(packet.getOperateCode() == OperateCodes.OPERATE_CODE_GAMERESULT && j == 0) {// 如果我是第一条战绩信息，则我是最后的赢家
					isWin = true;
				}
			} else {
				player.setStatus(oppPlayer.getStatus());
				resultOppPlayer = player;
			}
		}
		// 保存K线信息
		stockTime = String.valueOf(packet.getDataTable(1).getRow(0).getValue("time"));
		stockName = String.valueOf(packet.getDataTable(1).getRow(0).getValue("name"));
		stockCode = String.valueOf(packet.getDataTable(1).getRow(0).getValue("code"));
	}
	
	/**
	 * Shows the opponent's name and win rate from the intent, falling back to "神秘人" and "0%" when
	 * they are missing or empty.
	 */
	private void initOpPlayerInfo() {
		tv_duishou_name = (TextView) findViewById(R.id.tv_duishou_name);
		tv_duishou_shenglv = (TextView) findViewById(R.id.tv_duishou_shenglv);
		if(oppName != null && !StringUtil.isEmpty(oppName)) {
			tv_duishou_name.setText(oppName);
		} else {
			tv_duishou_name.setText("神秘人");
		}
		if(oppWinPercent != null && !StringUtil.isEmpty(oppWinPercent)) {
			tv_duishou_shenglv.setText(oppWinPercent);
		} else {
			tv_duishou_shenglv.setText("0%");
		}
	}
	
	/**
	 * Called for every round-result packet. It replaces selfPlayer and oppPlayer with fresh
	 * objects that carry result, wins and losses, and keeps the previous status, because the round
	 * packet does not include one.
	 */
	private void initPlayerData(Packet packet) {
		for(int j = 0; j < packet.getDataTable(0).getRowCount(); j++) {
			Player player = new Player();
			player.setId(String.valueOf(packet.getDataTable(0).getRow(j).getValue("uid")));
			player.setResult((Integer) packet.getDataTable(0).getRow(j).getValue("result"));
			player.setWinNo((Integer) packet.getDataTable(0).getRow(j).getValue("win"));
			player.setLoseNo((Integer) packet.getDataTable(0).getRow(j).getValue("lose"));
			if(player.getId().equals(UserInfoUtil.getInstanse(this).getUserId())) {
				player.setStatus(selfPlayer.getStatus());
				selfPlayer = player;
				if(packet.getOperateCode() == OperateCodes.OPERATE_CODE_GAMERESULT && j == 0) {// 如果我是第一条战绩信息，则我是最后的赢家
					isWin = true;
				}
			} else {
				player.setStatus(oppPlayer.getStatus());
				oppPlayer = player;
			}
		}
	}
	
	/**
	 * Built only once. The name and win texts are fixed from the intent values at that moment, and
	 * any exception during inflation returns null.
	 */
	private PopupWindow initPopWindow() {
		try{
			if(mPop == null ){
				popView = getLayoutInflater().inflate(R.layout.kline_game_with_net_pop, null);  
				TextView tv_duishou_name = (TextView) popView.findViewById(R.id.tv_pop_duishou_name);
				TextView tv_duishou_sheng = (TextView) popView.findViewById(R.id.tv_duishou_sheng);
				TextView tv_duishou_fu = (TextView) popView.findViewById(R.id.tv_duishou_fu);
				
				tv_duishou_name.setText(oppName);
				tv_duishou_sheng.setText("胜场："+oppWinCount);
				tv_duishou_fu.setText("胜率："+oppWinPercent);
				
				mPop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); 
				mPop.setBackgroundDrawable(new BitmapDrawable());
			}
			return mPop;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Appends the round's bars from table 1 to the application-wide stockDatas. The guard skips a
	 * repeated packet once the list already holds 60 + 5 × currentRounds bars; e.g. at round 2 a
	 * list of 70 bars is left unchanged.
	 */
	@SuppressWarnings({ "unchecked" })
	private void initStockData(Packet packet) {
		// 判断一下数据是否已经存在
		List<HisStatus> all = ((BaseApplication) getApplication()).stockDatas;
		if(all.size() == 60+5*currentRounds) {
			return;
		}
		for(int j = 0; j < packet.getDataTable(1).getRowCount(); j++) {
			HisStatus hisStatus = new HisStatus();
			hisStatus.openPrice = (Long) packet.getDataTable(1).getRow(j).getValue("open");
			// "hight" is the column name as the server sends it.
			hisStatus.highPrice = (Long) packet.getDataTable(1).getRow(j).getValue("hight");
			hisStatus.lowPrice = (Long) packet.getDataTable(1).getRow(j).getValue("low");
			hisStatus.closePrice = (Long) packet.getDataTable(1).getRow(j).getValue("close");
			// Prices and money arrive as whole thousandths; dividing by 1000f turns e.g. 12345
			// into 12.345.
			hisStatus.openPrice = hisStatus.openPrice / 1000f;
			hisStatus.highPrice = hisStatus.highPrice / 1000f;
			hisStatus.lowPrice = hisStatus.lowPrice / 1000f;
			hisStatus.closePrice = hisStatus.closePrice / 1000f;
			hisStatus.curPrice = hisStatus.closePrice;
			hisStatus.setClosePriceStr(hisStatus.closePrice + "");
			hisStatus.totalMoney = (Long) packet.getDataTable(1).getRow(j).getValue("money");
			hisStatus.totalMoney = hisStatus.totalMoney / 1000f;
			// The amount is stored as received, without the thousandths scaling.
			hisStatus.totalAmount = (Long) packet.getDataTable(1).getRow(j).getValue("amount");
			((BaseApplication) getApplication()).stockDatas.add(hisStatus);
		}
	}
	
	/**
	 * Sizes both head containers as squares of one eleventh of the screen width; e.g. 1080 px wide
	 * gives 98 px.
	 */
	private void initUserHead() {
		RelativeLayout duishou_img_rl = (RelativeLayout) findViewById(R.id.duishou_img_rl);
		RelativeLayout my_img_rl = (RelativeLayout) findViewById(R.id.my_img_rl);
		ViewGroup.LayoutParams dImgParam = duishou_img_rl.getLayoutParams();	
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		dImgParam.width = dm.widthPixels / 11;
		dImgParam.height = dm.widthPixels / 11;
		duishou_img_rl.setLayoutParams(dImgParam);
		my_img_rl.setLayoutParams(dImgParam);
		int modelWidth = duishou_img_rl.getWidth();
		
		iv_duishou_game4net = (CstUserHeadImg) findViewById(R.id.iv_duishou_game4net);
		iv_my_game4net = (CstUserHeadImg) findViewById(R.id.iv_my_game4net);
		iv_duishou_game4net.setCircleWidth(dm.widthPixels);
		iv_my_game4net.setCircleWidth(dm.widthPixels);
		// 初始化：从对决大厅传过来的我和对手头像，有的话拉取，没有的话就此默认图片
		ImageView ivMy = (ImageView) findViewById(R.id.iv_my_head);
		ImageView ivDuishou = (ImageView) findViewById(R.id.iv_duishou_head);
		// A head image is downloaded only when the URL is non-null, non-empty and not the literal
		// "UNKOWN"; otherwise the default image is used.
		if(headUrl != null &&
				!"".equals(headUrl) &&
				!"UNKOWN".equals(headUrl)) {
			ImageDownloader.getInstance(Game4NetActivity.this).headDownload(headUrl, ivMy, false);
		} else {
			ivMy.setImageResource(R.drawable.default_head_img);
		}
		if(opHeadUrl != null &&
				!"".equals(opHeadUrl) &&
				!"UNKOWN".equals(opHeadUrl)) {
			ImageDownloader.getInstance(Game4NetActivity.this).headDownload(opHeadUrl, ivDuishou, false);
		} else {
			ivDuishou.setImageResource(R.drawable.default_head_img);
		}
		// Both heads are redrawn as rounded bitmaps taken from whatever drawable the ImageView
		// holds at this moment.
		ivMy.setImageBitmap(CstUserHeadImg.GetRoundedCornerBitmap(((BitmapDrawable) ivMy.getDrawable()).getBitmap()));
		iv_my_game4net.setWidth((modelWidth));
		ivDuishou.setImageBitmap(CstUserHeadImg.GetRoundedCornerBitmap(((BitmapDrawable) ivDuishou.getDrawable()).getBitmap()));
		iv_duishou_game4net.setWidth((modelWidth));
	}
	
	/**
	 * Looks up the views and creates a TimerAsyncTask without starting it. The guess buttons stay
	 * locked until a countdown packet arrives.
	 */
	private void initView() {
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		kLineView = (KLineView4NetGame) findViewById(R.id.kLineView);
		kLineView_pad = (RelativeLayout) findViewById(R.id.kLineView_Pad);
		rl_kline_mask_layer = (RelativeLayout) findViewById(R.id.rl_kline_mask_layer);
		btn_kline_game_go = (ImageView) findViewById(R.id.btn_kline_game_go);
		// The go-countdown image starts hidden.
		btn_kline_game_go.setVisibility(View.GONE);
		btn_kline_zoomin = (Button) findViewById(R.id.btn_kline_zoomin);
		btn_kline_zoomout = (Button) findViewById(R.id.btn_kline_zoomout);
		btn_kline_pause = (Button) findViewById(R.id.btn_kline_pause);
		btn_kline_home = (ImageView) findViewById(R.id.btn_kline_home);
		btn_kline_rise = (Button) findViewById(R.id.btn_kline_rise);
		btn_kline_down = (Button) findViewById(R.id.btn_kline_down);
		btn_kline_record = (Button) findViewById(R.id.btn_kline_record);
		tv_kline_time = (TextView) findViewById(R.id.tv_kline_time);
		
		initOpPlayerInfo();
		initUserHead();
		//设置我的名字
		tv_netgame_myname=(TextView) findViewById(R.id.tv_netgame_myname);
		tv_netgame_myname.setText(UserInfoUtil.getInstanse(Game4NetActivity.this).getNickName());
		
		iv_duishou_netlost=(TextView) findViewById(R.id.iv_duishou_netlost);
        iv_duishou_select=(ImageView) findViewById(R.id.iv_duishou_select);
		
		tv_kline_time.setText("15");
		
		tv_kline_win = (TextView) findViewById(R.id.tv_kline_win);
		tv_kline_lost = (TextView) findViewById(R.id.tv_kline_lost);
		game_progressbar = (ProgressBar) findViewById(R.id.game_progressbar);
		myTimer = new TimerAsyncTask();
		
		setUDBtnEnable(false);
	}
	
	private void initViewEvent() {
		btn_kline_game_go.setOnClickListener(this);
		btn_kline_zoomin.setOnClickListener(this);
		btn_kline_zoomout.setOnClickListener(this);
		btn_kline_pause.setOnClickListener(this);
		btn_kline_rise.setOnClickListener(this);
		btn_kline_down.setOnClickListener(this);
		btn_kline_home.setOnClickListener(this);
		btn_kline_record.setOnClickListener(this);
		iv_duishou_game4net.setOnClickListener(this);
		iv_my_game4net.setOnClickListener(this);
	}
	
	/**
	 * 进度条更新
	 */
	private boolean isMeRunning = false;
	/**
	 * Same countdown as duiShouProgress for this player's ring. sendSelectMassage clears
	 * isMeRunning, which ends the loop early and posts 0.
	 */
	private void loading() {
		isMeRunning = true;
		new Thread() {
			public void run() {
				for(int i=139;i>=0;i--){
					try {
						if(!isMeRunning) {
				        	Message msg = mhandler.obtainMessage();
				        	msg.what = 0;
				        	msg.arg1= 0;
				        	mhandler.sendMessage(msg);
				        	break;
						} else {
				        	Message msg = mhandler.obtainMessage();
				        	msg.what = 0;
				        	msg.arg1= i;
				        	mhandler.sendMessage(msg);
				        	sleep(100);
				        	if(i == 0) {
								isMeRunning = false;
				        	}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
		}.start();
	}
	
	/**
	 * When currentRounds is exactly 10, a new Session is added under the next session number.
	 */
	private void nextGate() {
		if(currentRounds == 10){
			currentSession ++;
			Log4JHSS.i("game4one", currentRounds+"");
			Session mSess = new Session();
			mSess.sessions = currentSession;
			mSession.add(mSess);
		}
	
		// Makes sure the current session has a Round at index currentRounds; e.g. 3 rounds with
		// currentRounds 3 adds a fourth. mSession must already hold an entry at currentSession.
		if(mSession.size() > 0){
			Session mSess = mSession.get(currentSession);
			mSess.sessions = currentSession;
			ArrayList<Round> mRounds = mSess.rounds;
			// 先检测如果rounds已有数据，无需在生成。没有数据直接生成Round
			if(mRounds.size() == 0 ||
					mRounds.size() <= currentRounds) {
				Round mRound = new Round();
				mSess.rounds.add(mRound);
			}
		}
	}
	
	/**
	 * Shows the round as one-based, capped at 10; e.g. 4 shows "5", and 9 or more shows "10".
	 */
	private void resetCurrentRounds(){
		if((currentRounds+1)>10){
			tv_kline_time.setText(String.valueOf(10));
		}else{
			tv_kline_time.setText(String.valueOf(currentRounds+1));
		}
	}
	
	private void setAllBtnEnable(Boolean state){
		btn_kline_pause.setEnabled(state);
		btn_kline_record.setEnabled(state);
	}
	
	/**
	 * Switches between the plain images and the selector images, so locked buttons also look
	 * inactive.
	 */
	private void setUDBtnEnable(Boolean state){
		if(!state){
			btn_kline_rise.setBackgroundResource(R.drawable.ic_up_default);
			btn_kline_down.setBackgroundResource(R.drawable.ic_down_defalt);
		}else{
			btn_kline_rise.setBackgroundResource(R.drawable.ic_up_selector);
			btn_kline_down.setBackgroundResource(R.drawable.ic_down_selector);
		}
		btn_kline_rise.setEnabled(state);
		btn_kline_down.setEnabled(state);
	}
	
	/**
	 * While the opponent popup shows, any touch dismisses it and is consumed. While the result
	 * dialog shows, touches to the activity are consumed. A null event is consumed as well.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event != null) {
			if ((mPop != null) && (mPop.isShowing())) {
				try {
					mPop.dismiss();
					if (!flag) {
						timeStop = false;
					}
				} catch (Exception e) {
					if (!flag) {
						timeStop = false;
						return true;
					} else {
						return true;
					}
				} finally {
					if (!flag) {
						timeStop = false;
					}
				}
				return true;
			}
			if(gameResultDialog == null || !gameResultDialog.isShowing()) {
				return super.dispatchTouchEvent(event);
			}
		}
		return true;
	}

	/** 执行点击看跌看涨按钮*/
	
	public void execGuessButton(int guessSucc){
		// Writes into the round before currentRounds, so currentRounds must be at least 1 and that
		// round must exist in the current session.
		mSession.get(currentSession).rounds.get(currentRounds-1).guessSucc = guessSucc;
		mSession.get(currentSession).rounds.get(currentRounds-1).stockInfo = kLineView.getCurrentStockInfo();
	}

	/**
	 * Round clock: doInBackground only schedules a one-second Timer. Ticks run on the Timer thread
	 * and reach the UI through publishProgress and onProgressUpdate.
	 */
	class TimerAsyncTask extends AsyncTask<Button, Integer, Boolean>
	{	
		private Button mBtnPause;
		private int mkTimeCount = 15;
		private Timer timer = new Timer();
		private TimerTask timerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				// If the current round already holds a pick, advance the chart 5 bars, move to the
				// next round, clear the pause, and stop this timer.
				if(mSession.get(currentSession).rounds.get(currentRounds).guessZD != 0) {
					kLineView.showNextKLineIncrement(5);
					currentRounds++;
					timeStop = false;
					handler.sendEmptyMessageDelayed(103, 10);
					this.cancel();
					timer.cancel();
				} else {
					// 先更新进度条，再执行恰适的操作，避免出现进度显示问题
					if(mkTimeCount == 0){
						publishProgress(mkTimeCount);
						this.cancel();
						timer.cancel();
					}else{
						publishProgress(mkTimeCount);
						if(!timeStop){
							mkTimeCount--; 
						}
					}
				}
			}
		};


		@Override
		protected Boolean doInBackground(Button... btns)
		{
			mBtnPause = btns[0];
			timer.schedule(timerTask, 0, 1000);
			return null;
		}

		/**
		 * Runs on the UI thread. It does nothing while mBtnPause is null, because doInBackground
		 * sets mBtnPause from its first argument.
		 */
		@Override
		protected void onProgressUpdate(Integer... progress) {
			if(mBtnPause != null){
				// A value of 0 means the time ran out without a pick: store the chart's current
				// stock info, advance 5 bars, count a loss in the static tally, and move on.
				if(progress[0] == 0){
					setAllBtnEnable(true);
					resetCurrentRounds();
					game_progressbar.setProgress(Game_Timer_Times);
					//存储当前数据并且即使更新图片
					mSession.get(currentSession).rounds.get(currentRounds).stockInfo = kLineView.getCurrentStockInfo();
					kLineView.showNextKLineIncrement(5);
					//如果没点击
					playerLostCounts += 1;
					Log4JHSS.i(TAG, "unclick  playerLostCounts===========" + playerLostCounts);
					tv_kline_lost.setText(String.valueOf(playerLostCounts));
					// 先判断回合局数,然后走不同方法
					if(currentRounds < 9) {
						Log4JHSS.i(TAG, "unclick sendEmptyMessageDelayed(101, 500)+currentRounds=" + currentRounds);
						handler.sendEmptyMessageDelayed(101, 600);
					} else {
						Log4JHSS.i(TAG, "unclick handler.sendEmptyMessageDelayed(102, 1000)+currentRounds=" + currentRounds);
						handler.sendEmptyMessageDelayed(102, 1000);
					}
					currentRounds++;
					gameIsRunning = false;
					return;
				}else if(progress[0] == -100){
					//刷新最新比分，并且进入下一局
					game_progressbar.setProgress(Game_Timer_Times);
					if(mSession.get(currentSession).rounds.get(mSession.get(currentSession).rounds.size()-1).guessSucc == 1){
						playerWinCounts +=1;
						Log4JHSS.i(TAG, "playerWinCounts===========" + playerWinCounts);
						tv_kline_win.setText(String.valueOf(playerWinCounts));
					}else{
						playerLostCounts +=1;
						Log4JHSS.i(TAG, "playerLostCounts===========" + playerLostCounts);
						tv_kline_lost.setText(String.valueOf(playerLostCounts));
					}
					if(currentRounds <=9) {
						handler.sendEmptyMessageDelayed(101, 500);
					} else {
						handler.sendEmptyMessageDelayed(102, 1000);
					}
				}else if(progress[0] >= 0 && progress[0] < 10){
					game_progressbar.setProgress(progress[0]);
				}else{
					game_progressbar.setProgress(progress[0]);
				}
				resetCurrentRounds();
			}
			super.onProgressUpdate(progress);
		}
	}

	/**
	 * Start countdown. Each tick publishes the count and decrements it, so the values run 3, 2, 1,
	 * 0, -1, after which the Timer stops.
	 */
	class TimerGoAsyncTask extends AsyncTask<ImageView, Integer, Boolean>{
		private ImageView mBtnGo;
		private int mkTimeCount = Go_Timer_Times;
		public boolean runNow;
		/**
		 * Final, so the tick can cancel this timer from its own thread.
		 */
		private final Timer timer = new Timer();
		private final TimerTask timerTask = new TimerTask(){
			@Override
			public void run() {
				if(mkTimeCount == -1){
					publishProgress(mkTimeCount);
					this.cancel();
					timer.cancel();
				}else{
					publishProgress(mkTimeCount);
					//进行减操作
					mkTimeCount--;
				}
			}

		};
		@Override
		protected Boolean doInBackground(ImageView... btns){
			mBtnGo = btns[0];
			// runNow must be set before execute: 10 ms ticks when true, 600 ms otherwise.
			if(runNow){
				timer.schedule(timerTask, 0, 10);
			}else{
				timer.schedule(timerTask, 0, 600);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			if(mBtnGo != null){
				if(progress[0] == 0){
					mBtnGo.setImageResource(R.drawable.kline_three_go);
				}else if(progress[0] == -1){
					btn_kline_pause.setEnabled(true);
					mBtnGo.setVisibility(View.GONE);
					gameIsRunning = true;
					if(myTimer != null){
						myTimer.cancel(true);
					}
					myTimer = new TimerAsyncTask();
					myTimer.execute(btn_kline_pause);
				}else if(progress[0] == 1){
					mBtnGo.setImageResource(R.drawable.kline_two);
				}else if(progress[0] == 2){
					mBtnGo.setImageResource(R.drawable.kline_one);
				}else if(progress[0] == 3){ 
					// 初次进入进去,倒数3秒界面
					btn_kline_pause.setEnabled(false);
					mBtnGo.setImageResource(R.drawable.kline_three);
				}
			}
			kLineView.postInvalidate();
			super.onProgressUpdate(progress);
		}
	}

	/**
	 * Handles the clicks initViewEvent registers, plus the popup's own item ids.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击头像，触发PopWindow
		case R.id.iv_duishou_game4net:
				// Tapping the opponent's head toggles the info popup. The popup is shown at the
				// bottom with x = left − width / 2 and y = 10 + measured height.
				mPop = initPopWindow();
				if(mPop.isShowing()) {
					mPop.dismiss();
				}else{
					View mView = findViewById(R.id.head_ll);
					int xoff = mView.getHeight();
					int yOff = 10;
					mPop.showAtLocation(v, Gravity.BOTTOM, v.getLeft() - v.getWidth()/2, yOff+v.getMeasuredHeight());
				}
			break;
		//升
		case R.id.btn_kline_rise:
			// The buttons are locked before the bet is sent, so a second tap cannot send another
			// bet for the same round.
			setUDBtnEnable(false);
			sendSelectMassage(currentRounds, 1);
			break;
		//降
		case R.id.btn_kline_down:
			setUDBtnEnable(false);
			sendSelectMassage(currentRounds, 2);
			break;
		//战绩
		case R.id.btn_kline_record:
			
			// Pauses the round clock before opening the record screen; the result handling for
			// request 120 may resume it.
			timeStop = true;
			Intent fightRecord=new Intent();
			fightRecord.setClass(Game4NetActivity.this, FightRecordActivity.class);
			startActivityForResult(fightRecord, 120);
			break;
		//主页
		case R.id.btn_kline_home:
			timeStop=true;
			exitDialog();
			break;
		case R.id.tv_gggame_gameintro:
			mPop.dismiss();
			Intent gggameIntent=new Intent();
			gggameIntent.setClass(Game4NetActivity.this, GameHelpInfoActivity.class);
			startActivityForResult(gggameIntent, 120);
			break;
		case R.id.tv_gggame_cgtz:
			mPop.dismiss();
			Intent gotoAppintent=new Intent();
			gotoAppintent.setClass(Game4NetActivity.this, LoadActivity.class);
			gotoAppintent.putExtra("name", UserInfoUtil.getInstanse(Game4NetActivity.this).getUsername());
			gotoAppintent.putExtra("pwd", UserInfoUtil.getInstanse(Game4NetActivity.this).getPassword());
			//标记是通过Game页面跳到首页
			gotoAppintent.putExtra("intentFrom", "Game4OneActivity");
			startActivity(gotoAppintent);
			// The login screen is started before exitGame finishes this activity.
			exitGame(2);
			break;
		case R.id.tv_gggame_exitnet:
			startActivity(new Intent(Game4NetActivity.this,GameMainActivity.class));
			mPop.dismiss();
			exitGame(2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returning from a request-120 screen resumes the round clock only when flag is false.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 120 && !flag) {
			timeStop=false;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Keeps the screen on during the match. Arriving with from = "nonet" shows the chart from its
	 * last bar and sends the re-init packet; any other start shows from bar 40 and sends the init
	 * packet.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.game_kline);
		
		initData();
		initView();
		initViewEvent();
		
		selfPlayer = new Player();
		oppPlayer = new Player();
		
		initConnection();
		
		kLineView.setActivity(this);
		if(!StringUtil.isEmpty(from) && from.equals("nonet")) {
			makeKLineData(0);
			sendFinishReInitMassage();
		} else {
			makeKLineData(Game_Start_Days);
			sendFinishInitMassage();
		}
	}
	
	/**
	 * Back always consumes the key: it closes the popup if one shows, otherwise it opens the exit
	 * confirmation.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((mPop != null) && (mPop.isShowing())) {
				mPop.dismiss();
				if (!flag) {
					timeStop = false;
					return true;
				} else {
					return true;
				}
			}
			exitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void generateResumeTime() {
		onResumeTime = System.currentTimeMillis();
	}

	/**
	 * Returns the application's own list, not a copy, so callers see and share every round added
	 * by the handler.
	 */
	public List<Round> getLastRounds() {
		return ((BaseApplication) getApplication()).rounds;
	}

	@Override
	protected void onResume() {
		generateResumeTime();
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * 发送UP或者DOWN的消息
	 * @param round 回合
	 * @param operate 1是up，2是down
	 */
	private void sendSelectMassage(int round, int operate) {
		// Sends table "1006" with one row of round and choice (1 = up, 2 = down).
		Packet packet = PacketFactory.get().create(OperateCodes.OPERATE_CODE_BET);
		DataTable table = new DataTable("1006");

		DataField dataField = new DataField();
		dataField.setName("round");
		dataField.setType(DataField.INT);
		table.addColumn(dataField);
		
		DataField dataField2 = new DataField();
		dataField2.setName("result");
		dataField2.setType(DataField.INT);
		table.addColumn(dataField2);

		DataRow row = table.newRow();
		row.setValue(0, round);
		row.setValue(1, operate);
		table.addRow(row);
		
		packet.addDataTable(table);
		sendMessage2Server(packet);

		// 强制停止
		isMeRunning = false;
	}
	
	/**
	 * Operation 1005 发送完毕本地初始化完成消息
	 */
	private void sendFinishInitMassage() {
		// Tells the server that local setup is done, as one "status" row with value 1.
		UserInfoUtil util = UserInfoUtil.getInstanse(this);
		Packet packet = PacketFactory.get().create(OperateCodes.OPERATE_CODE_GAMEINIT);
		DataTable table = new DataTable("1005");

		DataField dataField = new DataField();
		dataField.setName("status");
		dataField.setType(DataField.INT);
		table.addColumn(dataField);

		DataRow row = table.newRow();
		row.setValue(0, 1);
		table.addRow(row);
		
		packet.addDataTable(table);
		sendMessage2Server(packet);
	}
	
	/**
	 * Operation 1015 发送完毕本地重新初始化完成消息
	 */
	private void sendFinishReInitMassage() {
		UserInfoUtil util = UserInfoUtil.getInstanse(this);
		// Same as the init packet but with the re-init code and table "1015", sent after a
		// reconnect.
		Packet packet = PacketFactory.get().create(OperateCodes.OPERATE_CODE_FETCH_GAME_DATA_INIT);
		DataTable table = new DataTable("1015");

		DataField dataField = new DataField();
		dataField.setName("status");
		dataField.setType(DataField.INT);
		table.addColumn(dataField);

		DataRow row = table.newRow();
		row.setValue(0, 1);
		table.addRow(row);
		
		packet.addDataTable(table);
		sendMessage2Server(packet);
	}
	
	/**
	 * Operation 1008 发送完毕本回合数据接收完毕
	 */
	private void sendFinishPartMassage(int round) {
		// Acknowledges a round result with the round number and status 1; dataReceive sends it
		// after parsing each round-result packet.
		Packet packet = PacketFactory.get().create(OperateCodes.OPERATE_CODE_ROUNDRESULT);
		DataTable table = new DataTable("1008");
		
		DataField dataField = new DataField();
		dataField.setName("round");
		dataField.setType(DataField.INT);
		table.addColumn(dataField);

		DataField dataField2 = new DataField();
		dataField2.setName("status");
		dataField2.setType(DataField.INT);
		table.addColumn(dataField2);

		DataRow row = table.newRow();
		row.setValue(0, round);
		row.setValue(1, 1);
		table.addRow(row);
		
		packet.addDataTable(table);
		sendMessage2Server(packet);
	}
	
	/**
	 * Operation 1012 退出游戏
	 */
	private void sendExitMassage(int type) {
		// Quit packet whose act is the exit type: 2 from the confirmation and popup paths, 1 from
		// the result dialog.
		UserInfoUtil util = UserInfoUtil.getInstanse(this);
		Packet packet = PacketFactory.get().create(OperateCodes.OPERATE_CODE_USERQUITE);
		DataTable table = new DataTable("1012");
		
		DataField dataField = new DataField();
		dataField.setName("act");
		dataField.setType(DataField.INT);
		table.addColumn(dataField);

		DataRow row = table.newRow();
		row.setValue(0, type);
		table.addRow(row);
		
		packet.addDataTable(table);
		sendMessage2Server(packet);
	}
	
	/**
	 * Packets are dropped without notice when there is no binder or no server connection. If
	 * sending throws, the desk opens with FORM and ACTION extras and this activity unregisters and
	 * finishes.
	 */
	private void sendMessage2Server(Packet packet) {
		if(mMessageBinder != null
				&& mMessageBinder.isConnectedToServer()){
			try{
				mMessageBinder.SendMessageToServer(packet);
			} catch (Exception e) {
				Intent i = new Intent();
				i.setClass(Game4NetActivity.this, NetGameDeskActivity.class);
				i.putExtra("FORM", this.getClass().getCanonicalName());
				i.putExtra("ACTION", "ACTION_1");
				startActivity(i);
				if(mMessageBinder != null && mMessageBinder.isBinderAlive()) {
					mMessageBinder.unregisterDataReceive(this);
				}
				finish();
			}
		}
	}
	
	/**
	 * 构造初始化的K线数据
	 * @param needShowIndex 初始进来显示K线的位置
	 */
	public void makeKLineData(int needShowIndex) {
		// Loads the shared bars into the chart, reversed as in case 1008, with a 95-bar window.
		// The price and amount limits come from the application's stockBorder.
		List<HisStatus> newDatas = ObjectClone
				.arrayListClone(((BaseApplication) getApplicationContext()).stockDatas);
		Collections.reverse(newDatas);
		StockBorder border = ((BaseApplication)getApplicationContext()).stockBorder;

		kLineView.setTotalNum(95);
		// An index of 0 means "start at the newest bar", e.g. 70 bars show from index 69.
		if(needShowIndex == 0) {
			kLineView.setNeedShowIndex(newDatas.size()-1);
		} else {
			kLineView.setNeedShowIndex(needShowIndex);
		}
		// 设置最大值和最小值
		kLineView.setMaxPriceValue(border.getHight());
		kLineView.setMinPriceValue(border.getLow());

		kLineView.setMaxTotalAmount(border.getAmount());
		kLineView.setKLineData(newDatas);
	}
	
	/**
	 * Only posts code 1999, so the view work runs on the main thread.
	 */
	@Override
	public void connError(int errCode) {
		handler.sendEmptyMessage(1999);
	}

	/**
	 * Parses each packet here and leaves all view changes to the handler codes. Packets that are
	 * null or hold no tables are ignored, and operate codes not listed below are dropped.
	 */
	@Override
	public void dataReceive(Packet mPacket) {
		if(mPacket == null || mPacket.getCount() < 1) {
			return;
		}
		if(mPacket.getOperateCode() == OperateCodes.OPERATE_CODE_COUNTDOWN) {
			// "num" becomes the round number. A positive "waittime" in seconds updates waitTime;
			// e.g. 20 gives 20000 ms.
			currentRounds = (Integer) mPacket.getDataTable(0).getRow(0).getValue("num");
			gameTime = (Integer) mPacket.getDataTable(0).getRow(0).getValue("waittime");
			if(gameTime > 0) {
				waitTime = gameTime * 1000;
			}
			handler.sendEmptyMessage(1009);
		} else if(mPacket.getOperateCode() == OperateCodes.OPERATE_CODE_ROUNDRESULT) {
			// Player and stock data are updated before posting 1008, because case 1008 reads
			// selfPlayer, oppPlayer and stockDatas.
			initPlayerData(mPacket);
			initStockData(mPacket);
			handler.sendEmptyMessage(1008);
			
			// 通告服务端接收完成
			sendFinishPartMassage(currentRounds);
		} else if(mPacket.getOperateCode() == OperateCodes.OPERATE_CODE_OPPONENT) {
			oppPlayer.setId(String.valueOf(mPacket.getDataTable(0).getRow(0).getValue("uid")));
			oppPlayer.setStatus((Integer) mPacket.getDataTable(0).getRow(0).getValue("act"));
			handler.sendEmptyMessage(1010);
		} else if(mPacket.getOperateCode() == OperateCodes.OPERATE_CODE_GAMERESULT) {
			initGameResult(mPacket);
			// The game-result packet's table 2 holds the ending type and the message that the
			// dialog and the error path show.
			status = (Integer) mPacket.getDataTable(2).getRow(0).getValue("act");// 战绩方式的游戏结束
			toastInfo = (String) mPacket.getDataTable(2).getRow(0).getValue("message");// 消息提示
			handler.sendEmptyMessage(1011);
		} else if(mPacket.getOperateCode() == OperateCodes.OPERATE_CODE_ERR) {
			((Integer) mPacket.getDataTable(0).getRow(0).getValue("act")).intValue();
			toastInfo = (String) mPacket.getDataTable(0).getRow(0).getValue("message");
			handler.sendEmptyMessage(1013);
		}
	}
}
