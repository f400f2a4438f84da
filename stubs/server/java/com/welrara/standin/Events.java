package com.welrara.standin;

/*
 * Events (擂台赚积分 activities) of the stand-in's data server (lorrodor/events): the events
 * running now, as events/queryevents lists them. None by default; tests add them.
 */

import java.util.ArrayList;
import java.util.List;

public class Events {

	public static class Event {
		public String id, name;
	}

	private final List<Event> events = new ArrayList<Event>();

	/** Adds a running event (for tests). */
	public synchronized Event addEvent(String id, String name) {
		Event event = new Event();
		event.id = id;
		event.name = name;
		events.add(event);
		return event;
	}

	public synchronized List<Event> current() {
		return new ArrayList<Event>(events);
	}
}
