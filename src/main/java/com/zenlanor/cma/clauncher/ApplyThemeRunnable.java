/*
 * Stores a theme package and an only_id value and, when run, passes both to
 * Launcher.applyThemePackage; onlyId may be null.
 */
package com.zenlanor.cma.clauncher;

final class ApplyThemeRunnable implements Runnable {

	  private final String themePackage;
	  private final String onlyId;
	  final LauncherBroadcastReceiver receiver;

	  ApplyThemeRunnable(LauncherBroadcastReceiver receiver, String themePackage, String onlyId) {
	    this.receiver = receiver;
	    this.themePackage = themePackage;
	    this.onlyId = onlyId;
	  }

	  public final void run() {
	    Launcher.applyThemePackage(receiver.launcher, themePackage, onlyId);
	  }

	}
