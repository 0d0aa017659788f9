/*
 * Filters taps on the shortcut menu's action items and sends each accepted tap to an analytics
 * event and the matching ShortcutMenuActions call. The action is chosen by the title string
 * resource id that buildPages stored in the view's tag.
 */
package com.zenlanor.cma.clauncher.shortcutmenu;

import android.view.View;

import com.tuyi.tubur.R;
import com.umeng.analytics.MobclickAgent;

final class ShortcutClickListener implements View.OnClickListener {
	final ShortcutMenu menu;

	ShortcutClickListener(ShortcutMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		long currentTime = System.currentTimeMillis();
		long diff = Math.abs(currentTime - menu.lastClickTime);
		boolean fastClick = false;
		// A tap is accepted only if it comes more than 1000 ms after the last accepted one, and
		// only an accepted tap moves the clock. For example, taps at 0, 600 and 1200 ms accept the
		// first and third. lastClickTime lives on the menu, so every action item shares one
		// window.
		if (diff > 1000) {
			menu.lastClickTime = currentTime;
		} else {
			fastClick = true;
		}
		if (!fastClick) {
			// The tag holds titleIds[i] from buildPages; an id that matches no case below does
			// nothing.
			int resId = Integer.parseInt(v.getTag().toString());
			switch (resId) {
			case R.string.add_system_shortcut:
				MobclickAgent.onEvent(menu.context,
						"menu_add_system_shortcut");
				menu.actions.pickShortcut();
				break;
			case R.string.add_system_widget:
				MobclickAgent.onEvent(menu.context, "menu_add_system_widget");
				menu.actions.pickAppWidget();
				break;
			case R.string.add_folder:
				MobclickAgent.onEvent(menu.context, "menu_add_folder");
				menu.actions.createNewFolder();
				break;
			}
		}
	}
}
