/*
 * Gives the preview screen a wallpaper-based window background, built lazily, set on create and
 * recycled one second after destroy.
 */
package com.zenlanor.elegant.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import com.zenlanor.elegant.stat.StatActivity;
import com.zenlanor.elegant.util.EffectUtil;

public class WallpaperPreviewActivity extends StatActivity {

	private BitmapDrawable backgroundDrawable;

	final protected BitmapDrawable getBackgroundDrawable() {
		// Rebuilt when missing or when its bitmap has been recycled.
		if (backgroundDrawable == null
				|| backgroundDrawable.getBitmap() == null
				|| backgroundDrawable.getBitmap().isRecycled()) {
			Bitmap bm  = EffectUtil.getBlurredWallpaper(this);
			Bitmap blurBitmap = EffectUtil.fastBlur(bm);
			// Falls back to the unblurred bitmap if blurring gave nothing usable; otherwise the
			// source bitmap is recycled.
			if (blurBitmap == null || blurBitmap.isRecycled()) {
				backgroundDrawable =  new BitmapDrawable(this.getResources(), bm);
			} else {
				backgroundDrawable =  new BitmapDrawable(this.getResources(), blurBitmap);
				if (bm != null && !bm.isRecycled()){
					bm.recycle();
				}
			}
		}
		return backgroundDrawable;
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes result 801 to this activity's caller and closes.
		if(requestCode == 291 && resultCode == 801){
			setResult(801);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs on the UI thread, so the runnable runs at once.
		runOnUiThread(new PreviewBackgroundRunnable(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getWindow().peekDecorView().postDelayed(new PreviewRecycleRunnable(this), 1000l);
	}

}
