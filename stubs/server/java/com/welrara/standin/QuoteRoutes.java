package com.welrara.standin;

/* The stand-in's quote exchanges (util/UrlStatic "quote/…"), computed from its MarketData. */

public class QuoteRoutes {

	static void register(final StandInServer server) {
		server.route("/lorrodor/quote/querycurstatusesbyte/{ak}/{sid}/{codes}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				return server.market.curStatuses(request.get("codes").split(","), false);
			}
		});
	}
}
