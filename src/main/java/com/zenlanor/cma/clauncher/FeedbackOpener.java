/*
 * Opens UserFeedBack with a blurred wallpaper sized to the drag layer as its background, and flags
 * the launch as coming from the shortcut.
 */
package com.zenlanor.cma.clauncher;

import android.content.Intent;
import android.graphics.Bitmap;

import com.zenlanor.cma.AppUtils;

final class FeedbackOpener implements Runnable {

	  final Launcher launcher;

	  FeedbackOpener(Launcher launcher) {
	    this.launcher = launcher;
	  }

	  public final void run() {
	    final Bitmap background =
	        AppUtils.getWallpaperBlurBitmap(launcher, launcher.dragLayer.getWidth(),
	            launcher.dragLayer.getHeight());
	    final Intent intent = new Intent();
	    intent.setClass(launcher, UserFeedBack.class);
	    // The blur may be null; the activity still starts, only without the background extra.
	    if (background != null) {
	      intent.putExtra("background", background);
	    }
	    intent.putExtra("launcher_by_shortcut", true);
	    launcher.startActivity(intent);
	  }

	}
