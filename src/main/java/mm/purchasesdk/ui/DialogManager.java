/*
 * Lazily created singleton that holds the SDK's purchase, order, verify, overlay and wait dialogs.
 * Every show method returns at once if the current context's activity is finishing. Purchase, wait
 * and overlay dialogs are reused while they still belong to AppInfo's context and rebuilt when it
 * changes, while order and verify dialogs are built anew on each call. The overlay stays up while
 * a request is pending and is dismissed when a purchase dialog appears or, outside stages 403, 404
 * and 115, when an order or verify dialog appears.
 */
package mm.purchasesdk.ui;

import android.app.Activity;
import android.os.Handler;

import java.util.HashMap;

import mm.purchasesdk.PurchaseInfo;
import mm.purchasesdk.entity.AuthInfo;
import mm.purchasesdk.util.AppInfo;

/**
 * Dialog管理器.
 */
public class DialogManager {
	private static DialogManager instance = null;
	
	private PurchaseDialog purchaseDialog = null;
	
	private OrderDialog orderDialog = null;
	
	private VerifyDialog verifyDialog = null;
	
	private OverlayDialog overlayDialog = null;
	
	private WaitDialog waitDialog = null;
	
	private DialogManager() {
		
	}
	
	/**
	 * 获取DialogManager单例.
	 */
	public static DialogManager getInstance() {
		if (null == instance) {
			instance = new DialogManager();
		}
		return instance;
	}
	
	/**
	 * 开启通知验证对话框
	 * 
	 * @param method
	 *            验证对话框所处阶段
	 * @param data
	 *            显示的数据
	 * @param purchaseInfo
	 *            计费数据对象
	 * @param callbackHandler
	 *            与业务逻辑通信的handler
	 * @param uiHandler
	 *            与UI线程通信的handler
	 */
	public void showVerify(int method, String data, PurchaseInfo purchaseInfo, Handler callbackHandler, Handler uiHandler,
						   HashMap configs) {
		
		if (((Activity) AppInfo.getContext()).isFinishing()) {
			return;
		}
		// 除403、404、115阶段外隐藏遮盖层
		if ((method != 403) && (method != 404)
			&& (method != 115)) {
			// Stages 403, 404 and 115 keep the overlay up beneath the verify dialog.
			overlayDialog.dismiss();
		}
		
		// A new verify dialog is built on each call and replaces the stored reference.
		verifyDialog = new VerifyDialog(AppInfo.getContext(), purchaseInfo, callbackHandler, uiHandler, data, method,configs);
		verifyDialog.show();
		
	}
	
	/**
	 * 开启订购确认对话框
	 * 
	 * @param method
	 *            所处阶段
	 * @param purchaseInfo
	 *            购买信息对象
	 * @param callbackHandler
	 *            与业务线程通信的handler
	 * @param uiHandler
	 *            与UI线程通信的handler
	 */
	public void showOrder(int method, PurchaseInfo purchaseInfo, Handler callbackHandler, Handler uiHandler, HashMap configs) {
		if (((Activity) AppInfo.getContext()).isFinishing()) {
			return;
		}
		// 隐藏遮盖层
		if ((method != 403) && (method != 404)
			&& (method != 115))
			if (overlayDialog != null && overlayDialog.isShowing())
				overlayDialog.dismiss();
		
		orderDialog = new OrderDialog(AppInfo.getContext(), purchaseInfo, callbackHandler, uiHandler, method, configs);
		orderDialog.show();
		
	}
	
	/**
	 * 开启支付对话框
	 * 
	 * @param callbackHandler
	 *            与业务逻辑通信的handler
	 * @param uiHandler
	 *            与UI线程通信的handler
	 * @param purchaseInfo
	 *            计费数据对象
	 * @param authInfo
	 *            对话框显示的数据对象
	 */
	public void showPurchase(Handler callbackHandler, Handler uiHandler, PurchaseInfo purchaseInfo, AuthInfo authInfo) {
		if (((Activity) AppInfo.getContext()).isFinishing()) {
			return;
		}
		// The existing purchase dialog is reused with the new data only if it was built on the
		// current context; otherwise a fresh one is built from all the arguments.
		if (purchaseDialog != null && purchaseDialog.getContext() == AppInfo.getContext()) {
			purchaseDialog.setPurchaseData(authInfo);
		} else {
			// 上下文变化时重新创建
			purchaseDialog = new PurchaseDialog(AppInfo.getContext(), callbackHandler, uiHandler, purchaseInfo, authInfo);
		}
		purchaseDialog.show();
		// Any overlay left from a pending request is removed once the purchase dialog is up.
		DialogManager.getInstance().dismissOverlay();
	}
	
	/**
	 * 刷新验证码
	 */
	public void refreshPurchase(AuthInfo authInfo) {
		// Requires showPurchase to have run since the last dismissAll, because purchaseDialog is
		// null otherwise.
		purchaseDialog.updateCaptcha(authInfo);
	}
	
	/**
	 * 显示等待框
	 */
	public void showWait() {
		if (((Activity) AppInfo.getContext()).isFinishing()) {
			return;
		}
		// The wait dialog is reused only when its owner activity is the current context; the empty
		// branch keeps it as it is.
		if (waitDialog != null && waitDialog.getOwnerActivity() == AppInfo.getContext()) {
		} else {
			// 所属Activity变化时重新创建
			waitDialog = new WaitDialog(AppInfo.getContext());
		}
		// The isShowing check means repeated calls show it only once.
		if (!waitDialog.isShowing()) {
			waitDialog.show();
		}
	}
	
	/**
	 * 界面显示模糊界面
	 */
	public void showOverlay() {
		if (((Activity) AppInfo.getContext()).isFinishing()) {
			return;
		}
		// Same reuse rule as the wait dialog; OverlayDialog takes its owner activity from the
		// context it is built with.
		if (overlayDialog != null && overlayDialog.getOwnerActivity() == AppInfo.getContext()) {
		} else {
			overlayDialog = new OverlayDialog(AppInfo.getContext());
		}
		if (!overlayDialog.isShowing()) {
			overlayDialog.show();
		}
		
	}
	
	/**
	 * 隐藏模糊界面
	 */
	public void dismissOverlay() {
		if (overlayDialog != null && overlayDialog.isShowing()) {
			overlayDialog.dismiss();
		}
	}
	
	/**
	 * 隐藏PurchaseDialog
	 */
	public void dismissPurchase() {
		if (purchaseDialog != null && purchaseDialog.isShowing()) {
			purchaseDialog.dismiss();
		}
	}
	
	/**
	 * 隐藏对话框，清空本对象缓存状态
	 */
	public void dismissAll() {
		if (overlayDialog != null && overlayDialog.isShowing()) {
			overlayDialog.dismiss();
		}
		if (purchaseDialog != null && purchaseDialog.isShowing()) {
			purchaseDialog.dismiss();
		}
		if (orderDialog != null && orderDialog.isShowing()) {
			orderDialog.dismiss();
		}
		if (verifyDialog != null && verifyDialog.isShowing()) {
			verifyDialog.dismiss();
		}
		
		// Clearing the references makes the next show call build new dialogs; waitDialog is
		// neither dismissed nor cleared here.
		overlayDialog = null;
		purchaseDialog = null;
		orderDialog = null;
		verifyDialog = null;
	}
	
}
