package com.zenlanor.cma.theme;

import com.zenlanor.cma.clauncher.IconCache;

/**
 * What a theme apply hands to the themed views: the reloaded icons and the theme now current.
 */
public final class ThemeResolver {

	public IconCache iconCache;

	public ThemeManager themeManager;

	public ThemeRequest request;

	public ApplyStatus status;

}
