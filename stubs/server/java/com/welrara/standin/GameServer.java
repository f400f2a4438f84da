package com.welrara.standin;

/*
 * Stand-in for the network game's socket server (猜涨跌网络版), a game's server that can't be had:
 * a plain server on 127.0.0.1 (the room list names its port) speaking the frames of com/lorrodor/codec.
 * It checks a player in (1000, the login session as ticket), enters the room (1001), pairs players
 * (1003; a robot player of its own sits down when no other client waits), readies them (1004), deals
 * 60 daily bars of a stock from its own market data (1005), and plays ten rounds: the countdown
 * (1009), the bets (1006, the other side learns of them by 1010), the judging against the close five
 * bars on with the next five bars (1008, acknowledged by the clients), and the result with the coins
 * settled in Games (1011). A player who drops may check in again (1000 enterway 1, 1014, 1015); one
 * who leaves mid-game (1012 act 2) loses it. Sockets stay open until the client closes them.
 */

import com.lorrodor.codec.DataField;
import com.lorrodor.codec.DataRow;
import com.lorrodor.codec.DataTable;
import com.lorrodor.codec.Packet;
import com.lorrodor.codec.PacketFactory;
import com.welrara.game4net.util.PacketHandler;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class GameServer {

	public static final int HISTORY = 60, ROUNDS = 10, STEP = 5, WAIT_SECONDS = 15;
	/** Real-time delays (ms): a robot's thinking, the wait for a second client, the pause between rounds. */
	static final int ROBOT_THINK = 150, MATCH_WAIT = 300, ROUND_PAUSE = 300, ACK_WAIT = 3000;
	private static final String[] ROBOTS = {"股市小灵通", "涨停敢死队", "价值老股民", "趋势猎手"};

	/** A connected client. */
	class Conn {
		final Socket socket;
		Seat seat;

		Conn(Socket socket) {
			this.socket = socket;
		}

		synchronized void send(Packet packet) {
			try {
				ByteBuffer frame = PacketHandler.encode(packet);
				OutputStream out = socket.getOutputStream();
				out.write(frame.array(), 0, frame.limit());
				out.flush();
			} catch (IOException e) {
				// the reader sees the loss
			}
		}
	}

	/** A player in a room: a client's user, or a robot. */
	public class Seat {
		public final Games.Account account;
		public final String roomId;
		Conn conn;
		public Table table;
		boolean waiting, ready, loaded, acked;
		/** This round's bet: 0 none, 1 up, 2 down. */
		int bet;
		public int wins, losses, run, bestRun;
		long thinkMs;
		/** '1' right, '0' wrong, per judged round. */
		StringBuilder marks = new StringBuilder();

		Seat(Games.Account account, String roomId) {
			this.account = account;
			this.roomId = roomId;
		}

		boolean robot() {
			return account.robot;
		}

		public Seat other() {
			return table == null ? null : table.seats[0] == this ? table.seats[1] : table.seats[0];
		}

		void send(Packet packet) {
			if (conn != null) {
				conn.send(packet);
			}
		}
	}

	/** Two seats and their game. */
	public class Table {
		public final Seat[] seats = new Seat[2];
		public MarketData.Stock stock;
		int first;
		public int round, judged;
		public boolean playing;
		/** The next round (or the result) is on its way. */
		boolean advancing;
		/** Games this pair has played; a stale timer finds a different one. */
		int game;
	}

	private final StandInServer stand;
	private final MarketData quotes;
	private final ServerSocket listener;
	private final Map<String, Seat> seats = new HashMap<String, Seat>();
	private final PacketFactory packets = PacketFactory.newInstance();
	private final Random random = new Random();
	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "game-timer");
			thread.setDaemon(true);
			return thread;
		}
	});
	private int nextRobot = 900001;

	public GameServer(StandInServer stand) throws IOException {
		this.stand = stand;
		quotes = new MarketData("stubs/server/game.csv");
		listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		Thread accept = new Thread("game-accept") {
			@Override
			public void run() {
				while (true) {
					try {
						serve(new Conn(listener.accept()));
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	public int port() {
		return listener.getLocalPort();
	}

	/** The user's seat, if the user is checked in. */
	public synchronized Seat seat(String userId) {
		return seats.get(userId);
	}

	/** Cuts the user's connection, as a broken network does (for tests). */
	public void drop(String userId) throws IOException {
		Conn conn;
		synchronized (this) {
			conn = seats.get(userId).conn;
		}
		conn.socket.close();
	}

	private void serve(final Conn conn) {
		Thread reader = new Thread("game-conn") {
			@Override
			public void run() {
				try {
					DataInputStream in = new DataInputStream(conn.socket.getInputStream());
					while (true) {
						byte[] payload = new byte[in.readInt() - 4];
						in.readFully(payload);
						Packet packet = PacketHandler.decode(payload);
						synchronized (GameServer.this) {
							receive(conn, packet);
						}
					}
				} catch (IOException e) {
					synchronized (GameServer.this) {
						lost(conn);
					}
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	private void receive(Conn conn, Packet packet) {
		DataRow row = packet.getDataTable(0).getRow(0);
		int op = packet.getOperateCode();
		Seat seat = conn.seat;
		if (op == 1000) {
			checkIn(conn, row);
		} else if (seat == null) {
			conn.send(status(1013, -1, "请先登录游戏"));
		} else if (op == 1001) {
			conn.send(status(1001, 1, ""));
		} else if (op == 1003) {
			leaveTable(seat);
			match(seat);
		} else if (op == 1004) {
			ready(seat);
		} else if (op == 1005 || op == 1015) {
			loaded(seat);
		} else if (op == 1006) {
			bet(seat, (Integer) row.getValue("round"), (Integer) row.getValue("result"));
		} else if (op == 1008) {
			acked(seat, (Integer) row.getValue("round"));
		} else if (op == 1012) {
			quit(seat, (Integer) row.getValue("act"));
		} else if (op == 1014) {
			restore(seat);
		}
	}

	/** 1000: the ticket must be the user's login session; enterway 1 takes back a seat in a running game. */
	private void checkIn(Conn conn, DataRow row) {
		String uid = String.valueOf(row.getValue("uid"));
		Users.User user = stand.users.bySession((String) row.getValue("ticket"));
		Games.Account account = stand.games.account(uid);
		Games.Room room = stand.games.room(String.valueOf(row.getValue("roomId")));
		if (user == null || !user.id.equals(uid) || account == null || room == null) {
			conn.send(status(1000, -1, "身份验证失败"));
			return;
		}
		Seat seat = seats.get(uid);
		if ((Integer) row.getValue("enterway") == 1) {
			if (seat == null || seat.table == null || !seat.table.playing) {
				conn.send(status(1000, -2, "游戏已结束"));
				return;
			}
			seat.conn = conn;
			conn.seat = seat;
			conn.send(status(1000, 2, ""));
			seat.other().send(opponent(seat, 3, "对手已回到游戏", 0));
			return;
		}
		if (account.coins < room.fee) {
			conn.send(status(1000, -1, "金币不足，无法进入" + room.name));
			return;
		}
		if (room.maxDayGames > 0 && stand.games.gamesToday(account, room.id) >= room.maxDayGames) {
			conn.send(status(1000, -1, "今日比赛场次不足！"));
			return;
		}
		if (seat != null) {
			leaveTable(seat);
		}
		seat = new Seat(account, room.id);
		seat.conn = conn;
		conn.seat = seat;
		seats.put(uid, seat);
		Packet reply = status(1000, 1, "");
		DataTable data = new DataTable("userdata");
		data.addColumn("win", DataField.INT);
		data.addColumn("winning", DataField.STRING, 256);
		data.addColumn("winrounds", DataField.INT);
		DataRow values = data.newRow();
		values.setValue(0, stand.games.stat(account, 1, 0));
		values.setValue(1, stand.games.stat(account, 2, 0) + "%");
		values.setValue(2, stand.games.winStreak(account, false));
		data.addRow(values);
		reply.addDataTable(data);
		conn.send(reply);
	}

	/** 1003: pairs with a client waiting in the room, else with a robot after a short wait. */
	private void match(final Seat seat) {
		for (Seat other : seats.values()) {
			if (other != seat && other.waiting && other.roomId.equals(seat.roomId) && other.conn != null) {
				other.waiting = false;
				pair(other, seat);
				return;
			}
		}
		seat.waiting = true;
		later(MATCH_WAIT, new Runnable() {
			@Override
			public void run() {
				if (seat.waiting && seats.get(seat.account.userId) == seat) {
					seat.waiting = false;
					String id = String.valueOf(nextRobot++);
					stand.games.open(id, ROBOTS[random.nextInt(ROBOTS.length)], true);
					pair(seat, new Seat(stand.games.account(id), seat.roomId));
				}
			}
		});
	}

	private void pair(Seat a, Seat b) {
		Table table = new Table();
		table.seats[0] = a;
		table.seats[1] = b;
		a.table = table;
		b.table = table;
		Packet reply = status(1003, 1, "匹配成功");
		DataTable players = new DataTable("players");
		players.addColumn("uid", DataField.INT);
		players.addColumn("username", DataField.STRING, 256);
		players.addColumn("picture", DataField.STRING, 256);
		players.addColumn("win", DataField.INT);
		players.addColumn("winning", DataField.STRING, 256);
		players.addColumn("winrounds", DataField.INT);
		for (Seat seat : table.seats) {
			DataRow row = players.newRow();
			row.setValue(0, Integer.parseInt(seat.account.userId));
			row.setValue(1, seat.account.nickname);
			row.setValue(2, seat.account.headpic);
			row.setValue(3, stand.games.stat(seat.account, 1, 0));
			row.setValue(4, stand.games.stat(seat.account, 2, 0) + "%");
			row.setValue(5, stand.games.winStreak(seat.account, false));
			players.addRow(row);
		}
		reply.addDataTable(players);
		a.send(reply);
		b.send(reply);
	}

	/** 1004: ready; a robot readies as well; when both are, the game is dealt. */
	private void ready(Seat seat) {
		Seat other = seat.other();
		Games.Room room = stand.games.room(seat.roomId);
		if (other == null) {
			seat.send(status(1004, -2, "对手已离开，请换个对手"));
			return;
		}
		if (seat.account.coins < room.fee) {
			seat.send(status(1004, -1, "金币不足，无法开始游戏"));
			return;
		}
		seat.ready = true;
		seat.send(status(1004, 1, ""));
		other.send(opponent(seat, 1, "对手已准备", 0));
		if (other.robot()) {
			other.ready = true;
			seat.send(opponent(other, 1, "对手已准备", 0));
		}
		if (other.ready) {
			deal(seat.table);
		}
	}

	/** Deals a game: fees paid, a stock and a stretch of its bars, the first 60 sent with the price bounds. */
	private void deal(Table table) {
		List<MarketData.Stock> stocks = new ArrayList<MarketData.Stock>(quotes.stocks.values());
		table.stock = stocks.get(random.nextInt(stocks.size()));
		table.first = random.nextInt(table.stock.bars.size() - HISTORY - ROUNDS * STEP + 1);
		table.round = 0;
		table.judged = 0;
		table.playing = true;
		table.game++;
		Packet packet = packets.create(1005);
		packet.addDataTable(bars(table, "hq", 0, HISTORY));
		packet.addDataTable(border(table));
		for (Seat seat : table.seats) {
			seat.ready = false;
			seat.loaded = seat.robot();
			seat.wins = 0;
			seat.losses = 0;
			seat.run = 0;
			seat.bestRun = 0;
			seat.thinkMs = 0;
			seat.marks.setLength(0);
			seat.send(packet);
		}
	}

	/** 1005/1015: the client's game screen is up; the first round (or the one going on) is sent. */
	private void loaded(Seat seat) {
		Table table = seat.table;
		if (table == null || !table.playing) {
			return;
		}
		seat.loaded = true;
		if (table.round > table.judged) {
			seat.send(countdown(table.round));
		} else if (table.round == 0 && table.seats[0].loaded && table.seats[1].loaded) {
			nextRound(table);
		}
	}

	private void nextRound(final Table table) {
		final int round = ++table.round;
		final int game = table.game;
		final long start = System.currentTimeMillis();
		for (final Seat seat : table.seats) {
			seat.bet = 0;
			seat.thinkMs -= start;
			if (seat.robot()) {
				later(ROBOT_THINK, new Runnable() {
					@Override
					public void run() {
						if (table.game == game && table.round == round && table.playing) {
							bet(seat, round, robotGuess(table));
						}
					}
				});
			}
			seat.send(countdown(round));
		}
		later(WAIT_SECONDS * 1000 + 1000, new Runnable() {
			@Override
			public void run() {
				if (table.game == game && table.judged < round && table.playing) {
					judge(table);
				}
			}
		});
	}

	/** A robot follows the trend: up when the last close stands above the mean of the five before. */
	private int robotGuess(Table table) {
		int last = table.first + HISTORY + (table.round - 1) * STEP - 1;
		float sum = 0;
		for (int i = 1; i <= 5; i++) {
			sum += table.stock.bars.get(last - i).close;
		}
		return table.stock.bars.get(last).close >= sum / 5 ? 1 : 2;
	}

	/** 1006: a bet of the round going on; the other side learns of it; both in, the round is judged. */
	private void bet(Seat seat, int round, int guess) {
		Table table = seat.table;
		if (table == null || !table.playing || round != table.round || table.judged == round || seat.bet != 0) {
			return;
		}
		seat.bet = guess;
		seat.thinkMs += System.currentTimeMillis();
		seat.other().send(opponent(seat, 2, "对手已出牌", 0));
		if (table.seats[0].bet != 0 && table.seats[1].bet != 0) {
			judge(table);
		}
	}

	/** Right when the close five bars on is above (up) or below (down) the close at the bet; even is wrong. */
	private void judge(final Table table) {
		int round = table.round;
		int last = table.first + HISTORY + (round - 1) * STEP - 1;
		float move = table.stock.bars.get(last + STEP).close - table.stock.bars.get(last).close;
		for (Seat seat : table.seats) {
			if (seat.bet == 0) {
				seat.thinkMs += System.currentTimeMillis();
			}
			boolean right = seat.bet == 1 && move > 0 || seat.bet == 2 && move < 0;
			seat.wins += right ? 1 : 0;
			seat.losses += right ? 0 : 1;
			seat.run = right ? seat.run + 1 : 0;
			seat.bestRun = Math.max(seat.bestRun, seat.run);
			seat.marks.append(right ? '1' : '0');
			seat.acked = seat.conn == null;
		}
		table.judged = round;
		Packet packet = packets.create(1008);
		DataTable players = new DataTable("result");
		players.addColumn("uid", DataField.INT);
		players.addColumn("result", DataField.INT);
		players.addColumn("win", DataField.INT);
		players.addColumn("lose", DataField.INT);
		for (Seat seat : table.seats) {
			DataRow row = players.newRow();
			row.setValue(0, Integer.parseInt(seat.account.userId));
			// 胜负信息 (dataobj/Player.result): 1 right, 2 wrong
			row.setValue(1, seat.marks.charAt(round - 1) == '1' ? 1 : 2);
			row.setValue(2, seat.wins);
			row.setValue(3, seat.losses);
			players.addRow(row);
		}
		packet.addDataTable(players);
		packet.addDataTable(bars(table, "kline", HISTORY + (round - 1) * STEP, STEP));
		for (Seat seat : table.seats) {
			seat.send(packet);
		}
		final int game = table.game;
		later(ACK_WAIT, new Runnable() {
			@Override
			public void run() {
				if (table.game == game && table.judged == table.round && table.playing) {
					table.seats[0].acked = true;
					table.seats[1].acked = true;
					proceed(table);
				}
			}
		});
		proceed(table);
	}

	/** 1008 from a client: the round's result arrived. */
	private void acked(Seat seat, int round) {
		Table table = seat.table;
		if (table != null && table.playing && round == table.judged) {
			seat.acked = true;
			proceed(table);
		}
	}

	/** Both clients have the round: after a pause the next round, or the result after the last. */
	private void proceed(final Table table) {
		if (!table.seats[0].acked || !table.seats[1].acked || table.round != table.judged || table.advancing) {
			return;
		}
		table.advancing = true;
		final int game = table.game;
		later(ROUND_PAUSE, new Runnable() {
			@Override
			public void run() {
				table.advancing = false;
				if (table.game != game || !table.playing) {
					return;
				}
				if (table.round < ROUNDS) {
					nextRound(table);
				} else {
					finish(table, null);
				}
			}
		});
	}

	/** Ends the game: more right rounds wins, even ones go to the quicker; a quitter loses. */
	private void finish(Table table, Seat quitter) {
		Seat a = table.seats[0], b = table.seats[1];
		Seat winner;
		if (quitter != null) {
			winner = quitter.other();
		} else if (a.wins != b.wins) {
			winner = a.wins > b.wins ? a : b;
		} else {
			winner = b.thinkMs < a.thinkMs ? b : a;
		}
		Seat loser = winner.other();
		table.playing = false;
		for (Seat seat : table.seats) {
			if (table.round > table.judged && seat.bet == 0) {
				seat.thinkMs += System.currentTimeMillis();
			}
		}
		Games.Room room = stand.games.room(winner.roomId);
		stand.games.settle(winner.account, room.id, true, room.awards - room.fee, winner.bestRun);
		stand.games.settle(loser.account, room.id, false, -room.fee, loser.bestRun);
		Packet packet = packets.create(1011);
		DataTable rows = new DataTable("result");
		rows.addColumn("uid", DataField.INT);
		rows.addColumn("win", DataField.INT);
		rows.addColumn("lose", DataField.INT);
		rows.addColumn("name", DataField.STRING, 256);
		rows.addColumn("streakwin", DataField.INT);
		rows.addColumn("wincoin", DataField.STRING, 256);
		rows.addColumn("times", DataField.INT);
		for (Seat seat : new Seat[] {winner, loser}) {
			DataRow row = rows.newRow();
			row.setValue(0, Integer.parseInt(seat.account.userId));
			row.setValue(1, seat.wins);
			row.setValue(2, seat.losses);
			row.setValue(3, seat.account.nickname);
			row.setValue(4, stand.games.winStreak(seat.account, false));
			row.setValue(5, String.valueOf(seat == winner ? room.awards - room.fee : -room.fee));
			row.setValue(6, (int) (seat.thinkMs / 1000));
			rows.addRow(row);
		}
		packet.addDataTable(rows);
		DataTable stock = new DataTable("stock");
		stock.addColumn("time", DataField.STRING, 256);
		stock.addColumn("name", DataField.STRING, 256);
		stock.addColumn("code", DataField.STRING, 256);
		DataRow row = stock.newRow();
		row.setValue(0, table.stock.bars.get(table.first).date + "至" + table.stock.bars.get(table.first + HISTORY + ROUNDS * STEP - 1).date);
		row.setValue(1, table.stock.name);
		row.setValue(2, table.stock.code.substring(2));
		stock.addRow(row);
		packet.addDataTable(stock);
		packet.addDataTable(st(quitter == null ? 1 : -2, quitter == null ? "" : "对手已退出游戏，本局您获胜"));
		winner.send(packet);
		loser.send(packet);
	}

	/** 1012: act 2 in a game forfeits it; otherwise, or after, the player leaves the table. */
	private void quit(Seat seat, int act) {
		leaveTable(seat);
		if (act == 1) {
			remove(seat);
		}
	}

	private void remove(Seat seat) {
		if (seats.get(seat.account.userId) == seat) {
			seats.remove(seat.account.userId);
		}
	}

	private void leaveTable(Seat seat) {
		seat.waiting = false;
		Seat other = seat.other();
		if (other != null) {
			if (seat.table.playing) {
				finish(seat.table, seat);
			}
			other.table = null;
			other.ready = false;
			other.send(opponent(seat, -2, "对手已离开", 2));
		}
		seat.table = null;
		seat.ready = false;
	}

	/** 1014 after checking in again: the bars so far, the bounds and the marks of the rounds played. */
	private void restore(Seat seat) {
		Table table = seat.table;
		if (table == null || !table.playing) {
			seat.send(status(1014, -1, "游戏已结束"));
			return;
		}
		Packet reply = status(1014, 1, "");
		reply.addDataTable(bars(table, "hq", 0, HISTORY + table.judged * STEP));
		reply.addDataTable(border(table));
		DataTable result = new DataTable("result");
		result.addColumn("select", DataField.STRING, 256);
		DataRow row = result.newRow();
		// one mark per judged round, then the round going on (not judged yet)
		row.setValue(0, seat.marks + "0");
		result.addRow(row);
		reply.addDataTable(result);
		seat.send(reply);
	}

	/** A client gone: in a game its seat waits for it to check in again; elsewhere it leaves. */
	private void lost(Conn conn) {
		Seat seat = conn.seat;
		if (seat == null || seat.conn != conn) {
			return;
		}
		seat.conn = null;
		if (seat.table != null && seat.table.playing) {
			seat.acked = true;
			seat.other().send(opponent(seat, -1, "对手掉线", 0));
			proceed(seat.table);
		} else {
			leaveTable(seat);
			remove(seat);
		}
	}

	private void later(int millis, final Runnable task) {
		timer.schedule(new Runnable() {
			@Override
			public void run() {
				synchronized (GameServer.this) {
					task.run();
				}
			}
		}, millis, TimeUnit.MILLISECONDS);
	}

	private Packet status(int op, int act, String message) {
		Packet packet = packets.create(op);
		packet.addDataTable(st(act, message));
		return packet;
	}

	/** The status table: act 1 success, -1 fail, 2 check in again, -2 retry or opponent gone; and a message. */
	private static DataTable st(int act, String message) {
		DataTable table = new DataTable("st");
		table.addColumn("act", DataField.INT);
		table.addColumn("message", DataField.STRING, 256);
		DataRow row = table.newRow();
		row.setValue(0, act);
		row.setValue(1, message);
		table.addRow(row);
		return table;
	}

	private Packet opponent(Seat seat, int act, String message, int notice) {
		Packet packet = packets.create(1010);
		DataTable table = new DataTable("opponent");
		table.addColumn("uid", DataField.INT);
		table.addColumn("act", DataField.INT);
		table.addColumn("message", DataField.STRING, 256);
		table.addColumn("notice", DataField.INT);
		DataRow row = table.newRow();
		row.setValue(0, Integer.parseInt(seat.account.userId));
		row.setValue(1, act);
		row.setValue(2, message);
		row.setValue(3, notice);
		table.addRow(row);
		packet.addDataTable(table);
		return packet;
	}

	private Packet countdown(int round) {
		Packet packet = packets.create(1009);
		DataTable table = new DataTable("countdown");
		table.addColumn("num", DataField.INT);
		table.addColumn("waittime", DataField.INT);
		DataRow row = table.newRow();
		row.setValue(0, round);
		row.setValue(1, WAIT_SECONDS);
		table.addRow(row);
		packet.addDataTable(table);
		return packet;
	}

	/** Daily bars from the given offset in the table's stretch, oldest first; prices ×1000. */
	private DataTable bars(Table table, String name, int from, int count) {
		DataTable bars = new DataTable(name);
		String[] columns = {"open", "hight", "low", "close", "money", "amount"};
		for (String column : columns) {
			bars.addColumn(column, DataField.LONG);
		}
		for (int i = from; i < from + count; i++) {
			MarketData.Bar bar = table.stock.bars.get(table.first + i);
			DataRow row = bars.newRow();
			row.setValue(0, milli(bar.open));
			row.setValue(1, milli(bar.high));
			row.setValue(2, milli(bar.low));
			row.setValue(3, milli(bar.close));
			row.setValue(4, Math.round(bar.money * 1000));
			row.setValue(5, bar.volume);
			bars.addRow(row);
		}
		return bars;
	}

	/** The price and volume bounds of the whole stretch, which the chart keeps for the game. */
	private DataTable border(Table table) {
		long high = 0, low = Long.MAX_VALUE, amount = 0;
		for (int i = 0; i < HISTORY + ROUNDS * STEP; i++) {
			MarketData.Bar bar = table.stock.bars.get(table.first + i);
			high = Math.max(high, milli(bar.high));
			low = Math.min(low, milli(bar.low));
			amount = Math.max(amount, bar.volume);
		}
		DataTable border = new DataTable("priceborder");
		border.addColumn("hight", DataField.LONG);
		border.addColumn("low", DataField.LONG);
		border.addColumn("amount", DataField.LONG);
		DataRow row = border.newRow();
		row.setValue(0, high);
		row.setValue(1, low);
		row.setValue(2, amount);
		border.addRow(row);
		return border;
	}

	private static long milli(float price) {
		return Math.round(price * 1000.0);
	}
}
