/*
 * Click listener that closes the owning wallpaper category activity by calling finish, whatever
 * view was clicked.
 */
package com.zenlanor.elegant;

import android.view.View;

final class CategoryCloseClickListener implements
		android.view.View.OnClickListener {
	final WallPaperCategoryChildActivity owner;

	CategoryCloseClickListener(
			WallPaperCategoryChildActivity wallpapercategorychildactivity) {
		owner = wallpapercategorychildactivity;
	}

	@Override
	public final void onClick(View view) {
		owner.finish();
	}
}
