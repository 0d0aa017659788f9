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
	    Bitmap b = AppUtils.getWallpaperBlurBitmap(launcher, launcher.dragLayer.getWidth(),
	        launcher.dragLayer.getHeight());
	    final Intent social = new Intent();
	    social.setClass(launcher, DesktopSettings.class);
	    if (b != null) {
	      social.putExtra("background", b);
	    }
	    launcher.startActivity(social);
	  }

	}
