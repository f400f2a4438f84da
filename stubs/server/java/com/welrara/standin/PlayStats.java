package com.welrara.standin;

/*
 * The statistics server of the single-player game (UrlStatic.commitJCTj, logWeb/log/basic), which
 * can't be had: it keeps the games, wins and online time that the clients report.
 */

import java.util.ArrayList;
import java.util.List;

public class PlayStats {

	/** Each report as it came: {games, wins, online ms}. */
	public final List<long[]> reports = new ArrayList<long[]>();

	/** Adds a report "[games,wins,onlineMs]"; false when it is not in that form. */
	public synchronized boolean add(String report) {
		String[] parts = report == null ? new String[0] : report.replace("[", "").replace("]", "").split(",");
		if (parts.length != 3) {
			return false;
		}
		long[] counts = new long[3];
		try {
			for (int i = 0; i < 3; i++) {
				counts[i] = Long.parseLong(parts[i].trim());
			}
		} catch (NumberFormatException e) {
			return false;
		}
		reports.add(counts);
		return true;
	}
}
