package mm.purchasesdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import mm.purchasesdk.PurchaseInfo;

/**
 * 订购确认对话框：确认后通知业务线程（what=2, arg1=0），取消后通知调用方
 */
public class OrderDialog extends AlertDialog {

	public OrderDialog(Context context, final PurchaseInfo purchaseInfo, final Handler callbackHandler, final Handler uiHandler,
			int method, HashMap configs) {
		super(context);
		setMessage("确认订购？");
		setButton(BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Message message = callbackHandler.obtainMessage(2, purchaseInfo);
				message.arg1 = 0;
				message.sendToTarget();
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				purchaseInfo.notifyResult(401, null);
				uiHandler.obtainMessage(5, purchaseInfo).sendToTarget();
			}
		});
	}
}
