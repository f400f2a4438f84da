/*
 * Runs the network game hall: on every resume it shows a progress dialog and fires two
 * asynchronous HTTP requests, one for the room list and one for the player's profile, then builds
 * the room gallery and the player header from the replies. Tapping a room's join button points the
 * shared MessageBinder at that room's ip and port and registers this activity as its packet
 * receiver. It then sends an authentication packet. A successful auth reply triggers an enter-room
 * packet, and a successful enter-room reply opens NetGameDeskActivity. The roomId field and the
 * reconnCount counter carry state between the click and the later dataReceive callbacks.
 */
package com.welrara.game4net;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrara.game4net.dataobj.GameRoomInfo;
import com.welrara.game4net.dataobj.GameUserInfo;
import com.welrara.game4net.dataobj.SubGameRoomInfo;
import com.welrara.game4net.service.MessageBinder;
import com.welrara.game4net.service.MessageBinder.IDataReceive;
import com.welrara.game4net.ui.Game4NetHallGallery;
import com.welrara.game4net.util.OperateCodes;
import com.welrara.mall.activity.MallListActivity;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack;
import com.welrara.lorrodor.util.ImageDownloader;
import com.welrara.lorrodor.util.StringUtil;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;
import com.lorrodor.codec.DataField;
import com.lorrodor.codec.DataRow;
import com.lorrodor.codec.DataTable;
import com.lorrodor.codec.Packet;
import com.lorrodor.codec.PacketFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络游戏大厅界面Activity
 */
