/*
 * Clears the preview activity's window background, then recycles the bitmap behind its background
 * drawable.
 */
package com.zenlanor.elegant.ui;

import android.graphics.Bitmap;

final class PreviewRecycleRunnable implements Runnable {
	final WallpaperPreviewActivity activity;
	PreviewRecycleRunnable(WallpaperPreviewActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.getWindow().setBackgroundDrawable(null);
		// The getter rebuilds the drawable whenever its bitmap is missing or recycled, so this
		// call may build a fresh one.
		if (activity.getBackgroundDrawable() != null) {
			Bitmap bm = activity.getBackgroundDrawable().getBitmap();
			if (bm != null && !bm.isRecycled()){
				bm.recycle();
			}
		}
	}
}
