package com.zenlanor.cma.clauncher;

import android.view.View;

final class WorkspaceToggleRunnable implements Runnable {

	  private final boolean show;
	  final Launcher launcher;

	  WorkspaceToggleRunnable(Launcher launcher, boolean show) {
	    this.launcher = launcher;
	    this.show = show;
	  }

	  public final void run() {
	    if (show) {
	      launcher.appsCustomizeHost.setVisibility(View.GONE);
	      launcher.exitAppsCustomize(true);
	    } else {
	      launcher.endSpringLoaded();
	    }
	  }

	}
