package com.welrara.standin;

/*
 * The stand-in's simulated-trading exchanges (util/UrlStatic "simtrade/…" and
 * attention/findactionlistbytime): accounts, assets, positions, profit line and ranks, orders
 * and deals, worked out from the user's Ledger accounts. {userid} names the user ({sid} when
 * it is empty); an empty {matchid} means the user's first account.
 */

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AccountRoutes {

	static final String SIMTRADE = "/lorrodor/simtrade/";

	static void register(final StandInServer server) {
		// 用户的所有模拟账户 (SyncRequest: the body is Base64 of the JSON): AccountsResultBean
		server.route(SIMTRADE + "getAllAccounts/{ak}/{userid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User user = server.users.byId(request.get("userid"));
				String json;
				if (user == null) {
					json = server.reply("0001", "用户不存在", null);
				} else {
					List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
					for (Ledger.Account account : server.ledger.accounts(user.id)) {
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("account_id", account.accountId);
						item.put("init_fund", String.valueOf((long) account.initFund));
						item.put("join_time", Ledger.time(account.joinTime));
						item.put("match_id", account.matchId);
						item.put("match_name", account.matchName);
						item.put("u_id", account.userId);
						item.put("u_nick", account.nickName);
						item.put("vip_valid_days", String.valueOf(Ledger.vipValidDays(account)));
						items.add(item);
					}
					json = server.replyList(items);
				}
				return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
			}
		});
		// 资产: AssetInfoBean
		server.route(SIMTRADE + "showmymoney/{ak}/{sid}/{userid}/{matchid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Ledger.Account account = account(server, request);
				if (account == null) {
					return server.reply("0001", "账户不存在", null);
				}
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				synchronized (server.ledger) {
					server.ledger.snapshot(account);
					double total = server.ledger.total(account);
					int days = Ledger.vipValidDays(account);
					fields.put("cgsz", Ledger.money(server.ledger.marketValue(account)));
					fields.put("zjye", Ledger.money(account.cash));
					fields.put("zzc", Ledger.money(total));
					fields.put("fdyk", Ledger.money(server.ledger.floating(account)));
					fields.put("zyl", Ledger.percent(server.ledger.profitRate(account)));
					fields.put("rank", String.valueOf(server.ledger.rank(account)));
					// a reset card is offered while the account is below its initial fund
					fields.put("resetTip", total < account.initFund ? "1" : "0");
					// 普通账户 "0"; VIP: "-1" term over (frozen), "1" a week or less left, else "0"
					fields.put("vipTip", "1".equals(account.matchId) ? "0" : days <= 0 ? "-1" : days <= 7 ? "1" : "0");
					fields.put("vipValidDays", String.valueOf(days));
				}
				return server.reply("0000", "", fields);
			}
		});
		// 持仓: list of PositionBean / StockpositionInfo
		server.route(SIMTRADE + "showmystock/{ak}/{sid}/{userid}/{matchid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Ledger.Account account = account(server, request);
				if (account == null) {
					return noAccountList(server);
				}
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				synchronized (server.ledger) {
					for (Ledger.Position position : account.positions.values()) {
						items.add(position(server.ledger, position));
					}
				}
				return server.replyList(items);
			}
		});
		// 收益曲线: ProfitInfoBean, newest first; fromdate "" = today, days < 0 = all
		server.route(SIMTRADE + "showmyhistoryprofit/{ak}/{sid}/{userid}/{matchid}/{fromdate}/{days}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Ledger.Account account = account(server, request);
				if (account == null) {
					return noAccountList(server);
				}
				String from = request.get("fromdate").replace("-", "");
				int days = request.get("days").length() == 0 ? -1 : Integer.parseInt(request.get("days"));
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				synchronized (server.ledger) {
					server.ledger.snapshot(account);
					for (Map.Entry<String, double[]> entry : account.history.descendingMap().entrySet()) {
						if (from.length() > 0 && entry.getKey().compareTo(from) > 0) {
							continue;
						}
						if (days >= 0 && items.size() >= days) {
							break;
						}
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("myProfit", (float) ((entry.getValue()[0] - account.initFund) * 100 / account.initFund));
						item.put("avgProfit", (float) entry.getValue()[1]);
						item.put("date", entry.getKey());
						items.add(item);
					}
				}
				return server.replyList(items);
			}
		});
		// 收益排名: ProfitRankBean (week, month, total)
		server.route(SIMTRADE + "showmyrank/{ak}/{sid}/{userid}/{matchid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Ledger.Account account = account(server, request);
				if (account == null) {
					return server.reply("0001", "账户不存在", null);
				}
				String[] names = { "w", "m", "t" };
				int[] periods = { 7, 30, -1 };
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				synchronized (server.ledger) {
					server.ledger.snapshot(account);
					for (int i = 0; i < names.length; i++) {
						int rank = server.ledger.periodRank(account, periods[i]);
						fields.put(names[i] + "Profit", Ledger.percent(server.ledger.periodRate(account, periods[i])));
						fields.put(names[i] + "Rank", rank);
						fields.put(names[i] + "Rise", account.lastRanks[i] == 0 ? 0 : account.lastRanks[i] - rank);
						account.lastRanks[i] = rank;
					}
				}
				return server.reply("0000", "", fields);
			}
		});
		// 交易是否可用 (the session is known): RootPojo
		server.route(SIMTRADE + "isclear/{ak}/{sid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				if (server.users.bySession(request.get("sid")) == null) {
					return server.reply("0001", "请先登录", null);
				}
				return server.reply("0000", "", null);
			}
		});
		// 买入查询 / 卖出查询: StockBuyInfo, the stock's quote and limits with the account's 可买 / 可卖
		StandInServer.Route tradeQuery = new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				return tradeQuery(server, request);
			}
		};
		server.route(SIMTRADE + "dobuyquery/{ak}/{sid}/{userid}/{matchid}/{stockcode}", tradeQuery);
		server.route(SIMTRADE + "dosellquery/{ak}/{sid}/{userid}/{matchid}/{stockcode}", tradeQuery);
		// 委托: tradetype "0" 买入, "1" 卖出; BuyResp with the order's id
		server.route(SIMTRADE + "dodealsubmit/{ak}/{sid}/{userid}/{matchid}/{stockcode}/{buyprice}/{amount}/{dealtype}/{tradetype}",
				new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Ledger.Account account = account(server, request);
				if (account == null) {
					return server.reply("0001", "账户不存在", null);
				}
				if (!"1".equals(account.matchId) && Ledger.vipValidDays(account) <= 0) {
					return server.reply("0001", "您当前的账户已冻结,续费之后才能使用!", null);
				}
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				try {
					fields.put("commisstionid", server.ledger.placeOrder(account, request.get("stockcode"), "0".equals(request.get("tradetype")),
							Double.parseDouble(request.get("buyprice")), Long.parseLong(request.get("amount"))).id);
				} catch (NumberFormatException e) {
					return server.reply("0001", "委托价格或数量有误", null);
				} catch (IllegalArgumentException e) {
					return server.reply("0001", e.getMessage(), null);
				}
				return server.reply("0000", "委托成功", fields);
			}
		});
		// 撤单: the listed open orders ("id1,id2,…"); RevokeInfo with the ids cancelled
		server.route(SIMTRADE + "docancel/{ak}/{sid}/{userid}/{matchid}/{commissionid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Ledger.Account account = account(server, request);
				List<String> cancelled = new ArrayList<String>();
				for (String id : request.get("commissionid").split(",")) {
					if (account != null && server.ledger.cancelOrder(account, id.trim())) {
						cancelled.add(id.trim());
					}
				}
				if (cancelled.isEmpty()) {
					return server.reply("0001", "没有可撤销的委托", null);
				}
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				fields.put("commisstionid", String.join(",", cancelled));
				return server.reply("0000", "撤单成功", fields);
			}
		});
		// 查询: type 0 当日委托, 1 当日成交, 2 历史成交 [sdate, edate], 3 可撤委托; newest first
		server.route(SIMTRADE + "doquery/{ak}/{sid}/{userid}/{matchid}/{type}/{page}/{size}/{sdate}/{edate}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Ledger.Account account = account(server, request);
				if (account == null) {
					return noAccountList(server);
				}
				String type = request.get("type");
				String today = Ledger.day(System.currentTimeMillis());
				String from = request.get("sdate").replace("-", "");
				String to = request.get("edate").replace("-", "");
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				synchronized (server.ledger) {
					if ("0".equals(type) || "3".equals(type)) {
						for (int i = account.orders.size() - 1; i >= 0; i--) {
							Ledger.Order order = account.orders.get(i);
							if ("0".equals(type) && today.equals(Ledger.day(order.time))) {
								Map<String, Object> item = order(order, order.amount);
								item.put("status", order.cancelled ? "已撤单" : order.filled == order.amount ? "已成交"
										: order.filled > 0 ? "部分成交" : "未成交");
								items.add(item);
							} else if ("3".equals(type) && !order.cancelled && order.filled < order.amount) {
								items.add(order(order, order.amount - order.filled));
							}
						}
					} else {
						for (int i = account.deals.size() - 1; i >= 0; i--) {
							Ledger.Deal deal = account.deals.get(i);
							String day = Ledger.day(deal.time);
							if ("1".equals(type) ? today.equals(day) : day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
								Map<String, Object> item = new LinkedHashMap<String, Object>();
								item.put("commissionId", deal.orderId);
								item.put("stockCode", deal.code.substring(2));
								item.put("stockName", deal.name);
								item.put("type", deal.buy ? "买入" : "卖出");
								item.put("price", Ledger.money(deal.price));
								item.put("amount", String.valueOf(deal.amount));
								item.put("yinhuashui", Ledger.money(deal.tax));
								item.put("yongjin", Ledger.money(deal.fee));
								item.put("time", Ledger.time(deal.time));
								items.add(item);
							}
						}
					}
				}
				return server.replyList(page(items, Integer.parseInt(request.get("page")), Integer.parseInt(request.get("size"))));
			}
		});
		// 成交与撤单消息: list of StockDetail_data, newest first, after {date} ("-1": all); asked for oneself, with the followed users' deals
		server.route("/lorrodor/attention/findactionlistbytime/{ak}/{sid}/{userid}/{date}/{startnum}/{pagesize}/{type}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User user = SocialRoutes.asker(server, request);
				if (user == null) {
					return noAccountList(server);
				}
				String date = request.get("date");
				long after = date.length() == 0 || "-1".equals(date) ? Long.MIN_VALUE : Long.parseLong(date);
				List<String> types = Arrays.asList(request.get("type").split(","));
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				synchronized (server.ledger) {
					for (Ledger.Account account : SocialRoutes.feedAccounts(server, user, request)) {
						Users.User trader = server.users.byId(account.userId);
						for (Ledger.Deal deal : account.deals) {
							String type = deal.buy ? "1" : "2";
							if (deal.time > after && types.contains(type)) {
								items.add(action(trader, deal.id, type, deal.buy, deal.code, deal.name, deal.amount, deal.price, deal.time));
							}
						}
						for (Ledger.Order order : account.orders) {
							if (order.cancelled && order.cancelTime > after && types.contains("3") && trader == user) {
								items.add(action(user, order.id, "3", order.buy, order.code, order.name, order.amount - order.filled, order.price,
										order.cancelTime));
							}
						}
					}
				}
				return server.replyList(SocialRoutes.slice(SocialRoutes.newestFirst(items), request));
			}
		});
	}

	/** The account that {userid} (or the session) and {matchid} name; null when there is none. */
	static Ledger.Account account(StandInServer server, StandInServer.Request request) {
		Users.User user = SocialRoutes.asker(server, request);
		return user == null ? null : server.ledger.account(user.id, request.get("matchid"));
	}

	/** StockBuyInfo of {stockcode} for the account: quote, limits, 可买 at the current price, 可卖 and held shares. */
	static String tradeQuery(StandInServer server, StandInServer.Request request) {
		Ledger.Account account = account(server, request);
		MarketData.Stock stock = server.ledger.tradable(request.get("stockcode"));
		if (account == null || stock == null) {
			return server.reply("0001", account == null ? "账户不存在" : "股票代码不存在", null);
		}
		MarketData.Bar bar = stock.last();
		double price = Ledger.currentPrice(stock);
		Map<String, Object> fields = new LinkedHashMap<String, Object>();
		synchronized (server.ledger) {
			Ledger.Position position = account.positions.get(stock.code);
			fields.put("stockCode", stock.code.substring(2));
			fields.put("stockName", stock.name);
			fields.put("newPrice", Ledger.money(price));
			fields.put("closePrice", Ledger.money(stock.preClose()));
			fields.put("openPrice", Ledger.money(bar.open));
			fields.put("highPrice", Ledger.money(bar.high));
			fields.put("lowPrice", Ledger.money(bar.low));
			fields.put("upLimit", Ledger.money(Ledger.upLimit(stock)));
			fields.put("downLimit", Ledger.money(Ledger.downLimit(stock)));
			fields.put("price", Ledger.money(price));
			fields.put("buyAble", String.valueOf(server.ledger.buyAble(account, price)));
			fields.put("fundsAble", Ledger.money(server.ledger.fundsAble(account)));
			fields.put("sellAble", String.valueOf(server.ledger.sellAble(account, stock.code)));
			fields.put("stockHolds", String.valueOf(position == null ? 0 : position.amount));
			fields.put("zjye", Ledger.money(account.cash));
		}
		return server.reply("0000", "", fields);
	}

	static String noAccountList(StandInServer server) {
		Map<String, Object> fields = new LinkedHashMap<String, Object>();
		fields.put("result", new ArrayList<Object>());
		return server.reply("0001", "账户不存在", fields);
	}

	/** A held stock as PositionBean / StockpositionInfo. */
	static Map<String, Object> position(Ledger ledger, Ledger.Position position) {
		double last = ledger.lastPrice(position);
		double value = position.amount * last;
		MarketData.Stock stock = ledger.stock(position.code);
		double preClose = stock == null || stock.bars.isEmpty() ? last : stock.preClose();
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("stockCode", position.code.substring(2));
		item.put("stockName", position.name);
		item.put("gfye", String.valueOf(position.amount));
		item.put("kygf", String.valueOf(position.available));
		item.put("djs", String.valueOf(position.amount - position.available));
		item.put("cbj", price(position.amount == 0 ? 0 : position.cost / position.amount));
		item.put("dqcb", price(position.amount == 0 ? 0 : position.netCost / position.amount));
		item.put("zxj", Ledger.money(last));
		item.put("zxsz", Ledger.money(value));
		item.put("yk", Ledger.money(value - position.cost));
		item.put("ykl", Ledger.percent(position.cost == 0 ? 0 : (value - position.cost) * 100 / position.cost));
		item.put("markUp", Ledger.percent(preClose == 0 ? 0 : (last - preClose) * 100 / preClose));
		// 持股天数
		item.put("zts", String.valueOf((System.currentTimeMillis() - position.openTime) / Ledger.DAY));
		item.put("closePrice", Ledger.money(preClose));
		item.put("amount", String.valueOf(position.amount));
		item.put("price", Ledger.money(last));
		item.put("time", Ledger.time(position.openTime));
		item.put("type", "buy");
		item.put("commissionID", "");
		return item;
	}

	/** An order as ChaxunInfo / StockpositionInfo, with the given amount. */
	static Map<String, Object> order(Ledger.Order order, long amount) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("commissionID", order.id);
		item.put("stockCode", order.code.substring(2));
		item.put("stockName", order.name);
		item.put("type", order.buy ? "买入" : "卖出");
		item.put("price", Ledger.money(order.price));
		item.put("amount", String.valueOf(amount));
		item.put("time", Ledger.time(order.time));
		return item;
	}

	/** A deal (type 1 buy, 2 sell) or a cancel (3) as StockDetail_data; text "action,stockName,stockCode,amount,price,money". */
	static Map<String, Object> action(Users.User user, String id, String type, boolean buy, String code, String name, long amount,
			double price, long time) {
		Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("nickname", user.nickname);
		item.put("time", String.valueOf(time));
		item.put("timeStr", Ledger.time(time).substring(11));
		item.put("text", (buy ? "买入" : "卖出") + "," + name + "," + code.substring(2) + "," + amount + "," + Ledger.money(price) + ","
				+ Ledger.money(amount * price));
		item.put("type", type);
		item.put("aid", id);
		item.put("uid", user.id);
		item.put("stockcode", code.substring(2));
		return item;
	}

	static String price(double value) {
		return String.format(Locale.US, "%.3f", value);
	}

	/** Page (1-based) of the given size. */
	static List<Map<String, Object>> page(List<Map<String, Object>> items, int page, int size) {
		int start = Math.min(Math.max(page - 1, 0) * size, items.size());
		return items.subList(start, Math.min(start + size, items.size()));
	}
}
