package com.welrara.lorrodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.welrara.standin.Ledger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** PollingService, started by the desktop: the deals of the traders the user follows come as a notification that opens PushMessageActivity. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DealPushTest {

	@Test
	public void aFollowedTradersDealIsPushedAndListedWithItsTime() throws Exception {
		Traders t = new Traders();
		t.host.server.social.follow(t.a.id, t.b.id, true);
		Ledger.Deal deal = t.buy(t.b, "1", "600000", 500);
		t.login();
		NotificationManager manager = (NotificationManager) t.host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> notifications = shadowOf(manager).getAllNotifications();
		assertEquals(1, notifications.size());
		assertTrue(notifications.get(0).tickerText.toString(), notifications.get(0).tickerText.toString().contains("浦发银行(600000)"));

		notifications.get(0).contentIntent.send();
		t.host.runUntil(PushMessageActivity.class, 2000);
		t.host.run(500);
		assertTrue(t.texts().toString(), t.texts().contains(t.b.nickname));
		assertTrue(t.texts().contains(new SimpleDateFormat("HH:mm:ss").format(new Date(deal.time))));
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
	}
}
