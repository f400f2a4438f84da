package com.welrara.standin;

/*
 * State of the stand-ins for the bundled SDKs' servers (mm/purchasesdk's carrier billing server,
 * the Typay order-relation service): the apps registered for billing with their keys and pay
 * codes, the purchase sessions with the captcha answer each one shows, and the orders made.
 * Billing services are not rebuilt: an order is recorded but never paid.
 */

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class SdkBilling {

	public static class App {
		public String appId, appKey;
		/** pay code → {goods name, price in yuan} */
		public final Map<String, String[]> payCodes = new HashMap<String, String[]>();
	}

	/** A purchase dialog's session: the captcha it shows and what is being bought. */
	public static class Session {
		public String id, checkId, answer, appId, payCode, imsi, tradeId;
	}

	public static class Order {
		public String id, tradeId, appId, payCode, imsi;
		public boolean paid;
	}

	private final Map<String, App> apps = new HashMap<String, App>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final List<Order> orders = new ArrayList<Order>();
	private final Random random = new Random();

	/** Registers an app with its key and one of its pay codes (for tests). */
	public synchronized App registerPayCode(String appId, String appKey, String payCode, String goods, String price) {
		App app = apps.get(appId);
		if (app == null) {
			app = new App();
			app.appId = appId;
			app.appKey = appKey;
			apps.put(appId, app);
		}
		app.payCodes.put(payCode, new String[] {goods, price});
		return app;
	}

	public synchronized App app(String appId) {
		return apps.get(appId);
	}

	synchronized Session openSession(String appId, String payCode, String imsi) {
		Session session = new Session();
		session.id = UUID.randomUUID().toString().replace("-", "");
		session.checkId = String.valueOf(100000 + random.nextInt(900000));
		session.answer = String.format("%04d", random.nextInt(10000));
		session.appId = appId;
		session.payCode = payCode;
		session.imsi = imsi;
		session.tradeId = String.valueOf(System.currentTimeMillis()) + random.nextInt(1000);
		sessions.put(session.id, session);
		return session;
	}

	public synchronized Session session(String id) {
		return sessions.get(id);
	}

	/** The open purchase sessions. */
	public synchronized List<Session> sessions() {
		return new ArrayList<Session>(sessions.values());
	}

	/** Ends the session with an order, unpaid. */
	synchronized Order order(Session session) {
		sessions.remove(session.id);
		Order order = new Order();
		order.id = "MM" + (orders.size() + 1);
		order.tradeId = session.tradeId;
		order.appId = session.appId;
		order.payCode = session.payCode;
		order.imsi = session.imsi;
		orders.add(order);
		return order;
	}

	public synchronized List<Order> orders() {
		return new ArrayList<Order>(orders);
	}

	synchronized boolean paid(String appId, String payCode, String imsi) {
		for (Order order : orders) {
			if (order.paid && order.appId.equals(appId) && order.payCode.equals(payCode) && order.imsi.equals(imsi)) {
				return true;
			}
		}
		return false;
	}
}
