package mm.purchasesdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 等待框
 */
public class WaitDialog extends Dialog {

	public WaitDialog(Context context) {
		super(context, 16973829);
		setOwnerActivity((Activity) context);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressOverlay().getView());
		setCancelable(false);
	}
}
