package com.zenlanor.elegant.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * File helpers. The download engine keeps the state of an unfinished download in a text file
 * named "temp" in the download folder: the URL, the total size and the downloaded size, one a line.
 */
public final class FileUtil {
	/** Set by findFileContaining when a match was seen; callers clear it before a search. */
	public static boolean found;

	public static void deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	/**
	 * Reads a "temp" file: {total size, downloaded size}.
	 */
	public static long[] getTmpFileInfo(File file) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			reader.readLine();
			long total = Long.parseLong(reader.readLine().trim());
			long downloaded = Long.parseLong(reader.readLine().trim());
			return new long[] { total, downloaded };
		} catch (RuntimeException e) {
			throw new IOException("bad temp file " + file, e);
		} finally {
			reader.close();
		}
	}

	/**
	 * True when the file, or a file below the folder, holds the text.
	 */
	public static boolean findFileContaining(File file, String text) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				findFileContaining(child, text);
			}
		} else if (file.isFile()) {
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
				try {
					for (String line; (line = reader.readLine()) != null;) {
						if (line.contains(text)) {
							found = true;
							break;
						}
					}
				} finally {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return found;
	}
}
