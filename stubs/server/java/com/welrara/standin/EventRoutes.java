package com.welrara.standin;

/* The stand-in's event exchanges (util/UrlStatic "events/…"), answered from its Events. */

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EventRoutes {

	static void register(final StandInServer server) {
		// 擂台赚积分活动: EventInfo {result:[EventBean]}
		server.route("/lorrodor/events/queryevents/{ak}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				for (Events.Event event : server.events.current()) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("id", event.id);
					item.put("name", event.name);
					items.add(item);
				}
				return server.replyList(items);
			}
		});
		// 活动详情: EventDetailInfo, its matches with last week's and month's top three, and the user's state in each
		server.route("/lorrodor/events/getevent/{ak}/{sessionid}/{userid}/{eventid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User user = SocialRoutes.asker(server, request);
				Events.Event event = server.events.event(request.get("eventid"));
				if (user == null || event == null) {
					return server.reply("0001", user == null ? "请先登录" : "活动不存在", null);
				}
				SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
				List<Map<String, Object>> matches = new ArrayList<Map<String, Object>>();
				List<Map<String, Object>> states = new ArrayList<Map<String, Object>>();
				for (Events.Match match : event.matches) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("id", match.id);
					item.put("name", match.name);
					item.put("type", match.type);
					item.put("startdate", day.format(new Date(match.start)));
					item.put("enddate", day.format(new Date(match.end)));
					item.put("des", "比赛时间：" + item.get("startdate") + " 至 " + item.get("enddate"));
					item.put("rankurl", "http://" + request.header("Host") + "/lorrodor/events/rank/" + match.id);
					item.put("lastweek", top(server, match, 7));
					item.put("lastmonth", top(server, match, 30));
					matches.add(item);
					Map<String, Object> state = new LinkedHashMap<String, Object>();
					state.put("status", server.events.status(match, user.id));
					states.add(state);
				}
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				fields.put("name", event.name);
				fields.put("pic", SetRoutes.files(request) + "event" + event.id + ".png");
				fields.put("reward", event.reward);
				fields.put("rule", event.rule);
				fields.put("matchlist", matches);
				fields.put("userlist", states);
				return server.reply("0000", "", fields);
			}
		});
		// 比赛报名: MatchApplyRes, userstatus "1" taken (or kept for review), "0" the form is to be corrected
		server.route("/lorrodor/events/userapply/{ak}/{sessionid}/{userid}/{matchid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User user = SocialRoutes.asker(server, request);
				Events.Match match = server.events.match(request.get("matchid"));
				if (user == null || match == null || "4".equals(server.events.status(match, user.id))) {
					return server.reply("0001", user == null ? "请先登录" : match == null ? "比赛不存在" : "比赛已结束", null);
				}
				boolean taken = server.events.apply(match, user, request.get("name"), request.get("nickname"), request.get("phone"),
						request.get("creno"));
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				fields.put("userstatus", taken ? "1" : "0");
				return server.reply("0000", "", fields);
			}
		});
		// 比赛排行榜 (the match's rankurl, shown in mall/activity/WebViewUI): each entrant links to his home page
		server.route("/lorrodor/events/rank/{matchid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Events.Match match = server.events.match(request.get("matchid"));
				StringBuilder page = new StringBuilder("<html><body><ol>");
				for (Ledger.Account account : match == null ? new ArrayList<Ledger.Account>() : server.events.ranking(match, -1)) {
					page.append("<li><a href=\"lorrodor://mncg?req=show_home_page&matchid=").append(match.id).append("&uid=")
							.append(account.userId).append("&nickname=").append(URLEncoder.encode(account.nickName, "UTF-8")).append("\">")
							.append(account.nickName).append("</a> ").append(Ledger.percent(server.ledger.periodRate(account, -1)))
							.append("</li>");
				}
				return page.append("</ol></body></html>").toString();
			}
		});
	}

	/** The first three of the match's ranking over the last days as EventRankBean; fewer when fewer entered. */
	static List<Map<String, Object>> top(StandInServer server, Events.Match match, int days) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Ledger.Account account : server.events.ranking(match, days)) {
			if (items.size() < 3) {
				Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("nickname", account.nickName);
				item.put("yll", Ledger.percent(server.ledger.periodRate(account, days)));
				items.add(item);
			}
		}
		return items;
	}
}
