/*
 * Shows and edits the current user's nickname, sex and head picture. onCreate sizes the head
 * frame, finds the views and requests the stored info. Only when that response has status "0000"
 * are the fields filled and the save and head-picture listeners attached. Tapping the head opens
 * NetGameUserHeadChangeActivity, and onResume copies any URL it left in
 * AppGame4NetHelper.currentPicPath into picPath. Save reads nickname and sex from the views,
 * checks the nickname, and posts them together with picPath; on success the shared path is reset
 * to "".
 */
package com.welrara.game4net;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welrara.game4net.dataobj.GameUserBaseInfo;
import com.welrara.mall.util.MallUtils;
import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack;
import com.welrara.lorrodor.pojo.RootPojo;
import com.welrara.lorrodor.util.ImageDownloader;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 	游戏信息界面
 * 
 */
public class NetGameUserInfoActivity extends BaseActivity implements OnClickListener{

	private Button btn_back;
	private Button btn_save;
	private ImageView iv_head;
	private EditText netgame_userinfo_tv_name;
	private TextView netgame_userinfo_tv_username;
	private RadioButton rbMale;
	private RadioButton rbFemale;
	private FrameLayout netgame_userinfo_ll_img;
	/**
	 * Head picture URL sent on save, where "" means none. It is filled either from the server's
	 * headpic or from the picture picker via onResume.
	 */
	private String picPath="";
	/**
	 * Stays "" when neither radio button is checked, and that value is posted as is.
	 */
	private String sex = "";
	private String nickname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showReadingDataProgressDialog();
		setContentView(R.layout.netgame_userinfo);
		initBaseView();
		initView();
		reqUserInfo();
	}
	
			
	private void initBaseView() {
		netgame_userinfo_ll_img=(FrameLayout) findViewById(R.id.netgame_userinfo_ll_img);
		btn_back=(Button) findViewById(R.id.netgame_userinfo_btn_back);
		btn_back.setOnClickListener(this);
		//设置头像尺寸，屏幕宽度
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);	
		int width = wm.getDefaultDisplay().getWidth();
		ViewGroup.LayoutParams params = netgame_userinfo_ll_img.getLayoutParams();  
		// The frame is a square a quarter of the screen wide; for example, a width of 1080 gives
		// 270 by 270.
		params.height=width/4;
		params.width=width/4;
		netgame_userinfo_ll_img.setLayoutParams(params);
		
	}
	
	/**
	 * 	监听事件
	 * */
	private void initEvent() {
		// Called only from the info-load callback on a "0000" status, so until then only the back
		// button reacts to taps.
		btn_save.setOnClickListener(this);
		iv_head.setOnClickListener(this);

	}
	
	/**
	 * 获取View
	 */
	private void initView() {
		btn_save=(Button) findViewById(R.id.netgame_userinfo_btn_save);
		iv_head=(ImageView) findViewById(R.id.netgame_userinfo_imgview);
		netgame_userinfo_tv_name=(EditText) findViewById(R.id.netgame_userinfo_tv_name);
		netgame_userinfo_tv_username=(TextView) findViewById(R.id.netgame_userinfo_tv_username);
		rbMale=(RadioButton) findViewById(R.id.netgame_userinfo_rb01);
		rbFemale=(RadioButton) findViewById(R.id.netgame_userinfo_rb02);
	}
	/**
	 * 	从界面获取保存的数值  性别
	 * */
	private void getSaveData() {
		nickname = netgame_userinfo_tv_name.getText().toString().trim();
		
		// Male maps to "0" and female to "1", the same codes reqUserInfo reads from the server's
		// sex field.
		if (rbMale.isChecked()) {
			sex = "0";
		}
		else if (rbFemale.isChecked()) {
			sex = "1";
		}
	}
	
	/**
	 *  修改用户信息  请求
	 * */
	private void reqSaveUserinfo() {
		Map map = new HashMap();
		String sessionId = UserInfoUtil.getInstanse(
				NetGameUserInfoActivity.this).getSessionId();
		String userId = UserInfoUtil.getInstanse(
				NetGameUserInfoActivity.this).getUserId();
		map.put("sessionid",sessionId);
		map.put("userid", userId);
		map.put("headpic", picPath);
		map.put("nickname", nickname);
		map.put("sex", sex);
		System.out.println(picPath);
		GalHttpRequest.requestWithURL(NetGameUserInfoActivity.this,UrlStatic.updateUserHead, map,null).startAsynRequestObject(RootPojo.class, 
				new GalHttpLoadObjectCallBack() {
					@Override
					public void objectLoaded(
							Object statusBase) {
						if (statusBase != null) {
							RootPojo obj = (RootPojo) statusBase;
							// Only status "0000" counts as saved; any other status shows the
							// failure notice, and a null response shows the network error notice.
							if("0000".equals(obj.getStatus())){
								MallUtils.mallNoticeMsg(NetGameUserInfoActivity.this, "保存成功");
								UserInfoUtil.getInstanse(NetGameUserInfoActivity.this).setNickName(netgame_userinfo_tv_name.getText().toString().trim());
								// Clearing the shared path makes later onResume calls skip it, so
								// an old pick is not applied again.
								AppGame4NetHelper.currentPicPath ="";
							}else{
								MallUtils.mallNoticeMsg(NetGameUserInfoActivity.this, "修改失败");
							}
						}else{
							MallUtils.mallNoticeMsg(NetGameUserInfoActivity.this, "网络连接错误");
						}
					}
		});
	}

	/**
	 *  用户信息獲取
	 * */
	private void reqUserInfo() {
		Map map = new HashMap();
		String sessionId = UserInfoUtil.getInstanse(NetGameUserInfoActivity.this).getSessionId();
		String userId = UserInfoUtil.getInstanse(NetGameUserInfoActivity.this).getUserId();
		map.put("sessionid",sessionId);
		map.put("userid", userId);
		
		GalHttpRequest.requestWithURL(NetGameUserInfoActivity.this,UrlStatic.curUserHead, map)
		.startAsynRequestObject(GameUserBaseInfo.class,new GalHttpLoadObjectCallBack() {
			
			@Override
			public void objectLoaded(Object statusBase) {
				dismissProgressDialog();
				if (statusBase != null) {
					GameUserBaseInfo obj = (GameUserBaseInfo) statusBase;
					if("0000".equals(obj.getStatus())){
						// 事件监听
						initEvent();
                        //赋值
						netgame_userinfo_tv_name.setText(obj.getNickname());	//昵称
						netgame_userinfo_tv_username.setText(UserInfoUtil.getInstanse(NetGameUserInfoActivity.this).getUsername());
						if ("0".equals(obj.getSex())) {
							rbMale.setChecked(true);
						}else if ("1".equals(obj.getSex())) {
							rbFemale.setChecked(true);
						}
						
						ImageDownloader down =ImageDownloader.getInstance(NetGameUserInfoActivity.this); 
						// A picture already taken from the picker in onResume, which runs before
						// this callback returns, wins over the server's headpic.
						if(!"".equals(picPath)){
							down.download(picPath,iv_head, false);  //头像
						}else {
							if("".equals(obj.getHeadpic())){
								iv_head.setImageResource(R.drawable.user_head);
							}else if("UNKOWN".equals(obj.getHeadpic())){
								picPath="";
								iv_head.setImageResource(R.drawable.user_head);
							}else {
								// Keeping the server's URL in picPath means that saving without
								// picking a new picture sends back the current one.
								picPath=obj.getHeadpic();
								down.download(obj.getHeadpic(),iv_head, false);  //头像
							}
						}
					}
				}else{
					MallUtils.mallNoticeMsg(NetGameUserInfoActivity.this, "请求数据失败");
				}
				
				
			}
		});

	}

	//监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.netgame_userinfo_btn_back:
			finish();
			break;
		case R.id.netgame_userinfo_imgview:
			startActivity(new Intent(NetGameUserInfoActivity.this, NetGameUserHeadChangeActivity.class));
			break;
		case R.id.netgame_userinfo_btn_save:
			getSaveData();
			boolean checkinfo =checkNickName();
			if (checkinfo) {
				reqSaveUserinfo();
			}
			break;

		default:
			break;
		}
		
	}


	/**
	 * 昵称验证
	 * */
	public  boolean checkNickName(){
		String nickname =netgame_userinfo_tv_name.getText().toString().trim();
		// On an empty string the pattern cannot match, so flag is false. The empty case is still
		// caught first by the branch below.
		boolean flag=isNickName(nickname);	
		if(nickname!=null && !"".equals(nickname)){
			// The count is of bytes in the platform's default charset, not characters. Under UTF-8
			// a Chinese character takes 3 bytes, so 6 of them (18 bytes) pass this check and 7 (21
			// bytes) fail, while ASCII text fails only at 20 characters.
			if(nickname.getBytes().length>19){ //昵称超长
				Toast toast =Toast.makeText(this, "昵称由3-12位中文、字母或数字组成,请重新输入!", Toast.LENGTH_SHORT);
				toast.show();
				return false;
			}else if(flag==false){
				Toast toast =Toast.makeText(this, "昵称由3到12位的阿拉伯字母、数字或3到6位中文组成,并且不能以数字‘1’开头,请重新输入!", Toast.LENGTH_SHORT);
				toast.show();
				return false;
			}
			
		}else{
			Toast toast =Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT);
			toast.show();
			return false;
			
		}
		
		return true;
	}
	
	/**
	 * only allow Chinese words, English letters, digits or underline to combine nickname
	 */
	public  boolean isNickName(String nickname){
		// matches() must cover the whole string. The first character may be anything except '1',
		// followed by 2 to 11 letters, digits, CJK characters or underscores, giving 3 to 12
		// characters in all. For example, "abc" passes, while "1abc" and "ab" fail.
		String regEx="([^1])([a-zA-Z0-9\u4e00-\u9fa5]|[_]){2,11}"; //以非1开头，后接2-11位的汉字、字母、数字或下划线
	    Pattern p = Pattern.compile(regEx);
	    Matcher m = p.matcher(nickname);
	    return m.matches();	    
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//系统头像地址
		if(!"".equals(AppGame4NetHelper.currentPicPath)){
			picPath = AppGame4NetHelper.currentPicPath;
			System.out.println("我接收的"+picPath);
			ImageDownloader down =ImageDownloader.getInstance(NetGameUserInfoActivity.this); 
			if(!"".equals(picPath)){
				down.download(picPath,iv_head, false);			
			}
		}
		
	}
}
