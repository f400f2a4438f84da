/*
 * Runs the waiting desk shown before a networked two-player game. It connects through the
 * application's shared MessageBinder and, depending on the "from" extra, asks the server to match
 * an opponent, to re-authenticate and restore a game, or to get ready, then hands off to
 * Game4NetActivity. Server replies arrive in dataReceive, which only updates status, the player
 * objects and toastInfo and posts a numbered message. The handler then does the UI work, mostly by
 * redrawing through matchPlayerView for the current status, or by finishing or launching the game.
 * Stock bars, the price border and finished rounds are written into BaseApplication fields before
 * the launch, and leaving sends an exit notice, unregisters from the binder and unbinds the
 * service.
 */
package com.welrara.game4net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welrara.game4net.dataobj.Player;
import com.welrara.game4net.dataobj.Round;
import com.welrara.game4net.service.MessageBinder;
import com.welrara.game4net.util.OperateCodes;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.HisStatus;
import com.welrara.lorrodor.util.ImageDownloader;
import com.welrara.lorrodor.util.StringUtil;
import com.welrara.lorrodor.util.UserInfoUtil;
import com.lorrodor.codec.DataField;
import com.lorrodor.codec.DataRow;
import com.lorrodor.codec.DataTable;
import com.lorrodor.codec.Packet;
import com.lorrodor.codec.PacketFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 连网游戏登录后游戏等待界面
 */

public class NetGameDeskActivity extends Activity implements View.OnClickListener,MessageBinder.IDataReceive{
	
	private final String TAG = getClass().getSimpleName();
	private MessageBinder mMessageBinder;
	
	/**
	 * Other values the code uses: -1 and -2 match failed, -3 auth rejected (screen closes), 3 and
	 * 4 ready rejected, 5 restore failed, 7 reconnecting after a tap on the continue button.
	 */
	private int status = 0;//0.匹配中 1.匹配完成 2.准备OK 6.连网失败
	/**
	 * Kept as text from the intent but sent to the server as a number, so it must parse with
	 * Integer.parseInt before an auth request is built.
	 */
	private String roomId;
	
	private Button btn_continu;
	private Button btn_change;
	private Button btn_return;
	private Button btn_netgame_return;
	
	private ImageView img_player1_header;
	private ImageView img_player2_header;
	
	private ImageView img_player1_mark;
	private ImageView img_player2_mark;
	
	private TextView tv_player1_name;
	private TextView tv_player2_name;
	private TextView player_one_winpercent;
	private TextView player_one_wincount;
	
	private TextView tv_player2_wincount;
	private TextView tv_player2_winpercent;
	private TextView tv_toast_info;
	
	private View view_btn_bg;
	private View view_progressbar_bg;
	private ProgressBar view_progressbar;
	
	/**
	 * Chooses the first request in initConnection: "game" sends ready, "nonet" re-authenticates
	 * and restores, anything else (including null) starts matching.
	 */
	private String from;
	
	private String headUrl;
	private String oppName;
	private String oppWinPercent;
	private int oppWinCount;
	private String opHeadUrl;
	
	/**
	 * Never null after initViewData; server data either fills this placeholder in place or
	 * replaces it in initPlayerData.
	 */
	private Player oppPlayer;
	private Player selfPlayer;
	
	/**
	 * Last message text from the server, shown by matchPlayerView in most non-progress states or
	 * as a toast when the screen closes.
	 */
	private String toastInfo;
	
	/**
	 * True once game data has arrived and the game is about to start; while set, the back key and
	 * both return buttons do nothing. connError resets it.
	 */
	private boolean unEnableBack = false;

