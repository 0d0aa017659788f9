package com.zenlanor.cma.clauncher;

import android.graphics.Rect;

/**
 * Callbacks a drop target receives during a drag, plus its position for hit testing.
 */
public interface DragTarget {
    void onDrop(DragObject dragObject);

    void onDragEnter(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    boolean acceptDrop(DragObject dragObject);

    boolean isDropEnabled();

    int getLeft();

    int getTop();

    void getHitRect(Rect outRect);

    void getLocationInDragLayer(int[] loc);
}
