/*
 * Keeps the tab strip in step with the ViewPager. On each page selection it slides the indicator
 * from the old tab's offset to the new one. It also recolours the labels and refreshes the new
 * page's fragment when it is a ThemeBaseFragment.
 */
package com.zenlanor.elegant.ui;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zenlanor.elegant.ColorIds;
import com.zenlanor.elegant.fragment.ThemeBaseFragment;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	final ThemeTabPager pager;

	private TabPageChangeListener(ThemeTabPager pager) {
		this.pager = pager;
	}

	TabPageChangeListener(ThemeTabPager pager, byte marker) {
		this(pager);
	}

	/**
	 * Selected colour for the tab at position, normal colour for every other tab; position must be
	 * a key in tabViews.
	 */
	private void updateTabColors(int position){
		for (int i = 0; i < pager.tabViews.size(); i++) {
			((TextView) pager.tabViews.get(i)).setTextColor(i == position ?
					pager.getResources().getColor(ColorIds.selectedTabColor) :
					pager.getResources().getColor(ColorIds.normalTabColor));
		}

		((TextView) pager.tabViews.get(position)).setTextColor(
				pager.getResources().getColor(ColorIds.selectedTabColor));
	}


	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {

		// Reads the old selectedIndex before it is overwritten below; with 360 px tabs, going from
		// tab 0 to tab 2 slides 0 to 720.
		TranslateAnimation animation = new TranslateAnimation(
				pager.tabOffsets.get(pager.selectedIndex), position == 0 ? 0 : pager.tabOffsets
						.get(position), 0, 0);
		// Without fill-after the indicator would snap back to its layout position when the
		// animation ends.
		animation.setFillAfter(true);
		animation.setDuration(pager.animationDuration);
		pager.selectedIndex = position;
		pager.indicator.startAnimation(animation);

		updateTabColors(position);

		if(pager.tabFragments.get(position) instanceof ThemeBaseFragment){
			((ThemeBaseFragment)pager.tabFragments.get(position)).refresh();
		}
	}
}
