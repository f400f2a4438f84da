/*
 * Shows a borderless payment-result dialog from either the default layout or a layout passed in.
 * init runs from both constructors after resLayout is set. Both paths give a transparent window, a
 * close image that dismisses the dialog, cancelability and no title. Only
 * popup_window_trading_success2 also fills help_txt with a clickable phrase that shows a toast and
 * opens WebViewUI with a page address and title.
 */
package com.welrara.lorrodor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.welrara.mall.activity.WebViewUI;
import com.welrara.lorrodor.R;

public class FailedPayDialog extends Dialog {
	/**
	 * init reads this field, so the second constructor assigns it before calling init.
	 */
	int resLayout = R.layout.popup_window_trading_success;
	public FailedPayDialog(Context context) {
		super(context);
		init();
	}
	
	public FailedPayDialog(Context context, int resLayout) {
		super(context);
		this.resLayout = resLayout;
		init();
	}

	public void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(resLayout==R.layout.popup_window_trading_success2){
			setContentView(resLayout);
			// ColorDrawable(0) is fully transparent, so only the layout's own background shows.
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			findViewById(R.id.img_close_dialog).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();	
				}
			});
			TextView textView = (TextView) findViewById(R.id.help_txt);
			SpannableString string = new SpannableString("您的该银行卡尚未开通银联在线支付业务，如何开通？");
			// Span 19 to 24 covers the last five characters of the 24-character text, the trailing
			// question, so only that part is clickable.
			string.setSpan(new ClickableSpan() {
				String url = "http://www.stockgame.example/other/pay/yinlian.htm";
				String title = "如何开通网银";
				@Override
				public void onClick(View widget) {
					Toast.makeText(getContext(), "Will call profile", Toast.LENGTH_LONG).show();
					// The span's url and title travel as extras named "url" and "title", and the
					// dialog's context starts the activity.
					Intent intent = new Intent(getContext(), WebViewUI.class);
					intent.putExtra("url", url);
					intent.putExtra("title",title);
					getContext().startActivity(intent);
				}
			}, 19,24,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			textView.setText(string);
			// Without LinkMovementMethod, taps on the text would never reach the ClickableSpan's
			// onClick.
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			setCancelable(true);
			setTitle(null);
		}else{
			// Any other layout passed in must also contain img_close_dialog, because the lookup
			// result is used with no null check.
			setContentView(resLayout);
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
			findViewById(R.id.img_close_dialog).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dismiss();	
				}
			});
			setCancelable(true);
			setTitle(null);
		}
	}
}
