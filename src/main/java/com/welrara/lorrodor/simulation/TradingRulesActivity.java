/*
 * Shows the trading-rules page with no title bar. Its back icon closes the page, first choosing a
 * view id from the "from" extra.
 */
package com.welrara.lorrodor.simulation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;
import com.welrara.lorrodor.ui.DesktopActivity;

//交易规则
public class TradingRulesActivity extends BaseActivity{
	private ImageView returnBtn;
	private String mFrom;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title request is made before the content view is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.r_query_jiaoyirule);
		returnBtn = (ImageView)findViewById(R.id.Title_back);
		
		Intent intent = getIntent();
		mFrom = intent.getStringExtra("from");
		returnBtn.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				Intent intent = new Intent(TradingRulesActivity.this, DesktopActivity.class);
				// `mFrom` must be non-null here; "buy" maps to "1" and "sell" maps to "2", and any
				// other value adds no "viewID".
				if(mFrom.equals("buy")){
					intent.putExtra("viewID", "1");
				}else if(mFrom.equals("sell")){
					intent.putExtra("viewID", "2");
				}
				TradingRulesActivity.this.finish();
			}
		});
	}
	
}
