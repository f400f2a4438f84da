package com.welrara.standin;

/*
 * The stand-in's mall and payment servers (shop/…, pay/…): the products of a small data file
 * (stubs/server/products.csv), the orders made for them, and the use of the boxes bought. Payment
 * is a billing service that can't be had: an order is made unpaid and stays so; only a test's own
 * call (markPaid) pays one, which puts the product in the buyer's box (coins for 钱箱).
 */

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Mall {

	public static final String WALLET = "L010000", VIP_MIDDLE = "L020100", VIP_LARGE = "L020200", RESET_CARD = "L030000";

	public static class Product {
		public String productId, categoryId, name, price, priceUnit, description, detail;
		/** Coins (钱箱), VIP days, or cards (重置卡) the product gives. */
		public int amount;
		public List<String> payTypes;
	}

	public static class Order {
		public String id, userId, productId, payType;
		public long time;
		public boolean paid;
	}

	public final Map<String, Product> products = new LinkedHashMap<String, Product>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private final Users users;
	private final Ledger ledger;
	private long nextOrder = 100001;

	public Mall(String file, Users users, Ledger ledger) throws IOException {
		this.users = users;
		this.ledger = ledger;
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#") || line.trim().length() == 0) {
					continue;
				}
				String[] f = line.split("\\|", -1);
				Product product = new Product();
				product.productId = f[0];
				product.categoryId = f[1];
				product.name = f[2];
				product.price = f[3];
				product.priceUnit = f[4];
				product.amount = Integer.parseInt(f[5]);
				product.payTypes = Arrays.asList(f[6].split(","));
				product.description = f[7];
				product.detail = f[8];
				products.put(product.productId, product);
			}
		} finally {
			reader.close();
		}
	}

	/** The category's products that can be paid with one of the pay types. */
	public List<Product> products(String categoryId, List<String> payTypes) {
		List<Product> list = new ArrayList<Product>();
		for (Product product : products.values()) {
			if (product.categoryId.equals(categoryId) && !Collections.disjoint(product.payTypes, payTypes)) {
				list.add(product);
			}
		}
		return list;
	}

	/** Makes an unpaid order; null when the product doesn't exist or can't be paid that way. */
	public synchronized Order makeOrder(Users.User user, String productId, String payType) {
		Product product = products.get(productId);
		if (product == null || !product.payTypes.contains(payType)) {
			return null;
		}
		Order order = new Order();
		order.id = String.valueOf(nextOrder++);
		order.userId = user.id;
		order.productId = productId;
		order.payType = payType;
		order.time = System.currentTimeMillis();
		orders.put(order.id, order);
		return order;
	}

	public synchronized List<Order> orders(String userId) {
		List<Order> list = new ArrayList<Order>();
		for (Order order : orders.values()) {
			if (order.userId.equals(userId)) {
				list.add(order);
			}
		}
		return list;
	}

	/** Pays an order (for tests only): the buyer gets the product's coins, or one box of it. */
	public synchronized void markPaid(String orderId) {
		Order order = orders.get(orderId);
		if (order.paid) {
			return;
		}
		order.paid = true;
		Product product = products.get(order.productId);
		Users.User user = users.byId(order.userId);
		synchronized (users) {
			if (WALLET.equals(product.categoryId)) {
				user.coins += product.amount;
				return;
			}
			Users.Box box = box(user, product.productId);
			if (box == null) {
				box = new Users.Box();
				box.boxId = product.productId;
				box.name = product.priceUnit.length() == 0 ? product.name : product.name + product.priceUnit + "卡";
				box.pic = "";
				user.boxes.add(box);
			}
			box.total++;
		}
	}

	/**
	 * Uses one of the user's boxes on the account of a match ("1", "2", "3"): a 重置卡 resets that
	 * account, a VIP box opens or prolongs its VIP account. Returns an error message, or null when done.
	 */
	public synchronized String useBox(Users.User user, String boxId, String matchId) {
		Product product = products.get(boxId);
		synchronized (users) {
			Users.Box box = box(user, boxId);
			if (box == null || box.total < 1 || product == null) {
				return "您没有该道具";
			}
			if (RESET_CARD.equals(product.categoryId)) {
				Ledger.Account account = ledger.account(user.id, matchId);
				if (account == null || (!"1".equals(matchId) && Ledger.vipValidDays(account) < 1)) {
					return "该账户不存在或已过期";
				}
				ledger.reset(account);
			} else {
				String vipMatch = VIP_LARGE.equals(product.categoryId) ? "3" : "2";
				Ledger.Account account = ledger.account(user.id, vipMatch);
				if (account == null) {
					ledger.openAccount(user.id, user.nickname, vipMatch, product.amount);
				} else {
					account.vipExpiry = Math.max(account.vipExpiry, System.currentTimeMillis()) + product.amount * Ledger.DAY;
				}
			}
			box.total--;
			if (box.total == 0) {
				user.boxes.remove(box);
			}
		}
		return null;
	}

	public static Users.Box box(Users.User user, String boxId) {
		for (Users.Box box : user.boxes) {
			if (box.boxId.equals(boxId)) {
				return box;
			}
		}
		return null;
	}
}
