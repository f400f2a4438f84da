package com.welrara.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.bralenix.iap.OrderRelation;
import com.bralenix.iap.OrderRelationResult;
import com.bralenix.iap.TypaySdkActivity;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The second carrier's billing (com.bralenix): TypaySdkActivity started by a caller on the hub with its extras, up to
 * the result it returns, and OrderRelation's SOAP query against the order-relation stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TypayTest {

	private Host host;
	private Activity hub;

	@Before
	public void openHub() throws Exception {
		host = new Host();
		hub = host.openHub(false);
	}

	private TypaySdkActivity start(Intent intent) {
		intent.setClass(hub, TypaySdkActivity.class);
		hub.startActivityForResult(intent, 1);
		return host.runUntil(TypaySdkActivity.class, 2000);
	}

	@Test
	public void withoutItsBillingSecretThePurchaseEndsInAnInitFailureForTheCaller() {
		TypaySdkActivity typay = start(new Intent().putExtra("appid", "80001").putExtra("appcode", "T001"));
		host.run(200);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("初始化失败", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.run(200);
		assertTrue(typay.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(typay).getResultCode());
		assertEquals(1001, shadowOf(typay).getResultIntent().getIntExtra("resultCode", 0));
	}

	@Test
	public void withEveryExtraTheStartStopsAtTheSecurityAgentsNativeLibrary() {
		try {
			start(new Intent().putExtra("appid", "80001").putExtra("appcode", "T001").putExtra("apsecret", "s3cret")
					.putExtra("testFlag", true).putExtra("channelId", "C01"));
			for (int i = 0; i < 500; i++) {
				host.run(100);
			}
			fail("the security agent's native library loaded");
		} catch (UnsatisfiedLinkError e) {
			assertTrue(e.getMessage(), e.getMessage().contains("CoreCpt"));
		}
		// the user leaves the loading screen: its timeout is stopped and the caller gets "cancelled"
		TypaySdkActivity typay = (TypaySdkActivity) host.top();
		typay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		host.run(200);
		assertEquals(1010, shadowOf(typay).getResultIntent().getIntExtra("resultCode", 0));
	}

	@Test
	public void orderRelationOfASubscriberWhoNeverPaidHasNoOrder() {
		OrderRelationResult result = OrderRelation.oderRelation("token-of-460001234567890",
				"http://" + BaseApplication.getPayIp() + "/ctiap/orderrelation", "http://ctiap.example/", "queryOrderRelation");
		assertEquals(1, result.getResultCode());
		assertNull(result.getTransId());
	}
}
