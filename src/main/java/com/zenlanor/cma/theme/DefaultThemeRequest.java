package com.zenlanor.cma.theme;

/**
 * The built-in look ("theme_default").
 */
public final class DefaultThemeRequest extends ThemeRequest {

	public final void setThemeId(String themeId) {
		themeKey = themeId;
	}

}
