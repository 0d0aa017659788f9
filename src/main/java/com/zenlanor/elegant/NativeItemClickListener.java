package com.zenlanor.elegant;

import android.view.View;
import android.widget.AdapterView;

final class NativeItemClickListener implements AdapterView.OnItemClickListener {
	final WallPaperNativeActivity owner;

	NativeItemClickListener(WallPaperNativeActivity wallpapernativeactivity) {
		owner = wallpapernativeactivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int i,
			long l) {
		// Passes the raw list position, the same index the adapter uses into localWallpapers.
		WallPaperNativeActivity.openWallpaper(this.owner, i);
	}
}
