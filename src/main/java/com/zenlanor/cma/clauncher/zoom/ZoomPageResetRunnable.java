package com.zenlanor.cma.clauncher.zoom;

/**
 * Runs 20 ms after removeScreen to end the removal and notify the workspace.
 */
final class ZoomPageResetRunnable implements Runnable {
	final ZoomAdapter adapter;
	private final int position;

	ZoomPageResetRunnable(ZoomAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void run() {
		adapter.removing = false;
		adapter.launcher.getWorkspace().onScreenRemoved(position);
	}
}
