/*
 * Click handler that starts a new SessionTask for the purchase data's session id on each click.
 */
package mm.purchasesdk.ui;

import android.view.View;

import mm.purchasesdk.session.SessionTask;

/**
 * sessionID查询点击监听器
 */
class SessionQueryClickListener implements View.OnClickListener {
	final PurchaseDialog dialog;
	
	SessionQueryClickListener(PurchaseDialog dialog) {
		this.dialog = dialog;
	}
	
	public void onClick(View view) {
		new SessionTask(dialog.purchaseData.getSessionId()).execute();
	}
}
