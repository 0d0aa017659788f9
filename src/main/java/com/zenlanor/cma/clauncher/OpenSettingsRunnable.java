/*
 * Starts DesktopSettings with a blurred wallpaper sized to the drag layer as its background extra;
 * when the blur is null, the activity opens without that extra.
 */
package com.zenlanor.cma.clauncher;

import android.content.Intent;
import android.graphics.Bitmap;

import com.zenlanor.cma.AppUtils;

final class OpenSettingsRunnable implements Runnable {

	  final Launcher launcher;

	  OpenSettingsRunnable(Launcher launcher) {
	    this.launcher = launcher;
	  }

	  public final void run() {
	    Bitmap background = AppUtils.getWallpaperBlurBitmap(launcher, launcher.dragLayer.getWidth(),
	        launcher.dragLayer.getHeight());
	    final Intent intent = new Intent();
	    intent.setClass(launcher, DesktopSettings.class);
	    if (background != null) {
	      intent.putExtra("background", background);
	    }
	    launcher.startActivity(intent);
	  }

	}
