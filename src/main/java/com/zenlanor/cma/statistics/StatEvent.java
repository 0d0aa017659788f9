package com.zenlanor.cma.statistics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Counted user actions: record() counts one, report() hands the counts to the analytics agent
 * and starts counting again.
 */
public enum StatEvent {
	STAT_4003, STAT_5100, STAT_5201, STAT_5202, STAT_6002, STAT_7004, STAT_8000;

	private int count;

	public synchronized void record() {
		count++;
	}

	private synchronized int take() {
		int n = count;
		count = 0;
		return n;
	}

	public static void report(Context context) {
		for (StatEvent event : values()) {
			for (int n = event.take(); n > 0; n--) {
				MobclickAgent.onEvent(context, event.name());
			}
		}
	}
}
