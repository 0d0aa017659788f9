package com.zenlanor.cma.clauncher.zoom;

import android.view.View;

import com.zenlanor.cma.statistics.StatEvent;

/**
 * Wired to the home icon. Sets the home screen and marks the tapped item as selected.
 */
final class ZoomHomeClickListener implements View.OnClickListener {
	final ZoomAdapter adapter;
	private int position;

	public ZoomHomeClickListener(ZoomAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		StatEvent.STAT_5100.record();
		adapter.launcher.getWorkspace().setHomeScreen(position);
		adapter.selectScreen(position);
	}
}
