/*
 * Cell container that draws, under each child, a flipped and faded copy of the lower half of the
 * child's icon area. drawChild builds that reflection from the child's drawing cache the first
 * time the child is drawn, stores it in reflectionCache, and reuses it on later frames. The cache
 * is emptied when a theme is applied or the layout is detached, and one entry is dropped when its
 * view is removed.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.theme.Observable;
import com.zenlanor.cma.theme.ThemeResolver;
import com.tuyi.tubur.R;

import java.util.HashMap;

public final class IconReflectionLayout extends CellContainer {
    HashMap<TextView, CharSequence> labelTexts = new HashMap<TextView, CharSequence>();

    /**
     * Reflection bitmap per child; a child without an entry gets one built on its next draw.
     */
    HashMap<View, Bitmap> reflectionCache = new HashMap<View, Bitmap>();

    private Paint clearPaint = new Paint();
    private Paint gradientPaint = new Paint();
    private int iconSize = -1;
    private int cellHeight = -1;
    private int paddingTop = -1;
    private int labelHeight = -1;
    private Matrix flipMatrix = new Matrix();
    private int reflectionGap = -1;
    private int iconPadding = -1;
    private int paddingBottom;

    public IconReflectionLayout(Context context) {
        super(context);
        clearPaint.setColor(Color.TRANSPARENT);
        // iconSize sets both the height of the copied strip and how far below the child's top the
        // reflection is drawn.
        iconSize = context.getResources().getDimensionPixelOffset(
                R.dimen.app_icon_size);
        cellHeight = iconSize + (int) (iconSize * 0.3f);
        iconPadding = context.getResources().getDimensionPixelOffset(
                R.dimen.app_icon_drawable_padding);
        // paddingTop is the row in the child's drawing cache where the copied strip starts.
        paddingTop = context.getResources().getDimensionPixelOffset(
                R.dimen.app_icon_padding_top);
        paddingBottom = context.getResources().getDimensionPixelOffset(
                R.dimen.app_icon_padding_bottom);
        reflectionGap = context.getResources().getDimensionPixelOffset(
                R.dimen.app_icon_reflection_gap);

        Paint p = new Paint();
        p.setTextSize(12);
        Paint.FontMetrics fm = p.getFontMetrics();
        labelHeight = (int) Math.ceil(fm.descent - fm.ascent) + 2;
    }

    public final void clearCache() {
        reflectionCache.clear();
    }

    /**
     * Also registers a task that drops the cached reflections.
     */
    @Override
    public final void applyTheme(Observable observable,
            ThemeResolver resolver) {
        super.applyTheme(observable, resolver);
        // The task clears the cache and asks for a relayout and redraw, so reflections are rebuilt
        // under the new theme.
        observable.addCallback(new ReflectionCacheClearTask(this));
    }

    public final void removeCachedView(View child) {
        reflectionCache.remove(child);
    }

    @Override
    protected final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // The child is drawn normally first, and that result is returned unchanged after the
        // reflection is painted.
        boolean result = super.drawChild(canvas, child, drawingTime);

        Bitmap reflection = reflectionCache.get(child);
        if (reflection == null) {
            Bitmap cache = null;

            // Folder icons are skipped while animatingDrop is set or their info is locked. They
            // get no cache entry, so the capture is tried again on every frame until neither
            // holds.
            if (!(child instanceof FolderIcon)
                    || (!((FolderIcon) child).animatingDrop && !((FolderIcon) child).info.isLocked)) {
                // Focus and pressed state are cleared so the captured image shows the plain icon.
                child.clearFocus();
                child.setPressed(false);

                // Caching is turned on only for this capture; both the flag and the background
                // color are restored afterward.
                boolean willNotCache = child.willNotCacheDrawing();
                child.setWillNotCacheDrawing(false);

                // Reset the drawing cache background color to fully transparent
                // for the duration of this operation
                int color = child.getDrawingCacheBackgroundColor();
                child.setDrawingCacheBackgroundColor(0);

                // A cache built with another background color is discarded so the new capture is
                // drawn over transparency.
                if (color != 0) {
                    child.destroyDrawingCache();
                }
                child.buildDrawingCache();
                Bitmap cacheBitmap = child.getDrawingCache();
                if (cacheBitmap == null) {
                    cache = null;
                } else {
                    // Example: paddingTop 8 and iconSize 48 copy 56 rows, starting at row 8 of the
                    // cache.
                    cache = Bitmap.createBitmap(cacheBitmap, 0, paddingTop,
                            cacheBitmap.getWidth(), iconSize + paddingTop);

                    child.destroyDrawingCache();
                }
                child.setWillNotCacheDrawing(willNotCache);
                child.setDrawingCacheBackgroundColor(color);
            }

            if (cache != null) {
                int width = cache.getWidth();
                int height = cache.getHeight();

                final Matrix matrix = flipMatrix;
                matrix.reset();
                // preScale(1, -1) flips vertically, so the lower half of the strip comes out
                // upside down. A 56-row strip gives a 28-row reflection taken from row 28.
                matrix.preScale(1.0f, -1.0f);
                // Create a Bitmap of the reflection
                reflection = Bitmap.createBitmap(cache, 0, height / 2, width,
                        height / 2, flipMatrix, false);

                if (reflection != null) {
                    Canvas reflectionCanvas = new Canvas(reflection);
                    // Under DST_IN only the gradient's alpha survives. It runs from 0x50 (80 of
                    // 255) at the top to 0 at the bottom, further scaled by the paint alpha 180
                    // (0xFF − 75).
                    LinearGradient shader = new LinearGradient(0, 0, 0,
                            reflection.getHeight(),
                            0x50FFFFFF, 0x00000000,
                            Shader.TileMode.CLAMP);
                    gradientPaint.setShader(shader);
                    gradientPaint.setAlpha(0xFF - 75);
                    gradientPaint
                            .setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    // Fade the reflection out with a linear gradient over its whole height
                    reflectionCanvas.drawRect(0, 0, reflection.getWidth(),
                            reflection.getHeight(), gradientPaint);
                }
                // A widget host's first child must implement ReflectiveWidgetChild, or the cast
                // throws. The host is cached only if that child reports isReflectable; otherwise
                // the reflection is drawn this frame and rebuilt on the next.
                if (child instanceof CmaWidgetHostView) {
                    ReflectiveWidgetChild reflectiveView = (ReflectiveWidgetChild) ((CmaWidgetHostView) child)
                            .getChildAt(0);
                    if (reflectiveView.isReflectable()) {
                        reflectionCache.put(child, reflection);
                    }
                } else {
                    reflectionCache.put(child, reflection);
                }
            }
        }

        if (reflection != null) {
            canvas.save();
            // The reflection is placed at the child's left edge, iconSize below its top.
            canvas.drawBitmap(reflection, child.getLeft(),
                    child.getTop() + iconSize,
                    null);
            canvas.restore();
        }
        return result;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // All bitmaps are dropped here; they are rebuilt on the first draw after reattaching.
        reflectionCache.clear();
    }

    @Override
    public final void onViewRemoved(View child) {
        super.onViewRemoved(child);
        reflectionCache.remove(child);
    }
}
