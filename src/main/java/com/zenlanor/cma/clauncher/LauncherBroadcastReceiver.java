/*
 * Dispatches launcher broadcasts. Screen off and user present update the launcher's presence flags
 * and idle timer, and screen on restarts workspace animations. The theme actions each build one
 * Runnable that applies a theme package, the default theme, icon files or a theme file. That
 * runnable runs on the UI thread at once, or is stored as pendingThemeTask while the launcher is
 * paused. It is dropped if the workspace or model is still null. A sticky broadcast replayed on
 * registration is removed after handling.
 */
package com.zenlanor.cma.clauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlanor.elegant.importer.ThemePackageImporter;

final class LauncherBroadcastReceiver extends BroadcastReceiver {

	  final Launcher launcher;

	  LauncherBroadcastReceiver(Launcher launcher) {
	    this.launcher = launcher;
	  }

	  @Override
	  public final void onReceive(Context context, Intent intent) {
	    final String action = intent.getAction();

	    // Holds at most one theme task per broadcast; null means there is nothing to schedule.
	    Runnable trackedTask = null;

	    if (Intent.ACTION_SCREEN_OFF.equals(action)) {
	      launcher.userPresent = false;
	      launcher.dragLayer.reset();
	      launcher.updateIdleTimer();
	      if (launcher.appsCustomizeHost != null && launcher.addInfo.container == -1L) {
	        launcher.appsCustomizeHost.reset();
	      }
	      launcher.runOnUiThread(new ScreenOffRunnable(this));
	    } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
	      launcher.userPresent = true;
	      launcher.screenLocked = false;
	      launcher.updateIdleTimer();
	    } else if ("com.zenlanor.clauncher.theme.applytheme".equals(action)) {
	      final String themePackage =
	          (String) intent.getExtras().get("ThemePackage");
	      final String onlyId = (String) intent.getExtras().get("only_id");
	      // A missing or empty ThemePackage schedules nothing; only_id may be null.
	      if (!TextUtils.isEmpty(themePackage)) {
	        trackedTask =
	            new ApplyThemeRunnable(this, themePackage, onlyId);
	      }
	    } else if ("com.zenlanor.clauncher.theme.defaulttheme".equals(action)) {
	      trackedTask = new DefaultThemeRunnable(this);
	    } else if ("com.zenlanor.clauncher.theme.applyiconmat".equals(action)) {
	      final String iconMat = intent.getStringExtra("IconMat");
	      final String iconMask = intent.getStringExtra("IconMask");
	      final String iconCover = intent.getStringExtra("IconCover");
	      final String iconBoolean = intent.getStringExtra("IconBoolean");
	      trackedTask = new ApplyIconMatRunnable(this, iconMat, iconMask, iconCover, iconBoolean);

	    } else if ("cyou.cma.clauncher.theme.apply.active".equals(action)) {
	      final String packageName = intent.getStringExtra("package");
	      final String fileName = intent.getStringExtra("filename");
	      // Both extras are required; if either is missing the receiver returns at once and
	      // schedules nothing.
	      if (packageName == null || fileName == null) {
	        return;
	      }
	      trackedTask = new ActivateThemeRunnable(this, packageName, fileName);
	      ThemePackageImporter importer =
	          new ThemePackageImporter(launcher.getApplicationContext());
	      // An import failure is only logged; removeTheme still runs and the activation runnable
	      // is still scheduled.
	      try {
	        importer.importTheme(packageName);
	      } catch (Exception e) {
	        e.printStackTrace();
	      }
	      importer.removeTheme(packageName);
	    } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
	      launcher.runOnUiThread(new ScreenOnRunnable(this));
	    }

	    if (trackedTask != null && launcher.workspace != null && launcher.model != null) {
	      if (launcher.paused) {
	        // deferred, run later by the launcher
	        launcher.pendingThemeTask = trackedTask;
	      } else {
	        launcher.runOnUiThread(trackedTask);
	      }
	    }

	    // Removing the sticky intent keeps later registrations from receiving it again.
	    if (isInitialStickyBroadcast()) {
	      context.removeStickyBroadcast(intent);
	    }
	  }

	}
