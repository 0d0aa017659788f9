/*
 * Refreshes a progress bar's value label whenever a message arrives. It shows a percentage through
 * valueFormat, or leaves the label blank when no format is set.
 */
package com.zenlanor.cma.clauncher;

import android.os.Handler;
import android.os.Message;

final class ProgressTextHandler extends Handler {
	final CustomProgressBar progressBar;
	
	ProgressTextHandler(CustomProgressBar progressBar) {
		this.progressBar = progressBar;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		int progress = Math.abs(progressBar.progress);
		if (progress >= progressBar.maxProgress) {
			progress = progressBar.maxProgress;
		}
		int max = progressBar.maxProgress;
		if (progressBar.valueFormat != null) {
			// Uses the absolute progress clamped to the maximum. For example, 37 of 50 gives
			// 37*100/50 = 74, and integer division rounds down.
			progress = progress * 100 / max;
			progressBar.valueView.setText(String.format(progressBar.valueFormat, progress));
		} else {
			progressBar.valueView.setText("");
		}
	}
}
