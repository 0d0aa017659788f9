/*
 * When run, clears the tab activity's window background, then recycles the bitmap of its
 * background drawable.
 */
package com.zenlanor.elegant.ui;

import android.graphics.Bitmap;

final class TabRecycleRunnable implements Runnable {
	final BaseTabActivity activity;
	TabRecycleRunnable(BaseTabActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		// Cleared first so the window never draws a bitmap after it is recycled.
		activity.getWindow().setBackgroundDrawable(null);
		if (activity.getBackgroundDrawable() != null) {
			Bitmap bm = activity.getBackgroundDrawable().getBitmap();
			if (bm != null && !bm.isRecycled()){
				bm.recycle();
			}
		}
	}
}
