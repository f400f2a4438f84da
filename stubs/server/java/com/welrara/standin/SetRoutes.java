package com.welrara.standin;

/*
 * The stand-in's exchanges of the settings screens (util/UrlStatic "jhss/member/…", "jhss/common/…"):
 * codes for a forgotten password, password change, profile and head pictures, feedback, the
 * recommended apps of stubs/server/apps.csv, the questionnaire of stubs/server/questionnaire.json,
 * and the files they name (jhss/files/…); worked out from Users and Releases.
 */

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetRoutes {

	private static final int HEADS = 6;

	static void register(final StandInServer server) {
		// 找回密码的验证码: User {authCode}
		server.route("/jhss/member/doauthcode/{ak}/{userid}/{msisdn}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User user = server.users.byId(request.get("userid"));
				if (user == null) {
					return server.reply("0001", "用户不存在", null);
				}
				if (!request.get("msisdn").matches("1\\d{10}")) {
					return server.reply("0002", "手机号码无效", null);
				}
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				fields.put("authCode", server.users.newAuthCode(user));
				fields.put("userID", user.id);
				fields.put("userName", user.userName);
				fields.put("nickName", user.nickname);
				return server.reply("0000", "验证码已发送", fields);
			}
		});
		// 修改密码: by the user's own session, or once after a code was sent for a forgotten password
		server.route("/jhss/member/doeditpwd/{ak}/{sid}/{userid}/{pwd}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User user = server.users.byId(request.get("userid"));
				if (user == null) {
					return server.reply("0001", "用户不存在", null);
				}
				synchronized (server.users) {
					if (user != server.users.bySession(request.get("sid")) && user.authCode == null) {
						return server.reply("0002", "请先登录或获取验证码", null);
					}
					if (request.get("pwd").length() == 0) {
						return server.reply("0003", "密码不能为空", null);
					}
					user.password = request.get("pwd");
					user.authCode = null;
				}
				return server.reply("0000", "密码修改成功", null);
			}
		});
		// 个人信息: UserInfo
		server.route("/jhss/member/showmyinfo/{ak}/{sid}/{userid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User user = member(server, request.get("sid"), request.get("userid"));
				if (user == null) {
					return server.reply("0001", "请先登录", null);
				}
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				fields.put("userid", user.id);
				fields.put("nickname", user.nickname);
				fields.put("headpic", user.headpic);
				fields.put("sex", Integer.valueOf(user.sex));
				fields.put("method", Integer.valueOf(user.method));
				fields.put("style", Integer.valueOf(user.style));
				fields.put("sessionid", request.get("sid"));
				return server.reply("0000", "", fields);
			}
		});
		// 修改个人信息: AlterUserInfo
		server.route("/jhss/member/doneweditinfo/{ak}/{sid}/{userid}/{nickname}/{sex}/{method}/{style}/{headpic}",
				new StandInServer.Route() {
					@Override
					public Object answer(StandInServer.Request request) throws Exception {
						Users.User user = member(server, request.get("sid"), request.get("userid"));
						if (user == null) {
							return server.reply("0001", "请先登录", null);
						}
						if (request.get("nickname").length() == 0) {
							return server.reply("0002", "昵称不能为空", null);
						}
						synchronized (server.users) {
							user.nickname = request.get("nickname");
							user.sex = request.get("sex");
							user.method = request.get("method");
							user.style = request.get("style");
							user.headpic = request.get("headpic");
						}
						return server.reply("0000", "修改成功", null);
					}
				});
		// 系统头像: SystemHead {result:[{url}]}
		server.route("/jhss/member/usericonlist/{ak}/{sessionid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				List<Map<String, Object>> heads = new ArrayList<Map<String, Object>>();
				for (int i = 1; i <= HEADS; i++) {
					Map<String, Object> head = new LinkedHashMap<String, Object>();
					head.put("url", files(request) + "head" + i + ".png");
					heads.add(head);
				}
				return server.replyList(heads);
			}
		});
		// 意见反馈: the text and contact come Base64-encoded in the form
		server.route("/jhss/member/dofeedback/{ak}/{sid}/{userid}/{feedtype}/{feedtext}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User user = member(server, request.get("sid"), request.get("userid"));
				if (user == null) {
					return server.reply("0001", "请先登录", null);
				}
				Users.Feedback feedback = new Users.Feedback();
				feedback.text = decode(request.get("feedtext"));
				feedback.contact = decode(request.get("contact"));
				if (feedback.text.length() == 0) {
					return server.reply("0002", "反馈内容不能为空", null);
				}
				synchronized (server.users) {
					user.feedback.add(feedback);
				}
				return server.reply("0000", "提交成功", null);
			}
		});
		// 我的反馈及回复: MyOpinionByType {result:[{headpic,q,a}]}
		server.route("/jhss/member/showfeedbacklist/{ak}/{sid}/{userid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User user = member(server, request.get("sid"), request.get("userid"));
				if (user == null) {
					return server.reply("0001", "请先登录", null);
				}
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				synchronized (server.users) {
					for (Users.Feedback feedback : user.feedback) {
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("headpic", user.headpic);
						item.put("q", feedback.text);
						item.put("a", feedback.answer);
						items.add(item);
					}
				}
				return server.replyList(items);
			}
		});
		// 精品推荐: list of RecommendApp
		server.route("/jhss/common/moreapp/{ak}/{sid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				List<Map<String, Object>> apps = new ArrayList<Map<String, Object>>();
				for (String[] app : apps()) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("id", app[0]);
					item.put("name", app[1]);
					item.put("namespace", app[2]);
					item.put("version", Integer.valueOf(app[3]));
					item.put("desc", app[4]);
					item.put("apk_url", files(request) + app[2] + ".apk");
					item.put("logo_url", files(request) + "logo" + app[0] + ".png");
					apps.add(item);
				}
				return server.replyList(apps);
			}
		});
		// 问卷内容: AnswerJson {result:{id,questions,questionnaire}}
		server.route("/jhss/member/mncg/showquestionlist/{ak}/{sessionid}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				String id = server.users.questionnaireId();
				if (server.users.bySession(request.get("sessionid")) == null || id == null) {
					return server.reply("0001", "没有问卷", null);
				}
				Map<String, Object> result = questionnaire(server);
				result.put("id", id);
				Map<String, Object> fields = new LinkedHashMap<String, Object>();
				fields.put("result", result);
				return server.reply("0000", "", fields);
			}
		});
		// 提交问卷: the answers come in the form as question id → value
		server.route("/jhss/member/mncg/doquestion/{ak}/{sessionid}/{uid}/{questionnaireid}", new StandInServer.Route() {
			@Override
			@SuppressWarnings("unchecked")
			public Object answer(StandInServer.Request request) throws Exception {
				Users.User user = member(server, request.get("sessionid"), request.get("uid"));
				String id = request.get("questionnaireid");
				if (user == null || !id.equals(server.users.questionnaireId())) {
					return server.reply("0001", "问卷已关闭", null);
				}
				Map<String, String> answers = new LinkedHashMap<String, String>();
				for (Map<String, Object> question : (List<Map<String, Object>>) questionnaire(server).get("questionnaire")) {
					String value = request.get((String) question.get("id"));
					if (value == null) {
						continue;
					}
					boolean known = "select".equals(question.get("type")) && value.length() > 0;
					for (Map<String, Object> choice : (List<Map<String, Object>>) question.get("answer")) {
						known |= value.equals(choice.get("value"));
					}
					if (!known) {
						return server.reply("0002", "答案无效", null);
					}
					answers.put((String) question.get("id"), value);
				}
				synchronized (server.users) {
					user.answers.put(id, answers);
					user.answeredQuestionnaires.add(id);
				}
				return server.reply("0000", "提交成功", null);
			}
		});
		// 下载的文件: install files and pictures
		server.route("/jhss/files/{name}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				String name = request.get("name");
				if (server.releases.versionName() != null && name.equals(server.releases.fileName())) {
					return server.releases.file();
				}
				for (String[] app : apps()) {
					if (name.equals(app[2] + ".apk")) {
						return Files.apk(app[2], app[3]);
					}
				}
				Matcher picture = Pattern.compile("(head[1-" + HEADS + "]|logo\\d+|event\\d+)\\.png").matcher(name);
				if (picture.matches()) {
					return Files.png(picture.group(1));
				}
				throw new IllegalArgumentException("no file " + name);
			}
		});
	}

	/** The user of the session, if it is the one named. */
	static Users.User member(StandInServer server, String sid, String userId) {
		Users.User user = server.users.bySession(sid);
		return user != null && user.id.equals(userId) ? user : null;
	}

	/** The address of the files, as the app reached this server. */
	static String files(StandInServer.Request request) {
		return "http://" + request.header("Host") + "/jhss/files/";
	}

	private static String decode(String base64) throws Exception {
		return base64 == null ? "" : new String(Base64.getDecoder().decode(base64), "UTF-8");
	}

	/** The lines of stubs/server/apps.csv: id, name, package, versionCode, description. */
	private static List<String[]> apps() throws Exception {
		List<String[]> apps = new ArrayList<String[]>();
		for (String line : new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/apps.csv")),
				Charset.forName("UTF-8")).split("\n")) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				apps.add(line.trim().split(",", 5));
			}
		}
		return apps;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> questionnaire(StandInServer server) throws Exception {
		Reader reader = new InputStreamReader(new FileInputStream("stubs/server/questionnaire.json"), "UTF-8");
		try {
			return server.gson.fromJson(reader, LinkedHashMap.class);
		} finally {
			reader.close();
		}
	}
}
