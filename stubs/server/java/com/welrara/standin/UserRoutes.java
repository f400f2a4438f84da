package com.welrara.standin;

/*
 * The stand-in's user-server exchanges (util/UrlStatic "jhss/member/…"): user name check,
 * registration, visitor auto-registration, login with sessions, the device's users, the update
 * check and the questionnaire flag; worked out from Users and Releases.
 */

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserRoutes {

	static void register(final StandInServer server) {
		// 用户名是否可用: CheckUserName
		server.route("/jhss/member/doauth/{ak}/{username}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				if (server.users.byName(request.get("username")) != null) {
					return server.reply("0003", "用户名已存在", null);
				}
				return server.reply("0000", "用户名可用", null);
			}
		});
		// 注册: RegisterBean
		server.route("/jhss/member/doregister/{ak}/{username}/{pwd}/{nickname}/{sex}/{method}/{style}/{imei}/{ua}/{size}/{os}/{network}/{operators}",
				new StandInServer.Route() {
					@Override
					public Object answer(StandInServer.Request request) throws Exception {
						String name = request.get("username");
						String password = request.get("pwd");
						if (name.length() == 0 || password.length() == 0) {
							return server.reply("0001", "用户名和密码不能为空", null);
						}
						Users.User user = server.users.register(name, password, request.get("nickname"), request.get("imei"), false);
						if (user == null) {
							return server.reply("0003", "用户名已存在", null);
						}
						user.sex = request.get("sex");
						user.method = request.get("method");
						user.style = request.get("style");
						return server.reply("0000", "注册成功", null);
					}
				});
		// 游客自动注册: RegisterData
		server.route("/jhss/member/doautoregister/{ak}/{imei}/{ua}/{size}/{os}/{network}/{operators}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User user = server.users.autoRegister(request.get("imei"));
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				fields.put("username", user.userName);
				fields.put("userpwd", user.password);
				return server.reply("0000", "注册成功", fields);
			}
		});
		// 登录: LoginMall, a new session per login
		server.route("/jhss/member/dologonnew/{ak}/{username}/{userpwd}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User user = server.users.check(request.get("username"), request.get("userpwd"));
				if (user == null) {
					String status = server.users.byName(request.get("username")) == null ? "0001" : "0003";
					return server.reply(status, "用户名或密码错误", null);
				}
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				fields.put("userid", user.id);
				fields.put("sessionid", server.users.newSession(user));
				fields.put("nickname", user.nickname);
				return server.reply("0000", "登录成功", fields);
			}
		});
		// 本机注册过的用户: list of User
		server.route("/jhss/member/douserback/{ak}/{imei}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				for (Users.User user : server.users.byImei(request.get("imei"))) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("userID", user.id);
					item.put("userName", user.userName);
					item.put("nickName", user.nickname);
					item.put("authCode", "");
					items.add(item);
				}
				return server.replyList(items);
			}
		});
		// 版本检查: UpdateBean, 0000 latest, 0001 newer, 0002 newer and forced
		server.route("/jhss/member/doupdate/{ak}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				String versionName = server.releases.versionName();
				if (versionName == null) {
					fields.put("url", "");
					return server.reply("0000", "已是最新版本", fields);
				}
				fields.put("url", SetRoutes.files(request) + server.releases.fileName());
				return server.reply(server.releases.forced() ? "0002" : "0001", "发现新版本" + versionName + "，是否升级？", fields);
			}
		});
		// 是否有未答的问卷: QuestStatus
		server.route("/jhss/member/mncg/ishasquestion/{ak}/{sessionid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User user = server.users.bySession(request.get("sessionid"));
				if (user == null) {
					return server.reply("0001", "请先登录", null);
				}
				String id = server.users.questionnaireId();
				boolean ask = id != null && !user.answeredQuestionnaires.contains(id);
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				fields.put("flag", ask ? "true" : "false");
				fields.put("id", ask ? id : "");
				return server.reply("0000", "", fields);
			}
		});
	}
}
