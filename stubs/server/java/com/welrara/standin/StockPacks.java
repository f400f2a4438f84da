package com.welrara.standin;

/*
 * The game's K-line data packs on the stand-in's user server (jhss/member/sourcedown and the zips it
 * points to), which can't be had. Each folder stubs/server/packs/<version>/ holds the K-line files of
 * one pack (the layout game4one/StockKlineFile reads); a pack's zip is built from its folder. The
 * version is one character, the last one before ".zip" in the pack's name, as HttpDownloader reads it.
 */

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StockPacks {

	private final File folder;
	private final Map<String, byte[]> zips = new HashMap<String, byte[]>();
	/** The byte ranges asked for, as "first-last" of each download. */
	public final List<String> rangesAsked = new ArrayList<String>();

	public StockPacks(String folder) {
		this.folder = new File(folder);
	}

	/** The versions newer than the given one, oldest first. */
	public synchronized List<String> newerThan(String version) {
		List<String> newer = new ArrayList<String>();
		String[] names = folder.list();
		if (names != null) {
			Arrays.sort(names);
			for (String name : names) {
				if (name.compareTo(version == null ? "" : version) > 0) {
					newer.add(name);
				}
			}
		}
		return newer;
	}

	/** The file name of a version's pack. */
	public static String zipName(String version) {
		return "stocks_" + version + ".zip";
	}

	/** The K-line files of a version's pack, by name. */
	public String[] files(String version) {
		String[] names = new File(folder, version).list();
		Arrays.sort(names);
		return names;
	}

	/** The zip of a version's pack: its K-line files at the top level. */
	public synchronized byte[] zip(String version) throws IOException {
		if (!zips.containsKey(version)) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream out = new ZipOutputStream(bytes);
			for (String name : files(version)) {
				out.putNextEntry(new ZipEntry(name));
				out.write(Files.readAllBytes(new File(new File(folder, version), name).toPath()));
				out.closeEntry();
			}
			out.close();
			zips.put(version, bytes.toByteArray());
		}
		return zips.get(version);
	}
}
