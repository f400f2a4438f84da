package com.welrara.standin;

/*
 * The stand-in's mall exchanges (util/UrlStatic "shop/…", "jhss/pbox/…" and "pay/makeorder"):
 * the product list, the user's boxes, coins and VIP days, the accounts a card can be used on, the
 * use of a box, and the making of an order, which stays unpaid (see Mall); worked out from Mall,
 * Users and Ledger.
 */

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MallRoutes {

	/** The stand-in merchant's number at the payment service. */
	static final String MERCHANT_ID = "898000000000001";

	static void register(final StandInServer server) {
		// 商品列表: MallEntity, the requested categories' products payable with the client's pay types
		server.route("/shop/newproductlist/{ak}/{type}/{pay_types}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				List<String> payTypes = Arrays.asList(request.get("pay_types").split(","));
				List<Map<String, Object>> categories = new ArrayList<Map<String, Object>>();
				for (String categoryId : request.get("type").split(",")) {
					List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
					for (Mall.Product product : server.mall.products(categoryId, payTypes)) {
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("productId", product.productId);
						item.put("name", product.name);
						item.put("price", product.price);
						item.put("priceUnit", product.priceUnit);
						item.put("description", product.description);
						item.put("detail", product.detail);
						item.put("productPic", "");
						item.put("sequence", String.valueOf(data.size() + 1));
						item.put("payTypes", String.join(",", product.payTypes));
						data.add(item);
					}
					Map<String, Object> category = new LinkedHashMap<String, Object>();
					category.put("categoryId", categoryId);
					category.put("data", data);
					categories.add(category);
				}
				return server.replyList(categories);
			}
		});
		// 我的宝箱: MyBox
		server.route("/jhss/pbox/pboxlist/{ak}/{userid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User user = server.users.byId(request.get("userid"));
				if (user == null) {
					return server.reply("0001", "用户不存在", null);
				}
				List<Map<String, Object>> boxes = new ArrayList<Map<String, Object>>();
				synchronized (server.users) {
					for (Users.Box box : user.boxes) {
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("uid", user.id);
						item.put("pboxId", box.boxId);
						item.put("pboxName", box.name);
						item.put("pboxPic", box.pic);
						item.put("pboxtotal", String.valueOf(box.total));
						boxes.add(item);
					}
				}
				Ledger.Account large = server.ledger.account(user.id, "3");
				Ledger.Account middle = server.ledger.account(user.id, "2");
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				fields.put("uid", user.id);
				fields.put("coinscount", String.valueOf(user.coins));
				fields.put("maxVipDays", String.valueOf(large == null ? 0 : Ledger.vipValidDays(large)));
				fields.put("midVipDays", String.valueOf(middle == null ? 0 : Ledger.vipValidDays(middle)));
				fields.put("pboxlist", boxes);
				return server.reply("0000", "", fields);
			}
		});
		// 可使用道具的账户: UseCardBean
		server.route("/jhss/pbox/accountlist/{ak}/{userid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User user = server.users.byId(request.get("userid"));
				if (user == null) {
					return server.reply("0001", "用户不存在", null);
				}
				List<Map<String, Object>> accounts = new ArrayList<Map<String, Object>>();
				for (Ledger.Account account : server.ledger.accounts(user.id)) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("matchId", account.matchId);
					item.put("matchName", account.matchName);
					item.put("accountId", account.accountId);
					item.put("vipValidDays", String.valueOf(Ledger.vipValidDays(account)));
					item.put("nickName", account.nickName);
					accounts.add(item);
				}
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				fields.put("accountlist", accounts);
				return server.reply("0000", "", fields);
			}
		});
		// 使用道具: BoxUsed
		server.route("/jhss/pbox/dopbox/{ak}/{userid}/{pboxid}/{matchid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User user = server.users.byId(request.get("userid"));
				if (user == null) {
					return server.reply("0001", "用户不存在", null);
				}
				String error = server.mall.useBox(user, request.get("pboxid"), request.get("matchid"));
				if (error != null) {
					return server.reply("0002", error, null);
				}
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				synchronized (server.users) {
					Users.Box box = Mall.box(user, request.get("pboxid"));
					fields.put("uid", user.id);
					fields.put("pboxid", request.get("pboxid"));
					fields.put("overpbox", String.valueOf(box == null ? 0 : box.total));
					fields.put("overcoins", String.valueOf(user.coins));
				}
				return server.reply("0000", "使用成功", fields);
			}
		});
		// 下单: OrderInfo, result = the payment service's order fields as UnionPayTool parses them
		server.route("/pay/makeorder/{ak}/{userid}/{uname}/{product_id}/{pay_type}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User user = server.users.byId(request.get("userid"));
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				fields.put("result", "");
				if (user == null || !user.userName.equals(request.get("uname"))) {
					return server.reply("0001", "请先登录", fields);
				}
				if (!server.mall.products.containsKey(request.get("product_id"))) {
					return server.reply("0002", "该商品已下架", fields);
				}
				Mall.Order order = server.mall.makeOrder(user, request.get("product_id"), request.get("pay_type"));
				if (order == null) {
					return server.reply("0003", "该商品不支持此支付方式", fields);
				}
				String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(order.time));
				fields.put("result", "version=\"1.0.0\" merchantId=\"" + MERCHANT_ID + "\" merchantOrderId=\"" + order.id
						+ "\" merchantOrderTime=\"" + time + "\"&orderNumber=\"" + order.id + "\"&backEndUrl=\"http://"
						+ request.header("Host") + "/pay/notify/" + order.id + "\"&tradeNo=\"" + time + order.id + "\"");
				return server.reply("0000", "下单成功", fields);
			}
		});
	}
}
