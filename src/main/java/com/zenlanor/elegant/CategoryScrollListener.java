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
	public final void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// lastVisiblePosition is the last visible row. For example, first=10 and visible=6 give 15.
		// firstVisiblePosition holds the first visible row.
		owner.lastVisiblePosition = (firstVisibleItem + visibleItemCount) - 1;
		owner.firstVisiblePosition = firstVisibleItem;
	}

	@Override
	public final void onScrollStateChanged(AbsListView abslistview, int scrollState) {
		WallPaperUtil.updateBackToTopVisibility(abslistview, scrollState, owner.headerView, owner.firstVisiblePosition);
		if (owner.units != null) {
			// lastIndex is the last unit index. When offline, a toast replaces the load.
			int lastIndex = owner.units.size() - 1;
			// Load the next page once scrolling stops on the last item.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && owner.lastVisiblePosition == lastIndex)
				if (!BitmapUtil.isNetworkConnected(owner)) {
					Toast.makeText(owner, owner.getString(R.string.load_more_no_network), Toast.LENGTH_LONG).show();
				} else {
					owner.loadData();
				}
		}
	}
}
