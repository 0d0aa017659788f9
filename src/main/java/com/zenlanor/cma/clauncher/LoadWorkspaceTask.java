package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.text.TextUtils;

import com.zenlanor.cma.resolver.AppTitleResolver;
import com.zenlanor.cma.theme.ApplyStatus;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeRequest;
import com.zenlanor.cma.theme.ThemeResolver;
import com.zenlanor.cma.theme.ThemeTask;

final class LoadWorkspaceTask extends ThemeTask {

	  private final String firstArg;
	  private final String secondArg;
	  private final String thirdArg;
	  private final String fourthArg;
	  final Launcher launcher;

	  LoadWorkspaceTask(Launcher launcher, LauncherApplication app, String firstArg, String secondArg, String thirdArg, String fourthArg) {
	    super(app);
	    this.launcher = launcher;
	    this.firstArg = firstArg;
	    this.secondArg = secondArg;
	    this.thirdArg = thirdArg;
	    this.fourthArg = fourthArg;
	  }

	  @Override
	  protected final ApplyStatus loadInBackground(ThemeRequest... params) {
	    final IconCache cache = ((LauncherApplication) launcher.getApplication()).getIconCache();
	    synchronized (cache.entries) {
	      for (ComponentName key : cache.entries.keySet()) {
	        cache.entries.get(key).stale = true;
	      }
	    }

	    ThemeResolver requestInfo = new ThemeResolver();
	    requestInfo.iconCache = cache;
	    ThemeManager.init();
	    requestInfo.themeManager = ThemeManager.getInstance();

	    if (!TextUtils.isEmpty(firstArg)) {
	      BitmapPool.prepare(launcher.getApplication(), firstArg,
	          secondArg, thirdArg, fourthArg);
	    } else {
	      BitmapPool.prepare(launcher.getApplication());
	    }

	    cache.reload(AppTitleResolver.INSTANCE);

	    applyResult(requestInfo);

	    ApplyStatus proxy = new ApplyStatus();
	    proxy.success = true;
	    return proxy;
	  }

	  @Override
	  protected final void applyResult(ThemeResolver requestInfo) {
	    Launcher.onThemeApplyFinished(launcher, this, requestInfo, null);
	  }

	  @Override
	  protected final void onPostExecute(Object result) {
	    launcher.removeDialog(5);
	    launcher.endApply();
	    Launcher.clearThemeTask(launcher);
	    launcher.scheduleWorkspaceRefresh();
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
