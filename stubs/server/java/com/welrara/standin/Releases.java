package com.welrara.standin;

/*
 * Releases of the app known to the stand-in's user server (jhss/member/doupdate): none newer
 * than the installed app until a test publishes one.
 */

public class Releases {

	private String versionName;
	private String url;
	private boolean forced;

	/** Publishes a newer version (for tests): its name, the apk's url, and whether the update is forced. */
	public synchronized void publish(String versionName, String url, boolean forced) {
		this.versionName = versionName;
		this.url = url;
		this.forced = forced;
	}

	/** The newer version's name; null when there is none. */
	public synchronized String versionName() {
		return versionName;
	}

	public synchronized String url() {
		return url;
	}

	public synchronized boolean forced() {
		return forced;
	}
}
