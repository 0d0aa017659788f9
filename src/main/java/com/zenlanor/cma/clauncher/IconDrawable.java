/*
 * Wraps an icon bitmap in a BitmapDrawable built with the system Resources instead of an
 * activity's Resources.
 */
package com.zenlanor.cma.clauncher;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * An icon bitmap as a drawable, at the bitmap's own pixel size.
 */
public class IconDrawable extends BitmapDrawable {
    public IconDrawable(Bitmap bitmap) {
        super(Resources.getSystem(), bitmap);
    }
}
