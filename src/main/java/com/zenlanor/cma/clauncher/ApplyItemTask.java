/*
 * Runs a theme request as a ThemeTask tied to the launcher. Before it starts, dialog 3 is shown
 * and the workspace paused. The resolved result goes to Launcher.onThemeApplyFinished. Afterwards
 * the dialog is removed, the launcher's task is cleared, pooled bitmaps are released and a
 * workspace refresh is scheduled.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.theme.ThemePackageRequest;
import com.zenlanor.cma.theme.ThemeRequest;
import com.zenlanor.cma.theme.ThemeResolver;
import com.zenlanor.cma.theme.ThemeTask;
import com.zenlanor.elegant.importer.ThemePackageImporter;

final class ApplyItemTask extends ThemeTask {

	  private final ThemeRequest request;
	  private final String name;
	  final Launcher launcher;

	  ApplyItemTask(Launcher launcher, LauncherApplication app, ThemeRequest request, String name) {
	    super(app);
	    this.launcher = launcher;
	    this.request = request;
	    this.name = name;
	  }

	  @Override
	  protected final void applyResult(ThemeResolver resolver) {
	    Launcher.onThemeApplyFinished(launcher, this, resolver, name);
	  }

	  @Override
	  protected final void onPostExecute(Object result) {
	    launcher.removeDialog(3);
	    launcher.endApply();
	    Launcher.clearThemeTask(launcher);
	    BitmapPool.release();
	    launcher.scheduleWorkspaceRefresh();

	    // For package requests, removeTheme is called with the package name once the task ends,
	    // whatever the result was.
	    if (request instanceof ThemePackageRequest) {
	      ThemePackageImporter importer =
	          new ThemePackageImporter(launcher.getApplicationContext());

	      importer.removeTheme(((ThemePackageRequest) request).getPackageName());
	    }

	    // System.gc is only a hint, so calling it five times does not guarantee that memory is
	    // reclaimed.
	    for (int i = 0; i < 5; i++) {
	      System.gc();
	    }
	  }

	  @Override
	  protected final void onPreExecute() {
	    launcher.showDialog(3, null);
	    launcher.pauseWorkspace();
	  }

	}
