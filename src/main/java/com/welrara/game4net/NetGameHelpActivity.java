/*
 * Shows the network game help screen, whose only control is a return button that closes it.
 */
package com.welrara.game4net;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;

/**
 * 网络游戏帮助界面Activity
 */
public class NetGameHelpActivity extends BaseActivity implements OnClickListener {

	private Button returnBtn;

	/**
	 * Looks up the return button; it works only after setContentView has been called.
	 */
	private void findViewById() {
		returnBtn = (Button) findViewById(R.id.netgame_help_btn_return);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.netgame_help_btn_return:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game4net_help_layout);
		findViewById();
		returnBtn.setOnClickListener(this);
	}

}
