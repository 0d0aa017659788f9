/*
 * Retry click for the category screen. When connected, it shows the grid, makes the error layout
 * invisible, reloads data and refreshes the adapter. When offline, a click does nothing.
 */
package com.zenlanor.elegant;

import android.view.View;

import com.zenlanor.elegant.util.BitmapUtil;

final class CategoryRefreshClickListener implements android.view.View.OnClickListener {
	final WallPaperCategoryChildActivity owner;

	CategoryRefreshClickListener(WallPaperCategoryChildActivity wallpapercategorychildactivity) {
		owner = wallpapercategorychildactivity;
	}

	@Override
	public final void onClick(View view) {
		if (BitmapUtil.isNetworkConnected(owner)) {
			owner.gridView.setVisibility(0);
			owner.errorLayout.setVisibility(4);
			owner.loadData();
			owner.adapter.notifyDataSetChanged();
		}
	}
}
