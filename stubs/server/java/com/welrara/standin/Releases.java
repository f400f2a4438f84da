package com.welrara.standin;

/*
 * Releases of the app known to the stand-in's user server (jhss/member/doupdate): its own setting
 * of the newest version, none newer than the installed app until a test publishes one, and that
 * version's install file, which the stand-in serves for download.
 */

public class Releases {

	private String versionName;
	private boolean forced;

	/** Publishes a newer version (for tests): its name and whether the update is forced; null withdraws it. */
	public synchronized void publish(String versionName, boolean forced) {
		this.versionName = versionName;
		this.forced = forced;
	}

	/** The newer version's name; null when there is none. */
	public synchronized String versionName() {
		return versionName;
	}

	/** The name of the newer version's install file. */
	public synchronized String fileName() {
		return "lorrodor-" + versionName + ".apk";
	}

	/** The newer version's install file. */
	public synchronized byte[] file() throws Exception {
		return Files.apk("com.welrara.lorrodor", versionName);
	}

	public synchronized boolean forced() {
		return forced;
	}
}
