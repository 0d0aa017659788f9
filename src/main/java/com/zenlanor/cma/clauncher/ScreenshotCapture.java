/*
 * Builds a blurred wallpaper bitmap at the drag layer's measured size, stores it in
 * launcher.blurBitmap, and posts a BackgroundApplier so the view is updated on the UI thread.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.AppUtils;

final class ScreenshotCapture implements Runnable {

	  private final View view;
	  final Launcher launcher;

	  ScreenshotCapture(Launcher launcher, View view) {
	    this.launcher = launcher;
	    this.view = view;
	  }

	  public final void run() {
	    // capturing the wallpaper may fail; the background is then left unchanged
	    try {
	      launcher.blurBitmap =
	          AppUtils.getWallpaperBlurBitmap(launcher, launcher.dragLayer.getMeasuredWidth(),
	              launcher.dragLayer.getMeasuredHeight());
	    } catch (Exception e) {
	    }
	    // Checked after the try, so a null result stops here, while after an exception blurBitmap
	    // still holds what an earlier run stored.
	    if (launcher.blurBitmap == null) {
	      return;
	    }
	    launcher.runOnUiThread(new BackgroundApplier(this, view));
	  }

	}
