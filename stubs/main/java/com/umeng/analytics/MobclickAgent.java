/*
 * Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (the Umeng SDK jar, which no
 * package registry serves). Only the member the app calls; an event report to the analytics
 * service has no effect on the app, so it sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	/** Reports the event id; the stand-in has no analytics service to send it to. */
	public static void onEvent(Context context, String eventId) {
	}
}
