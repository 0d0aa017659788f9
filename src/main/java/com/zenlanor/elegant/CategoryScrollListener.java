package com.zenlanor.elegant;

import android.widget.AbsListView;
import android.widget.Toast;

import com.zenlanor.elegant.util.BitmapUtil;
import com.zenlanor.elegant.util.WallPaperUtil;
import com.tuyi.tubur.R;

final class CategoryScrollListener implements AbsListView.OnScrollListener {
	final WallPaperCategoryChildActivity owner;

	CategoryScrollListener(WallPaperCategoryChildActivity wallpapercategorychildactivity) {
		owner = wallpapercategorychildactivity;
	}

	@Override
	public final void onScroll(AbsListView abslistview, int i, int j, int k) {
		// loadedCount is the last visible row. For example, first=10 and visible=6 give 15.
		// pageIndex holds the first visible row.
		owner.loadedCount = (i + j) - 1;
		owner.pageIndex = i;
	}

	@Override
	public final void onScrollStateChanged(AbsListView abslistview, int i) {
		WallPaperUtil.updateBackToTopVisibility(abslistview, i, owner.headerView, owner.pageIndex);
		if (owner.units != null) {
			// j is the last unit index. When offline, a toast replaces the load.
			int j = owner.units.size() - 1;
			// Load the next page once scrolling stops on the last item.
			if (i == 0 && owner.loadedCount == j)
				if (!BitmapUtil.isNetworkConnected(owner)) {
					Toast.makeText(owner, owner.getString(R.string.load_more_no_network), Toast.LENGTH_LONG).show();
				} else {
					owner.loadData();
				}
		}
	}
}
