/*
 * Handles clicks on the verify dialog's back and finish buttons. If the global activity is still
 * running, it shows an overlay and stores the clicked button, pay type and extra parameters in the
 * dialog's payment info. It then flags the web view as closed and posts that info to the dialog's
 * result handler.
 */
package mm.purchasesdk.ui;

import android.app.Activity;
import android.os.Message;
import android.view.View;

import mm.purchasesdk.util.AppInfo;
import mm.purchasesdk.util.Logger;

class ButtonClickListener implements View.OnClickListener {
    final VerifyDialog owner;

    ButtonClickListener (final VerifyDialog o) {
        super();
        owner = o;
    }

    @Override
    public void onClick(final View v) {
        if(((Activity)AppInfo.getContext()).isFinishing()){
            Logger.error("WebViewLayout", "Activity is finished!");
            return;
        }
        DialogManager.getInstance().showOverlay();
        final int id = v.getId();
        final Message msg = owner.resultHandler.obtainMessage();
        // Cases 1 and 2 match the back and finish ids that VerifyDialog assigns. Any other id
        // leaves the clicked button unset, but the message is still sent.
        switch (id) {
        case 1:
            Logger.info("WebViewLayout", "onClick KAlipayBackButtonType");
            owner.payCallback.setClickedButton(1);
            break;
        case 2:
            Logger.info("WebViewLayout", "onClick KAlipayFinishButtonType");
            owner.payCallback.setClickedButton(2);
            break;
        }
        owner.payCallback.setPayType(owner.payType);
        owner.payCallback.setExtraParams(owner.extraParams);
        AppInfo.setWebViewClosed(true);
        // The payment info must be fully filled in before sendToTarget, because the handler may
        // read msg.obj on its own thread as soon as the message is queued.
        msg.what = 2;
        msg.arg1 = 2;
        msg.obj = owner.payCallback;
        msg.sendToTarget();
    }
}
