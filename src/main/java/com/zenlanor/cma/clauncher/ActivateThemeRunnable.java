/*
 * Holds a theme package name and file name and, when run, passes both to the launcher's
 * activateTheme, so the theme can be activated later.
 */
package com.zenlanor.cma.clauncher;

final class ActivateThemeRunnable implements Runnable {

	  private final String packageName;
	  private final String fileName;
	  final LauncherBroadcastReceiver receiver;

	  ActivateThemeRunnable(LauncherBroadcastReceiver receiver, String packageName, String fileName) {
	    this.receiver = receiver;
	    this.packageName = packageName;
	    this.fileName = fileName;
	  }

	  public final void run() {
	    receiver.launcher.activateTheme(packageName, fileName);
	  }

	}
