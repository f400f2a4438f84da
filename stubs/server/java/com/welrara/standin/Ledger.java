package com.welrara.standin;

/*
 * Trading ledger of the stand-in's simulated-trading server (lorrodor/simtrade): each user's
 * accounts (普通账户 and the VIP accounts), their cash, positions, orders and deals, and the
 * daily record of total assets from which profit lines and ranks are computed. Prices are the
 * last prices of the stand-in's MarketData.
 */

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class Ledger {

	/** Names and initial funds by match id ("1", "2", "3"), as simulation/AccountView reads them. */
	public static final String[] MATCH_NAMES = { "", "普通账户", "VIP中户", "VIP大户" };
	public static final double[] INIT_FUNDS = { 0, 100000, 1000000, 10000000 };
	static final long DAY = 24L * 60 * 60 * 1000;

	public static class Account {
		public String accountId, userId, nickName, matchId, matchName;
		public double initFund, cash;
		public long joinTime;
		/** End of the VIP term (epoch ms); 0 for 普通账户. */
		public long vipExpiry;
		/** Held stocks by MarketData code. */
		public final Map<String, Position> positions = new LinkedHashMap<String, Position>();
		public final List<Order> orders = new ArrayList<Order>();
		public final List<Deal> deals = new ArrayList<Deal>();
		/** yyyyMMdd → {total assets, average profit rate (%) of the match's accounts} of that day. */
		public final TreeMap<String, double[]> history = new TreeMap<String, double[]>();
		/** Week, month and total profit ranks last answered (0: none yet). */
		public final int[] lastRanks = new int[3];
	}

	public static class Position {
		/** MarketData code (2-char prefix + 6 digits). */
		public String code, name;
		public long amount, available;
		/** Cost of the held shares (average cost), and money paid for buys less money got from sells. */
		public double cost, netCost;
		public long openTime;
	}

	public static class Order {
		public String id, code, name;
		public boolean buy;
		public double price;
		public long amount, filled;
		public long time;
		public boolean cancelled;
		public long cancelTime;
	}

	public static class Deal {
		public String id, orderId, code, name;
		public boolean buy;
		public double price;
		public long amount;
		/** 佣金 and 印花税 of the deal. */
		public double fee, tax;
		public long time;
	}

	private final MarketData market;
	private final List<Account> accounts = new ArrayList<Account>();
	private int nextAccount = 1;

	public Ledger(MarketData market) {
		this.market = market;
	}

	/** Opens the user's account of a match ("1" 普通账户, "2" VIP中户, "3" VIP大户) with its initial fund as cash. */
	public synchronized Account openAccount(String userId, String nickName, String matchId, int vipDays) {
		Account account = account(userId, matchId);
		if (account != null) {
			return account;
		}
		int type = Integer.parseInt(matchId);
		account = new Account();
		account.accountId = String.valueOf(nextAccount++);
		account.userId = userId;
		account.nickName = nickName;
		account.matchId = matchId;
		account.matchName = MATCH_NAMES[type];
		account.initFund = INIT_FUNDS[type];
		account.cash = account.initFund;
		account.joinTime = System.currentTimeMillis();
		account.vipExpiry = type == 1 ? 0 : account.joinTime + vipDays * DAY;
		accounts.add(account);
		return account;
	}

	/** The user's accounts, VIP accounts first (VIP大户, VIP中户, then 普通账户). */
	public synchronized List<Account> accounts(String userId) {
		List<Account> list = new ArrayList<Account>();
		for (int type = 3; type >= 1; type--) {
			Account account = account(userId, String.valueOf(type));
			if (account != null) {
				list.add(account);
			}
		}
		return list;
	}

	/** The user's account of a match; with no match id, the first of accounts(userId). */
	public synchronized Account account(String userId, String matchId) {
		if (matchId == null || matchId.length() == 0) {
			List<Account> list = accounts(userId);
			return list.isEmpty() ? null : list.get(0);
		}
		for (Account account : accounts) {
			if (account.userId.equals(userId) && account.matchId.equals(matchId)) {
				return account;
			}
		}
		return null;
	}

	public synchronized List<Account> matchAccounts(String matchId) {
		List<Account> list = new ArrayList<Account>();
		for (Account account : accounts) {
			if (account.matchId.equals(matchId)) {
				list.add(account);
			}
		}
		return list;
	}

	public MarketData.Stock stock(String code) {
		return market.stocks.get(code);
	}

	/** Last price of a held stock (its cost price when the market data doesn't have it). */
	public double lastPrice(Position position) {
		MarketData.Stock stock = market.stocks.get(position.code);
		if (stock == null || stock.bars.isEmpty()) {
			return position.amount == 0 ? 0 : position.cost / position.amount;
		}
		return stock.last().close;
	}

	public synchronized double marketValue(Account account) {
		double value = 0;
		for (Position position : account.positions.values()) {
			value += position.amount * lastPrice(position);
		}
		return value;
	}

	/** 浮动盈亏: market value of the positions less their cost. */
	public synchronized double floating(Account account) {
		double value = 0;
		for (Position position : account.positions.values()) {
			value += position.amount * lastPrice(position) - position.cost;
		}
		return value;
	}

	public synchronized double total(Account account) {
		return account.cash + marketValue(account);
	}

	/** Profit rate (%) of the total assets against the initial fund. */
	public synchronized double profitRate(Account account) {
		return (total(account) - account.initFund) * 100 / account.initFund;
	}

	public synchronized double averageRate(String matchId) {
		List<Account> list = matchAccounts(matchId);
		double sum = 0;
		for (Account account : list) {
			sum += profitRate(account);
		}
		return list.isEmpty() ? 0 : sum / list.size();
	}

	/** Rank by total assets among the accounts of the same match (1 = most). */
	public synchronized int rank(Account account) {
		double total = total(account);
		int rank = 1;
		for (Account other : matchAccounts(account.matchId)) {
			if (total(other) > total) {
				rank++;
			}
		}
		return rank;
	}

	/** Records today's total assets and the match's average profit rate in the account's history. */
	public synchronized void snapshot(Account account) {
		account.history.put(day(System.currentTimeMillis()), new double[] { total(account), averageRate(account.matchId) });
	}

	/** Profit rate (%) over the last days: against the total assets recorded that many days ago (the initial fund before any record); days &lt; 0: since the start. */
	public synchronized double periodRate(Account account, int days) {
		double reference = account.initFund;
		if (days >= 0) {
			Map.Entry<String, double[]> entry = account.history.floorEntry(day(System.currentTimeMillis() - days * DAY));
			if (entry != null) {
				reference = entry.getValue()[0];
			}
		}
		return (total(account) - reference) * 100 / reference;
	}

	/** Rank by periodRate among the accounts of the same match (1 = best). */
	public synchronized int periodRank(Account account, int days) {
		double rate = periodRate(account, days);
		int rank = 1;
		for (Account other : matchAccounts(account.matchId)) {
			if (periodRate(other, days) > rate) {
				rank++;
			}
		}
		return rank;
	}

	/** Days left of a VIP account's term (0 when over or for 普通账户). */
	public static int vipValidDays(Account account) {
		long left = account.vipExpiry - System.currentTimeMillis();
		return left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
	}

	static String day(long time) {
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
	}

	static String time(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
	}

	static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	static String percent(double value) {
		return String.format(Locale.US, "%.2f%%", value);
	}

	/** Resets an account as a 重置卡 does: no positions, orders, deals or history; cash back to the initial fund. */
	public synchronized void reset(Account account) {
		account.positions.clear();
		account.orders.clear();
		account.deals.clear();
		account.history.clear();
		account.cash = account.initFund;
	}
}
