/*
 * Builds a tab strip over a ViewPager: one equal-width TextView per tab name, plus a sliding
 * indicator image. The adapter and page listener read this view's package fields directly. A tab
 * click sets the ViewPager's page, and the page listener then moves the indicator by tabOffsets,
 * recolours tabViews and refreshes the fragment. Tab names, tab views and fragments are matched by
 * index.
 */
package com.zenlanor.elegant.ui;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuyi.tubur.R;
import com.zenlanor.elegant.StyleIds;
import com.zenlanor.elegant.fragment.ThemeBaseFragment;
import com.zenlanor.elegant.fragment.ThemePicksTabFragment;

import java.util.ArrayList;

public final class ThemeTabPager<T> extends FrameLayout {
	ImageView indicator;
	SparseIntArray tabOffsets;
	SparseArray<TextView> tabViews;
	private Context context;
	private String[] tabNames;
	ArrayList<ThemeBaseFragment<T>> tabFragments;
	private FragmentManager fragmentManager;
	private WindowManager windowManager;
	private int currentIndex;
	private FrameLayout tabContainer;
	ViewPager viewPager;
	/**
	 * Index the page listener animates the indicator from; replaced on every page selection.
	 */
	int selectedIndex = 1;
	long animationDuration;


	public ThemeTabPager(Context context, String[] tabNames,
			ArrayList<ThemeBaseFragment<T>> fragments,
			FragmentManager fragmentManager, WindowManager windowManager) {
		super(context);
		animationDuration = 300;
		tabOffsets = new SparseIntArray();
		tabViews = new SparseArray<TextView>();
		this.context = context;
		this.tabNames = tabNames;
		this.currentIndex = 0;
		this.tabFragments = fragments;
		this.fragmentManager = fragmentManager;
		this.windowManager = windowManager;

		View rootView = View.inflate(this.context, R.layout.theme_tab_pager,
				this);
		initTabs(rootView);
		viewPager = (ViewPager) rootView.findViewById(R.id.tabViewPager);
		viewPager.setAdapter(new TabPagerAdapter(this, fragmentManager));
		// Keeps up to four pages on each side of the current one alive instead of destroying them.
		viewPager.setOffscreenPageLimit(4);
		// Set before the page listener is attached, so this initial selection causes no indicator
		// animation or refresh.
		viewPager.setCurrentItem(currentIndex);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this, (byte)0));
		initIndicator(rootView);
	}

	private void initTabs(View rootView) {
		tabContainer = (FrameLayout) rootView
				.findViewById(R.id.tabContainer);
		LinearLayout tabsBar = new LinearLayout(context);
		tabsBar.setOrientation(LinearLayout.HORIZONTAL);
		// One params object shared by all tabs: zero width with weight 1 gives each tab an equal
		// share of the bar.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		for (int i = 0; i < tabNames.length; i++) {
			TextView tab = new TextView(context);
			tab.setLayoutParams(layoutParams);
			tab.setGravity(Gravity.CENTER);
			tab.setText(tabNames[i]);

			// Only the tab at currentIndex, 0 here, starts with the selected text style.
			if (i == currentIndex) {
				tab.setTextAppearance(context,
						StyleIds.selectedTabText);
			} else {
				tab.setTextAppearance(context,
						StyleIds.normalTabText);
			}
			tab.setOnClickListener(new TabClickListener(this, i));
			tabsBar.addView(tab, i);
			tabViews.append(i, tab);
		}
		tabContainer.addView(tabsBar);
	}

	// Sizes the indicator to one tab and records each tab's left offset
	private void initIndicator(View rootView) {
		indicator = (ImageView) rootView.findViewById(R.id.tabIndicator);
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		ViewGroup.LayoutParams params = indicator.getLayoutParams();
		// Integer share of the screen width, e.g. 1080 px over 3 tabs gives 360 px; tabNames must
		// be non-empty or this division throws.
		params.width = width / tabNames.length;
		indicator.setLayoutParams(params);
		for (int i = 0; i < tabNames.length; i++) {
			// Left edge of tab i: 0, 360 and 720 in the example above.
			tabOffsets.append(i, params.width * i);
		}
	}

	public final void selectFirstTab() {
		// Smooth scroll to page 0; the first fragment is also scrolled to its top, but only when
		// it is a ThemePicksTabFragment.
		viewPager.setCurrentItem(0, true);
		if (tabFragments != null && tabFragments.size() > 0) {
			ThemeBaseFragment<T> fragment = tabFragments.get(0);
			if (fragment instanceof ThemePicksTabFragment) {
				((ThemePicksTabFragment) fragment).scrollToTop();
			}
		}
	}

}
