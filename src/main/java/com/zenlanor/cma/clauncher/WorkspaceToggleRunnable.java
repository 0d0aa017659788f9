/*
 * When run, leaves one launcher state: with exitToWorkspace set it hides the apps-customize host
 * and exits it, otherwise it ends spring-loaded mode.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

final class WorkspaceToggleRunnable implements Runnable {

	  private final boolean exitToWorkspace;
	  final Launcher launcher;

	  WorkspaceToggleRunnable(Launcher launcher, boolean exitToWorkspace) {
	    this.launcher = launcher;
	    this.exitToWorkspace = exitToWorkspace;
	  }

	  public final void run() {
	    if (exitToWorkspace) {
	      // The host is hidden before exitAppsCustomize is called.
	      launcher.appsCustomizeHost.setVisibility(View.GONE);
	      launcher.exitAppsCustomize(true);
	    } else {
	      launcher.endSpringLoaded();
	    }
	  }

	}
