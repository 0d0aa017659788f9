/*
 * The view is sized to its bitmap and placed only by translation, so its layout position stays at
 * the layer's origin, and move keeps the touch point at the same spot inside the image. animating
 * is set by DragLayer.animateView and is checked before any removal.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The image that follows the finger during a drag: a bitmap of the dragged view, shown in the
 * DragLayer with its top-left corner at the touch point less the registration offset.
 */
public class DragRect extends View {
    private final Bitmap bitmap;
    /**
     * The touch point inside the bitmap; move subtracts it from each touch point.
     */
    private final int registrationX;
    private final int registrationY;
    private final Rect rect;
    private Rect dragRegion;
    private Paint paint;
    /**
     * Set on the first draw and never cleared.
     */
    private boolean hasDrawn;
    boolean animating;

    public DragRect(Context context, Bitmap bitmap, int registrationX, int registrationY) {
        super(context);
        this.bitmap = bitmap;
        this.registrationX = registrationX;
        this.registrationY = registrationY;
        this.rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Matches the layout params that show adds it with.
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        hasDrawn = true;
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    /** The bitmap's bounds, at its own origin. */
    public Rect getRect() {
        // Returns the same Rect on every call, so a caller that changes it changes this view's
        // rect.
        return rect;
    }

    /** The part of the bitmap that shows the item; the whole bitmap unless set. */
    public Rect getDragRegion() {
        return dragRegion != null ? dragRegion : rect;
    }

    public void setDragRegion(Rect region) {
        dragRegion = region;
    }

    public boolean hasDrawn() {
        return hasDrawn;
    }

    /** True when it is on screen, so it can fly to where the item lands. */
    public boolean isAnimatable() {
        return hasDrawn && getParent() != null;
    }

    /** Tints the image, for example while over a drop target; null clears it. */
    public void setPaint(Paint paint) {
        this.paint = paint;
        invalidate();
    }

    void show(DragLayer dragLayer, int touchX, int touchY) {
        // Added at the layer's origin and then moved, so translation alone decides where it is.
        dragLayer.addView(this, new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        move(touchX, touchY);
    }

    /** Moves to follow a touch point in drag layer coordinates. */
    void move(int touchX, int touchY) {
        setTranslationX(touchX - registrationX);
        setTranslationY(touchY - registrationY);
    }

    void remove() {
        // Does nothing once detached, so a second remove has no effect; the parent is cast to
        // DragLayer.
        if (getParent() != null) {
            ((DragLayer) getParent()).removeView(this);
        }
    }
}
