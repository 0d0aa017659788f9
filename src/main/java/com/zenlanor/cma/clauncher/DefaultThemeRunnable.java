/*
 * When run, asks the receiver's launcher to apply its default theme.
 */
package com.zenlanor.cma.clauncher;

final class DefaultThemeRunnable implements Runnable {

	  final LauncherBroadcastReceiver receiver;

	  DefaultThemeRunnable(LauncherBroadcastReceiver receiver) {
	    this.receiver = receiver;
	  }

	  public final void run() {
	    receiver.launcher.applyDefaultTheme();
	  }

	}
