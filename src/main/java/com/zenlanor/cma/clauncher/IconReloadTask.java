/*
 * Theme task that rebuilds the icon cache for a new icon style. Before it runs, a dialog is shown
 * and the workspace is paused. In the background, every cached entry is marked stale, the theme
 * manager and bitmap pool are prepared, and reload remakes the stale icons. Afterwards, the dialog
 * closes, a workspace refresh is scheduled and the pool is released.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.text.TextUtils;

import com.zenlanor.cma.resolver.AppTitleResolver;
import com.zenlanor.cma.theme.ApplyStatus;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeRequest;
import com.zenlanor.cma.theme.ThemeResolver;
import com.zenlanor.cma.theme.ThemeTask;

final class IconReloadTask extends ThemeTask {

	  private final String iconMat;
	  private final String iconMask;
	  private final String iconCover;
	  private final String iconBoolean;
	  final Launcher launcher;

	  IconReloadTask(Launcher launcher, LauncherApplication app, String iconMat, String iconMask, String iconCover, String iconBoolean) {
	    super(app);
	    this.launcher = launcher;
	    this.iconMat = iconMat;
	    this.iconMask = iconMask;
	    this.iconCover = iconCover;
	    this.iconBoolean = iconBoolean;
	  }

	  @Override
	  protected final ApplyStatus loadInBackground(ThemeRequest... params) {
	    final IconCache cache = ((LauncherApplication) launcher.getApplication()).getIconCache();
	    // Entries are marked under the cache lock and before any icon is remade, so reload
	    // rebuilds every entry known at this point.
	    synchronized (cache.entries) {
	      for (ComponentName key : cache.entries.keySet()) {
	        cache.entries.get(key).stale = true;
	      }
	    }

	    ThemeResolver requestInfo = new ThemeResolver();
	    requestInfo.iconCache = cache;
	    ThemeManager.init();
	    requestInfo.themeManager = ThemeManager.getInstance();

	    // Without iconMat, the pool is prepared with its own defaults and the other three strings
	    // go unused.
	    if (!TextUtils.isEmpty(iconMat)) {
	      BitmapPool.prepare(launcher.getApplication(), iconMat,
	          iconMask, iconCover, iconBoolean);
	    } else {
	      BitmapPool.prepare(launcher.getApplication());
	    }

	    cache.reload(AppTitleResolver.INSTANCE);

	    // applyResult is called from here, after the reload, so it sees the rebuilt cache.
	    applyResult(requestInfo);

	    // This task reports success whenever loadInBackground returns.
	    ApplyStatus status = new ApplyStatus();
	    status.success = true;
	    return status;
	  }

	  @Override
	  protected final void applyResult(ThemeResolver requestInfo) {
	    Launcher.onThemeApplyFinished(launcher, this, requestInfo, null);
	  }

	  @Override
	  protected final void onPostExecute(Object result) {
	    // Dialog 5 is the one shown in onPreExecute.
	    launcher.removeDialog(5);
	    launcher.endApply();
	    Launcher.clearThemeTask(launcher);
	    launcher.scheduleWorkspaceRefresh();
	    // The pool is released only after the reload, because loadIcon builds its bitmaps through
	    // it.
	    BitmapPool.release();
	    for (int i = 0; i < 5; i++) {
	      System.gc();
	    }
	  }

	  @Override
	  protected final void onPreExecute() {
	    launcher.showDialog(5, null);
	    launcher.pauseWorkspace();
	  }

	}
