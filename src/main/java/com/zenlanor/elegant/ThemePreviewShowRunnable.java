/*
 * Hides zoomGallery with GONE, and makes the progress view, scroll view and content layout
 * VISIBLE.
 */
package com.zenlanor.elegant;

final class ThemePreviewShowRunnable implements Runnable {
	final ThemePreviewDetailActivity owner;

	ThemePreviewShowRunnable(ThemePreviewDetailActivity themepreviewdetailactivity) {
		owner = themepreviewdetailactivity;
	}

	@Override
	public final void run() {
		owner.zoomGallery.setVisibility(8);
		owner.progressView.setVisibility(0);
		owner.scrollView.setVisibility(0);
		owner.contentLayout.setVisibility(0);
	}
}
