package com.zenlanor.elegant;

/**
 * The one setting for the store's server. By default every request goes to the host its URL
 * names; with the system property elegant.store.host (e.g. "http://127.0.0.1:8080") set, or this
 * field set, all store URLs go to that server instead.
 */
public final class StoreHost {
	public static String base = System.getProperty("elegant.store.host");

	public static String url(String url) {
		if (base == null || base.length() == 0 || url == null) {
			return url;
		}
		return url.replaceFirst("^https?://[^/]+", base);
	}
}
