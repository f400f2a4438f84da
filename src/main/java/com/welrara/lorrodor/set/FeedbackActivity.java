/*
 * Feedback screen with two tabs switched by a radio group: a form for sending a new opinion and a
 * list of the user's earlier ones. initView inflates both tab views once, and the radio group
 * swaps them in and out of the loadView container. Sending encodes each text field with
 * XmlBase64W, posts it to dofeedback, then asks whether to continue. Selecting the list tab
 * fetches the user's past entries from dofeedbackList on every switch, and tapping the help number
 * opens the dialer.
 */
package com.welrara.lorrodor.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.XmlBase64W;
import com.welrara.lorrodor.pojo.MyOpinionBean;
import com.welrara.lorrodor.pojo.MyOpinionByType;
import com.welrara.lorrodor.pojo.OpinionBean;
import com.welrara.lorrodor.util.PhoneUtils;
import com.welrara.lorrodor.util.StringUtil;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, OnClickListener {
	private final String	TAG	= getClass().getSimpleName();
	private TextView		PhoneNum;
	private RadioGroup		feedback_RadioGroup;
	private RadioButton		feedback_radio, opinion_radio;
	private ImageView		returnBtn;

	private View			MyFeedback, MyOpinion;
	private EditText		opinion_View1, contact_View1;
	private Button			commit_View1;
	private RelativeLayout	loadView;
	private ListView		mList;
	/**
	 * Created in initView with an empty list and filled when the opinion tab loads.
	 */
	MyOpinionAdapter		MyAdapter;

	/**
	 * An empty trimmed opinion only shows a toast; the contact field may be empty and is still
	 * sent.
	 */
	private void IwantFeedbackOpeartor() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String opinion = opinion_View1.getText().toString().trim();
		String contactinfo = contact_View1.getText().toString().trim();
		// The network type, the phone user agent and the user name are sent along with each
		// opinion.
		String mAmString = PhoneUtils.getNetType(this);
		String mUaString = PhoneUtils.getPhoneUA();
		String userName = UserInfoUtil.getInstanse(this).getUsername();
		if (!StringUtil.isEmpty(opinion)) {
			HashMap<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("feedtype", "0");
			// placeholder, the encoded text is posted below
			paramMap.put("feedtext", "***");
			GalHttpRequest HttpRequest = GalHttpRequest.requestWithURL(this, UrlStatic.dofeedback, paramMap, null);
			try {
				// Each value is turned into UTF-8 bytes and encoded before posting; every Java
				// platform supports UTF-8, so these calls do not reach the catch below.
				HttpRequest.setPostValueForKey("feedtext", XmlBase64W.encode(opinion.getBytes("UTF-8")));
				HttpRequest.setPostValueForKey("contact", XmlBase64W.encode(contactinfo.getBytes("UTF-8")));
				HttpRequest.setPostValueForKey("am", XmlBase64W.encode(mAmString.getBytes("UTF-8")));
				HttpRequest.setPostValueForKey("ua", XmlBase64W.encode(mUaString.getBytes("UTF-8")));
				HttpRequest.setPostValueForKey("username", XmlBase64W.encode(userName.getBytes("UTF-8")));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			HttpRequest.startAsynRequestObject(OpinionBean.class, new GalHttpRequest.GalHttpLoadObjectCallBack() {
				@Override
				public void objectLoaded(Object object) {
					OpinionBean data = (OpinionBean) object;
					if (data != null && data.getStatus().equals("0000")) {
						// "Yes" clears only the opinion text so another can be typed, keeping the
						// contact info; "No" closes the screen.
						builder.setMessage("感谢您对我们工作的支持！是否继续？").setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								opinion_View1.setText("");
							}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								finish();
							}
						}).create().show();
					} else {
						ToastUtil.show(getApplicationContext(), "提交失败,请重试...");
					}
				}
			});
		} else {
			ToastUtil.show(getApplicationContext(), "请输入建议内容！");
		}
	}

	/**
	 * Identifies the user by session id and user id; a null response shows a network-failure
	 * toast.
	 */
	private void MyOpinionOpeartor() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		String sessionId = UserInfoUtil.getInstanse(this).getSessionId();
		String userId = UserInfoUtil.getInstanse(this).getUserId();
		paramMap.put("sid", sessionId);
		paramMap.put("userid", userId);
		GalHttpRequest HttpRequest = GalHttpRequest.requestWithURL(this, UrlStatic.dofeedbackList, paramMap, null);
		HttpRequest.startAsynRequestObject(MyOpinionByType.class, new GalHttpRequest.GalHttpLoadObjectCallBack() {
			@Override
			public void objectLoaded(Object object) {
				MyOpinionByType data = (MyOpinionByType) object;
				if (data == null) {
					ToastUtil.show(getApplicationContext(), "您的网络不给力，请稍后重试!");
					return;
				}
				List<MyOpinionBean> mList = data.getResult();
				// A non-empty list goes to the adapter and the ListView refreshes; an empty one
				// leaves whatever the adapter already holds and shows a prompt.
				if (mList.size() > 0) {
					MyAdapter.setList(mList);
					MyAdapter.notifyDataSetChanged();
				} else {
					ToastUtil.show(getApplicationContext(), "你还没有提出你的宝贵意见哦,请尽快来参与吧!");
				}
			}
		});
	}

	public void initView() {
		LayoutInflater inflate = LayoutInflater.from(this);
		loadView = (RelativeLayout) findViewById(R.id.loadFeedBack);

		// Both tabs are inflated up front, so switching never re-inflates them and typed text
		// survives tab changes.
		MyFeedback = inflate.inflate(R.layout.feedback_opinion, null);
		MyOpinion = inflate.inflate(R.layout.my_opinion, null);
		loadView.addView(MyFeedback);

		feedback_RadioGroup = (RadioGroup) findViewById(R.id.feedback_RadioGroup);
		feedback_radio = (RadioButton) findViewById(R.id.feedback_radio);
		opinion_radio = (RadioButton) findViewById(R.id.opinion_radio);
		PhoneNum = (TextView) findViewById(R.id.tvHelpPhoneNum);
		PhoneNum.setOnClickListener(this);
		returnBtn = (ImageView) findViewById(R.id.raw_backbtn);
		returnBtn.setOnClickListener(this);

		opinion_View1 = (EditText) MyFeedback.findViewById(R.id.etOpinion);
		contact_View1 = (EditText) MyFeedback.findViewById(R.id.etConnectInfo);
		commit_View1 = (Button) MyFeedback.findViewById(R.id.btnFeedBack);

		MyAdapter = new MyOpinionAdapter(FeedbackActivity.this, new ArrayList<MyOpinionBean>());
		mList = (ListView) MyOpinion.findViewById(R.id.lvMyOption);
		mList.setAdapter(MyAdapter);

		feedback_RadioGroup.setOnCheckedChangeListener(this);
		commit_View1.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		switch (arg1) {
			case R.id.feedback_radio:
				// Clearing the container first keeps only one tab view attached; adding a view
				// that already has a parent would throw.
				loadView.removeAllViews();
				loadView.addView(MyFeedback);
				break;
			case R.id.opinion_radio:
				loadView.removeAllViews();
				loadView.addView(MyOpinion);
				// Fetched on every switch to this tab, so the list includes any opinion just sent.
				MyOpinionOpeartor();
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.raw_backbtn:
				finish();
				break;
			case R.id.tvHelpPhoneNum:
				Intent intentPhone = new Intent();
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				intentPhone.setData(Uri.parse("tel:010-55501234"));
				intentPhone.setAction("android.intent.action.DIAL");
				startActivity(intentPhone);
				break;

			case R.id.btnFeedBack:
				IwantFeedbackOpeartor();
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// ADJUST_PAN shifts the window so the focused input stays above the soft keyboard, instead
		// of resizing the layout.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.setContentView(R.layout.feedback);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
