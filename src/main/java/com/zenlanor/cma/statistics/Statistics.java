package com.zenlanor.cma.statistics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device and app facts sent along with the launcher's web requests.
 */
public final class Statistics {

	/** The device's serial number; empty when unknown. */
	public static String getSerial() {
		String serial = Build.SERIAL;
		return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
	}

	/** The app's version name; empty when it can't be read. */
	public static String getVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
