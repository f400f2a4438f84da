package com.welrara.standin;

/*
 * Trading ledger of the stand-in's simulated-trading server (lorrodor/simtrade): each user's
 * accounts (普通账户, VIP accounts, match accounts), their cash, positions, orders and deals, and the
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
		/** Held shares, and those not held for open sell orders. */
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

	/** 佣金: 0.3% of the money, at least 5; 印花税: 0.1% of the money of a sell. */
	public static final double COMMISSION_RATE = 0.003, MIN_COMMISSION = 5, STAMP_DUTY_RATE = 0.001;
	/** Price limit (涨停/跌停) from the previous close. */
	public static final double LIMIT_RATE = 0.1;

	private final MarketData market;
	private final List<Account> accounts = new ArrayList<Account>();
	private int nextAccount = 1, nextOrder = 1, nextDeal = 1;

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
		account = openMatchAccount(userId, nickName, matchId, MATCH_NAMES[type], INIT_FUNDS[type], 0);
		account.vipExpiry = type == 1 ? 0 : account.joinTime + vipDays * DAY;
		return account;
	}

	/** Opens the user's account of a match event, keyed by the match's id; it trades until the expiry (epoch ms). */
	public synchronized Account openMatchAccount(String userId, String nickName, String matchId, String matchName, double initFund,
			long expiry) {
		Account account = account(userId, matchId);
		if (account != null) {
			return account;
		}
		account = new Account();
		account.accountId = String.valueOf(nextAccount++);
		account.userId = userId;
		account.nickName = nickName;
		account.matchId = matchId;
		account.matchName = matchName;
		account.initFund = initFund;
		account.cash = account.initFund;
		account.joinTime = System.currentTimeMillis();
		account.vipExpiry = expiry;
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

	/** The tradable stock (Shanghai 60…, Shenzhen 00…/300…) of a 6-digit code; null when there is none. */
	public MarketData.Stock tradable(String stockCode) {
		for (MarketData.Stock stock : market.stocks.values()) {
			if (stock.code.substring(2).equals(stockCode) && ("03".equals(stock.firstType) || "05".equals(stock.firstType))
					&& !stock.bars.isEmpty()) {
				return stock;
			}
		}
		return null;
	}

	/** Current price: the close of the last bar. */
	public static double currentPrice(MarketData.Stock stock) {
		return round(stock.last().close);
	}

	public static double upLimit(MarketData.Stock stock) {
		return round(stock.preClose() * (1 + LIMIT_RATE));
	}

	public static double downLimit(MarketData.Stock stock) {
		return round(stock.preClose() * (1 - LIMIT_RATE));
	}

	public static double commission(double money) {
		return Math.max(MIN_COMMISSION, round(money * COMMISSION_RATE));
	}

	public static double stampDuty(boolean buy, double money) {
		return buy ? 0 : round(money * STAMP_DUTY_RATE);
	}

	/** Cash not held for the open buy orders (price · amount and commission of what is not filled). */
	public synchronized double fundsAble(Account account) {
		double funds = account.cash;
		for (Order order : openOrders(account)) {
			if (order.buy) {
				double money = order.price * (order.amount - order.filled);
				funds -= money + commission(money);
			}
		}
		return funds;
	}

	/** 可买: the most shares, in lots of 100, that the free cash pays at the price with the commission. */
	public synchronized long buyAble(Account account, double price) {
		if (price <= 0) {
			return 0;
		}
		double funds = fundsAble(account);
		long lots = (long) (funds / (100 * price));
		while (lots > 0 && lots * 100 * price + commission(lots * 100 * price) > funds + 1e-6) {
			lots--;
		}
		return lots * 100;
	}

	/** 可卖: held shares of the stock not held for open sell orders. */
	public synchronized long sellAble(Account account, String code) {
		Position position = account.positions.get(code);
		return position == null ? 0 : position.available;
	}

	/**
	 * Places an order on the account for a 6-digit stock code and fills it at once when the current price reaches
	 * its price; an order not filled stays open. Refused with an IllegalArgumentException whose message tells why:
	 * unknown stock, price outside the day's limits, amount not in lots of 100 (a sell may also be all that is
	 * sellable), more than the free cash pays or more than is sellable.
	 */
	public synchronized Order placeOrder(Account account, String stockCode, boolean buy, double price, long amount) {
		MarketData.Stock stock = tradable(stockCode);
		if (stock == null) {
			throw new IllegalArgumentException("股票代码不存在");
		}
		price = round(price);
		if (price < downLimit(stock) || price > upLimit(stock)) {
			throw new IllegalArgumentException("委托价格超出涨跌停范围");
		}
		if (amount <= 0 || amount % 100 != 0 && (buy || amount != sellAble(account, stock.code))) {
			throw new IllegalArgumentException("委托数量必须是100的整数倍");
		}
		double reserve = price * amount + commission(price * amount);
		if (buy && reserve > fundsAble(account) + 1e-6) {
			throw new IllegalArgumentException("可用资金不足");
		}
		if (!buy && amount > sellAble(account, stock.code)) {
			throw new IllegalArgumentException("可卖股数不足");
		}
		Order order = new Order();
		order.id = String.valueOf(nextOrder++);
		order.code = stock.code;
		order.name = stock.name;
		order.buy = buy;
		order.price = price;
		order.amount = amount;
		order.time = System.currentTimeMillis();
		account.orders.add(order);
		if (!buy) {
			account.positions.get(stock.code).available -= amount;
		}
		fill(account, order, stock);
		return order;
	}

	/**
	 * Fills a new order of the stock at the current price when that price reaches the order's price. The current
	 * price is the last close, which does not move: an order not filled now never is.
	 */
	private void fill(Account account, Order order, MarketData.Stock stock) {
		long left = order.amount - order.filled;
		double price = currentPrice(stock);
		if (order.buy ? price > order.price : price < order.price) {
			return;
		}
		Deal deal = new Deal();
		deal.id = String.valueOf(nextDeal++);
		deal.orderId = order.id;
		deal.code = order.code;
		deal.name = order.name;
		deal.buy = order.buy;
		deal.price = price;
		deal.amount = left;
		double money = price * left;
		deal.fee = commission(money);
		deal.tax = stampDuty(order.buy, money);
		deal.time = System.currentTimeMillis();
		account.deals.add(deal);
		order.filled = order.amount;
		Position position = account.positions.get(order.code);
		if (order.buy) {
			account.cash -= money + deal.fee;
			if (position == null) {
				position = new Position();
				position.code = order.code;
				position.name = order.name;
				position.openTime = deal.time;
				account.positions.put(order.code, position);
			}
			position.amount += left;
			position.available += left;
			position.cost += money + deal.fee;
			position.netCost += money + deal.fee;
		} else {
			account.cash += money - deal.fee - deal.tax;
			position.cost -= position.cost * left / position.amount;
			position.amount -= left;
			position.netCost -= money - deal.fee - deal.tax;
			if (position.amount == 0) {
				account.positions.remove(order.code);
			}
		}
	}

	/** Cancels an open order of the account: its held cash or shares are free again. False when there is no such open order. */
	public synchronized boolean cancelOrder(Account account, String orderId) {
		for (Order order : openOrders(account)) {
			if (order.id.equals(orderId)) {
				if (!order.buy) {
					account.positions.get(order.code).available += order.amount - order.filled;
				}
				order.cancelled = true;
				order.cancelTime = System.currentTimeMillis();
				return true;
			}
		}
		return false;
	}

	/** The account's open orders, oldest first. */
	public synchronized List<Order> openOrders(Account account) {
		List<Order> list = new ArrayList<Order>();
		for (Order order : account.orders) {
			if (!order.cancelled && order.filled < order.amount) {
				list.add(order);
			}
		}
		return list;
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

	static double round(double value) {
		return Math.round(value * 100) / 100.0;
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
