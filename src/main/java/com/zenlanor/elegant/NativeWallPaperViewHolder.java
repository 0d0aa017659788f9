/*
 * Holds the image view of one local wallpaper cell, so recycled views skip findViewById.
 */
package com.zenlanor.elegant;

import android.widget.ImageView;

final class NativeWallPaperViewHolder {
	ImageView image;
	final WallPaperNativeActivity owner;

	NativeWallPaperViewHolder(
			WallPaperNativeActivity wallpapernativeactivity) {
		this.owner = wallpapernativeactivity;
	}

}
