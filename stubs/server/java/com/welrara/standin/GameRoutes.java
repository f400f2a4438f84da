package com.welrara.standin;

/*
 * The stand-in's network-game exchanges over HTTP (util/UrlStatic "game/hall/…", "game/rankaction/…"
 * and the member server's head and profile routes "jhss/member/showuserhead|douserhead"):
 * game accounts, the room list (each room at the socket GameServer's address), coin balance, ranks
 * and records, worked out from Games and Users; the system heads are SetRoutes' usericonlist.
 */

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameRoutes {

	static void register(final StandInServer server) {
		final Games games = server.games;
		// 是否已开游戏账户: CheckUserAccount
		server.route("/game/hall/isopened/{ak}/{user_id}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				fields.put("isopened", String.valueOf(games.account(request.get("user_id")) != null));
				return server.reply("0000", "", fields);
			}
		});
		// 开游戏账户: RootPojo
		server.route("/game/hall/openaccount/{ak}/{user_id}/{nickname}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				if (server.users.byId(request.get("user_id")) == null) {
					return server.reply("0001", "用户不存在", null);
				}
				if (!games.open(request.get("user_id"), request.get("nickname"), false)) {
					return server.reply("0002", "游戏账户已开通", null);
				}
				return server.reply("0000", "开户成功", null);
			}
		});
		// 房间列表: GameRoomInfo, every room on the socket game server
		server.route("/game/hall/roomlist/{ak}/{zone_id}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				synchronized (games) {
					for (Games.Room room : games.rooms) {
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("id", room.id);
						item.put("name", room.name);
						item.put("gameAwards", String.valueOf(room.awards));
						item.put("gameFee", String.valueOf(room.fee));
						item.put("gameZoneId", request.get("zone_id"));
						item.put("gameRuleId", "1");
						item.put("ip", "127.0.0.1");
						item.put("port", String.valueOf(server.gameServer.port()));
						item.put("descp", room.name);
						item.put("maxGames", String.valueOf(room.maxGames));
						item.put("maxDayGames", String.valueOf(room.maxDayGames));
						item.put("rank", room.id);
						items.add(item);
					}
				}
				return server.replyList(items);
			}
		});
		// 金币余额: GameUserInfo
		server.route("/game/hall/coinbalance/{ak}/{user_id}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Games.Account account = games.account(request.get("user_id"));
				if (account == null) {
					return server.reply("0001", "游戏账户未开通", null);
				}
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				fields.put("uid", account.userId);
				fields.put("coinBalance", String.valueOf(account.coins));
				fields.put("headpic", account.headpic);
				return server.reply("0000", "", fields);
			}
		});
		// 排行: WinsRankList, rankType 0 coins / 1 wins, sortOrder 0 all / 1 today / 2 week, rows start..end
		server.route("/game/rankaction/getrank/{ak}/{rankType}/{sortOrder}/{start}/{end}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				int what = Integer.parseInt(request.get("rankType"));
				List<Games.Account> ranking = games.ranking(what, Integer.parseInt(request.get("sortOrder")));
				int end = Math.min(Integer.parseInt(request.get("end")), ranking.size() - 1);
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				for (int i = Integer.parseInt(request.get("start")); i <= end; i++) {
					Games.Account account = ranking.get(i);
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("nickName", account.nickname);
					item.put("userId", account.userId);
					item.put("totalStat", String.valueOf(games.stat(account, what, 0)));
					item.put("weekStat", String.valueOf(games.stat(account, what, 2)));
					item.put("dayStat", String.valueOf(games.stat(account, what, 1)));
					items.add(item);
				}
				return server.replyList(items);
			}
		});
		// 我的战绩: MyRecord4Net
		server.route("/game/rankaction/getscore/{ak}/{user_id}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Games.Account account = games.account(request.get("user_id"));
				if (account == null) {
					return server.reply("0001", "游戏账户未开通", null);
				}
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				fields.put("userId", account.userId);
				fields.put("nickName", account.nickname);
				String[] periods = {"total", "day", "week"};
				for (int period = 0; period < 3; period++) {
					String p = periods[period];
					fields.put(p + "WinGames", String.valueOf(games.stat(account, 1, period)));
					fields.put(p + "WinCoins", String.valueOf(games.stat(account, 0, period)));
					fields.put(p + "WinRate", games.stat(account, 2, period) + "%");
					fields.put(p + "WinGameRank", String.valueOf(games.rank(account, 1, period)));
					fields.put(p + "WinCoinsRank", String.valueOf(games.rank(account, 0, period)));
					fields.put(p + "WinRateRank", String.valueOf(games.rank(account, 2, period)));
				}
				fields.put("totalGames", String.valueOf(games.stat(account, 3, 0)));
				fields.put("maxWinStreaks", String.valueOf(games.winStreak(account, true)));
				fields.put("maxWinRounds", String.valueOf(games.bestRightRun(account)));
				return server.reply("0000", "", fields);
			}
		});
		// 当前用户头像与资料: GameUserBaseInfo
		server.route("/jhss/member/showuserhead/{ak}/{sessionid}/{userid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User user = SetRoutes.member(server, request.get("sessionid"), request.get("userid"));
				if (user == null) {
					return server.reply("0001", "请先登录", null);
				}
				Games.Account account = games.account(user.id);
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				fields.put("nickname", user.nickname);
				fields.put("sex", user.sex);
				fields.put("headpic", account == null ? "UNKOWN" : account.headpic);
				return server.reply("0000", "", fields);
			}
		});
		// 修改头像、昵称、性别: RootPojo
		server.route("/jhss/member/douserhead/{ak}/{sessionid}/{userid}/{headpic}/{nickname}/{sex}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User user = SetRoutes.member(server, request.get("sessionid"), request.get("userid"));
				if (user == null) {
					return server.reply("0001", "请先登录", null);
				}
				synchronized (server.users) {
					user.nickname = request.get("nickname");
					user.sex = request.get("sex");
				}
				Games.Account account = games.account(user.id);
				if (account != null) {
					synchronized (games) {
						account.nickname = user.nickname;
						if (request.get("headpic").length() > 0) {
							account.headpic = request.get("headpic");
						}
					}
				}
				return server.reply("0000", "保存成功", null);
			}
		});
	}
}
