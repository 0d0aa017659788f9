package com.zenlanor.cma.clauncher.zoom;

import android.view.View;

import com.zenlanor.cma.statistics.StatEvent;

/**
 * Wired to the delete icon. Taps are ignored while a delete dialog is open.
 */
final class ZoomDeleteClickListener implements View.OnClickListener {

	final ZoomAdapter adapter;
	private int position;

	public ZoomDeleteClickListener(ZoomAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		StatEvent.STAT_5100.record();
		if (!adapter.dialogShowing) {
			adapter.confirmDelete(position);
		}
	}
}
