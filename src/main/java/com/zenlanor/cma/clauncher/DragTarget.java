package com.zenlanor.cma.clauncher;

import android.graphics.Rect;

/**
 * Callbacks a drop target receives during a drag, plus its position for hit testing. As the
 * targets implement them (Folder, HomeShortcutDropTarget, the drawer), DragController calls:
 * onDragEnter when the drag comes over the target, onDragOver as it moves over it, onDragExit when it
 * leaves (also right before a drop, with dragObject.deferred set), and onDrop for the drop
 * itself once acceptDrop said yes.
 */
public interface DragTarget {
    /** The drag left this target. */
    void onDragExit(DragObject dragObject);

    /** The item was dropped on this target. */
    void onDrop(DragObject dragObject);

    /** The drag came over this target. */
    void onDragEnter(DragObject dragObject);

    /** The drag moves over this target. */
    void onDragOver(DragObject dragObject);

    boolean acceptDrop(DragObject dragObject);

    boolean isDropEnabled();

    int getLeft();

    int getTop();

    void getHitRect(Rect outRect);

    void getLocationInDragLayer(int[] loc);
}
