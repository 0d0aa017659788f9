/*
 * capture allocates a new ARGB_8888 bitmap of the view's size and draws the view into it; the
 * caller owns the bitmap.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view as it is now into a bitmap of its size, for the blurred backgrounds.
 */
public final class ScreenCapturer {

    public Bitmap capture(View view) {
        // createBitmap throws for a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
