/*
 * Gesture listener that treats a scroll as vertical when its vertical distance is at least as
 * large as its horizontal one.
 */
package com.zenlanor.elegant.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 竖直滚动检测.
 */
final class VerticalScrollDetector extends GestureDetector.SimpleOnGestureListener {
    /** 滚动view. */
    final ThemeScrollView view;
    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        // A tie counts as vertical: distanceX 5 and distanceY 5 give true, while distanceX 10 and
        // distanceY 3 give false.
        return Math.abs(distanceY) >= Math.abs(distanceX);
    }

    /**
     * 构造函数.
     * 
     * @param view .
     */
    private VerticalScrollDetector(final ThemeScrollView view) {
        this.view = view;
    }

    /**
     * 竖直滚动检测.
     * 
     * @param view .
     * @param b .
     */
    VerticalScrollDetector(final ThemeScrollView view, final byte b) {
        // The byte argument is ignored; this constructor only delegates to the private one.
        this(view);
    }
}
