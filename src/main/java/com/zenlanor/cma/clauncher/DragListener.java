/*
 * Called on a snapshot of the list, in the order listeners were added.
 */
package com.zenlanor.cma.clauncher;

/**
 * Told by the DragController when a drag starts and ends.
 */
public interface DragListener {
    void onDragStart(DragSource source, Object info);

    void onDragEnd();
}
