package com.welrara.standin;

/*
 * The single-player game's exchanges: the K-line packs newer than the client's (jhss/member/sourcedown),
 * the packs' zips with the byte ranges a resumed download asks for, and the play statistics
 * (commitJCTj), answered from StockPacks and PlayStats.
 */

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Game4OneRoutes {

	static void register(final StandInServer server) {
		// DownloadAddress {result: {type "1" and the newer packs' urls in source, else type "0"}}
		server.route("/jhss/member/sourcedown/{ak}/{version}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				List<String> urls = new ArrayList<String>();
				for (String version : server.packs.newerThan(request.get("version"))) {
					urls.add("http://" + request.header("Host") + "/jhss/stockdata/" + StockPacks.zipName(version));
				}
				Map<String, Object> result = new HashMap<String, Object>();
				result.put("type", urls.isEmpty() ? "0" : "1");
				result.put("source", urls);
				Map<String, Object> fields = new HashMap<String, Object>();
				fields.put("result", result);
				return server.reply("0000", "", fields);
			}
		});
		// a pack's zip, or the part of it that a "Range: bytes=first-last" header asks for
		server.route("/jhss/stockdata/{name}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				String name = request.get("name");
				byte[] zip = server.packs.zip(name.substring(name.lastIndexOf(".zip") - 1, name.lastIndexOf(".zip")));
				String range = request.header("Range");
				if (range == null || !range.startsWith("bytes=")) {
					return zip;
				}
				String[] ends = range.substring(6).split("-", -1);
				int first = Integer.parseInt(ends[0].trim());
				int last = ends[1].trim().length() == 0 ? zip.length - 1 : Math.min(Integer.parseInt(ends[1].trim()), zip.length - 1);
				synchronized (server.packs) {
					server.packs.rangesAsked.add(first + "-" + last);
				}
				request.exchange.getResponseHeaders().add("Content-Range", "bytes " + first + "-" + last + "/" + zip.length);
				byte[] part = new byte[Math.max(0, last - first + 1)];
				System.arraycopy(zip, first, part, 0, part.length);
				return part;
			}
		});
		// commitJCTj: param = "[games,wins,onlineMs]" since the client's last report
		server.route("/logWeb/log/basic", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				if (!server.playStats.add(request.get("param"))) {
					return server.reply("0001", "参数错误", null);
				}
				return server.reply("0000", "", null);
			}
		});
	}
}
