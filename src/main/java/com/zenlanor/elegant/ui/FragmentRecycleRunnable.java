/*
 * Detaches the activity's background drawable from its window, then recycles that drawable's
 * bitmap.
 */
package com.zenlanor.elegant.ui;

import android.graphics.Bitmap;

final class FragmentRecycleRunnable implements Runnable {
	final BaseFragmentActivity activity;
	FragmentRecycleRunnable(BaseFragmentActivity activity) {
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
