/*
 * Resets the launcher off the UI thread. It deletes every favorites and screens row and clears the
 * shared preferences, cache and files directories. It then rewrites the locale setting, applies
 * the default theme, sets the reset flags and empties the shortcut manager.
 * ClearDataFinishRunnable is posted last, so onDataCleared runs only after every step has
 * returned.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.os.Environment;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.FileUtils;
import com.zenlanor.cma.ShortcutManager;
import com.zenlanor.cma.theme.ThemePreferences;

import java.io.File;

final class ClearDataThread extends Thread {
	final DesktopSettings settings;

	ClearDataThread(DesktopSettings settings) {
		super();
		this.settings = settings;
	}

	@Override
	public final void run() {
		Context context = settings;
		// Delete all favorites infos
		context.getContentResolver().delete(FavoritesProvider.CONTENT_URI, null, null);
		// Delete all screens infos
		context.getContentResolver().delete(ScreensProvider.CONTENT_URI, null, null);
		// Delete SharedPreferences
		FileUtils.deleteFiles(new File(context.getFilesDir().getParent()
				+ "/shared_prefs"), false);
		FileUtils.deleteFiles(context.getCacheDir(), false);
		// The external cache is touched only when storage is mounted, since getExternalCacheDir
		// can return null otherwise.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			FileUtils.deleteFiles(context.getExternalCacheDir(), false);
		}
		FileUtils.deleteFiles(context.getFilesDir(), false);
		settings.writeLocaleConfig(settings);
		// Reset Default theme.
		ThemePreferences.applyTheme((LauncherApplication) settings.getApplication(),
				"theme_default");
		AppUtils.setResetFlag(settings);
		AppUtils.setAllAppFlag(settings);
		ShortcutManager.getInstance().reset();
		ShortcutManager.getInstance().clear();
		ShortcutManager.getInstance().setChanged(true);
		settings.runOnUiThread(new ClearDataFinishRunnable(this));
	}
}
