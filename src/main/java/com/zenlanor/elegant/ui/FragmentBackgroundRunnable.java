/*
 * When run, makes the activity's background drawable the window background, painted behind all
 * content.
 */
package com.zenlanor.elegant.ui;

final class FragmentBackgroundRunnable implements Runnable {
	final BaseFragmentActivity activity;
	FragmentBackgroundRunnable(BaseFragmentActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.getWindow().setBackgroundDrawable(activity.getBackgroundDrawable());
	}
}
