/*
 * Adds the widget class held in the menu's widgetClasses at this item's fixed index to the
 * launcher. Any exception is printed and the tap is otherwise ignored.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.content.ComponentName;
import android.view.View;

import com.zenlanor.cma.clauncher.LauncherItemInfo;

final class ShortcutItemClickListener implements View.OnClickListener {
	final ShortcutMenu menu;
	private final int position;

	public ShortcutItemClickListener(ShortcutMenu menu, int position) {
		this.menu = menu;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		try {
			Class<?> widgetClass = menu.widgetClasses[this.position];

			ComponentName componentName = new ComponentName(menu.context, widgetClass);
			// LauncherItemInfo subclasses are added by class name; any other class is added as a
			// component built from the launcher's package.
			if (LauncherItemInfo.class.isAssignableFrom(widgetClass)) {
				// launcher小部件
				String className = widgetClass.getName();
				menu.launcher.addWidgetFromClass(className);
			} else {
				// 按组件名添加
				menu.launcher.addComponent(componentName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
