/*
 * When run, makes the tab activity's background drawable the window background.
 */
package com.zenlanor.elegant.ui;

final class TabBackgroundRunnable implements Runnable {
	final BaseTabActivity activity;
	TabBackgroundRunnable(BaseTabActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.getWindow().setBackgroundDrawable(activity.getBackgroundDrawable());
	}
}
