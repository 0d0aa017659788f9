/*
 * Abstract tabbed activity. onCreate inflates a base layout, replaces the header container's
 * content with a tab_header view whose reload and action buttons report to this activity as its
 * click listener, then adds a ThemeTabPager built from four tab names and a shared fragment list.
 * Subclasses supply setupTabs to fill the tab area and bindTabHeader to set up the header. The
 * background drawable is built lazily from a blurred wallpaper, and onDestroy posts a recycling
 * runnable with a one-second delay.
 */
package com.zenlanor.elegant.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tuyi.tubur.R;
import com.zenlanor.elegant.stat.StatFragmentActivity;
import com.zenlanor.elegant.util.EffectUtil;

import java.util.ArrayList;

public abstract class BaseTabActivity extends StatFragmentActivity implements View.OnClickListener {
	private BitmapDrawable backgroundDrawable;
	/**
	 * Fixed tab names handed to ThemeTabPager.
	 */
	private String[] tabNames = { "tab1", "tab2", "tab3", "tab4" };
	/**
	 * The same list object is given to the pager first and then to setupTabs.
	 */
	private ArrayList<Fragment> tabFragments = new ArrayList<Fragment>();

	protected final BitmapDrawable getBackgroundDrawable() {
		// Rebuilds when there is no drawable or its bitmap is missing or recycled; a failed blur
		// falls back to the source bitmap, otherwise the source is recycled and only the blurred
		// copy is kept.
		if ((this.backgroundDrawable == null)
				|| (this.backgroundDrawable.getBitmap() == null)
				|| (this.backgroundDrawable.getBitmap().isRecycled())) {
			Bitmap source = EffectUtil.getBlurredWallpaper(this);
			Bitmap blurred = EffectUtil.fastBlur(source);
			if ((blurred == null) || (blurred.isRecycled())) {
				this.backgroundDrawable = new BitmapDrawable(getResources(),
						source);
			} else {
				this.backgroundDrawable = new BitmapDrawable(getResources(),
						blurred);
				if ((source != null) && (!source.isRecycled())) {
					source.recycle();
				}
			}
		}
		return this.backgroundDrawable;
	}

	protected abstract void setupTabs(LinearLayout tabContainer, ArrayList<Fragment> fragments);
	
	public abstract void bindTabHeader(ResourceLayoutView header);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_tab_activity);
		RelativeLayout header = (RelativeLayout) this.findViewById(R.id.headerContainer);
		// The new params copy only the width and height of the header container's existing params.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				header.getLayoutParams().width, header.getLayoutParams().height);
		ResourceLayoutView tabHeader = new ResourceLayoutView(this,
				R.layout.tab_header);
		ImageView firstButton = (ImageView) tabHeader
				.findViewById(R.id.reloadButton);
		firstButton.setOnClickListener(this);
		ImageView secondButton = (ImageView) tabHeader
				.findViewById(R.id.actionButton);
		secondButton.setOnClickListener(this);
		ImageView searchButton = (ImageView) tabHeader
				.findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new SearchClickListener(this));
		// The search button gets a listener but starts hidden.
		searchButton.setVisibility(View.GONE);
		// Clears whatever the base layout put in the header so that only the tab header remains.
		header.removeAllViews();
		header.addView(tabHeader, params);
		// Called after the header is attached, so subclasses receive a view that is already in the
		// hierarchy.
		bindTabHeader(tabHeader);

		LinearLayout tabArea = (LinearLayout) BaseTabActivity.this
				.findViewById(R.id.tabContainer);
		
		ThemeTabPager tabPager = new ThemeTabPager(BaseTabActivity.this,
				tabNames, tabFragments,
				BaseTabActivity.this.getSupportFragmentManager(),
				BaseTabActivity.this.getWindowManager());
		tabArea.addView(tabPager);
		String[] tabNameArray = tabNames;
		// Runs after the pager has been added to the tab area.
		setupTabs(tabArea, tabFragments);
		runOnUiThread(new TabBackgroundRunnable(this));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The recycling runnable is posted to the decor view with a one-second delay rather than
		// run immediately.
		getWindow().peekDecorView().postDelayed(new TabRecycleRunnable(this), 1000L);
	}
}
