/*
 * Background thread that waits one second, initializes ThemeManager, checks whether a theme is
 * active for the launcher's application, and stores that flag in ThemePreferences.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemePreferences;

final class DelayedCheckThread extends Thread {

	  final Launcher launcher;

	  DelayedCheckThread(Launcher launcher) {
	    this.launcher = launcher;
	  }

	  @Override
	  public final void run() {
	    try {
	      sleep(1000L);
	    } catch (InterruptedException e) {
	      // An interrupt only cuts the wait short; the check still runs afterwards.
	      e.printStackTrace();
	    }
	    ThemeManager.init();
	    final boolean enabled =
	        ThemeManager.getInstance().isThemeActive(launcher.getApplication());
	    ThemePreferences.setThemeActive(launcher, enabled);
	  }

	}
