/*
 * Removes the screen at the bound position once the user confirms, then clears dialogShowing to
 * show the confirmation dialog has closed.
 */
package com.zenlanor.cma.clauncher.zoom;

import android.content.DialogInterface;

final class ZoomDeleteConfirmListener implements DialogInterface.OnClickListener {

	final ZoomAdapter adapter;
	private final int position;

	ZoomDeleteConfirmListener(ZoomAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		adapter.removeScreen(position);
		adapter.dialogShowing = false;
	}
}
