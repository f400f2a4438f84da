package com.welrara.standin;

/*
 * The stand-in's stock-friend exchanges (util/UrlStatic "attention/…" and jhss/member/doattention):
 * following, the followed users' trades and opinions, recommended and top traders, a user's fans,
 * posts and counts, worked out from Social, Users and the Ledger's accounts and deals. The asking
 * user is {userid} ({sid} when it is empty); a home page names the user it shows.
 */

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SocialRoutes {

	static final String ATTENTION = "/lorrodor/attention/";

	static void register(final StandInServer server) {
		// 我的关注: FriendMyCattentionBean
		server.route(ATTENTION + "showmyattention/{ak}/{sid}/{userid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User me = asker(server, request);
				if (me == null) {
					return AccountRoutes.noAccountList(server);
				}
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				for (String id : server.social.followed(me.id)) {
					Map<String, Object> item = counts(server, id);
					item.put("userid", id);
					item.put("nickname", server.users.byId(id).nickname);
					item.put("zyl", Ledger.percent(server.ledger.profitRate(server.ledger.account(id, "1"))));
					items.add(item);
				}
				return server.replyList(items);
			}
		});
		// 关注 (attentiontype 0) / 取消关注 (1): RootPojo
		server.route("/jhss/member/doattention/{ak}/{sid}/{userid}/{attentionid}/{attentiontype}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User me = asker(server, request);
				Users.User target = server.users.byId(request.get("attentionid"));
				if (me == null || target == null) {
					return server.reply("0001", "用户不存在", null);
				}
				boolean follow = "0".equals(request.get("attentiontype"));
				server.social.follow(me.id, target.id, follow);
				return server.reply("0000", follow ? "关注成功" : "已取消关注", null);
			}
		});
		// 股友交易: FriendTraderBean, the followed users' deals, newest first; datastatus 1 follows nobody, 2 nothing (more)
		server.route(ATTENTION + "showaction/{ak}/{sid}/{userid}/{startnum}/{pagesize}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User me = asker(server, request);
				if (me == null) {
					return AccountRoutes.noAccountList(server);
				}
				List<String> followed = server.social.followed(me.id);
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				synchronized (server.ledger) {
					for (String id : followed) {
						for (Ledger.Account account : server.ledger.accounts(id)) {
							double total = server.ledger.total(account);
							for (Ledger.Deal deal : account.deals) {
								Ledger.Position position = account.positions.get(deal.code);
								double held = position == null ? 0 : position.amount * server.ledger.lastPrice(position);
								Map<String, Object> item = new LinkedHashMap<String, Object>();
								item.put("uid", id);
								item.put("aid", "1");
								item.put("nickname", server.users.byId(id).nickname);
								item.put("time", String.valueOf(deal.time));
								item.put("type", deal.buy ? "1" : "2");
								// 代码,名称,价格,仓位,数量
								item.put("text", deal.code.substring(2) + "," + deal.name + "," + Ledger.money(deal.price) + ","
										+ Ledger.percent(held * 100 / total) + "," + deal.amount);
								items.add(item);
							}
						}
					}
				}
				return feed(server, items, followed.isEmpty(), request);
			}
		});
		// 股友解盘: FriendExplainBean, my posts and the followed users', newest first
		server.route(ATTENTION + "showonlinepublish/{ak}/{sid}/{userid}/{startnum}/{pagesize}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User me = asker(server, request);
				if (me == null) {
					return AccountRoutes.noAccountList(server);
				}
				List<String> authors = server.social.followed(me.id);
				boolean followsNobody = authors.isEmpty();
				authors.add(me.id);
				return feed(server, posts(server, authors), followsNobody, request);
			}
		});
		// 发表观点: RootPojo
		server.route(ATTENTION + "doonlinepublish/{ak}/{sid}/{userid}/{text}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User me = asker(server, request);
				String text = request.get("text").trim();
				if (me == null || text.length() == 0) {
					return server.reply("0001", me == null ? "请先登录" : "观点不能为空", null);
				}
				server.social.publish(me.id, text);
				return server.reply("0000", "发表成功", null);
			}
		});
		// 推荐牛人: list of NBPeople; dealtype 0 总资产最多, 1 总收入最高, 2 近一月交易量最多
		server.route(ATTENTION + "showpbrecommend/{ak}/{sid}/{userid}/{matchid}/{page}/{size}/{dealtype}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User me = asker(server, request);
				String type = request.get("dealtype");
				Map<Map<String, Object>, Double> values = new IdentityHashMap<Map<String, Object>, Double>();
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				synchronized (server.ledger) {
					for (Ledger.Account account : server.ledger.matchAccounts(matchId(request))) {
						if (me != null && me.id.equals(account.userId)) {
							continue;
						}
						double value = server.ledger.total(account);
						if ("1".equals(type)) {
							value -= account.initFund;
						} else if ("2".equals(type)) {
							value = 0;
							for (Ledger.Deal deal : account.deals) {
								value += deal.time > System.currentTimeMillis() - 30 * Ledger.DAY ? deal.amount * deal.price : 0;
							}
						}
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("userID", account.userId);
						item.put("nickName", server.users.byId(account.userId).nickname);
						item.put("value", Ledger.money(value));
						item.put("at", at(server, me, account.userId));
						values.put(item, value);
						items.add(item);
					}
				}
				return ranked(server, items, values, request);
			}
		});
		// 按昵称找股友: StockFrendObject, every user whose nickname holds the text (the asking user too)
		server.route(ATTENTION + "findfriendbynickname/{ak}/{sid}/{userid}/{nickname}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User me = asker(server, request);
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				for (Users.User user : members(server)) {
					if (user.nickname.contains(request.get("nickname"))) {
						Ledger.Account account = server.ledger.account(user.id, null);
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("id", user.id);
						item.put("nickname", user.nickname);
						item.put("zyl", Ledger.percent(server.ledger.profitRate(account)));
						item.put("matchId", account.matchId);
						item.put("isAttention", at(server, me, user.id));
						items.add(item);
					}
				}
				return server.replyList(items);
			}
		});
		// 主页的计数: HomePageBean
		server.route(ATTENTION + "showusercount/{ak}/{sid}/{userid}/{aid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User me = asker(server, request);
				if (server.users.byId(request.get("aid")) == null) {
					return server.reply("0001", "用户不存在", null);
				}
				Map<String, Object> fields = counts(server, request.get("aid"));
				fields.put("at", at(server, me, request.get("aid")));
				return server.reply("0000", "", fields);
			}
		});
		// 主页的解盘: list of GeniusExplain of {personid}, newest first
		server.route(ATTENTION + "findplatelist/{ak}/{sid}/{personid}/{startnum}/{pagesize}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				return server.replyList(slice(posts(server, Collections.singletonList(request.get("personid"))), request));
			}
		});
		// 主页的粉丝: list of FansBean of {userid}; at: the asking session follows the fan
		server.route(ATTENTION + "showmyfans/{ak}/{sid}/{userid}/{startnum}/{pagesize}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User viewer = server.users.bySession(request.get("sid"));
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				for (String id : server.social.fans(request.get("userid"))) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("userID", id);
					item.put("nickName", server.users.byId(id).nickname);
					item.put("zyl", Ledger.percent(server.ledger.profitRate(server.ledger.account(id, "1"))));
					item.put("at", at(server, viewer, id));
					items.add(item);
				}
				return server.replyList(slice(items, request));
			}
		});
		// 牛人榜: type 0 解盘牛人 (GeniusExplainRank, most posts first), 1 收益牛人 (SupermanRankDataBean, best profit rate first)
		server.route(ATTENTION + "getrank/{ak}/{userid}/{matchid}/{type}/{page}/{size}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User me = server.users.byId(request.get("userid"));
				Map<Map<String, Object>, Double> values = new IdentityHashMap<Map<String, Object>, Double>();
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				if ("1".equals(request.get("type"))) {
					synchronized (server.ledger) {
						for (Ledger.Account account : server.ledger.matchAccounts(matchId(request))) {
							Map<String, Object> item = new LinkedHashMap<String, Object>();
							item.put("userId", account.userId);
							item.put("nickName", server.users.byId(account.userId).nickname);
							item.put("attention", at(server, me, account.userId));
							item.put("matchId", account.matchId);
							item.put("totalAssets", Ledger.money(server.ledger.total(account)));
							item.put("profitRate", Ledger.percent(server.ledger.profitRate(account)));
							item.put("tradeTimes", String.valueOf(account.deals.size()));
							putSales(item, account);
							values.put(item, server.ledger.profitRate(account));
							items.add(item);
						}
					}
				} else {
					for (Users.User user : members(server)) {
						List<Social.Post> posts = server.social.posts(Collections.singletonList(user.id));
						if (!posts.isEmpty()) {
							Map<String, Object> item = new LinkedHashMap<String, Object>();
							item.put("userID", user.id);
							item.put("nickName", user.nickname);
							item.put("times", String.valueOf(posts.size()));
							item.put("hot", String.valueOf(server.social.fans(user.id).size()));
							item.put("lastPush", posts.get(0).text);
							item.put("lastTime", String.valueOf(posts.get(0).time));
							item.put("at", at(server, me, user.id));
							values.put(item, (double) posts.size());
							items.add(item);
						}
					}
				}
				return ranked(server, items, values, request);
			}
		});
	}

	/** The user that {userid} names, else the session's ({sid}, or {sessionid} where the route names it so). */
	static Users.User asker(StandInServer server, StandInServer.Request request) {
		Users.User user = server.users.byId(request.get("userid"));
		String sid = request.get("sid");
		return user != null ? user : server.users.bySession(sid != null ? sid : request.get("sessionid"));
	}

	/** The accounts whose actions findactionlistbytime lists: the user's, and when the user asks for oneself (the deal push), the followed users' too. */
	static List<Ledger.Account> feedAccounts(StandInServer server, Users.User user, StandInServer.Request request) {
		List<Ledger.Account> accounts = server.ledger.accounts(user.id);
		if (user == server.users.bySession(request.get("sid"))) {
			for (String id : server.social.followed(user.id)) {
				accounts.addAll(server.ledger.accounts(id));
			}
		}
		return accounts;
	}

	/** "1" when the user follows the target, else "0". */
	static String at(StandInServer server, Users.User user, String targetId) {
		return user != null && server.social.follows(user.id, targetId) ? "1" : "0";
	}

	/** Every member: each has a 普通账户. */
	static List<Users.User> members(StandInServer server) {
		List<Users.User> members = new ArrayList<Users.User>();
		for (Ledger.Account account : server.ledger.matchAccounts("1")) {
			members.add(server.users.byId(account.userId));
		}
		return members;
	}

	static String matchId(StandInServer.Request request) {
		return request.get("matchid").length() == 0 ? "1" : request.get("matchid");
	}

	/** The user's holdings, deals, posts and fans. */
	static Map<String, Object> counts(StandInServer server, String userId) {
		int holds = 0, trades = 0;
		synchronized (server.ledger) {
			for (Ledger.Account account : server.ledger.accounts(userId)) {
				holds += account.positions.size();
				trades += account.deals.size();
			}
		}
		Map<String, Object> counts = new LinkedHashMap<String, Object>();
		counts.put("holds", String.valueOf(holds));
		counts.put("trades", trades);
		counts.put("plates", server.social.posts(Collections.singletonList(userId)).size());
		counts.put("fans", server.social.fans(userId).size());
		return counts;
	}

	/** Sells, and the share of them above the average cost of the shares bought before. */
	static void putSales(Map<String, Object> item, Ledger.Account account) {
		Map<String, double[]> held = new HashMap<String, double[]>();
		int sells = 0, wins = 0;
		for (Ledger.Deal deal : account.deals) {
			if (!held.containsKey(deal.code)) {
				held.put(deal.code, new double[2]);
			}
			double[] shares = held.get(deal.code);
			if (deal.buy) {
				shares[0] += deal.amount;
				shares[1] += deal.amount * deal.price;
			} else if (shares[0] > 0) {
				sells++;
				wins += deal.price > shares[1] / shares[0] ? 1 : 0;
				shares[1] -= shares[1] * deal.amount / shares[0];
				shares[0] -= deal.amount;
			}
		}
		item.put("saleCount", String.valueOf(sells));
		item.put("successRate", Ledger.percent(sells == 0 ? 0 : wins * 100.0 / sells));
	}

	/** The users' posts as FriendExplainDetailBean / GeniusExplain, newest first. */
	static List<Map<String, Object>> posts(StandInServer server, List<String> authors) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Social.Post post : server.social.posts(authors)) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("uid", post.userId);
			item.put("nickname", server.users.byId(post.userId).nickname);
			item.put("time", String.valueOf(post.time));
			item.put("text", post.text);
			item.put("itemId", Long.parseLong(post.id));
			items.add(item);
		}
		return items;
	}

	/** The items from {startnum} (1-based), {pagesize} of them. */
	static List<Map<String, Object>> slice(List<Map<String, Object>> items, StandInServer.Request request) {
		int start = Math.min(Math.max(Integer.parseInt(request.get("startnum")) - 1, 0), items.size());
		return items.subList(start, Math.min(start + Integer.parseInt(request.get("pagesize")), items.size()));
	}

	/** A page ({page} 1-based, {size} items) of the items, the highest value first. */
	static String ranked(StandInServer server, List<Map<String, Object>> items, final Map<Map<String, Object>, Double> values,
			StandInServer.Request request) {
		Collections.sort(items, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return values.get(b).compareTo(values.get(a));
			}
		});
		return server.replyList(AccountRoutes.page(items, Integer.parseInt(request.get("page")), Integer.parseInt(request.get("size"))));
	}

	/** The items sorted by their "time", newest first. */
	static List<Map<String, Object>> newestFirst(List<Map<String, Object>> items) {
		Collections.sort(items, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Long.valueOf((String) b.get("time")).compareTo(Long.valueOf((String) a.get("time")));
			}
		});
		return items;
	}

	/** A feed page, newest first, with datastatus 0 (items), 1 (follows nobody) or 2 (nothing there). */
	static String feed(StandInServer server, List<Map<String, Object>> items, boolean followsNobody, StandInServer.Request request) {
		List<Map<String, Object>> page = slice(newestFirst(items), request);
		Map<String, Object> fields = new LinkedHashMap<String, Object>();
		fields.put("datastatus", !page.isEmpty() ? "0" : followsNobody ? "1" : "2");
		fields.put("num", items.size());
		fields.put("result", page);
		return server.reply("0000", "", fields);
	}
}
