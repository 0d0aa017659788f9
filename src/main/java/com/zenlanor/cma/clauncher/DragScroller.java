package com.zenlanor.cma.clauncher;

/**
 * A paged view that moves to the next or previous page while a drag waits at its edge.
 */
public interface DragScroller {
    /**
     * The drag entered the edge area at (x, y): direction 0 is towards the previous page, 1
     * towards the next. Returns true when there is a page to go to.
     */
    boolean onEnterScrollArea(DragObject dragObject, int x, int y, int direction);

    /**
     * The drag left the edge area; a page change not yet made is dropped. Returns true when one
     * was pending.
     */
    boolean onExitScrollArea();
}
