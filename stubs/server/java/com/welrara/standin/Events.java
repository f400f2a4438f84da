package com.welrara.standin;

/*
 * Events (擂台赚积分 activities) of the stand-in's data server (lorrodor/events): the events
 * running now, as events/queryevents lists them, with their matches (模拟盘 972, 实盘 973) and
 * the users who applied to each. None by default; tests add them. An application to a simulated
 * match is taken at once and opens the user's match account in the Ledger, keyed by the match's
 * id; one to a real match waits for a review, which only a test's call passes.
 */

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Events {

	public static final String SIMULATED = "972", REAL = "973";

	public static class Event {
		public String id, name, reward, rule;
		public final List<Match> matches = new ArrayList<Match>();
	}

	public static class Match {
		public String id, name, type;
		/** Start and end of the match (epoch ms). */
		public long start, end;
		/** Applicants by user id: true once the application is taken. */
		public final Map<String, Boolean> applicants = new LinkedHashMap<String, Boolean>();
	}

	private final Ledger ledger;
	private final List<Event> events = new ArrayList<Event>();

	public Events(Ledger ledger) {
		this.ledger = ledger;
	}

	/** Adds a running event (for tests). */
	public synchronized Event addEvent(String id, String name) {
		Event event = new Event();
		event.id = id;
		event.name = name;
		events.add(event);
		return event;
	}

	/** Adds a match of type SIMULATED or REAL to an event (for tests), running from start to end (epoch ms). */
	public synchronized Match addMatch(Event event, String id, String name, String type, long start, long end) {
		Match match = new Match();
		match.id = id;
		match.name = name;
		match.type = type;
		match.start = start;
		match.end = end;
		event.matches.add(match);
		return match;
	}

	public synchronized List<Event> current() {
		return new ArrayList<Event>(events);
	}

	public synchronized Event event(String id) {
		for (Event event : events) {
			if (event.id.equals(id)) {
				return event;
			}
		}
		return null;
	}

	public synchronized Match match(String id) {
		for (Event event : events) {
			for (Match match : event.matches) {
				if (match.id.equals(id)) {
					return match;
				}
			}
		}
		return null;
	}

	/** The user's state in the match: "0" not applied, "1" in review, "2" waiting for the start, "3" playing, "4" over. */
	public synchronized String status(Match match, String userId) {
		long now = System.currentTimeMillis();
		Boolean taken = match.applicants.get(userId);
		if (now > match.end) {
			return "4";
		}
		if (taken == null) {
			return "0";
		}
		if (!taken.booleanValue()) {
			return "1";
		}
		return now < match.start ? "2" : "3";
	}

	/**
	 * Applies the user to a match that is not over: false when the form is wrong (a name and a nickname, an 11-digit
	 * mobile number starting with 1, an 18-character identity card number). A simulated match takes the application
	 * and opens the match account with 普通账户's initial fund; a real match keeps it for review.
	 */
	public synchronized boolean apply(Match match, Users.User user, String name, String nickname, String phone, String creno) {
		if (name == null || name.trim().length() == 0 || nickname == null || nickname.trim().length() == 0 || phone == null
				|| !phone.matches("1\\d{10}") || creno == null || !creno.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		if (SIMULATED.equals(match.type)) {
			match.applicants.put(user.id, Boolean.TRUE);
			ledger.openMatchAccount(user.id, nickname, match.id, match.name, Ledger.INIT_FUNDS[1], match.end);
		} else if (!match.applicants.containsKey(user.id)) {
			match.applicants.put(user.id, Boolean.FALSE);
		}
		return true;
	}

	/** Passes the review of the user's application to a real match (for tests). */
	public synchronized void approve(Match match, String userId) {
		match.applicants.put(userId, Boolean.TRUE);
	}

	/** The match accounts by their profit rate over the last days (days &lt; 0: since the start), best first. */
	public List<Ledger.Account> ranking(Match match, final int days) {
		synchronized (ledger) {
			List<Ledger.Account> list = ledger.matchAccounts(match.id);
			final Map<Ledger.Account, Double> rates = new LinkedHashMap<Ledger.Account, Double>();
			for (Ledger.Account account : list) {
				rates.put(account, ledger.periodRate(account, days));
			}
			Collections.sort(list, new Comparator<Ledger.Account>() {
				@Override
				public int compare(Ledger.Account a, Ledger.Account b) {
					return rates.get(b).compareTo(rates.get(a));
				}
			});
			return list;
		}
	}
}
