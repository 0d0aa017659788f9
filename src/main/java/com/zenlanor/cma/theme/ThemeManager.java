package com.zenlanor.cma.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.zenlanor.cma.clauncher.LauncherApplication;

import java.io.File;
import java.io.IOException;

/**
 * Holds the theme now current and answers for its icons, bitmaps and label colour.
 */
public final class ThemeManager {

	private static ThemeManager instance;

	private volatile ThemeResource theme = new BuiltInTheme();

	public static synchronized void init() {
		if (instance == null) {
			instance = new ThemeManager();
			LauncherApplication app = LauncherApplication.getInstance();
			if (app != null) {
				instance.getThemeState(app);
			}
		}
	}

	public static ThemeManager getInstance() {
		init();
		return instance;
	}

	public static ThemeResource getCurrentTheme() {
		return getInstance().theme;
	}

	static ThemeResource loadTheme(String themeKey) throws IOException {
		if (TextUtils.isEmpty(themeKey) || "theme_default".equals(themeKey)) {
			return new BuiltInTheme();
		}
		return ThemeResource.open(new File(themeKey));
	}

	/**
	 * Loads the theme stored for the app; the built-in one when it can't be read.
	 */
	public final ThemeResource getThemeState(LauncherApplication app) {
		try {
			theme = loadTheme(ThemePreferences.getCurrentTheme(app));
		} catch (IOException e) {
			Log.w("ThemeManager", "stored theme unreadable", e);
			theme = new BuiltInTheme();
		}
		return theme;
	}

	final void setCurrentTheme(Context context, ThemeResource newTheme) {
		theme = newTheme;
		ThemePreferences.setCurrentTheme(context, newTheme.key);
	}

	/**
	 * Whether the stored theme is the one in effect.
	 */
	public final boolean isThemeActive(Context context) {
		return theme.key.equals(ThemePreferences.getCurrentTheme(context));
	}

	/**
	 * The theme's icon for the app component, or null.
	 */
	public final Bitmap getAppIcon(String packageName, String className) {
		return theme.getBitmap("icons/" + packageName + "/" + className);
	}

	public final Bitmap getThemeBitmap(String name) {
		return theme.getBitmap(name);
	}

}
