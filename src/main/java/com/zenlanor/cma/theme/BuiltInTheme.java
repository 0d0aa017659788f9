package com.zenlanor.cma.theme;

import java.util.HashMap;

/**
 * The default look: no theme icons, white labels.
 */
public final class BuiltInTheme extends ThemeResource {

	BuiltInTheme() {
		super("theme_default", new HashMap<String, byte[]>(), -1);
	}

}
