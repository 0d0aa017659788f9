package com.zenlanor.elegant.util;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * The blurred wallpaper behind the store screens.
 */
public final class EffectUtil {
	/** The wallpaper is drawn at 1/SCALE of its size before blurring. */
	private static final int SCALE = 8;
	private static final int RADIUS = 4;

	/**
	 * The current system wallpaper, scaled down; null when there is none.
	 */
	public static Bitmap getBlurredWallpaper(Context context) {
		Drawable wallpaper;
		try {
			wallpaper = WallpaperManager.getInstance(context).getDrawable();
		} catch (RuntimeException e) {
			return null;
		}
		if (wallpaper == null) {
			return null;
		}
		int width = Math.max(1, wallpaper.getIntrinsicWidth() / SCALE);
		int height = Math.max(1, wallpaper.getIntrinsicHeight() / SCALE);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		wallpaper.setBounds(0, 0, width, height);
		wallpaper.draw(canvas);
		return bitmap;
	}

	/**
	 * A new bitmap holding a box blur of the source, or null for a missing source. The source is
	 * left alone.
	 */
	public static Bitmap fastBlur(Bitmap source) {
		return fastBlur(source, RADIUS);
	}

	/** The same with the given blur radius in pixels. */
	public static Bitmap fastBlur(Bitmap source, int radius) {
		if (source == null || source.isRecycled()) {
			return null;
		}
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int dy = -radius; dy <= radius; dy++) {
					int yy = Math.min(h - 1, Math.max(0, y + dy));
					for (int dx = -radius; dx <= radius; dx++) {
						int p = pixels[yy * w + Math.min(w - 1, Math.max(0, x + dx))];
						a += p >>> 24;
						r += (p >> 16) & 0xff;
						g += (p >> 8) & 0xff;
						b += p & 0xff;
						n++;
					}
				}
				out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
	}
}