	/**
	 * dataReceive never touches views; it posts one of these codes and the work below runs on the
	 * handler's thread. Each case first removes queued copies of its own code, so a burst of
	 * identical replies is handled once.
	 */
	private final Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Posted for auth results: -3 means the server rejected the user, so the message is
			// toasted and the screen closes; 6 means the connection failed and the reconnect
			// button is shown.
			case 1000:
				handler.removeMessages(1000);
				if(status == -3){
					Toast.makeText(NetGameDeskActivity.this, toastInfo, Toast.LENGTH_LONG).show();
					finish();
				}else if(status == 6){
					matchPlayerView();
				}
				break;
			// arg1 carries the status captured when the match reply arrived, so case 1 still draws
			// the opponent even if a ready reply has since moved status to 2.
			case 1003:
				handler.removeMessages(1003);
				matchPlayerView(msg.arg1);
				break;
			case 1004:
				handler.removeMessages(1004);
				matchPlayerView();
				break;
			// Posted one second after game init; the delay lets the status redraws for the matched
			// opponent run before this screen is replaced. The opponent's fields go to the game
			// screen as extras.
			case 1005:
				handler.removeMessages(1005);
				Intent intent = new Intent();
				intent.setClass(NetGameDeskActivity.this, Game4NetActivity.class);
				intent.putExtra("roomId", roomId);
				intent.putExtra("headUrl",headUrl);
				intent.putExtra("opHeadUrl",oppPlayer.getPicUrl());
				intent.putExtra("oppName",oppPlayer.getName());
				intent.putExtra("oppWP",oppPlayer.getWinPercent());
				intent.putExtra("oppWC",oppPlayer.getWinCount());
				intent.putExtra("from", from);
				startActivity(intent);
				finish();
				break;
			// Opponent status changed: the ready mark follows the opponent's status, and a
			// negative status (opponent gone) redraws the desk, which shows the change-opponent
			// layout when the notice moved status to 4.
			case 1010:
				handler.removeMessages(1010);
				if(oppPlayer.getStatus() == OperateCodes.PLAYER_STATUS_READY){
					img_player2_mark.setVisibility(View.VISIBLE);
				}else{
					img_player2_mark.setVisibility(View.GONE);
					
					if(oppPlayer.getStatus() < 0){
						matchPlayerView();
					}
				}
				break;
			// Server error: the binder link is dropped before closing, so no further replies reach
			// this activity.
			case 1013:
				handler.removeMessages(1013);
				exitSocket();
				finish();
				Toast.makeText(NetGameDeskActivity.this, toastInfo, Toast.LENGTH_LONG).show();
				break;
			// Status 1 here means the restore succeeded and the game screen was already started in
			// dataReceive, so this screen just closes; otherwise status is 5 and the failure
			// layout is drawn.
			case 1014:
				handler.removeMessages(1014);
				if(status == 1){
					finish();
				}else{
					matchPlayerView();
				}
				
