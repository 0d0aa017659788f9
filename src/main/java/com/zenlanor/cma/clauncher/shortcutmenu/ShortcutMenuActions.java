/*
 * Callbacks that ShortcutClickListener calls for the menu's three action items.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

public interface ShortcutMenuActions {

	/**
	 * 添加系统小部件
	 */
	void pickAppWidget();
	
	/**
	 * 添加系统快捷方式
	 */
	void pickShortcut();
	
	/**
	 * 添加文件夹
	 */
	void createNewFolder();
}
