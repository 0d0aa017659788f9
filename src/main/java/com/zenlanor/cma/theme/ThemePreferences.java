package com.zenlanor.cma.theme;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.clauncher.LauncherApplication;

/**
 * The current theme and the first-start flag, in the prefs file "spf_theme".
 */
public final class ThemePreferences {

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("spf_theme", Context.MODE_PRIVATE);
	}

	/**
	 * Records whether the current theme is in effect; Launcher checks it on start.
	 */
	public static void setThemeActive(Context context, boolean active) {
		getPreferences(context).edit().putBoolean("theme_theme_apply", active).commit();
	}

	public static void setCurrentTheme(Context context, String themeKey) {
		getPreferences(context).edit().putString("theme_current", themeKey).commit();
	}

	static String getCurrentTheme(Context context) {
		return getPreferences(context).getString("theme_current", "theme_default");
	}

	/**
	 * Makes the theme current, stored and loaded.
	 */
	public static void applyTheme(LauncherApplication app, String themeKey) {
		setCurrentTheme(app, themeKey);
		ThemeManager.getInstance().getThemeState(app);
	}

}
