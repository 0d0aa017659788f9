/*
 * Advances one widget view by one step when run; the message handler posts one per Advanceable
 * view, with staggered delays.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Advanceable;

final class AdvanceViewRunnable implements Runnable {

	  private final View view;
	  final LauncherMessageHandler handler;

	  AdvanceViewRunnable(LauncherMessageHandler handler, View view) {
	    this.handler = handler;
	    this.view = view;
	  }

	  @Override
	  @SuppressLint("NewApi")
	  public final void run() {
	    ((Advanceable) view).advance();
	  }

	}
