/*
 * Click listener that forwards any click to the details activity's onDownloadFinished, whichever
 * view was clicked.
 */
package com.zenlanor.elegant;

import android.view.View;

final class ReplayClickListener implements View.OnClickListener {
	final ThemeDetailsBaseActivity owner;

	ReplayClickListener(ThemeDetailsBaseActivity detailsbaseactivity) {
		owner = detailsbaseactivity;
	}

	@Override
	public final void onClick(View view) {
		owner.onDownloadFinished();
	}
}
