/*
 * Removes launcher dialogs 3 and 5; ApplyItemTask also shows dialog 3.
 */
package com.zenlanor.cma.clauncher;

final class RemoveDialogsRunnable implements Runnable {

	  final Launcher launcher;

	  RemoveDialogsRunnable(Launcher launcher) {
	    this.launcher = launcher;
	  }

	  public final void run() {
	    launcher.removeDialog(3);
	    launcher.removeDialog(5);
	  }

	}
