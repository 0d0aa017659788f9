package com.zenlanor.cma.clauncher.zoom;

/**
 * Leaves zoom mode using the window's decor view. Posted from onItemClick after the snap.
 */
final class ZoomDismissRunnable implements Runnable {
	final ZoomDragGridView gridView;

	ZoomDismissRunnable(ZoomDragGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public final void run() {
		gridView.launcher.dismissZoomPopup(gridView.launcher.getWindow().getDecorView());
	}
}
