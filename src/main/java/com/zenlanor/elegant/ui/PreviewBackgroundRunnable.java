/*
 * When run, makes the preview activity's background drawable the window background.
 */
package com.zenlanor.elegant.ui;

final class PreviewBackgroundRunnable implements Runnable {
	final WallpaperPreviewActivity activity;
	PreviewBackgroundRunnable(WallpaperPreviewActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.getWindow().setBackgroundDrawable(activity.getBackgroundDrawable());
	}
}
