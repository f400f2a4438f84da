/*
 * Shows a non-cancelable waiting dialog that counts elapsed seconds. loopRunnable reposts itself
 * on the Handler every second, raising waitSecond and updating the text. When waitSecond reaches
 * maxWaitingSecond, it dismisses the dialog and posts timeoutCallback. onStart and onStop add and
 * remove the pending tick, and show(true) resets the count.
 */
package com.welrara.lorrodor.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import com.welrara.lorrodor.R;

public class PayProgressDialog extends Dialog {
	/**
	 * The repost delay is in milliseconds, so each tick is one second.
	 */
	private static final int TIME_UPATE_WAITING = 1000;
	private TextView tvProgress ;
	
	/**
	 * Example with maxWaitingSecond 3: the first tick shows 1, the second shows 2, and the third
	 * reaches 3 and times out. With a maximum of 1 or less, the first tick already times out.
	 */
	int waitSecond = 0;
	int maxWaitingSecond;
	Runnable timeoutCallback;
	/**
	 * A Handler made without a looper uses the constructing thread's looper, so ticks run on that
	 * thread.
	 */
	Handler handler = new Handler();
	public PayProgressDialog(Context context, int maxWaitingSecond, Runnable timeoutCallback) {
		super(context);
		this.maxWaitingSecond = maxWaitingSecond;
		this.timeoutCallback = timeoutCallback;
		init();
	}
	
	// Ticks once per second; on timeout dismisses the dialog and runs the callback
	Runnable loopRunnable = new Runnable() {
		
		@Override
		public void run() {
			waitSecond += 1;
			if(waitSecond < maxWaitingSecond){
				setMessage();
				handler.postDelayed(loopRunnable, TIME_UPATE_WAITING);
			}else{
				if(PayProgressDialog.this.isShowing()){
					PayProgressDialog.this.dismiss();
				}
				if(timeoutCallback!=null){
					// The callback is posted, not called inline, so it runs after this tick and
					// the dismissal finish.
					handler.post(timeoutCallback);	
				}
				
			}
		}
	};

	private void setMessage() {
		tvProgress.setText(getContext().getString(R.string.wait_order_success_message,String.valueOf(waitSecond)));
	}
	
	public void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_progress);
		tvProgress = (TextView) findViewById(R.id.tvProgress);
		tvProgress.setText(getContext().getString(R.string.wait_order_success_message,String.valueOf(0)));
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		
		
		setCancelable(false);
		setTitle(null);
		// The first tick is posted during construction, so counting starts before show. onStart
		// removes this pending tick before reposting, so only one tick is ever queued.
		handler.postDelayed(loopRunnable, TIME_UPATE_WAITING);
	}
	public void show(boolean resetMessage){
		super.show();
		// super.show() has already started a fresh tick through onStart; resetting afterwards
		// restarts the visible count at 0.
		if(resetMessage){
			waitSecond = 0;
			setMessage();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		handler.removeCallbacks(loopRunnable);
		handler.postDelayed(loopRunnable, TIME_UPATE_WAITING);
	}

	@Override
	protected void onStop() {
		// Removing the tick here stops counting once the dialog is dismissed, including the
		// dismissal done inside loopRunnable.
		handler.removeCallbacks(loopRunnable);
		super.onStop();
	}

}
