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
		// a plate's page: {type} first or second types, {orderrow} sort column, {ordertype} 1 descending, {pageindex} first row (1-based)
		server.route("/lorrodor/quote/querycurstatusbytypenew/{ak}/{sid}/{type}/{orderrow}/{ordertype}/{returncount}/{pageindex}/{pageSize}",
				new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				return server.market.curStatusesByType(request.get("type"), Integer.parseInt(request.get("orderrow")),
						"1".equals(request.get("ordertype")), Integer.parseInt(request.get("pageindex")),
						Integer.parseInt(request.get("pageSize")));
			}
		});
		// one quote with its five-level book (a stock) or its breadth (an index): list of SingleCurstaus
		server.route("/lorrodor/quote/querycurstatus/{ak}/{sid}/{code}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				MarketData.Stock stock = server.market.stocks.get(request.get("code"));
				if (stock != null) {
					items.add(server.market.singleStatus(stock));
				}
				return server.replyList(items);
			}
		});
		// the day's minute records from {startnum} on
		server.route("/lorrodor/quote/querydaystatusnew/{ak}/{sid}/{code}/{startnum}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				return server.market.dayStatuses(stock(server, request), Integer.parseInt(request.get("startnum")));
			}
		});
		// daily bars, a page of {pageSize} (1 = the latest), oldest first
		server.route("/lorrodor/quote/queryhisstatusnew/{ak}/{sid}/{code}/{type}/{pageIndex}/{pageSize}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				return server.market.hisStatuses(stock(server, request), Integer.parseInt(request.get("pageIndex")),
						Integer.parseInt(request.get("pageSize")));
			}
		});
		// weekly ({type} W) or monthly (M) bars, a page of {pageSize} (1 = the latest), oldest first
		server.route("/lorrodor/quote/queryhisstatuspacket/{ak}/{sid}/{code}/{type}/{pageIndex}/{pageSize}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				return server.market.periodStatuses(stock(server, request), request.get("type"),
						Integer.parseInt(request.get("pageIndex")), Integer.parseInt(request.get("pageSize")));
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

	/** The stock or index of {code}; an unknown one fails the exchange. */
	static MarketData.Stock stock(StandInServer server, StandInServer.Request request) {
		MarketData.Stock stock = server.market.stocks.get(request.get("code"));
		if (stock == null) {
			throw new IllegalArgumentException("no stock " + request.get("code"));
		}
		return stock;
	}
}
