package com.welrara.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.welrara.lorrodor.Host;
import com.welrara.standin.SdkBilling;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mm.purchasesdk.PurchaseInfo;
import mm.purchasesdk.TaskRunner;
import mm.purchasesdk.ui.PurchaseDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The carrier billing SDK (mm/purchasesdk) from its entry, TaskRunner, on the app's hub: init, an order through the
 * licence check to the purchase dialog, confirm and cancel there, and the query, against the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MmBillingTest {

	private Host host;
	private Activity hub;
	private final List<Object[]> results = new CopyOnWriteArrayList<Object[]>();

	@Before
	public void openHub() throws Exception {
		host = new Host();
		hub = host.openHub(false);
	}

	private PurchaseInfo purchase(String payCode) {
		return new PurchaseInfo(payCode, new PurchaseInfo.OnPurchaseListener() {
			public void onBillingFinish(int code, HashMap result) {
				results.add(new Object[] {code, result == null ? null : result.get("ErrorMsg")});
			}
		});
	}

	private Object[] result() {
		for (int i = 0; i < 500 && results.isEmpty(); i++) {
			host.run(100);
		}
		assertEquals(1, results.size());
		return results.get(0);
	}

	private PurchaseDialog purchaseDialog() {
		for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() instanceof PurchaseDialog); i++) {
			host.run(100);
		}
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		return (PurchaseDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void unlicensedAppGetsThePurchaseDialogAndItsOrderStaysUnpaid() {
		host.server.sdkBilling.registerPayCode("300001", "key-1", "PC0001", "金币礼包", "2.00");
		new TaskRunner(hub, "300001", "key-1").order(purchase("PC0001"));
		PurchaseDialog dialog = purchaseDialog();
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).toString(),
				Host.texts(dialog.getWindow().getDecorView()).contains("资费:2.00元"));
		SdkBilling.Session session = session("PC0001");
		((EditText) dialog.findViewById(0)).setText(session.answer);
		button(dialog, "确认支付").performClick();
		assertEquals(103, result()[0]);
		assertEquals("订单未支付", results.get(0)[1]);
		host.run(200);
		assertFalse(dialog.isShowing());
		SdkBilling.Order order = host.server.sdkBilling.orders().get(host.server.sdkBilling.orders().size() - 1);
		assertEquals(session.tradeId, order.tradeId);
		assertFalse(order.paid);
	}

	@Test
	public void cancelInThePurchaseDialogTellsTheCaller() {
		host.server.sdkBilling.registerPayCode("300002", "key-2", "PC0002", "关卡解锁", "1.00");
		new TaskRunner(hub, "300002", "key-2").order(purchase("PC0002"));
		PurchaseDialog dialog = purchaseDialog();
		button(dialog, "取消").performClick();
		assertEquals(401, result()[0]);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aWrongCaptchaAnswerIsRefused() {
		host.server.sdkBilling.registerPayCode("300003", "key-3", "PC0003", "道具", "0.10");
		new TaskRunner(hub, "300003", "key-3").order(purchase("PC0003"));
		PurchaseDialog dialog = purchaseDialog();
		((EditText) dialog.findViewById(0)).setText("x" + session("PC0003").answer);
		button(dialog, "确认支付").performClick();
		assertEquals("验证码错误", result()[1]);
	}

	@Test
	public void aLicenceFileThatNoIssuerSignedDoesNotPass() throws Exception {
		host.server.sdkBilling.registerPayCode("300004", "key-4", "PC0004", "会员", "5.00");
		File dir = new File(hub.getFilesDir(), "mmiap");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "PC0004.lic"));
		out.write(("<MM_User_Authorization><IMSI></IMSI><APPUID>300004</APPUID><PayCode>PC0004</PayCode>"
				+ "<notBeforetime>20000101000000</notBeforetime><notAftertime>29991231000000</notAftertime>"
				+ "<SignatureValue>AAAA</SignatureValue></MM_User_Authorization>").getBytes("UTF-8"));
		out.close();
		new TaskRunner(hub, "300004", "key-4").order(purchase("PC0004"));
		assertTrue(purchaseDialog().isShowing());
		assertTrue(results.isEmpty());
	}

	@Test
	public void anOrderSignedWithAnotherKeyFailsWithTheServersMessage() {
		host.server.sdkBilling.registerPayCode("300005", "key-5", "PC0005", "道具", "1.00");
		new TaskRunner(hub, "300005", "other-key").order(purchase("PC0005"));
		Object[] result = result();
		assertEquals(103, result[0]);
		assertEquals("签名验证失败", result[1]);
	}

	@Test
	public void initIsRefusedByTheCopyrightServer() {
		new TaskRunner(hub, "300006", "key-6").init(purchase("PC0006"));
		Object[] result = result();
		assertEquals(101, result[0]);
		assertEquals("应用300006没有版权声明", result[1]);
	}

	@Test
	public void queryOfAnUnpaidPayCodeAnswersNoValidApplication() {
		host.server.sdkBilling.registerPayCode("300007", "key-7", "PC0007", "道具", "1.00");
		new TaskRunner(hub, "300007", "key-7").query(purchase("PC0007"));
		Object[] result = result();
		assertEquals(603, result[0]);
		assertEquals("本次申请无效，请重新申请", result[1]);
	}

	private SdkBilling.Session session(String payCode) {
		for (SdkBilling.Session session : host.server.sdkBilling.sessions()) {
			if (session.payCode.equals(payCode)) {
				return session;
			}
		}
		throw new AssertionError("no session for " + payCode);
	}

	static Button button(Dialog dialog, String text) {
		Button button = find(dialog.getWindow().getDecorView(), text);
		if (button == null) {
			throw new AssertionError("no button " + text);
		}
		return button;
	}

	private static Button find(View view, String text) {
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
