/*
 * Base activity that hides the title bar, stamps each create and resume time into a static shared
 * by all activities, and manages one lazily built loading dialog that every show call reuses.
 * Toast messages go through the application context.
 */
package com.welrara.lorrodor;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.TextView;

import com.welrara.lorrodor.util.ToastUtil;

import java.lang.ref.WeakReference;

public class BaseActivity extends FragmentActivity {
	public Dialog dialog;

	public static long onResumeTime = -1;

	/**
	 * Handler base that holds its target through a WeakReference, so a queued message does not by
	 * itself keep the target reachable.
	 */
	public static class StaticHandler<T> extends Handler {
		@SuppressWarnings("unused")
		public WeakReference<T> ctx;

		public StaticHandler(T t) {
			ctx = new WeakReference<T>(t);
		}
	}

	/**
	 * Does nothing once the activity is finishing. Any exception while building or showing the
	 * dialog is printed and swallowed.
	 */
	private void showDialog(String title, String message, boolean cancelable) {
		if (this.isFinishing()) {
			return;
		}
		try {
			dialog = getProgressDialog();
			TextView tv_dialog_message = (TextView) dialog.findViewById(R.id.tv_dialog_message);
			tv_dialog_message.setText(message);

			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissProgressDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void generateResumeTime() {
		onResumeTime = System.currentTimeMillis();
	}

	public Dialog getProgressDialog() {
		if (dialog == null) {
			dialog = new Dialog(this, R.style.common_dialog_style);
			dialog.setContentView(R.layout.dialog_loading);
		}
		return dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this runs ahead of
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		generateResumeTime();
	}

	@Override
	protected void onResume() {
		generateResumeTime();
		super.onResume();
	}

	public void showDialog(String title, String message) {
		showDialog(title, message, true);
	}

	public void showMessageDialog(final String message) {
		ToastUtil.show(getApplicationContext(), message);
	}

	public void showReadingDataProgressDialog() {
		showDialog("", "努力加载中");
	}
}
