package com.zenlanor.cma.clauncher.zoom;

/**
 * Leaves zoom mode using the window's decor view. Posted from onItemClick after the snap.
 */
final class ZoomRefreshRunnable implements Runnable {
	final ZoomDragGridView gridView;

	ZoomRefreshRunnable(ZoomDragGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public final void run() {
		gridView.launcher.dismissZoomPopup(gridView.launcher.getWindow().getDecorView());
	}
}
