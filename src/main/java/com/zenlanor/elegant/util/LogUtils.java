package com.zenlanor.elegant.util;

import android.util.Log;

/**
 * Debug log of the theme store.
 */
public final class LogUtils {
	private static final String TAG = "elegant";

	public static void log(String message) {
		Log.d(TAG, message);
	}

	public static void log(Class<?> cls, String message) {
		Log.d(cls.getSimpleName(), message);
	}
}
