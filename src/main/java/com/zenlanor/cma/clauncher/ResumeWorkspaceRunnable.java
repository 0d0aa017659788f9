package com.zenlanor.cma.clauncher;

final class ResumeWorkspaceRunnable implements Runnable {

	  final LauncherBroadcastReceiver receiver;

	  ResumeWorkspaceRunnable(LauncherBroadcastReceiver receiver) {
	    this.receiver = receiver;
	  }

	  public final void run() {
	    receiver.launcher.screenLocked = true;
	    Launcher.stopWorkspaceAnimations(receiver.launcher);
	  }

	}