public class NetGameHallActivity extends BaseActivity implements
		OnClickListener, IDataReceive {

	private final String TAG = getClass().getSimpleName();

	// 用户信息获取标识
	private boolean getUser = false;
	/**
	 * Set by the room-list callback and paired with getUser, so that whichever HTTP reply arrives
	 * second dismisses the progress dialog; neither flag is ever cleared, so on later resumes the
	 * first reply to arrive dismisses it.
	 */
	private boolean getRoom = false;

	/** 头像用的小部件 **/
	private ImageView netgame_iv_usericon;

	/** 头像布局 **/
	private LinearLayout netgame_ll_usericon;

	/** 返回按钮 **/
	private Button netgame_hall_btn_return;

	/**
	 * Endless room carousel; only the centred item has a clickable join button, as managed in
	 * onItemSelected.
	 */
	private Game4NetHallGallery myGallery;
	/** 用户登录后得到的数据 **/
	private GameUserInfo userInfo;

	private GameRoomInfo roomInfo;

	/**
	 * Result of the last room-list reply with status "0000"; the item at index 0 is drawn and
	 * checked differently from the others.
	 */
	private ArrayList<SubGameRoomInfo> roomList;

	private ImageView img_netgame_help, img_netgame_paihang, img_netgame_zhanji,
			img_netgame_tomall;

	private TextView tv_gamenet_username, tv_gamenet_usercoins;

	private LinearLayout ll_2userinfo_change;

	/** 提示信息，由服务器返回包携带 */
	private String toastInfo;

	/** 绑定服务Binder对象 */
	private MessageBinder mMessageBinder;

	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * created the activity. Code 1000 closes the dialog and shows toastInfo; code 1001 only shows
	 * it. toastInfo is read when the message is handled, so it holds the most recent packet's
	 * text.
	 */
	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				// Drops any queued duplicates so one burst of failures shows a single toast.
				handler.removeMessages(1000);
				dismissProgressDialog();
				ToastUtil.show(getApplicationContext(), toastInfo);
				break;
			case 1001:
				handler.removeMessages(1001);
				ToastUtil.show(getApplicationContext(), toastInfo);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Re-targets the application-wide binder at the chosen room server; the close must come before
	 * the new address is set, so an earlier connection is not reused for a different room.
	 */
	private void initConnection(String ip, int port) {
		mMessageBinder = ((BaseApplication) getApplication()).getBinder();
		mMessageBinder.close();
		mMessageBinder.setRemote_Addr(ip);
		mMessageBinder.setRemote_Port(port);
		mMessageBinder.registerDataReceive(this);
		// Only starts a connection when none is running; sendMessage2ServerOrConn starts one
		// itself later if the socket is still not up.
		if (!mMessageBinder.isStarted()) {
			mMessageBinder.startToConnection();
		}
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		netgame_hall_btn_return.setOnClickListener(this);
		img_netgame_help.setOnClickListener(this);
		img_netgame_paihang.setOnClickListener(this);
		img_netgame_zhanji.setOnClickListener(this);
		img_netgame_tomall.setOnClickListener(this);
		ll_2userinfo_change.setOnClickListener(this);
	}

	/**
	 * 初始化View
	 */
	private void initRoomView() {
		netgame_hall_btn_return = (Button) findViewById(R.id.netgame_hall_btn_return);
		myGallery = (Game4NetHallGallery) findViewById(R.id.netgame_gl_room);
		img_netgame_help = (ImageView) findViewById(R.id.img_netgame_help);
		img_netgame_paihang = (ImageView) findViewById(R.id.img_netgame_paihang);
		img_netgame_zhanji = (ImageView) findViewById(R.id.img_netgame_zhanji);
		img_netgame_tomall = (ImageView) findViewById(R.id.img_netgame_tomall);
		ll_2userinfo_change = (LinearLayout) findViewById(R.id.ll_2userinfo_change);

		MyGalleryAdapter adapter = new MyGalleryAdapter(this, roomList);
		myGallery.setAdapter(adapter);
		// Starts in the middle of the huge virtual range at a multiple of the room count, so room
		// 0 is centred and the user can scroll both ways; with 3 rooms the position is 600 and 600
		// % 3 = 0.
		myGallery.setSelection(200 * roomList.size());
		myGallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Enables only the centred item's join button and clears its overlay, then
				// disables and dims (alpha 100) every other visible child, so only one room can be
				// joined at a time.
				if (view != null) {
					FrameLayout lay = (FrameLayout) view;
					(lay.findViewById(R.id.netgame_ll_room)
							.findViewById(R.id.netgame_btn_joingame))
							.setClickable(true);
					lay.findViewById(R.id.img_win_lost).getBackground()
							.setAlpha(0);
					for (int i = 0; i < parent.getChildCount(); i++) {
						FrameLayout lay1 = (FrameLayout) parent.getChildAt(i);
						if (lay1 != lay) {
							(lay1.findViewById(R.id.netgame_btn_joingame))
									.setClickable(false);
							(lay1.findViewById(R.id.img_win_lost))
									.getBackground().setAlpha(100);
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
	}

	/**
	 * 初始化View
	 */
	private void initUserView() {
		tv_gamenet_username = (TextView) findViewById(R.id.tv_gamenet_username);
		tv_gamenet_usercoins = (TextView) findViewById(R.id.tv_gamenet_usercoins);
		netgame_iv_usericon = (ImageView) findViewById(R.id.netgame_iv_usericon);
		netgame_iv_usericon.setOnClickListener(this);

		tv_gamenet_username.setText(UserInfoUtil.getInstanse(this)
				.getNickName());
		// The name comes from the locally stored login, while the coin balance comes from the
		// fresh server reply.
		tv_gamenet_usercoins.setText(userInfo.getCoinBalance() + "金币");
		ImageDownloader downloader = ImageDownloader.getInstance(this);
		// A null, empty or "UNKOWN" head picture falls back to the bundled icon; anything else is
		// treated as a URL and downloaded into the view.
		if (userInfo.getHeadpic() != null && !"".equals(userInfo.getHeadpic())) {
			if ("UNKOWN".equals(userInfo.getHeadpic())) {
				netgame_iv_usericon.setImageResource(R.drawable.icon);
			} else {
				downloader
						.download(userInfo.getHeadpic(), netgame_iv_usericon,
								false);
			}
		} else {
			netgame_iv_usericon.setImageResource(R.drawable.icon);
		}
	}

	/** 请求房间列表 **/
	private void requestRoomInfo() {
		Map<String, String> map = new HashMap<String, String>();
		// The zone is fixed at 1 for every request.
		map.put("zone_id", 1 + "");
		GalHttpRequest request = GalHttpRequest.requestWithURL(this,
				UrlStatic.reqGameRoomList, map);
		request.startAsynRequestObject(GameRoomInfo.class,
				new GalHttpLoadObjectCallBack() {
					@Override
					public void objectLoaded(Object obj) {
						getRoom = true;
						// The dialog is dismissed before the null and status checks, so a failed
						// reply still clears it.
						if (getUser) {
							dismissProgressDialog();
						}
						if (obj == null) {
							Toast.makeText(NetGameHallActivity.this,
									"获取数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
							return;
						}
						roomInfo = (GameRoomInfo) obj;
						// Only status "0000" counts as success; the gallery and click listeners
						// are wired only then, so a failed reply leaves the buttons without
						// listeners.
						if ("0000".equals(roomInfo.getStatus())) {
							roomList = roomInfo.getResult();
							initRoomView();
							initEvent();
						} else {
							Toast.makeText(NetGameHallActivity.this,
									"获取数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/** 请求用户资料 **/
	private void requestUserInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", UserInfoUtil.getInstanse(this).getUserId());
		GalHttpRequest request = GalHttpRequest.requestWithURL(this,
				UrlStatic.reqGameUserInfo, map);
		request.startAsynRequestObject(GameUserInfo.class,
				new GalHttpLoadObjectCallBack() {
					@Override
					public void objectLoaded(Object obj) {
						getUser = true;
						if (getRoom) {
							dismissProgressDialog();
						}
						if (obj == null) {
							Toast.makeText(NetGameHallActivity.this,
									"获取数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
							return;
						}
						userInfo = (GameUserInfo) obj;
						// getStatus() is called on the object, so a reply whose status is null
						// would throw here rather than show the failure toast.
						if (userInfo.getStatus().equals("0000")) {
							initUserView();
						} else {
							Toast.makeText(NetGameHallActivity.this,
									"获取数据失败，请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/** 重连次数 */
	private int reconnCount = 0;
	/**
	 * Maximum number of status-2 auth replies before giving up; see the case 2 branch in
	 * dataReceive.
	 */
	private final int RECONN_LIMIT = 3;

	/**
	 * 发送用户验证数据包.
	 */
	private void sendCheckUserMassage() {

		UserInfoUtil infoUtil = UserInfoUtil.getInstanse(this);

		// Auth table "1000" has five columns in the order ak, uid, ticket, roomId, enterway; the
		// setValue indexes below depend on this order.
		Packet packet_auth = PacketFactory.get().create(OperateCodes.OPERATE_CODE_AUTH);
		DataTable table_auth = new DataTable("1000");

		DataField dataField_0 = new DataField();
		dataField_0.setName("ak");
		dataField_0.setType(DataField.STRING);
		dataField_0.setLength(256);
		table_auth.addColumn(dataField_0);

		DataField dataField_1 = new DataField();
		dataField_1.setName("uid");
		dataField_1.setType(DataField.INT);
		table_auth.addColumn(dataField_1);

		DataField dataField_2 = new DataField();
		dataField_2.setName("ticket");
		dataField_2.setType(DataField.STRING);
		dataField_2.setLength(256);
		table_auth.addColumn(dataField_2);

		DataField dataField_3 = new DataField();
		dataField_3.setName("roomId");
		dataField_3.setType(DataField.INT);
		table_auth.addColumn(dataField_3);

		DataField dataField_4 = new DataField();
		dataField_4.setName("enterway");
		dataField_4.setType(DataField.INT);
		table_auth.addColumn(dataField_4);

		DataRow row_auth = table_auth.newRow();
		row_auth.setValue(0, infoUtil.getAK());
		// Integer.parseInt throws NumberFormatException if the stored user id or the roomId set by
		// the join click is not numeric, and roomId must already be set before this runs.
		row_auth.setValue(1, Integer.parseInt(infoUtil.getUserId()));
		row_auth.setValue(2, infoUtil.getSessionId());
		row_auth.setValue(3, Integer.parseInt(roomId));
		// Entry way 0 is sent for entries started from the hall.
		row_auth.setValue(4, 0);

		table_auth.addRow(row_auth);
		packet_auth.addDataTable(table_auth);

		// Uses the connect-if-needed path because the auth packet is the first one sent after
		// initConnection.
		sendMessage2ServerOrConn(packet_auth);
	}

	/**
	 * 用户退出.
	 */
	private void sendExitMassage(int aci) {
		UserInfoUtil infoUtil = UserInfoUtil.getInstanse(this);

		// Quit table "1012" carries one int column "act", filled from the caller's argument.
		Packet packet_auth = PacketFactory.get().create(OperateCodes.OPERATE_CODE_USERQUITE);
		DataTable table_auth = new DataTable("1012");

		DataField dataField_0 = new DataField();
		dataField_0.setName("act");
		dataField_0.setType(DataField.INT);
		table_auth.addColumn(dataField_0);

		DataRow row_auth = table_auth.newRow();
		row_auth.setValue(0, aci);

		table_auth.addRow(row_auth);
		packet_auth.addDataTable(table_auth);

		// Sent only if already connected; otherwise the quit notice is silently dropped.
		sendMessage2Server(packet_auth);
	}

	/**
	 * Id of the room whose join button was last tapped; written before the auth packet and reused
	 * for the enter-room packet and the desk screen.
	 */
	private String roomId;

	/**
	 * 发送请求入桌包
	 */
	private void sendIntoDeskMassage() {

		Packet packet_auth = PacketFactory.get().create(OperateCodes.OPERATE_CODE_EROOM);
		DataTable table_auth = new DataTable("1001");
		DataField dataField_0 = new DataField();
		dataField_0.setName("roomid");
		dataField_0.setType(DataField.INT);
		table_auth.addColumn(dataField_0);
		DataRow row_auth = table_auth.newRow();
		row_auth.setValue(0, Integer.parseInt(roomId));
		table_auth.addRow(row_auth);

		packet_auth.addDataTable(table_auth);

		sendMessage2Server(packet_auth);
	}

	/**
	 * Fire-and-forget send: does nothing when there is no binder or no live connection, and only
	 * prints send exceptions.
	 */
	private void sendMessage2Server(Packet packet) {
		if (mMessageBinder != null && mMessageBinder.isConnectedToServer()) {
			try {
				mMessageBinder.SendMessageToServer(packet);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Unlike sendMessage2Server, this assumes mMessageBinder is set, because initConnection always
	 * runs first, and swallows every exception without logging.
	 */
	private void sendMessage2ServerOrConn(Packet packet) {
		try {
			if (mMessageBinder.isConnectedToServer()) {
				mMessageBinder.SendMessageToServer(packet);
			} else {
				// Starts the connection and sends at once; whether the packet goes through depends
				// on startToConnection finishing before the send.
				mMessageBinder.startToConnection();
				mMessageBinder.SendMessageToServer(packet);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game4net_hall_layout);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.netgame_hall_btn_return:
			finish();
			break;
		case R.id.netgame_iv_usericon:
			// 清空临时变量
			AppGame4NetHelper.currentPicPath = "";
			intent.setClass(this, NetGameUserInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.img_netgame_help:
			intent.setClass(this, NetGameHelpActivity.class);
			startActivity(intent);
			break;
		case R.id.img_netgame_paihang:
			intent.setClass(this, WinsRankNetActivity.class);
			intent.putExtra("from", "NetGameHallActivity");
			startActivity(intent);
			break;
		case R.id.img_netgame_zhanji:
			intent.setClass(this, MyRecordNetActivity.class);
			intent.putExtra("from", "NetGameHallActivity");
			startActivity(intent);
			break;
		case R.id.img_netgame_tomall:
			intent.setClass(this, MallListActivity.class);
			intent.putExtra("from", "NetGameHallActivity");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void connError(int error) {
		Toast.makeText(NetGameHallActivity.this, "网络中断，请重试！",
				Toast.LENGTH_LONG).show();
	}

	@Override
	public void dataReceive(Packet packet) {
		if (packet == null || packet.getCount() < 1) {
			return;
		}
		// Every reply is read as table 0, row 0: column 0 is an int result code and column 1 the
		// message text kept in toastInfo for the handler.
		int info = (Integer) packet.getDataTable(0).getRow(0).getValue(0);
		toastInfo = (String) packet.getDataTable(0).getRow(0).getValue(1);
		// 检验用户身份返回包
		if (packet.getOperateCode() == OperateCodes.OPERATE_CODE_AUTH) {
			switch (info) {
			// A result of -1 means the server rejected the credentials; the dialog is closed and
			// the server text is shown.
			case -1:
				// 验证失败
				handler.sendEmptyMessage(1000);
				break;
			case 1:

				// On success the player's win count, win percentage and win rounds are copied from
				// the "userdata" table into static fields of AppGame4NetHelper before the
				// enter-room request goes out.
				AppGame4NetHelper.myWinCount = (Integer) packet.getDataTable(
						"userdata").getRow(0).getValue("win");
				AppGame4NetHelper.myWinPercent = (String) packet.getDataTable(
						"userdata").getRow(0).getValue("winning");
				AppGame4NetHelper.myWinRounds = (Integer) packet.getDataTable(
						"userdata").getRow(0).getValue("winrounds");
				sendIntoDeskMassage();

				break;
			case 2:
				// 继续验证
				reconnCount++;
				// Result 2 re-sends auth until the count hits the limit: counts 1 and 2 resend,
				// and the third such reply shows the retry message and resets the counter to 0 for
				// the next attempt.
				if (reconnCount == RECONN_LIMIT) {
					toastInfo = "重连接次数已到,请稍后重试。";
					handler.sendEmptyMessage(1000);
					reconnCount = 0;
				} else {
					sendCheckUserMassage();
				}
				break;

			default:
				break;
			}
		} else if (packet.getOperateCode() == OperateCodes.OPERATE_CODE_EROOM) {
			if (info == 1) {

				if (userInfo != null) {
					NetGameDeskActivity.invotoDesk(
							NetGameHallActivity.this, userInfo.getHeadpic(),
							roomId, "hall");
				} else {
					NetGameDeskActivity.invotoDesk(
							NetGameHallActivity.this, "", roomId, "hall");

				}
				// After opening the desk, this activity stops receiving packets from the shared
				// binder.
				if (mMessageBinder != null && mMessageBinder.isBinderAlive()) {
					mMessageBinder.unregisterDataReceive(this);
				}
			} else {
				// Any other enter-room result only shows the server's text; the dialog is closed
				// just below.
				handler.sendEmptyMessage(1001);
			}
			// Runs for both outcomes of an enter-room reply; auth replies close the dialog only
			// through the 1000 message.
			this.dismissProgressDialog();
		}
	}

	/**
	 * Adapter that repeats roomList endlessly; every position is mapped back to a real room with
	 * position % size.
	 */
	class MyGalleryAdapter extends BaseAdapter {
		Context mContext;
		ArrayList<SubGameRoomInfo> mList;
		ViewHolder holder;

		public MyGalleryAdapter(Context context,
				ArrayList<SubGameRoomInfo> mObjects) {
			this.mContext = context;
			this.mList = mObjects;
			holder = new ViewHolder();
		}

		@Override
		public int getCount() {
			// Reports Integer.MAX_VALUE items for a non-empty list to make the carousel endless,
			// and 0 for an empty one.
			return mList.size() > 0 ? Integer.MAX_VALUE : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return mList.get(arg0 % mList.size());
		}

		@Override
		public long getItemId(int arg0) {
			// Returns the real room index, for example position 7 with 3 rooms gives id 1.
			return mList.size() > 0 ? arg0 % mList.size() : 0;
		}

		@Override
		public View getView(final int arg0, View lay, ViewGroup arg2) {
			if (lay == null) {
				lay = LayoutInflater.from(mContext).inflate(
						R.layout.game4net_gl_view, null);
				holder.netgame_btn_joingame = (Button) lay
						.findViewById(R.id.netgame_btn_joingame);
				holder.netgame_ll_begintime = (LinearLayout) lay
						.findViewById(R.id.netgame_ll_begintime);
				holder.netgame_ll_joincost = (LinearLayout) lay
						.findViewById(R.id.netgame_ll_joincost);
				holder.netgame_ll_remain = (LinearLayout) lay
						.findViewById(R.id.netgame_ll_remain);
				holder.netgame_ll_winneraward = (LinearLayout) lay
						.findViewById(R.id.netgame_ll_winneraward);
				holder.tv_netgame_award = (TextView) lay
						.findViewById(R.id.tv_netgame_award);
				holder.tv_netgame_begintime = (TextView) lay
						.findViewById(R.id.tv_netgame_begintime);
				holder.tv_netgame_gamecost = (TextView) lay
						.findViewById(R.id.tv_netgame_gamecost);
				holder.tv_netgame_remain = (TextView) lay
						.findViewById(R.id.tv_netgame_remain);
				holder.tv_netgame_award = (TextView) lay
						.findViewById(R.id.tv_netgame_award);
				holder.tv_netgame_roomname = (TextView) lay
						.findViewById(R.id.tv_netgame_roomname);
				lay.setTag(holder);
			} else {
				holder = (ViewHolder) lay.getTag();
			}

			// Each card is 2/5 of the screen width and the screen height divided by 1.8; on a 1080
			// by 1920 screen that is 432 by 1066 pixels.
			int heigth = getWindowManager().getDefaultDisplay().getHeight();
			Gallery.LayoutParams gallery_layP = new Gallery.LayoutParams(
					2 * getWindowManager().getDefaultDisplay().getWidth() / 5,
					(int) (heigth / 1.8));
			lay.setLayoutParams(gallery_layP);
			// The room at index 0 shows its remaining daily games instead of an entry fee and
			// starts undimmed; the other rooms show their fee and start dimmed until selected.
			if (arg0 % mList.size() == 0) {
				holder.netgame_ll_joincost.setVisibility(View.GONE);
				holder.netgame_ll_remain.setVisibility(View.VISIBLE);
				lay.findViewById(R.id.img_win_lost).getBackground().setAlpha(0);
			} else {
				holder.netgame_ll_joincost.setVisibility(View.VISIBLE);
				holder.netgame_ll_remain.setVisibility(View.GONE);
				lay.findViewById(R.id.img_win_lost).getBackground()
						.setAlpha(100);
			}

			holder.tv_netgame_award.setText(mList.get(arg0 % mList.size())
					.getGameAwards() + "金币");
			holder.tv_netgame_begintime.setText("即时");
			holder.tv_netgame_gamecost.setText(mList.get(arg0 % mList.size())
					.getGameFee() + "金币");
			holder.tv_netgame_remain.setText(mList.get(arg0 % mList.size())
					.getMaxDayGames());
			holder.tv_netgame_roomname.setText(mList.get(arg0 % mList.size())
					.getName());

			holder.netgame_btn_joingame
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Room 0 refuses entry when its remaining daily game count parses
							// below 1; parseInt throws if that text is not numeric.
							if (arg0 % mList.size() == 0
									&& Integer.parseInt( mList.get(
											arg0 % mList.size()).getMaxDayGames()) < 1) {
								ToastUtil.show(
										NetGameHallActivity.this
												.getApplicationContext(),
										"今日比赛场次不足！");
								return;
							}
							String ip = mList.get(arg0 % mList.size()).getIp();
							String port = mList.get(arg0 % mList.size())
									.getPort();
							// An empty port ends the click silently, before the connection or the
							// dialog is touched.
							if (StringUtil.isEmpty(port)) {
								return;
							}
							initConnection(ip, Integer.parseInt(port));
							// roomId must be set before sendCheckUserMassage, which parses it into
							// the auth packet.
							roomId = mList.get(arg0 % mList.size()).getId();
							showReadingDataProgressDialog();

							sendCheckUserMassage();
						}
					});
			return lay;
		}

	}

	/**
	 * Caches the child views of one inflated card; it is stored as the card's tag and read back
	 * when the card is recycled.
	 */
	class ViewHolder {
		private LinearLayout netgame_ll_begintime;
		private LinearLayout netgame_ll_joincost;
		private LinearLayout netgame_ll_remain;
		private LinearLayout netgame_ll_winneraward;
		private TextView tv_netgame_roomname;
		private TextView tv_netgame_begintime;
		private TextView tv_netgame_gamecost;
		private TextView tv_netgame_remain;
		private TextView tv_netgame_award;
		private Button netgame_btn_joingame;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Sends quit act 1 before the default back handling finishes the activity; the packet
			// is dropped if no connection is up.
			sendExitMassage(1);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The dialog stays up until the room and user replies have both come back, as tracked by
		// getRoom and getUser.
		showReadingDataProgressDialog();
		// 请求房间列表
		requestRoomInfo();
		// 请求用户资料
		requestUserInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		dismissProgressDialog();
	}

	@Override
	public void onDestroy() {
		// Detaches from the shared binder before the application unbinds its service, so the
		// binder stops calling into a destroyed activity.
		if (mMessageBinder != null && mMessageBinder.isBinderAlive()) {
			mMessageBinder.unregisterDataReceive(this);
		}
		((BaseApplication) getApplication()).unBindService();
		super.onDestroy();
	}

}
