package com.zenlanor.elegant.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gives press feedback on the status text: grey while pressed, white on release or cancel.
 */
final class DownloadTouchListener implements View.OnTouchListener {
	final DownloadProgressView progressView;

	DownloadTouchListener(DownloadProgressView progressView) {
		this.progressView = progressView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			progressView.statusText.setTextColor(Color.GRAY);
		if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL)
			progressView.statusText.setTextColor(Color.WHITE);
		// Returns false, so the event still reaches the container's other handlers, such as click
		// listeners.
		return false;
	}
}
