/*
 * Shows a full-screen tip using the "tipInfo" extra, indented by eight spaces so that a missing
 * extra appears as "null", and closes when the OK image is tapped. UpdateActivity starts it when
 * the update status is "0000".
 */
package com.welrara.lorrodor.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;

public class UpdateTipActivity extends BaseActivity implements OnClickListener {

	private ImageView button;
	private TextView tipInfo;
	private Intent intent;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.update_tip_ok) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_tip_activity);

		tipInfo = (TextView) findViewById(R.id.tipinfo_txt);
		button = (ImageView) findViewById(R.id.update_tip_ok);
		button.setOnClickListener(this);

		intent = getIntent();
		tipInfo.setText("        " + intent.getStringExtra("tipInfo"));
	}
}
