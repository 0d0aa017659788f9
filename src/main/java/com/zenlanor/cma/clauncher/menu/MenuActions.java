package com.zenlanor.cma.clauncher.menu;

/**
 * What the entries of the launcher's menu do.
 */
public interface MenuActions {

	/** Add: the shortcut menu of things to put on the home screen. */
	void showShortcutMenu();

	void openThemes();

	void openWallpapers();

	/** The screen manager. */
	void showScreenPreview();

	/** The desktop settings. */
	void startMenuTask();

	void openSystemSettings();

	/** The menu key while the all-apps drawer is shown. */
	void onAppsCustomizeMenu();
}
