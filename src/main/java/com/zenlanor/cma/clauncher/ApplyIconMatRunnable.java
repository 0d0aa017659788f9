/*
 * Carries the four icon strings read from a broadcast (mat, mask, cover and a boolean kept as
 * text) and, when run, passes them unchanged with the receiver's launcher to
 * Launcher.applyThemeFromFiles.
 */
package com.zenlanor.cma.clauncher;

final class ApplyIconMatRunnable implements Runnable {

	  private final String iconMat;
	  private final String iconMask;
	  private final String iconCover;
	  private final String iconBoolean;
	  final LauncherBroadcastReceiver receiver;

	  ApplyIconMatRunnable(LauncherBroadcastReceiver receiver, String iconMat, String iconMask, String iconCover,
	      String iconBoolean) {
	    this.receiver = receiver;
	    this.iconMat = iconMat;
	    this.iconMask = iconMask;
	    this.iconCover = iconCover;
	    this.iconBoolean = iconBoolean;
	  }

	  public final void run() {
	    Launcher.applyThemeFromFiles(receiver.launcher, iconMat, iconMask, iconCover, iconBoolean);
	  }

	}
