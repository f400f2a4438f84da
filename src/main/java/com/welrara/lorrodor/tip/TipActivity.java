/*
 * Shows a paged gallery of tip images backed by TipAdapter, and asks for confirmation before the
 * back key closes the screen. onCreate must attach the adapter after the layout is set, because
 * the gallery is looked up from that layout.
 */
package com.welrara.lorrodor.tip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;

public class TipActivity extends BaseActivity{
			
	TipAdapter adapter;
	TipGallery gallery;
	
	float x;
	float y;
	float upX;
	float upY;
	boolean canTouch = true;
	
	@Override
	public void onBackPressed() {
		// The back key does not finish the activity directly. Only the positive button calls
		// finish(), and the negative button's null listener just lets the dialog close.
		new AlertDialog.Builder(this)
		.setTitle("退出软件")
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setMessage("您是否要退出“示例应用—模拟炒股”？")
		.setCancelable(true)
		.setPositiveButton("是", new DialogInterface.OnClickListener() {
						
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
					
			}
		})
		.setNegativeButton("否", null)
		.show();
		
		
	}		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tip);
		
		gallery = (TipGallery) findViewById(R.id.gallery);
		adapter = new TipAdapter(this);
		gallery.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		adapter = null;
		gallery = null;
		
		super.onDestroy();
	}
}