				break;
			}
		}
	};

	
	/**
	 * An exit notice with act 2 is sent once an opponent is matched or ready, act 1 otherwise; for
	 * example leaving while still searching (status 0) sends 1.
	 */
	private void exitDesk() {
		if(status == 1 || status == 2){
			sendExitMassage(2);
		}else{
			sendExitMassage(1);
		}
		exitSocket();
	}
	
	/**
	 * 退出socket
	 */
	private void exitSocket() {
		// Unregistering is guarded by isBinderAlive; unbinding the application service happens
		// either way.
		if(mMessageBinder != null && mMessageBinder.isBinderAlive()){
			mMessageBinder.unregisterDataReceive(NetGameDeskActivity.this);
		}
		BaseApplication baseApplication = (BaseApplication) getApplication();
		if(baseApplication != null){
			baseApplication.unBindService();
		}
	}
	
	/**
	 * 启动连接
	 */
	private void initConnection() {
		// The binder is shared through BaseApplication; registering first means replies to the
		// request sent below already reach dataReceive.
		mMessageBinder = ((BaseApplication) getApplication()).getBinder();
		mMessageBinder.registerDataReceive(this);
		//启动连接
		if(!mMessageBinder.isStarted()){
			// When the binder has not started, it is closed and then reconnected before any
			// request is sent.
			mMessageBinder.close();
			mMessageBinder.startToConnection();
		}
		// Only the auth request goes through sendMessage2ServerOrConn, which reconnects first;
		// ready and match requests go through sendMessage2Server, which drops the packet when not
		// connected.
		if(!StringUtil.isEmpty(from) && from.equals("game")){
			sendReadyGoMassage(1);
		}else if(!StringUtil.isEmpty(from) && from.equals("nonet")){
			//还原游戏数据
			sendCheckUserMassage();
		}else{
			//匹配选手
			sendMatchPlayerMassage();
		}
	}

	private void initData() {
		Intent intent = getIntent();
		roomId = intent.getStringExtra("roomId");
		from = intent.getStringExtra("from");
		headUrl = intent.getStringExtra("headUrl");
		oppName = intent.getStringExtra("oppName");
		oppWinPercent = intent.getStringExtra("oppWP");
		// Defaults to 0 when the caller gave no opponent, as invotoDesk does.
		oppWinCount = intent.getIntExtra("oppWC",0);
		opHeadUrl = intent.getStringExtra("opHeadUrl");
	}
	
	private void initEvent() {
		btn_continu.setOnClickListener(this);
		btn_change.setOnClickListener(this);
		btn_return.setOnClickListener(this);
		btn_netgame_return.setOnClickListener(this);
	}

	/**
	 * 初始双方选手信息
	 * @param packet
	 */
	private void initPlayerData(Packet packet) {
		// Table 1 has one row per player. The row whose uid, turned into text, equals the
		// logged-in user's id becomes selfPlayer; every other row becomes oppPlayer, so with
		// several such rows the last one wins.
		for (int i = 0; i < packet.getDataTable(1).getRowCount(); i++) {
			Player player = new Player();
			player.setId(String.valueOf(packet.getDataTable(1).getRow(i).getValue("uid")));
			player.setName((String) packet.getDataTable(1).getRow(i).getValue("username"));
			player.setPicUrl((String) packet.getDataTable(1).getRow(i).getValue("picture"));
			player.setWinCount((Integer) packet.getDataTable(1).getRow(i).getValue("win"));
			player.setWinPercent((String) packet.getDataTable(1).getRow(i).getValue("winning"));
			player.setWinStreak((Integer) packet.getDataTable(1).getRow(i).getValue("winrounds"));
			if(player.getId().equals(UserInfoUtil.getInstanse(this).getUserId())){
				selfPlayer = player;
			}else{
				oppPlayer = player;
			}
		}
	}
	
	/**
	 * Fills a fresh game: the old rounds are cleared, table 0 becomes one HisStatus per bar and
	 * table 1 row 0 the price border. Prices and money come as longs scaled by 1000, so 12345
	 * becomes 12.345f; amounts stay whole. Each value is cast to Long, so a field of another type
	 * throws ClassCastException.
	 */
	private void initStockData(Packet packet) {
		((BaseApplication)getApplication()).rounds.clear();
		List<HisStatus> stockDatas = new ArrayList<HisStatus>();
		for (int i = 0; i < packet.getDataTable(0).getRowCount(); i++) {
			HisStatus hisStatus = new HisStatus();
			hisStatus.openPrice = ((Long)packet.getDataTable(0).getRow(i).getValue("open"))/1000f;
			hisStatus.highPrice = ((Long)packet.getDataTable(0).getRow(i).getValue("hight"))/1000f;
			hisStatus.lowPrice = ((Long)packet.getDataTable(0).getRow(i).getValue("low"))/1000f;
			hisStatus.closePrice = ((Long)packet.getDataTable(0).getRow(i).getValue("close"))/1000f;
			// A new bar starts with its current price equal to its close.
			hisStatus.curPrice = hisStatus.closePrice;
			hisStatus.setClosePriceStr(new StringBuilder().append(hisStatus.closePrice).toString());
			hisStatus.totalMoney = ((Long)packet.getDataTable(0).getRow(i).getValue("money"))/1000f;
			hisStatus.totalAmount = (Long)packet.getDataTable(0).getRow(i).getValue("amount");
			stockDatas.add(hisStatus);
		}
		((BaseApplication)getApplication()).stockDatas = stockDatas;
		((BaseApplication)getApplication()).stockBorder.setHight(((Long)packet.getDataTable(1).getRow(0).getValue("hight"))/1000f);
		((BaseApplication)getApplication()).stockBorder.setLow(((Long)packet.getDataTable(1).getRow(0).getValue("low"))/1000f);
		((BaseApplication)getApplication()).stockBorder.setAmount((Long)packet.getDataTable(1).getRow(0).getValue("amount"));
	}
	
	private void initView() {
		btn_continu = (Button) findViewById(R.id.btn_continu);
		btn_change = (Button) findViewById(R.id.btn_change);
		btn_return = (Button) findViewById(R.id.btn_return);
		btn_netgame_return = (Button) findViewById(R.id.btn_netgame_return);
		
		img_player1_header = (ImageView) findViewById(R.id.img_player1_header);
		img_player2_header = (ImageView) findViewById(R.id.img_player2_header);
		img_player1_mark = (ImageView) findViewById(R.id.img_player1_mark);
		img_player2_mark = (ImageView) findViewById(R.id.img_player2_mark);
		
		tv_player1_name = (TextView) findViewById(R.id.player_one_name);
		tv_player2_name = (TextView) findViewById(R.id.player_two_name);
		player_one_winpercent = (TextView) findViewById(R.id.player_one_winpercent);
		player_one_wincount = (TextView) findViewById(R.id.player_one_wincount);
		tv_player2_wincount = (TextView) findViewById(R.id.player_two_wincount);
		tv_player2_winpercent = (TextView) findViewById(R.id.player_two_winpercent);
		tv_toast_info = (TextView) findViewById(R.id.tv_toast_info);
		
		view_btn_bg = findViewById(R.id.view_btn_bg);
		view_progressbar_bg = findViewById(R.id.view_progressbar_bg);
		view_progressbar = (ProgressBar) findViewById(R.id.pb_progressbar);
		
		// No picture is loaded for an empty URL or the literal "UNKOWN", leaving the layout's
		// default header image.
		if(!StringUtil.isEmpty(headUrl) && !"UNKOWN".equals(headUrl)){
			ImageDownloader.getInstance(NetGameDeskActivity.this).headDownload(headUrl,img_player1_header,false);
		}
		
		// The user's own record is read from static fields of AppGame4NetHelper, not from the
		// intent.
		player_one_winpercent.setText("胜率："+AppGame4NetHelper.myWinPercent);
		player_one_wincount.setText("胜场："+AppGame4NetHelper.myWinCount);
		
		if(!StringUtil.isEmpty(opHeadUrl) && !"UNKOWN".equals(opHeadUrl)){
			ImageDownloader.getInstance(NetGameDeskActivity.this).headDownload(opHeadUrl,img_player2_header,false);
		}
		// Opponent labels are filled only when the caller passed a picture URL, which is how an
		// existing opponent is handed over; invotoDesk passes none, so they stay as laid out.
		if(!StringUtil.isEmpty(opHeadUrl)){
			tv_player2_name.setText(oppName);
			tv_player2_wincount.setText("胜场："+oppWinCount);
			tv_player2_winpercent.setText("胜率："+oppWinPercent);
		}
		
		// status is still 0 here, so the desk opens in the searching layout.
		matchPlayerView();
	}
	
	/**
	 * Must run before initConnection: it replaces both players with new objects carrying the
	 * intent's opponent data, so any later reply finds oppPlayer non-null.
	 */
	private void initViewData() {
		selfPlayer = new Player();
		oppPlayer = new Player();
		
		oppPlayer.setPicUrl(opHeadUrl);
		oppPlayer.setName(oppName);
		oppPlayer.setWinPercent(oppWinPercent);
		oppPlayer.setWinCount(oppWinCount);
		
		tv_player1_name.setText(UserInfoUtil.getInstanse(NetGameDeskActivity.this).getNickName());
	}
	
	/**
	 * Opens the desk with only picture, room and "from"; no opponent extras are set, so initView
	 * leaves the opponent side blank.
	 */
	public static void invotoDesk(Context context,String headUrl,String roomId,String from){
		Intent intent = new Intent();
		intent.setClass(context,NetGameDeskActivity.class);
		intent.putExtra("headUrl",headUrl);
		intent.putExtra("roomId",roomId);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}
	
	/**
	 * 匹配对手界面处理
	 */
	private void matchPlayerView() {
		matchPlayerView(status);
	}

	/** 匹配对手界面处理, for the status of the moment given (a match draws the opponent after the status has moved on) */
	private void matchPlayerView(int status) {
		// Draws the desk for one status. Progress layouts (0, 1, 2, 7) hide the buttons and show
		// the spinner; the other states hide the spinner, show the button bar and usually replace
		// the tip with toastInfo when it is not empty.
		switch (status) {
		case 0:
			tv_toast_info.setText(R.string.mathc_player_tip);
			view_btn_bg.setVisibility(View.GONE);
			view_progressbar_bg.setVisibility(View.VISIBLE);
			break;
		case 1:
			tv_toast_info.setText(R.string.matched_player_tip);
			view_btn_bg.setVisibility(View.GONE);
			view_progressbar_bg.setVisibility(View.VISIBLE);
			
			tv_player2_name.setText(oppPlayer.getName());
			// A negative win count is not shown, so the labels keep their previous text.
			if(oppPlayer.getWinCount() >= 0){
				tv_player2_wincount.setText("胜场："+oppPlayer.getWinCount());
				tv_player2_winpercent.setText("胜率："+oppPlayer.getWinPercent());
			}
			if(oppPlayer != null && !StringUtil.isEmpty(oppPlayer.getPicUrl()) && !"UNKOWN".equals(oppPlayer.getPicUrl())){
				ImageDownloader.getInstance(NetGameDeskActivity.this).download(oppPlayer.getPicUrl(),img_player2_header,false);
			}
			break;
		case 2:
			tv_toast_info.setText(R.string.matched_player_tip);
			view_btn_bg.setVisibility(View.GONE);
			view_progressbar_bg.setVisibility(View.VISIBLE);
			break;
		// Ready rejected with -1: both continue and change buttons are hidden, leaving only the
		// return buttons.
		case 3:
			if(!StringUtil.isEmpty(toastInfo)){
				tv_toast_info.setText(toastInfo);
			}
			
			btn_change.setVisibility(View.GONE);
			btn_continu.setVisibility(View.GONE);
			view_btn_bg.setVisibility(View.VISIBLE);
			view_progressbar_bg.setVisibility(View.GONE);
			break;
		// Opponent lost: the opponent side is reset to placeholders and the default header, and
		// only the change button is offered.
		case 4:
			if(!StringUtil.isEmpty(toastInfo)){
				tv_toast_info.setText(toastInfo);
			}
			
			tv_player2_name.setText("......");
			tv_player2_wincount.setText("胜场：");
			tv_player2_winpercent.setText("胜率：");
			img_player2_header.setImageResource(R.drawable.img_default_header);
			
			btn_change.setVisibility(View.VISIBLE);
			btn_continu.setVisibility(View.GONE);
			view_btn_bg.setVisibility(View.VISIBLE);
			view_progressbar_bg.setVisibility(View.GONE);
			break;
		// Restore failed: the change button lets the user start a new match.
		case 5:
			if(!StringUtil.isEmpty(toastInfo)){
				tv_toast_info.setText(toastInfo);
			}
			
			btn_change.setVisibility(View.VISIBLE);
			btn_continu.setVisibility(View.GONE);
			view_btn_bg.setVisibility(View.VISIBLE);
			view_progressbar_bg.setVisibility(View.GONE);
			break;
		// Match failed: the error tip from resources is used only when the server sent no text.
		// The continue button is relabelled so a tap starts a new match through onClick.
		case -1:
		case -2:
			if(StringUtil.isEmpty(toastInfo)){
				tv_toast_info.setText(R.string.error_tip);
			}else{
				tv_toast_info.setText(toastInfo);
			}
			btn_continu.setText("继续匹配");
			view_btn_bg.setVisibility(View.VISIBLE);
			view_progressbar_bg.setVisibility(View.GONE);
			break;
		case -3:
			finish();
			break;
		// Connection failed: the continue button is shown and relabelled; onClick sees status 6
		// and re-authenticates instead of matching.
		case 6:
			if(!StringUtil.isEmpty(toastInfo)){
				tv_toast_info.setText(toastInfo);
			}
			
			btn_change.setVisibility(View.GONE);
			btn_continu.setVisibility(View.VISIBLE);
			
			btn_continu.setText("继续重连");
			view_btn_bg.setVisibility(View.VISIBLE);
			view_progressbar_bg.setVisibility(View.GONE);
			break;
		case 7:
			tv_toast_info.setText("正在重新进入游戏...");
			view_btn_bg.setVisibility(View.GONE);
			view_progressbar_bg.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * 发送匹配消息到服务器
	 */
	private void sendMatchPlayerMassage() {
		UserInfoUtil.getInstanse(NetGameDeskActivity.this);
		// Each request is a packet for one operate code holding one table; a column is declared
		// before the row is made and its value is set by column index in the order the columns
		// were added. Here act is 1 in a single row.
		Packet packet = PacketFactory.get().create(OperateCodes.OPERATE_CODE_MATCH);
		DataTable dt_sendMsg = new DataTable("1003");
		DataField sendField_type = new DataField();
		sendField_type.setName("act");
		sendField_type.setType(DataField.INT);
		dt_sendMsg.addColumn(sendField_type);
		DataRow sendRow = dt_sendMsg.newRow();
		sendRow.setValue(0, 1);
		dt_sendMsg.addRow(sendRow);
		packet.addDataTable(dt_sendMsg);
		sendMessage2Server(packet);
	}
	
	/**
	 * 发送准备消息到服务器
	 */
	private void sendReadyGoMassage(int act) {
		UserInfoUtil.getInstanse(NetGameDeskActivity.this);
		// act 1 is the only value this class passes, both on a match and when coming back with
		// "game".
		Packet packet = PacketFactory.get().create(OperateCodes.OPERATE_CODE_READY);
		DataTable dt_sendMsg = new DataTable("1004");
		DataField sendField_type = new DataField();
		sendField_type.setName("act");
		sendField_type.setType(DataField.INT);
		dt_sendMsg.addColumn(sendField_type);
		DataRow sendRow = dt_sendMsg.newRow();
		sendRow.setValue(0, act);
		dt_sendMsg.addRow(sendRow);
		packet.addDataTable(dt_sendMsg);
		sendMessage2Server(packet);
	}
	
	/**
	 * 发送检验消息到服务器
	 */
	private void sendCheckUserMassage() {
		UserInfoUtil user = UserInfoUtil.getInstanse(NetGameDeskActivity.this);
		// Auth request for restoring a game: the five columns are filled by index in the order
		// they are declared. Both the user id and roomId go through Integer.parseInt, so either
		// one being null or not numeric throws NumberFormatException before anything is sent.
		Packet packet = PacketFactory.get().create(OperateCodes.OPERATE_CODE_AUTH);
		DataTable dt_sendMsg = new DataTable("1000");
		
		DataField sendField_ak = new DataField();
		sendField_ak.setName("ak");
		sendField_ak.setType(DataField.STRING);
		sendField_ak.setLength(256);
		dt_sendMsg.addColumn(sendField_ak);
		
		DataField sendField_uid = new DataField();
		sendField_uid.setName("uid");
		sendField_uid.setType(DataField.INT);
		dt_sendMsg.addColumn(sendField_uid);
		
		DataField sendField_ticket = new DataField();
		sendField_ticket.setName("ticket");
		sendField_ticket.setType(DataField.STRING);
		sendField_ticket.setLength(256);
		dt_sendMsg.addColumn(sendField_ticket);
		
		DataField sendField_roomId = new DataField();
		sendField_roomId.setName("roomId");
		sendField_roomId.setType(DataField.INT);
		dt_sendMsg.addColumn(sendField_roomId);
		
		DataField sendField_enterCode = new DataField();
		sendField_enterCode.setName("enterway");
		sendField_enterCode.setType(DataField.INT);
		dt_sendMsg.addColumn(sendField_enterCode);
		
		DataRow sendRow = dt_sendMsg.newRow();
		sendRow.setValue(0, user.getAK());
		sendRow.setValue(1, Integer.parseInt(user.getUserId()));
		sendRow.setValue(2, user.getSessionId());
		sendRow.setValue(3, Integer.parseInt(roomId));
		// enterway is always 1 from this screen.
		sendRow.setValue(4, 1);
		
		dt_sendMsg.addRow(sendRow);
		packet.addDataTable(dt_sendMsg);
		sendMessage2ServerOrConn(packet);
	}
	
	/**
	 * 还原游戏数据
	 */
	private void sendGetGameDataMassage(String round) {
		UserInfoUtil.getInstanse(NetGameDeskActivity.this);
		// Asks the server for the running game's data; dataReceive passes round "0" after an auth
		// reply of 2.
		Packet packet = PacketFactory.get().create(OperateCodes.OPERATE_CODE_FETCH_GAME_DATA);
		DataTable dt_sendMsg = new DataTable("1014");

		DataField sendField_round = new DataField();
		sendField_round.setName("round");
		sendField_round.setType(DataField.STRING);
		sendField_round.setLength(256);
		dt_sendMsg.addColumn(sendField_round);
		
		DataRow sendRow = dt_sendMsg.newRow();
		sendRow.setValue(0, round);
		
		dt_sendMsg.addRow(sendRow);
		packet.addDataTable(dt_sendMsg);
		sendMessage2Server(packet);
	}
	
	/**
	 * 离开房间通知
	 */
	private void sendExitMassage(int act) {
		UserInfoUtil.getInstanse(NetGameDeskActivity.this);
		// act is chosen by exitDesk: 2 after a match, 1 before.
		Packet packet = PacketFactory.get().create(OperateCodes.OPERATE_CODE_USERQUITE);
		DataTable dt_sendMsg = new DataTable("1012");
		
		DataField sendField_type = new DataField();
		sendField_type.setName("act");
		sendField_type.setType(DataField.INT);
		dt_sendMsg.addColumn(sendField_type);

		DataRow sendRow = dt_sendMsg.newRow();
		sendRow.setValue(0, act);
		
		dt_sendMsg.addRow(sendRow);
		packet.addDataTable(dt_sendMsg);
		sendMessage2Server(packet);
	}
	
	/**
	 * 含重连功能,并将消息发送到服务器
	 * @param packet
	 */
	private void sendMessage2ServerOrConn(Packet packet){
		// Any exception, including a null binder, is swallowed here, so a failed send leaves the
		// screen in its current state until connError or a reply arrives.
		try {
			if(mMessageBinder.isConnectedToServer() == true){
				mMessageBinder.SendMessageToServer(packet);
			}else{
				mMessageBinder.startToConnection();
				mMessageBinder.SendMessageToServer(packet);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 最基本服务器连接和发送功能，不含任何操作
	 * @param packet
	 */
	private void sendMessage2Server(Packet packet){
		// Sends only while connected; otherwise the packet is dropped without notice. Send
		// exceptions are printed and ignored.
		if(mMessageBinder != null && mMessageBinder.isConnectedToServer() == true){
			try {
				mMessageBinder.SendMessageToServer(packet);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while waiting, since matching can take a while without user input.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_game_desk);
		// The order matters: intent data is read before views use it, listeners need the views,
		// players must exist before replies can arrive, and the connection starts last.
		initData();
		initView();
		initEvent();
		initViewData();
		initConnection();
	}
	
	@Override
	public void connError(int operateCode) {
		// Any connection error makes back usable again, but only a failed auth changes the screen.
		unEnableBack = false;
		if(operateCode == OperateCodes.OPERATE_CODE_AUTH){
			status = 6;
			toastInfo = "联网失败，请点击“继续重连”进入游戏！";
			handler.sendEmptyMessage(1000);
		}
	}

	@Override
	public void dataReceive(Packet packet) {
		// A packet with no tables is ignored. In the replies read by index, row 0 of table 0 has
		// the result code in column 0 and the message in column 1.
		if(packet == null || packet.getCount() < 1){
			return;
		}
		if(packet.getOperateCode() == OperateCodes.OPERATE_CODE_AUTH){
			int acc_type = (Integer)packet.getDataTable(0).getRow(0).getValue(0);
			toastInfo = (String) packet.getDataTable(0).getRow(0).getValue(1);
			// Auth reply: -1 and -2 close the screen through message 1000, 1 needs nothing more,
			// and 2 means a game is running, so its data is requested.
			switch (acc_type) {
			case -1:
			case -2:
				status = -3;
				handler.sendEmptyMessage(1000);
				break;
			case 1:
				break;
			case 2:
				sendGetGameDataMassage("0");
				break;
			}
		}else if(packet.getOperateCode() == OperateCodes.OPERATE_CODE_MATCH){
			int acc_type = (Integer)packet.getDataTable(0).getRow(0).getValue(0);
			toastInfo = (String) packet.getDataTable(0).getRow(0).getValue(1);
			// A successful match stores both players and sends ready at once, before the match is
			// drawn.
			if(acc_type == 1){
				status = 1;
				initPlayerData(packet);
				sendReadyGoMassage(1);
			}else if(acc_type == -1){
				status = -1;
			}else{
				status = -2;
			}
			handler.obtainMessage(1003, status, 0).sendToTarget();
		}else if(packet.getOperateCode() == OperateCodes.OPERATE_CODE_READY){
			int acc_type = (Integer)packet.getDataTable(0).getRow(0).getValue(0);
			toastInfo = (String) packet.getDataTable(0).getRow(0).getValue(1);
			// Ready reply: 1 means ready, -1 and -2 are rejections; any other code leaves status
			// as it was and only redraws.
			if(acc_type == 1){
				status = 2;
			}else if(acc_type == -1){
				status = 3;
			}else if(acc_type == -2){
				status = 4;
			}
			handler.sendEmptyMessage(1004);
		}else if(packet.getOperateCode() == OperateCodes.OPERATE_CODE_GAMEINIT){
			// Game start: back is blocked, the stock data is stored, and this activity stops
			// receiving packets so later game traffic is not handled here.
			unEnableBack = true;
			//获取股票数据
			initStockData(packet);
			if(mMessageBinder != null && mMessageBinder.isBinderAlive()){
				mMessageBinder.unregisterDataReceive(NetGameDeskActivity.this);
			}
			handler.sendEmptyMessageDelayed(1005,1000);
		}else if(packet.getOperateCode() == OperateCodes.OPERATE_CODE_FETCH_GAME_DATA){
			int acc_type = (Integer)packet.getDataTable(0).getRow(0).getValue(0);
			toastInfo = (String) packet.getDataTable(0).getRow(0).getValue(1);
			// Restore succeeded: the rounds and data are rebuilt and the game screen is started
			// right away; status 1 makes message 1014 close this screen afterwards.
			if(acc_type == 1){
				status = 1;
				unEnableBack = true;
				//获取股票数据
				reInitStockData(packet);
				if(mMessageBinder != null && mMessageBinder.isBinderAlive()){
					mMessageBinder.unregisterDataReceive(NetGameDeskActivity.this);
				}
				Intent intent = new Intent();
				intent.setClass(this, Game4NetActivity.class);
				intent.putExtra("roomId", roomId);
				intent.putExtra("headUrl",headUrl);
				intent.putExtra("opHeadUrl",oppPlayer.getPicUrl());
				intent.putExtra("oppName",oppPlayer.getName());
				intent.putExtra("oppWP",oppPlayer.getWinPercent());
				intent.putExtra("oppWC",oppPlayer.getWinCount());
				intent.putExtra("from", from);
				startActivity(intent);
			}else{
				status = 5;
			}
			handler.sendEmptyMessage(1014);
		}else if(packet.getOperateCode() == OperateCodes.OPERATE_CODE_OPPONENT){
			// Opponent notice: the opponent's id and status are updated in place; notice 2 means
			// the opponent left the desk, which moves the desk to status 4.
			oppPlayer.setId(String.valueOf(packet.getDataTable(0).getRow(0).getValue("uid")));
			oppPlayer.setStatus((Integer) packet.getDataTable(0).getRow(0).getValue("act"));
			toastInfo = (String) packet.getDataTable(0).getRow(0).getValue("message");
			int notice = (Integer) packet.getDataTable(0).getRow(0).getValue("notice");
			if(notice == 2){
				status = 4;
			}
			
			handler.sendEmptyMessage(1010);
		}else if(packet.getOperateCode() == OperateCodes.OPERATE_CODE_ERR){
			((Integer)packet.getDataTable(0).getRow(0).getValue(0)).intValue();
			toastInfo = (String) packet.getDataTable(0).getRow(0).getValue(1);
			handler.sendEmptyMessage(1013);
		}
	}

	/**
	 * 恢复行情数据及已完成回合的竞猜结果
	 */
	private void reInitStockData(Packet packet) {
		((BaseApplication)getApplication()).rounds.clear();
		List<HisStatus> stockDatas = new ArrayList<HisStatus>();
		// Unlike initStockData, this reply's tables are looked up by name ("hq", "priceborder",
		// "result"), and the same scaling by 1000 applies.
		DataTable dt = packet.getDataTable("hq");
		for (int i = 0; i < dt.getRowCount(); i++) {
			HisStatus hisStatus = new HisStatus();
			hisStatus.openPrice = ((Long)dt.getRow(i).getValue("open"))/1000f;
			hisStatus.highPrice = ((Long)dt.getRow(i).getValue("hight"))/1000f;
			hisStatus.lowPrice = ((Long)dt.getRow(i).getValue("low"))/1000f;
			hisStatus.closePrice = ((Long)dt.getRow(i).getValue("close"))/1000f;
			hisStatus.curPrice = hisStatus.closePrice;
			hisStatus.setClosePriceStr(new StringBuilder().append(hisStatus.closePrice).toString());
			hisStatus.totalMoney = ((Long)dt.getRow(i).getValue("money"))/1000f;
			hisStatus.totalAmount = (Long)dt.getRow(i).getValue("amount");
			stockDatas.add(hisStatus);
		}
		((BaseApplication)getApplication()).stockDatas = stockDatas;
		DataTable dt_priceborder = packet.getDataTable("priceborder");
		((BaseApplication)getApplication()).stockBorder.setHight(((Long)dt_priceborder.getRow(0).getValue("hight"))/1000f);
		((BaseApplication)getApplication()).stockBorder.setLow(((Long)dt_priceborder.getRow(0).getValue("low"))/1000f);
		((BaseApplication)getApplication()).stockBorder.setAmount((Long)dt_priceborder.getRow(0).getValue("amount"));
		
		// Each character of "select" except the last becomes a finished round: '1' marks a correct
		// guess (+1), any other character a wrong one (-1). For "101x" three rounds are added: +1,
		// -1, +1.
		DataTable dt_round = packet.getDataTable("result");
		String str = (String) dt_round.getRow(0).getValue("select");
		for (int i = 0; i < str.length()-1; i++) {
			Round round = new Round();
			round.hasGuess = true;
			char c = str.charAt(i);
			if(c == '1'){
				round.guessSucc = 1;
			}else{
				round.guessSucc = -1;
			}
			((BaseApplication)getApplication()).rounds.add(round);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the game is starting, the key is refused without calling super, so neither an exit
		// notice nor the default back action happens.
		if(unEnableBack == true){
			return false;
		}
		// Back sends the exit notice and drops the binder link, then the default handling closes
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitDesk();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_continu:
			// From the connection-failed state the continue button re-authenticates, showing the
			// reconnecting layout first; from any other state it starts a new match.
			if(status == 6){
				status = 7;
				matchPlayerView();
				sendCheckUserMassage();
			}else{
				status = 0;
				matchPlayerView();
				sendMatchPlayerMassage();
			}
			break;
		case R.id.btn_change:
			status = 0;
			matchPlayerView();
			sendMatchPlayerMassage();
			break;
		// Both return buttons do the same: notify the server, unbind and close, unless the game is
		// already starting.
		case R.id.btn_return:
			if(unEnableBack == false){
				exitDesk();
				finish();
			}
			break;
		case R.id.btn_netgame_return:
			if(unEnableBack == false){
				exitDesk();
				finish();
			}
			break;
		}
	}
}
