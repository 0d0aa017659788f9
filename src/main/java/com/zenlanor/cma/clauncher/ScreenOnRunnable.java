/*
 * Restarts the launcher's workspace animations; the receiver posts this to the UI thread on
 * screen-on.
 */
package com.zenlanor.cma.clauncher;

final class ScreenOnRunnable implements Runnable {

	  final LauncherBroadcastReceiver receiver;

	  ScreenOnRunnable(LauncherBroadcastReceiver receiver) {
	    this.receiver = receiver;
	  }

	  public final void run() {
	    Launcher.startWorkspaceAnimations(receiver.launcher);
	  }

	}
