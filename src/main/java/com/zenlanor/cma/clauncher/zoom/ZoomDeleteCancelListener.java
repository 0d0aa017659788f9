/*
 * Clears the adapter's dialogShowing flag when the delete confirmation is cancelled, and leaves
 * the screen in place.
 */
package com.zenlanor.cma.clauncher.zoom;

import android.content.DialogInterface;

final class ZoomDeleteCancelListener implements DialogInterface.OnClickListener {
	final ZoomAdapter adapter;

	ZoomDeleteCancelListener(ZoomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		adapter.dialogShowing = false;
	}
}
