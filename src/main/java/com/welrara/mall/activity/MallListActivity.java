/*
 * Shows mall goods in three tabs. onCreate checks the network, and initMall fetches every category
 * in one asynchronous request. Its callback sorts the items into the wallet, VIP and reset-card
 * lists, wraps each list in a CstAdapter, then posts GETDATA. The handler binds the views, makes
 * the radio group swap adapters on the single ListView, and clicks a starting tab chosen from the
 * "from" extra. That extra and the static MallUtils.FLAG also decide whether the box button opens
 * the box screen or the login screen.
 */
package com.welrara.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welrara.mall.adapter.CstAdapter;
import com.welrara.mall.pojo.MallEntity;
import com.welrara.mall.pojo.MallPopEntity;
import com.welrara.mall.pojo.SubMallObject;
import com.welrara.mall.util.MallUtils;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.LoadActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.util.PhoneUtils;
import com.welrara.lorrodor.util.UrlStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MallListActivity extends BaseActivity {
	private CstAdapter walletAdapter;
	private CstAdapter vipAdapter;
	private CstAdapter cardAdapter;
	/**
	 * Filled only in the initMall callback; each list backs one adapter, and the VIP list collects
	 * two category codes.
	 */
	public List<SubMallObject> walletList = new ArrayList<SubMallObject>();
	public List<SubMallObject> resetCardlist = new ArrayList<SubMallObject>();
	public List<SubMallObject> VIPlist = new ArrayList<SubMallObject>();
	ListView mall_content_list = null;
	
	private Button myBox;
	private RadioGroup rg;
	private RadioButton rb_wallet;
	private RadioButton rb_vip;
	private RadioButton rb_reset;
	private ImageView menuImg;
	private Intent intent = null;
	
	/**
	 * Caller tag from the intent extra; it is null when the extra is absent, and both the box
	 * button and the starting tab depend on it.
	 */
	public String from ="";
	/**
	 * Message code posted once all three adapters are built.
	 */
	protected static final int GETDATA = 0x1111;
	
	//新需求
	private ArrayList<MallPopEntity> slidData;//弹出信息
	
	/**
	 * Static reference set to the current activity in onCreate; each new instance replaces it.
	 */
	public static Context instance;//获取到上下文
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.mall_list_layout);

		intent = getIntent();
		from = intent.getStringExtra("from");
		// A caller tag together with an existing login marks the mall session as logged in, so the
		// box button skips the login screen.
		if(from != null && LoadActivity.hasLogin){
			MallUtils.FLAG = true;
		}
		menuImg = (ImageView) findViewById(R.id.menu_img);
		menuImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});


		// The dialog is dismissed at once when offline, otherwise by the request callback or the
		// handler.
		showReadingDataProgressDialog();
		boolean is = PhoneUtils.getNetIsVali(this);
		if(is){
			initMall();
		}else{
			dismissProgressDialog();
			MallUtils.mallNoticeMsg(this, "您当前网络不给力哦");
		}
		
	}
	public void initMall() {
		HashMap<String, String> urlParamsMap = new HashMap<String, String>();
		// All four category codes go in one request, so one response fills every tab.
		urlParamsMap.put("type","L010000,L020100,L020200,L030000");
		urlParamsMap.put("pay_types", BaseApplication.getPayTypes());
		GalHttpRequest.requestWithURL(this, UrlStatic.newQueryMallListUrl,
				urlParamsMap)// 地址
				.startAsynRequestObject(MallEntity.class,
						new GalHttpRequest.GalHttpLoadObjectCallBack() {

							@Override
							public void objectLoaded(Object obj) {
								dismissProgressDialog();
								System.out.println(obj);
								// On a null response no adapters are built and GETDATA is never
								// sent, so the tabs stay unbound.
								if(obj == null){
									System.out.println("请求数据失败");
									Thread.interrupted();
								}
								else{
									MallEntity ce = (MallEntity)obj;
									//请求数据成功
									
									if("0000".equals(ce.getStatus())){
										// Only a "0000" status fills the lists; any other status
										// still builds adapters over the empty lists, so every tab
										// shows nothing.
										for(int i=0;i<ce.getResult().size();i++){
											
											String categoryId = ce.getResult().get(i).getCategoryId();
											ArrayList<SubMallObject> ls = ce.getResult().get(i).getData();
											// Each item lands in at most one list, chosen by its
											// group's categoryId, and unknown codes are dropped;
											// e.g. a group L020200 with 3 items adds 3 entries to
											// VIPlist.
											for(int j=0;j<ls.size();j++){
												//钱箱
												if(categoryId.equals("L010000")){
													walletList.add(ls.get(j));
												}
												//VIP
												if(categoryId.equals("L020100")){
													VIPlist.add(ls.get(j));
												}
												if(categoryId.equals("L020200")){
													VIPlist.add(ls.get(j));
												}
												//重置卡
												if(categoryId.equals("L030000")){
													resetCardlist.add(ls.get(j));
												}
											}
										}
										
									}
									walletAdapter = new CstAdapter(MallListActivity.this,walletList,"钱箱",from);
									vipAdapter = new CstAdapter(MallListActivity.this,VIPlist,"VIP",from);
									cardAdapter = new CstAdapter(MallListActivity.this,resetCardlist,"重置卡",from);
									
									// The handler binds the views, so the adapters exist before
									// any tab can select them.
									handler.sendEmptyMessage(GETDATA);
								}
							}
						});
	}
	@Override
	protected void onPause() {//这里销毁了对话框
		super.onPause();
		// Dismissing on pause keeps the dialog from outliving the visible screen.
		dismissProgressDialog();
	}
	
 Handler handler = new  Handler(){
	 
	@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what ==GETDATA){
				init();
				// Only NetGameHallActivity opens the wallet tab; every other caller, null
				// included, opens VIP. performClick checks the button, which fires the group
				// listener that sets the adapter.
				if("NetGameHallActivity".equals(from)){
					rb_wallet.performClick();
				}else if("PositionView".equals(from)){
					rb_vip.performClick();
				}else{
					rb_vip.performClick();
				}
				dismissProgressDialog();
			}
		}
 };
	private void init() {
		myBox = (Button) findViewById(R.id.myBox);
		rg = (RadioGroup) findViewById(R.id.topBar);
		rb_reset = (RadioButton) findViewById(R.id.rb_reset);
		rb_vip = (RadioButton) findViewById(R.id.rb_vip);
		rb_wallet = (RadioButton) findViewById(R.id.rb_wallet);
		
		mall_content_list = (ListView) findViewById(R.id.mall_content_list);
		
		
		myBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A logged-in session or any caller tag goes straight to the box. Otherwise login
				// opens with the tag MallListActivity, which tells MallLoginActivity to open the
				// box after success.
				if(MallUtils.FLAG){
					Intent intent = new Intent(MallListActivity.this, MyBoxActivity.class);
					intent.putExtra("from", from);
					startActivity(intent);
				}else if(from != null){
					Intent intent = new Intent(MallListActivity.this, MyBoxActivity.class);
					intent.putExtra("from", from);
					startActivity(intent);
				}else{
					Intent in = new Intent(MallListActivity.this, MallLoginActivity.class);
					in.putExtra("login", "MallListActivity");
					startActivity(in);
				}
			}
		});
		
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// This listener is registered before the handler's performClick, so the first tab
				// click already binds its adapter.
				switch (checkedId) {
				case R.id.rb_wallet:
					mall_content_list.setAdapter(walletAdapter);
					break;
				case R.id.rb_vip:
					mall_content_list.setAdapter(vipAdapter);
					break;
				case R.id.rb_reset:
					mall_content_list.setAdapter(cardAdapter);
					break;
				}

			}
		});
	}

}
