/*
 * Feeds the ViewPager straight from the pager's tabFragments list, so the page count and each
 * page's fragment follow that list's size and order.
 */
package com.zenlanor.elegant.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class TabPagerAdapter extends FragmentPagerAdapter {
	final ThemeTabPager pager;
	public TabPagerAdapter(ThemeTabPager pager, FragmentManager fm) {
		super(fm);
		this.pager = pager;
	}

	@Override
	public final int getCount() {
		return pager.tabFragments.size();
	}

	@Override
	public final Fragment getItem(int position) {
		return (Fragment) pager.tabFragments.get(position);
	}
}
