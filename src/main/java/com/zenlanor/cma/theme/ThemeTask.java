package com.zenlanor.cma.theme;

import android.content.ComponentName;
import android.os.AsyncTask;
import android.util.Log;

import com.zenlanor.cma.clauncher.IconCache;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.resolver.AppTitleResolver;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Applies a theme in the background: loads it, makes it current, reloads the icons and hands the
 * result to applyResult; the callbacks the themed views add run on the UI thread after that,
 * before onPostExecute.
 */
public abstract class ThemeTask extends AsyncTask<ThemeRequest, Void, Object> implements Observable {

	private final LauncherApplication app;

	private final ArrayList<Runnable> callbacks = new ArrayList<Runnable>();

	public ThemeTask(LauncherApplication app) {
		this.app = app;
	}

	protected abstract void applyResult(ThemeResolver resolver);

	protected ApplyStatus loadInBackground(ThemeRequest... params) {
		ThemeResolver resolver = new ThemeResolver();
		resolver.request = params[0];
		resolver.status = new ApplyStatus();
		ThemeResource theme = null;
		try {
			theme = resolver.request.load();
		} catch (IOException e) {
			Log.w("ThemeTask", "theme unreadable", e);
			resolver.status.detail = e.toString();
		}
		if (theme != null) {
			final IconCache cache = app.getIconCache();
			synchronized (cache.entries) {
				for (ComponentName key : cache.entries.keySet()) {
					cache.entries.get(key).stale = true;
				}
			}
			ThemeManager.getInstance().setCurrentTheme(app, theme);
			resolver.request.prepareIcons(app);
			cache.reload(AppTitleResolver.INSTANCE);
			resolver.iconCache = cache;
			resolver.themeManager = ThemeManager.getInstance();
			resolver.status.success = true;
		}
		applyResult(resolver);
		return resolver.status;
	}

	@Override
	protected final Object doInBackground(ThemeRequest... params) {
		Object result = loadInBackground(params);
		publishProgress();
		return result;
	}

	@Override
	protected final void onProgressUpdate(Void... values) {
		ArrayList<Runnable> ready;
		synchronized (callbacks) {
			ready = new ArrayList<Runnable>(callbacks);
			callbacks.clear();
		}
		for (Runnable callback : ready) {
			callback.run();
		}
	}

	@Override
	public final void addCallback(Runnable callback) {
		synchronized (callbacks) {
			callbacks.add(callback);
		}
	}

}
