/*
 * On click, moves the pager's ViewPager to the tab index fixed at construction, which triggers its
 * page listener.
 */
package com.zenlanor.elegant.ui;

import android.view.View;

final class TabClickListener implements  View.OnClickListener {
	private int index;
	final ThemeTabPager pager;

	public TabClickListener(ThemeTabPager pager, int index) {
		this.pager = pager;
		this.index = 0;
		this.index = index;
	}

	@Override
	public final void onClick(View v) {
		pager.viewPager.setCurrentItem(index);
	}
}
