/*
 * Dispatches purchase-task messages to the matching TaskRunner method on the thread of the Looper
 * it was built with. msg.what picks the operation, and for what 2 arg1 picks the variant. msg.obj
 * must hold the PurchaseInfo.
 */
package mm.purchasesdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mm.purchasesdk.util.Logger;

class TaskHandler extends Handler {

	final TaskRunner runner;
	
	TaskHandler(TaskRunner runner, Looper looper) {
		super(looper);
		this.runner = runner;
	}

	@Override
	public void handleMessage(Message msg) {
		int what = msg.what;
		PurchaseInfo localPurchaseInfo = (PurchaseInfo) msg.obj;
		Logger.debug("TaskThread", "ReqHandler Handler id:" + Thread.currentThread().getId());
		Logger.debug("TaskThread", "ReqHandler Handler name:" + Thread.currentThread().getName());

		// Cleared before every dispatch, so it stays true only while a what-2 message with an arg1
		// other than 0 or 2 is being handled.
		TaskRunner.withTypeInfo = false;
		switch (what) {
		default:
			break;
		case 0:
			runner.handleInit(localPurchaseInfo);
			break;

		case 1:
			runner.handleOrder(localPurchaseInfo);
			break;

		case 3:
			runner.handleQuery(localPurchaseInfo);
			break;

		case 4:
			runner.handleUnsubscribe(localPurchaseInfo);
			break;

		// arg1 picks the follow-up: 0 confirms, 2 re-runs a plain order, and any other value
		// orders with the message's data Bundle as type info.
		case 2:
			int arg = msg.arg1;
			Bundle typeInfo = msg.getData();
			if (arg == 0) {
				runner.handleConfirm(localPurchaseInfo);
			} else if (arg == 2) {
				runner.handleOrder(localPurchaseInfo);
			} else {
				TaskRunner.withTypeInfo = true;
				runner.handleOrderWithType(localPurchaseInfo, typeInfo);
			}
		}

		super.handleMessage(msg);
	}
}
