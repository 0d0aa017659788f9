package com.zenlanor.cma.theme;

/**
 * A downloaded or imported theme, named by the path of its theme file (.amr).
 */
public final class ThemePackageRequest extends ThemeRequest {

	public final void setPackageName(String packageName) {
		themeKey = packageName;
	}

	public final String getPackageName() {
		return themeKey;
	}

}
