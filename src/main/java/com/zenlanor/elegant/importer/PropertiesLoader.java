/*
 * Reads a UTF-8 properties file from an asset manager and answers lookups, returning "" instead of
 * null for any key it does not hold.
 */
package com.zenlanor.elegant.importer;

import android.content.res.AssetManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public final class PropertiesLoader {

	private final Properties properties = new Properties();

	public final String getProperty(String key) {
		String value = properties.getProperty(key);
		if (value == null) {
			value = "";
		}
		return value;
	}

	/**
	 * Open and read errors are printed and swallowed, so after a failed load every getProperty on
	 * a fresh loader returns "". A second load adds to the keys already held.
	 */
	public final void load(AssetManager assetManager, String filename) {
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		try {
			inputStream = assetManager.open(filename);
			inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
			properties.load(inputStreamReader);
			inputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
