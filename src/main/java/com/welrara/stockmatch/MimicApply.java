package com.welrara.stockmatch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.http.GalHttpRequest;
import com.welrara.lorrodor.http.GalHttpRequest.GalHttpLoadObjectCallBack;
import com.welrara.lorrodor.pojo.MatchApplyRes;
import com.welrara.lorrodor.util.ToastUtil;
import com.welrara.lorrodor.util.UrlStatic;
import com.welrara.lorrodor.util.UserInfoUtil;

import java.util.HashMap;

/**
 * 模拟盘比赛报名
 */
public class MimicApply extends Activity implements OnClickListener {

	private ImageView apply_back;
	private TextView apply_title, apply_match_name;
	private EditText apply_name, apply_nickname, apply_phone, apply_creno;
	private Button apply_submit;

	private String matchid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.match_apply);

		apply_back = (ImageView) findViewById(R.id.apply_back);
		apply_title = (TextView) findViewById(R.id.apply_title);
		apply_match_name = (TextView) findViewById(R.id.apply_match_name);
		apply_name = (EditText) findViewById(R.id.apply_name);
		apply_nickname = (EditText) findViewById(R.id.apply_nickname);
		apply_phone = (EditText) findViewById(R.id.apply_phone);
		apply_creno = (EditText) findViewById(R.id.apply_creno);
		apply_submit = (Button) findViewById(R.id.apply_submit);

		matchid = getIntent().getStringExtra("matchid");
		apply_title.setText(getApplyTitle());
		apply_match_name.setText(getIntent().getStringExtra("matchname"));
		apply_nickname.setText(UserInfoUtil.getInstanse(this).getNickName());

		apply_back.setOnClickListener(this);
		apply_submit.setOnClickListener(this);
	}

	/**
	 * 标题
	 */
	protected String getApplyTitle() {
		return "模拟盘比赛报名";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_back:
			finish();
			break;
		case R.id.apply_submit:
			submitApply();
			break;
		}
	}

	/**
	 * 提交报名信息
	 */
	private void submitApply() {
		String name = apply_name.getText().toString().trim();
		String nickname = apply_nickname.getText().toString().trim();
		String phone = apply_phone.getText().toString().trim();
		String creno = apply_creno.getText().toString().trim();
		if (name.length() == 0 || nickname.length() == 0 || phone.length() == 0 || creno.length() == 0) {
			ToastUtil.show(this, "请填写完整的报名信息");
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sessionid", UserInfoUtil.getInstanse(this).getSessionId());
		map.put("matchid", matchid);
		map.put("phone", phone);
		map.put("creno", creno);
		map.put("nickname", nickname);
		map.put("name", name);
		apply_submit.setEnabled(false);
		GalHttpRequest.requestWithURL(this, UrlStatic.userapply, map).startAsynRequestObject(MatchApplyRes.class,
				new GalHttpLoadObjectCallBack() {

					@Override
					public void objectLoaded(Object obj) {
						apply_submit.setEnabled(true);
						if (obj == null) {
							ToastUtil.show(getApplicationContext(), getString(R.string.no_net));
							return;
						}
						MatchApplyRes res = (MatchApplyRes) obj;
						if (!"0000".equals(res.getStatus())) {
							ToastUtil.show(getApplicationContext(), res.getMessage());
						} else if ("0".equals(res.getUserstatus())) {
							// 0 需要修改个人信息
							ToastUtil.show(getApplicationContext(), "报名信息有误，请修改后重新提交");
						} else {
							ToastUtil.show(getApplicationContext(), "报名成功");
							// 让比赛介绍页刷新报名状态
							((BaseApplication) getApplication()).execTask(getIntent().getStringExtra(
									MatchIntroduceActivity.TODO_TASK_NAME));
							finish();
						}
					}
				});
	}
}
