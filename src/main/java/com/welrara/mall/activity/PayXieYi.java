/*
 * Shows the payment agreement layout and closes itself when the replay image is tapped.
 */
package com.welrara.mall.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welrara.lorrodor.R;

public class PayXieYi extends Activity {
	private ImageView returnBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_xieyi);
        
        returnBtn = (ImageView)findViewById(R.id.replay);
        // Finishing returns to the screen that opened the agreement.
        returnBtn.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {
				PayXieYi.this.finish();
			}
        	
        });
    }
}
