/*
 * Item click listener for the local wallpaper grid that passes the tapped position and the owning
 * activity to WallPaperNativeActivity.openWallpaper.
 */
package com.zenlanor.elegant;

import android.view.View;
import android.widget.AdapterView;

final class NativeItemClickListener implements AdapterView.OnItemClickListener {
	final WallPaperNativeActivity owner;

	NativeItemClickListener(WallPaperNativeActivity wallpapernativeactivity) {
		owner = wallpapernativeactivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		WallPaperNativeActivity.openWallpaper(this.owner, position);
	}
}
