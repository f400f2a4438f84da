/*
 * Shows a message dialog on a BaseActivity, storing the Dialog in the activity's dialog field so
 * that later calls reuse it; content is the text placed into the layout.
 */
package com.welrara.lorrodor.util;

import android.app.Dialog;
import android.widget.TextView;

import com.welrara.lorrodor.BaseActivity;
import com.welrara.lorrodor.R;

public class DialogUtil {
	public static void showDialog(BaseActivity context, String title, String content) {
		showDialog(context, title, content, true);
	}

	private static void showDialog(BaseActivity context, String title, String content, boolean isEnable) {
		// A finishing activity gets no dialog; any exception while building or showing it is
		// printed, not thrown.
		if (context.isFinishing()) {
			return;
		}
		try {
			if (context.dialog == null) {
				context.dialog = new Dialog(context, R.style.dialog_style);
			}
			context.dialog.setContentView(R.layout.ok_dialog_layout);
			TextView text = (TextView) context.dialog.findViewById(R.id.contentText);
			text.setText(content);
			context.dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showReadingDataProgressDialog(BaseActivity context){
		DialogUtil.showDialog(context, "提示", "努力加载中...");
	}
}
