/*
 * Called by the welcome guide view when it is over; it dismisses launcher.welcomeDialog, which
 * must be set by then.
 */
package com.zenlanor.cma.clauncher;

import com.welrimex.WelcomeOutDialogView;

/**
 * The welcome guide has reached its last page: close the guide dialog.
 */
final class WelcomeDialogListener implements WelcomeOutDialogView.WelcomeOutViewOverI {

	  final Launcher launcher;

	  WelcomeDialogListener(Launcher launcher) {
	    this.launcher = launcher;
	  }

	  @Override
	  public final void onOutsideWelcomeOver() {
	    launcher.welcomeDialog.dismiss();
	  }

	}
