package com.welrara.standin;

/*
 * Stand-in for the app's backend servers (data, user, pay, mall and game HTTP addresses of
 * assets/conf.properties), which can't be had. One HTTP server on 127.0.0.1 serves all five:
 * their path prefixes don't collide. Routes are URL templates as in util/UrlStatic; empty
 * segments are kept ({sid} is empty before login). Replies are computed from its own state.
 */

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

public class StandInServer {

	/** One exchange: the template's values, the query and form values, the headers. */
	public static class Request {
		public Map<String, String> params = new HashMap<String, String>();
		public HttpExchange exchange;
		/** The request body as sent. */
		public byte[] body;

		public String get(String key) {
			return params.get(key);
		}

		public String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}
	}

	/** A route's work: returns the reply body (a String is sent as UTF-8 JSON, a byte[] as it is). */
	public interface Route {
		Object answer(Request request) throws Exception;
	}

	private static StandInServer instance;

	private final HttpServer server;
	private final List<String[]> templates = new ArrayList<String[]>();
	private final List<Route> routes = new ArrayList<Route>();
	public final Gson gson = new Gson();
	public final MarketData market;
	public final Ledger ledger;
	public final Users users;
	public final Events events;
	public final Releases releases;
	public final Mall mall;
	public final Social social = new Social();
	public final Games games;
	public final GameServer gameServer;
	public final SdkBilling sdkBilling;
	public final StockPacks packs = new StockPacks("stubs/server/packs");
	public final PlayStats playStats = new PlayStats();

	/** Starts the stand-in once, on the port that conf.properties names. */
	public static synchronized StandInServer start() throws IOException {
		if (instance == null) {
			instance = new StandInServer(confPort(), new MarketData("stubs/server/market.csv"));
		}
		return instance;
	}

	static int confPort() throws IOException {
		Properties conf = new Properties();
		InputStream in = new FileInputStream("src/main/assets/conf.properties");
		try {
			conf.load(in);
		} finally {
			in.close();
		}
		String address = conf.getProperty("data_address").trim();
		return Integer.parseInt(address.substring(address.indexOf(':') + 1));
	}

	public StandInServer(int port, MarketData market) throws IOException {
		this.market = market;
		ledger = new Ledger(market);
		users = new Users(ledger);
		events = new Events(ledger);
		releases = new Releases();
		mall = new Mall("stubs/server/products.csv", users, ledger);
		games = new Games();
		gameServer = new GameServer(this);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		QuoteRoutes.register(this);
		UserRoutes.register(this);
		AccountRoutes.register(this);
		EventRoutes.register(this);
		MallRoutes.register(this);
		SocialRoutes.register(this);
		GameRoutes.register(this);
		sdkBilling = SdkRoutes.register(this);
		SetRoutes.register(this);
		Game4OneRoutes.register(this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Adds a route; template is a path such as "/lorrodor/quote/querycurstatusesbyte/{ak}/{sid}/{codes}". */
	public void route(String template, Route route) {
		templates.add(template.split("/", -1));
		routes.add(route);
	}

	private void serve(HttpExchange exchange) throws IOException {
		int code = 200;
		byte[] body;
		try {
			Request request = new Request();
			request.exchange = exchange;
			Route route = match(exchange.getRequestURI().getRawPath(), request.params);
			if (route == null) {
				code = 404;
				body = "not found".getBytes("UTF-8");
			} else {
				readForm(exchange.getRequestURI().getRawQuery(), request.params);
				request.body = readAll(exchange.getRequestBody());
				readForm(new String(request.body, "UTF-8"), request.params);
				Object answer = route.answer(request);
				body = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes("UTF-8");
				if (exchange.getResponseHeaders().containsKey("Content-Range")) {
					code = 206;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			body = String.valueOf(e).getBytes("UTF-8");
		}
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private Route match(String rawPath, Map<String, String> params) throws IOException {
		String[] segments = rawPath.split("/", -1);
		for (int i = 0; i < templates.size(); i++) {
			String[] template = templates.get(i);
			if (template.length != segments.length) {
				continue;
			}
			Map<String, String> values = new HashMap<String, String>();
			boolean same = true;
			for (int j = 0; j < template.length && same; j++) {
				if (template[j].startsWith("{")) {
					values.put(template[j].substring(1, template[j].length() - 1), URLDecoder.decode(segments[j], "UTF-8"));
				} else {
					same = template[j].equals(segments[j]);
				}
			}
			if (same) {
				params.putAll(values);
				return routes.get(i);
			}
		}
		return null;
	}

	private static void readForm(String form, Map<String, String> params) throws IOException {
		if (form == null || form.length() == 0) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** The reply envelope the app reads: {status, message} plus the given fields. */
	public String reply(String status, String message, Map<String, Object> fields) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("status", status);
		map.put("message", message);
		if (fields != null) {
			map.putAll(fields);
		}
		return gson.toJson(map);
	}

	/** A list reply: the envelope with the items in "result". */
	public String replyList(List<?> items) {
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("result", items);
		return reply("0000", "", fields);
	}
}
