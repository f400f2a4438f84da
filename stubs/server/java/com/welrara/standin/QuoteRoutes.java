package com.welrara.standin;

/* The stand-in's quote exchanges (util/UrlStatic "quote/…"), computed from its MarketData. */

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuoteRoutes {

	static void register(final StandInServer server) {
		server.route("/lorrodor/quote/querycurstatusesbyte/{ak}/{sid}/{codes}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				return server.market.curStatuses(request.get("codes").split(","), false);
			}
		});
		// 股票变动: list of ModifyStock, the stocks of the asked first types modified after {time} (epoch ms)
		server.route("/lorrodor/quote/querystocklist/{ak}/{sid}/{time}/{type}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				long time = request.get("time").length() == 0 ? 0 : Long.parseLong(request.get("time"));
				List<String> types = Arrays.asList(request.get("type").split(","));
				// the app reads modifyDate in the device's time zone (SplashActivity.checkStockDataChanged)
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				for (MarketData.Stock stock : server.market.stocks.values()) {
					if (types.contains(stock.firstType) && stock.modifyTime > time) {
						Map<String, Object> item = new LinkedHashMap<String, Object>();
						item.put("code", stock.code);
						item.put("name", stock.name);
						item.put("firstType", stock.firstType);
						item.put("secondType", stock.secondType);
						item.put("pyjc", stock.pyjc);
						item.put("openDate", stock.bars.isEmpty() ? "" : stock.bars.get(0).date);
						// closeDate left out: the stock is listed
						item.put("modifyDate", format.format(new Date(stock.modifyTime)));
						items.add(item);
					}
				}
				return server.replyList(items);
			}
		});
	}
}
