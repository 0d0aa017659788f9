/*
 * Base activity that lazily builds a blurred copy of the wallpaper as a background drawable.
 * onCreate posts a background runnable to the UI thread, and onDestroy posts a recycling runnable
 * to the decor view with a one-second delay.
 */
package com.zenlanor.elegant.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.zenlanor.elegant.stat.StatFragmentActivity;
import com.zenlanor.elegant.util.EffectUtil;

public class BaseFragmentActivity extends StatFragmentActivity {
	private BitmapDrawable backgroundDrawable;

	protected final BitmapDrawable getBackgroundDrawable() {
		// Rebuilds when there is no drawable or its bitmap is missing or recycled; if blurring
		// fails the unblurred source is kept, otherwise the source is recycled because only the
		// blurred copy is used.
		if ((this.backgroundDrawable == null)
				|| (this.backgroundDrawable.getBitmap() == null)
				|| (this.backgroundDrawable.getBitmap().isRecycled())) {
			Bitmap source = EffectUtil.getBlurredWallpaper(this);
			Bitmap blurred = EffectUtil.fastBlur(source);
			if ((blurred == null) || (blurred.isRecycled())) {
				this.backgroundDrawable = new BitmapDrawable(getResources(),
						source);
			} else {
				this.backgroundDrawable = new BitmapDrawable(getResources(),
						blurred);
				if ((source != null) && (!source.isRecycled())) {
					source.recycle();
				}
			}
		}
		return this.backgroundDrawable;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		runOnUiThread(new FragmentBackgroundRunnable(this));
	}

	protected void onDestroy() {
		super.onDestroy();
		getWindow().peekDecorView().postDelayed(new FragmentRecycleRunnable(this), 1000L);
	}
}
