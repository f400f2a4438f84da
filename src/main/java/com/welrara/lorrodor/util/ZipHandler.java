/*
 * Extracts a ZIP archive into a stocks/ folder next to the archive and writes only file entries
 * whose target does not exist yet. Each target path is canonicalised, and entries that resolve
 * outside that folder are skipped. Directory entries are skipped as well, because parent folders
 * are created when a file is written.
 */
package com.welrara.lorrodor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipHandler {
	private final static String dirPath = "stocks/";

	/**
	 * 解压zip到其所在目录下的stocks/目录，已存在的文件不覆盖
	 * 
	 * @param fileString
	 *            ZIP文件路径
	 * @throws ZipException
	 *             压缩格式有误时抛出
	 * @throws IOException
	 *             IO错误时抛出
	 */
	public static void upZip(String fileString) throws Exception { 
		String path;
		ZipFile zipFile = new ZipFile(fileString);
		// Takes everything before the last '/', so "/data/x/a.zip" extracts under
		// "/data/x/stocks/"; a path without '/' makes substring throw.
		path = fileString.substring(0, fileString.lastIndexOf("/"));
		for (Enumeration<?> e = zipFile.entries(); e.hasMoreElements();) {
			FileOutputStream fout = null;
			InputStream in = null;
			try {
				ZipEntry zipEntry = (ZipEntry) e.nextElement();
				in = zipFile.getInputStream(zipEntry);
				if (zipEntry.isDirectory()) { 
					continue;
				} else {
					File file = new File(path + File.separator + dirPath + zipEntry.getName());
					String baseDir = new File(path + File.separator + dirPath).getCanonicalPath() + File.separator;
					// An entry named "../a.txt" resolves to the archive's own folder, which is not
					// under stocks/, so it is skipped.
					if (!file.getCanonicalPath().startsWith(baseDir)) {
						continue;
					}
					// Existing files are kept rather than overwritten.
					if (!file.exists()) {
						File parent = file.getParentFile();
						parent.mkdirs();
						fout = new FileOutputStream(file);
						byte[] buffer = new byte[1024];
						int length;
						while ((length = in.read(buffer, 0, buffer.length)) != -1) {
							fout.write(buffer, 0, length);
						}
					}
				}
			} finally {
				IOUtils.close(fout);
				IOUtils.close(in);
			}
		}
	}

}
