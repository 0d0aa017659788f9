/*
 * Run on screen off: it marks the receiver's launcher as locked and stops its workspace
 * animations.
 */
package com.zenlanor.cma.clauncher;

final class ScreenOffRunnable implements Runnable {

	  final LauncherBroadcastReceiver receiver;

	  ScreenOffRunnable(LauncherBroadcastReceiver receiver) {
	    this.receiver = receiver;
	  }

	  public final void run() {
	    receiver.launcher.screenLocked = true;
	    Launcher.stopWorkspaceAnimations(receiver.launcher);
	  }

	}
