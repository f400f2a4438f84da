package com.welrara.standin;

/*
 * Members of the stand-in's user server (jhss/member): registered users and visitors made by
 * auto-registration, the device (imei) each was registered from, their profile, boxes and coins,
 * the questionnaires they answered, their feedback, the codes sent for a forgotten password, and
 * login sessions (session id → user). Each new member gets a 普通账户 in the Ledger.
 */

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Users {

	public static class User {
		public String id, userName, password, nickname, imei;
		public String sex = "0", method = "0", style = "0", headpic = "";
		public boolean visitor;
		public long registerTime;
		public int coins;
		public final List<Box> boxes = new ArrayList<Box>();
		public final Set<String> answeredQuestionnaires = new HashSet<String>();
		/** The answers given, by questionnaire id: question id → answer. */
		public final Map<String, Map<String, String>> answers = new HashMap<String, Map<String, String>>();
		public final List<Feedback> feedback = new ArrayList<Feedback>();
		/** The last code sent for a forgotten password; null when none is open. */
		public String authCode;
	}

	/** A feedback the user sent, and the staff's answer ("" until answered). */
	public static class Feedback {
		public String text, contact, answer = "";
	}

	/** A box (mall goods) the user owns, as pbox/pboxlist lists it. */
	public static class Box {
		public String boxId, name, pic;
		public int total;
	}

	private final Ledger ledger;
	private final Map<String, User> byId = new LinkedHashMap<String, User>();
	private final Map<String, User> byName = new HashMap<String, User>();
	private final Map<String, User> sessions = new HashMap<String, User>();
	private final Random random = new Random();
	private int nextId = 10001;
	private int nextVisitor = 1;
	/** Id of the questionnaire open to answer; null when there is none. */
	private String questionnaireId;

	public Users(Ledger ledger) {
		this.ledger = ledger;
	}

	/** Creates a registered user (for tests); the name must be free. */
	public User registerUser(String name, String password) {
		User user = register(name, password, name, null, false);
		if (user == null) {
			throw new IllegalStateException("user name taken: " + name);
		}
		return user;
	}

	/** Creates a member with a 普通账户; null when the name is taken. */
	public synchronized User register(String name, String password, String nickName, String imei, boolean visitor) {
		if (byName.containsKey(name)) {
			return null;
		}
		User user = new User();
		user.id = String.valueOf(nextId++);
		user.userName = name;
		user.password = password;
		user.nickname = nickName == null || nickName.length() == 0 ? name : nickName;
		user.imei = imei;
		user.visitor = visitor;
		user.registerTime = System.currentTimeMillis();
		byId.put(user.id, user);
		byName.put(name, user);
		ledger.openAccount(user.id, user.nickname, "1", 0);
		return user;
	}

	/** Creates a visitor bound to the device: generated user name and password, nickname 游客…. */
	public synchronized User autoRegister(String imei) {
		String name;
		do {
			name = "yk" + (100000 + nextVisitor);
			nextVisitor++;
		} while (byName.containsKey(name));
		String password = String.valueOf(100000 + random.nextInt(900000));
		return register(name, password, "游客" + name.substring(2), imei, true);
	}

	/** The user when the password is right, else null. */
	public synchronized User check(String name, String password) {
		User user = byName.get(name);
		return user != null && user.password.equals(password) ? user : null;
	}

	/** Opens a new session for the user and returns its id. */
	public synchronized String newSession(User user) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, user);
		return sid;
	}

	public synchronized User bySession(String sid) {
		return sid == null ? null : sessions.get(sid);
	}

	public synchronized User byId(String userId) {
		return userId == null ? null : byId.get(userId);
	}

	public synchronized User byName(String name) {
		return byName.get(name);
	}

	/** Users registered from the device, oldest first. */
	public synchronized List<User> byImei(String imei) {
		List<User> list = new ArrayList<User>();
		for (User user : byId.values()) {
			if (imei.equals(user.imei)) {
				list.add(user);
			}
		}
		return list;
	}

	/** Sends a new code for a forgotten password; the last one sent is the one that counts. */
	public synchronized String newAuthCode(User user) {
		user.authCode = String.valueOf(100000 + random.nextInt(900000));
		return user.authCode;
	}

	/** Opens a questionnaire (for tests): users who haven't answered it are asked to. */
	public synchronized void openQuestionnaire(String id) {
		questionnaireId = id;
	}

	public synchronized String questionnaireId() {
		return questionnaireId;
	}
}
