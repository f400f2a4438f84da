/*
 * Shows an about screen with no title bar that displays the app's version name, read from the
 * package manager. The screen closes when the top-right button is tapped.
 */
package com.welrara.lorrodor.set;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.BaseActivity;

public class AboutmeActivity extends BaseActivity implements OnClickListener {

	private ImageView returnBtn;

	/**
	 * Returns the installed versionName, or an empty string when that name is null or empty. If
	 * the lookup throws, the stack trace is printed and the initial empty string is returned.
	 */
	private String getAppVersionName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;

			if (versionName == null) {
				return "";
			}

			int len = versionName.length();
			if (len <= 0) {
				return "";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return versionName;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTopRight:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android throws. Here it is
		// also called ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutme);

		/* Title */
		returnBtn = (ImageView) findViewById(R.id.btnTopRight);
		returnBtn.setOnClickListener(this);

		TextView app_version = (TextView) findViewById(R.id.app_version);
		String currentapp_version = "软件版本：" + getAppVersionName(this);
		app_version.setText(currentapp_version);

	}

}
