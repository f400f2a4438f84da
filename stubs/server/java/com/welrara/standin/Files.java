package com.welrara.standin;

/*
 * Files the stand-in serves (jhss/files/…): install files of app releases and of recommended apps,
 * made as zip archives that name their package and version, and pictures (head, logo, event) made as
 * small one-colour PNGs.
 */

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class Files {

	/** The time the entries of the install files are dated: a zip dates an entry when it is written, to two seconds. */
	private static final long BUILT = 1351000000000L;

	/** An install file: a manifest naming the package and version, and a body of some tens of KB; the same bytes each time. */
	public static byte[] apk(String packageName, String version) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(entry("META-INF/MANIFEST.MF"));
		zip.write(("Package: " + packageName + "\nVersion: " + version + "\n").getBytes("UTF-8"));
		zip.putNextEntry(entry("classes.dex"));
		byte[] body = new byte[40 * 1024];
		new Random((packageName + version).hashCode()).nextBytes(body);
		zip.write(body);
		zip.close();
		return bytes.toByteArray();
	}

	private static ZipEntry entry(String name) {
		ZipEntry entry = new ZipEntry(name);
		entry.setTime(BUILT);
		return entry;
	}

	/** A 48×48 PNG of one colour, chosen from the name. */
	public static byte[] png(String name) throws Exception {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
		int rgb = new Random(name.hashCode()).nextInt(0x1000000);
		for (int x = 0; x < 48; x++) {
			for (int y = 0; y < 48; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}
}
