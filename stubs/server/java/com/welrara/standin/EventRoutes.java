package com.welrara.standin;

/* The stand-in's event exchanges (util/UrlStatic "events/…"), answered from its Events. */

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventRoutes {

	static void register(final StandInServer server) {
		// 擂台赚积分活动: EventInfo {result:[EventBean]}
		server.route("/lorrodor/events/queryevents/{ak}", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Request request) throws Exception {
				List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
				for (Events.Event event : server.events.current()) {
					Map<String, Object> item = new LinkedHashMap<String, Object>();
					item.put("id", event.id);
					item.put("name", event.name);
					items.add(item);
				}
				return server.replyList(items);
			}
		});
	}
}
