package com.welrara.standin;

/*
 * State of the stand-in's network game (猜涨跌网络版, "game/hall/…" and "game/rankaction/…"):
 * the game accounts with their coins and head picture, the rooms of the hall, and each finished
 * game's result; ranks and records are computed from those results. GameServer plays the games
 * and settles them here.
 */

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Games {

	/** Coins a new game account starts with. */
	public static final int START_COINS = 15000;

	public static class Account {
		public String userId, nickname, headpic = "UNKOWN";
		public int coins = START_COINS;
		public boolean robot;
		public final List<Result> results = new ArrayList<Result>();
	}

	/** One finished game of one player. */
	public static class Result {
		public long time;
		public String roomId;
		public boolean win;
		/** Coins won (award less fee) or lost (the fee). */
		public int coins;
		/** The longest run of right rounds in the game. */
		public int rightRun;
	}

	public static class Room {
		public String id, name;
		public int fee, awards, maxGames, maxDayGames;
	}

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	public final List<Room> rooms = new ArrayList<Room>();

	public Games() {
		room("1", "新手场", 0, 100, 10, 5);
		room("2", "初级场", 200, 360, 10, 0);
		room("3", "高级场", 1000, 1800, 10, 0);
	}

	private void room(String id, String name, int fee, int awards, int maxGames, int maxDayGames) {
		Room room = new Room();
		room.id = id;
		room.name = name;
		room.fee = fee;
		room.awards = awards;
		room.maxGames = maxGames;
		room.maxDayGames = maxDayGames;
		rooms.add(room);
	}

	public synchronized Room room(String id) {
		for (Room room : rooms) {
			if (room.id.equals(id)) {
				return room;
			}
		}
		return null;
	}

	public synchronized Account account(String userId) {
		return userId == null ? null : accounts.get(userId);
	}

	/** Opens the user's game account; false when it is open already. */
	public synchronized boolean open(String userId, String nickname, boolean robot) {
		if (accounts.containsKey(userId)) {
			return false;
		}
		Account account = new Account();
		account.userId = userId;
		account.nickname = nickname;
		account.robot = robot;
		accounts.put(userId, account);
		return true;
	}

	/** Books a finished game: the coins change and the result is kept. */
	public synchronized void settle(Account account, String roomId, boolean win, int coins, int rightRun) {
		Result result = new Result();
		result.time = System.currentTimeMillis();
		result.roomId = roomId;
		result.win = win;
		result.coins = coins;
		result.rightRun = rightRun;
		account.coins += coins;
		account.results.add(result);
	}

	/** Games the account played today in the room. */
	public synchronized int gamesToday(Account account, String roomId) {
		int n = 0;
		for (Result result : account.results) {
			if (result.roomId.equals(roomId) && result.time >= since(1)) {
				n++;
			}
		}
		return n;
	}

	/** Start of the period: 0 all time, 1 today, 2 this week (from Monday). */
	static long since(int period) {
		if (period == 0) {
			return 0;
		}
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		if (period == 2) {
			day.setFirstDayOfWeek(Calendar.MONDAY);
			day.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		}
		return day.getTimeInMillis();
	}

	/** What a period gives: 0 coins won, 1 games won, 2 win rate in percent, 3 games played. */
	public synchronized int stat(Account account, int what, int period) {
		int coins = 0, wins = 0, games = 0;
		for (Result result : account.results) {
			if (result.time >= since(period)) {
				coins += result.coins;
				wins += result.win ? 1 : 0;
				games++;
			}
		}
		return what == 0 ? coins : what == 1 ? wins : what == 2 ? (games == 0 ? 0 : wins * 100 / games) : games;
	}

	/** Accounts that played, best first on the stat of the period. */
	public synchronized List<Account> ranking(final int what, final int period) {
		List<Account> list = new ArrayList<Account>();
		for (Account account : accounts.values()) {
			if (!account.results.isEmpty()) {
				list.add(account);
			}
		}
		Collections.sort(list, new Comparator<Account>() {
			@Override
			public int compare(Account a, Account b) {
				return Integer.compare(stat(b, what, period), stat(a, what, period));
			}
		});
		return list;
	}

	/** Place (1-based) of the account in the ranking; 0 when it has played no game. */
	public synchronized int rank(Account account, int what, int period) {
		return ranking(what, period).indexOf(account) + 1;
	}

	/** Games won in a row: the current run (best false) or the longest. */
	public synchronized int winStreak(Account account, boolean best) {
		int run = 0, max = 0;
		for (Result result : account.results) {
			run = result.win ? run + 1 : 0;
			max = Math.max(max, run);
		}
		return best ? max : run;
	}

	public synchronized int bestRightRun(Account account) {
		int max = 0;
		for (Result result : account.results) {
			max = Math.max(max, result.rightRun);
		}
		return max;
	}
}
