/*
 * Builds soft shadows and glows from the alpha channel of icon bitmaps. Blur filters are made once
 * from the screen density, while each instance reuses its own paints and offset array across
 * calls. drawShadow paints one blurred outline onto a canvas. drawGlowShadow replaces a bitmap's
 * content with an inner shadow and two outer halos. fadeOutCurve and fadeInCurve are standalone
 * easing curves.
 */
package com.zenlanor.cma.clauncher;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.TableMaskFilter;

import com.zenlanor.cma.clauncher.settings.AnimationSettings;

public final class IconShadowRenderer {

    public static final int blurPx;
    public static final int unitPx;

    private static final BlurMaskFilter outerBlurLarge, outerBlurMedium, outerBlurSmall, outerBlurTiny;
    private static final BlurMaskFilter innerBlurMedium, innerBlurSmall, innerBlurTiny;

    private static final MaskFilter alphaClipTable;

    private final Paint bitmapPaint = new Paint();
    private final Paint maskPaint = new Paint();
    private final Paint clearPaint = new Paint();
    private final Paint clipPaint = new Paint();

    private int[] offset = new int[2];

    static {
        float density = LauncherApplication.getScreenDensity();

        // Pixel sizes are truncated: at density 1.5, unitPx is 1 and blurPx is 18.
        unitPx = (int) (1 * density);
        blurPx = (int) (12 * density);

        // OUTER blurs only outside the shape's edge; the NORMAL filters below blur on both sides.
        outerBlurLarge = new BlurMaskFilter(12 * density, BlurMaskFilter.Blur.OUTER);
        outerBlurMedium = new BlurMaskFilter(6 * density, BlurMaskFilter.Blur.OUTER);
        outerBlurSmall = new BlurMaskFilter(2 * density, BlurMaskFilter.Blur.OUTER);
        outerBlurTiny = new BlurMaskFilter(1 * density, BlurMaskFilter.Blur.OUTER);

        innerBlurMedium = new BlurMaskFilter(6 * density, BlurMaskFilter.Blur.NORMAL);
        innerBlurSmall = new BlurMaskFilter(4 * density, BlurMaskFilter.Blur.NORMAL);
        innerBlurTiny = new BlurMaskFilter(2 * density, BlurMaskFilter.Blur.NORMAL);

        alphaClipTable = TableMaskFilter.CreateClipTable(0, 200);
    }

    IconShadowRenderer() {
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setAntiAlias(true);
        // DST_OUT erases the destination wherever this paint draws; drawGlowShadow uses it to cut
        // areas out of the inner shadow.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        clearPaint.setFilterBitmap(true);
        clearPaint.setAntiAlias(true);
        clipPaint.setMaskFilter(TableMaskFilter.CreateClipTable(180, 255));
    }

    public static float fadeOutCurve(float f) {
        // Meant for f from 0 to 1: f 0 gives 0.6^1.5 ≈ 0.46 and f 1 gives 0.
        return (float) Math.pow(0.6F * (1.0F - f), 1.5);
    }

    public static float fadeInCurve(float f) {
        // Reaches 1 at f 0.95 and stays there; f 0.475 gives 0.5^1.5 ≈ 0.35.
        return f < 0.95f ? (float) Math.pow(f / 0.95f, 1.5) : 1.0f;
    }

    final void drawShadow(Bitmap bitmap, Canvas canvas, int color) {

        maskPaint.setMaskFilter(outerBlurMedium);

        // With a blur filter, extractAlpha returns a larger bitmap and writes into offset its
        // top-left shift from the source, so drawing at offset lines the halo up with the icon.
        Bitmap shadow = bitmap.extractAlpha(maskPaint, offset);
        bitmapPaint.setMaskFilter(alphaClipTable);
        bitmapPaint.setColor(color);
        bitmapPaint.setAlpha(200);
        canvas.drawBitmap(shadow, offset[0], offset[1], bitmapPaint);
        shadow.recycle();
    }

    final void drawGlowShadow(Bitmap bitmap, Canvas tempCanvas, int innerColor, int outerColor) {
        Paint clip;
        if ((clip = clipPaint) == null) {
            clip = clipPaint;
        }
        // alphaMask is the icon's alpha after clipPaint's clip table; all three blurs are taken
        // from it.
        Bitmap alphaMask = bitmap.extractAlpha(clip, offset); // reuse offset
        // array

        maskPaint.setMaskFilter(outerBlurMedium);
        int[] offset1 = new int[2];
        Bitmap shadow1 = alphaMask.extractAlpha(maskPaint, offset1);

        maskPaint.setMaskFilter(outerBlurTiny);
        int[] offset2 = new int[2];
        Bitmap shadow2 = alphaMask.extractAlpha(maskPaint, offset2);

        // Invert the alpha mask
        tempCanvas.setBitmap(alphaMask);
        // SRC_OUT with opaque black keeps alpha only where the mask was empty, which inverts it.
        tempCanvas.drawColor(0xFF000000, PorterDuff.Mode.SRC_OUT);

        // Calculate the inner shadow with inverted mask (outside of the icon
        // edge is solid black, inside of the icon is gradually brighter to the
        // edge)
        maskPaint.setMaskFilter(innerBlurSmall);
        int[] offset3 = new int[2];
        Bitmap shadowInner = alphaMask.extractAlpha(maskPaint, offset3);

        // Recover the outside area of the icon (such that after combining all
        // the areas, the area outside the icon to the interior of the blur
        // mask is fully recovered)
        tempCanvas.setBitmap(shadowInner);
        // Drawing the inverted mask at -offset3 lines it up with shadowInner's origin. The two
        // rects then clear the strips to the left of and above the spot where the mask lands.
        tempCanvas.drawBitmap(alphaMask, -offset3[0], -offset3[1], clearPaint);
        tempCanvas.drawRect(0, 0, -offset3[0], shadowInner.getHeight(), clearPaint);
        tempCanvas.drawRect(0, 0, shadowInner.getWidth(), -offset3[1], clearPaint);

        tempCanvas.setBitmap(bitmap);
        // The source bitmap is cleared before the composed glow is drawn into it, so the icon's
        // own pixels do not remain.
        tempCanvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

        // The inner shadow and the wider halo share innerColor; only the 1 dp halo uses
        // outerColor.
        bitmapPaint.setColor(innerColor);
        tempCanvas.drawBitmap(shadowInner, offset3[0], offset3[1], bitmapPaint);
        tempCanvas.drawBitmap(shadow1, offset1[0], offset1[1], bitmapPaint);

        bitmapPaint.setColor(outerColor);
        tempCanvas.drawBitmap(shadow2, offset2[0], offset2[1], bitmapPaint);

        // Detaches the canvas from bitmap before the recycle calls. When isHighApiLevel is false,
        // an empty bitmap from BitmapPool is set instead of null.
        if (AnimationSettings.isHighApiLevel()) {
            tempCanvas.setBitmap(null);
        } else {
            tempCanvas.setBitmap(BitmapPool.getEmptyBitmap());
        }
        shadow2.recycle();
        shadow1.recycle();
        shadowInner.recycle();
        alphaMask.recycle();
    }

}
