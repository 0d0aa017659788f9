package com.zenlanor.cma.clauncher.shortcutmenu;

import android.support.v4.view.ViewPager;

/**
 * Updates the back and forward arrows as pages change.
 */
final class ShortcutPageListener implements ViewPager.OnPageChangeListener {
	final ShortcutMenu menu;

	ShortcutPageListener(ShortcutMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// An edge page disables the arrow pointing past it and enables the other one, unless it
		// is also the other edge. Middle pages enable both arrows.
		if (position == 0) {
			menu.backIcon.setEnabled(false);
			menu.forwardIcon.setEnabled(menu.maxPage > 0);
		}
		if (position == menu.maxPage) {
			menu.forwardIcon.setEnabled(false);
			menu.backIcon.setEnabled(position > 0);
		}
		if (position > 0 && position < menu.maxPage) {
			menu.forwardIcon.setEnabled(true);
			menu.backIcon.setEnabled(true);
		}
	}
}
