/*
 * Sets the view's background to launcher.blurBitmap, wrapped in an IconDrawable; ScreenshotCapture
 * posts this to the UI thread.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

final class BackgroundApplier implements Runnable {

	  private final View view;
	  final ScreenshotCapture parent;

	  BackgroundApplier(ScreenshotCapture parent, View view) {
	    this.parent = parent;
	    this.view = view;
	  }

	  public final void run() {
	    view.setBackgroundDrawable(new IconDrawable(parent.launcher.blurBitmap));
	  }

	}
