package com.zenlanor.cma.theme;

import android.content.Context;

import com.zenlanor.cma.clauncher.BitmapPool;

import java.io.IOException;

/**
 * A theme to apply, named by its key: a theme file's path or "theme_default".
 */
public abstract class ThemeRequest {

	String themeKey;

	/**
	 * Reads the theme; throws when its file is missing or broken.
	 */
	ThemeResource load() throws IOException {
		return ThemeManager.loadTheme(themeKey);
	}

	/**
	 * Readies icon drawing with the mat, mask and cover of the theme now current.
	 */
	void prepareIcons(Context context) {
		BitmapPool.prepare(context);
	}

}
