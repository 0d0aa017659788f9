/*
 * Handles three launcher message codes. Code 1 advances every auto-advance widget with staggered
 * delays and restarts the idle timer, but only when animations are enabled. Code 2 aligns the
 * workspace to the top, sets the shrink background and marks the shortcut menu as showing. Code 3
 * starts a memory-cleaning thread if the preference allows it.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Advanceable;

import com.zenlanor.cma.clauncher.settings.AnimationSettings;
import com.tuyi.tubur.R;

final class LauncherMessageHandler extends Handler {

	  final Launcher launcher;

	  LauncherMessageHandler(Launcher launcher) {
	    this.launcher = launcher;
	  }

	  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	  @Override
	  public final void handleMessage(Message msg) {
	    if (AnimationSettings.isEnabled()
	        && msg.what == 1) { // advance the auto-advancing widget views
	      int i = 0;
	      // The index counts every widget, even those whose target is not Advanceable, so the
	      // third widget waits 500 ms in any case.
	      for (final View widgetView : launcher.autoAdvanceViews.keySet()) {
	        final int autoAdvanceViewId =
	            launcher.autoAdvanceViews.get(widgetView).autoAdvanceViewId;
	        final View target = widgetView.findViewById(autoAdvanceViewId);
	        final int delay = 250 * i; // Stagger animations
	        if (target instanceof Advanceable) {
	          postDelayed(new AdvanceViewRunnable(this, target), delay);
	        }
	        i++;
	      }
	      // The restart happens right after posting, not after the staggered advances finish.
	      Launcher.restartIdleTimer(launcher);
	    }
	    if (msg.what == 2) {
	      launcher.workspace.setAlignment(Alignment.TOP);
	      launcher.workspace.invalidate();
	      Launcher.shortcutMenuShowing = true;
	      launcher.dragLayer
	          .setBackgroundColor(launcher.getResources().getColor(
	              R.color.workspace_background_shrink));
	    }
	    if (msg.what == 3) {
	      final LauncherApplication application = (LauncherApplication) launcher.getApplication();
	      // Reads the default preferences file name, the package name plus _preferences, with
	      // MODE_MULTI_PROCESS.
	      final SharedPreferences settings =
	          application.getSharedPreferences(
	              application.getPackageName() + "_preferences",
	              Context.MODE_MULTI_PROCESS);
	      // The switch is off when the key is missing.
	      final boolean isOpenMemoryClear =
	          settings.getBoolean("set_clean_memory_switch", false);
	      if (isOpenMemoryClear) {
	        final CleanMemoryThread thread = new CleanMemoryThread(launcher, launcher);
	        thread.setPriority(Thread.MAX_PRIORITY);
	        thread.start();
	      }

	      return;
	    }
	  }

	}
