package com.zenlanor.cma.clauncher.unread;

import java.util.HashMap;

/**
 * The last unread counts, by shortcut code ("mms", "dial"), for icons made after a count arrived.
 */
public final class UnreadCountCache {
	private static final UnreadCountCache INSTANCE = new UnreadCountCache();

	private final HashMap<String, Integer> counts = new HashMap<String, Integer>();

	public static UnreadCountCache getInstance() {
		return INSTANCE;
	}

	public synchronized void put(String code, int count) {
		counts.put(code, count);
	}

	/** 0 for a code with no count. */
	public synchronized int get(String code) {
		Integer count = counts.get(code);
		return count == null ? 0 : count;
	}
}
