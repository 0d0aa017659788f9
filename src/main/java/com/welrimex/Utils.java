/*
 * One static helper that decodes a bitmap resource with 16-bit pixels.
 */
package com.welrimex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class Utils {

	/**
	 * Decodes a bitmap resource as RGB_565, which takes half the memory of ARGB_8888.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 keeps no alpha, so transparent parts of the image come out opaque.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		// Returns null when the stream is not an image BitmapFactory can decode.
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
