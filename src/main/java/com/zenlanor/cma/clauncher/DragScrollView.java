/*
 * A repeating Runnable drives the scroll. startAutoScroll posts scrollStep, which scrolls one step
 * and re-posts itself every 300 ms until stopAutoScroll clears the flag and removes it. The folder
 * given to setFolder supplies the row under the drag; without a folder nothing scrolls.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view around a folder's grid. While an item of the folder is dragged and the folder
 * has more rows than it shows, it scrolls one row at a time towards the row under the drag when
 * that row reaches past its top or bottom edge.
 */
public class DragScrollView extends ScrollView implements DragScroller {
    private static final long SCROLL_DELAY = 300L;

    private Folder folder;
    private boolean autoScrolling;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (autoScrolling) {
                scrollTowardsDrag();
                postDelayed(this, SCROLL_DELAY);
            }
        }
    };

    public DragScrollView(Context context) {
        super(context);
    }

    public DragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setFolder(Folder folder) {
        this.folder = folder;
    }

    public final void startAutoScroll() {
        autoScrolling = true;
        // Removing first keeps repeated starts from queueing several loops.
        removeCallbacks(scrollStep);
        postDelayed(scrollStep, SCROLL_DELAY);
    }

    public final void stopAutoScroll() {
        autoScrolling = false;
        removeCallbacks(scrollStep);
    }

    /**
     * The row under the drag is folder.touchCell's, placed where the grid was scrolled at the
     * drag's last move (the content layout's scrollOffset).
     */
    final void scrollTowardsDrag() {
        if (folder == null || !folder.isDragOverflowing()) {
            return;
        }
        CellLayout content = folder.getContentLayout();
        int row = folder.touchCell[1];
        // The row height is the difference between the cumulative heights of one row and of none.
        int rowHeight = content.getRowsHeight(1) - content.getRowsHeight(0);
        // Example: with rows 120 px high, row 3 starts at 360, and a scrollOffset of 300 gives top
        // 60 and bottom 180. In a view 150 px high the bottom is past the edge, so the view
        // scrolls down by 120 if content remains below.
        int top = content.getRowsHeight(row) - content.scrollOffset;
        int bottom = top + rowHeight;
        // Scrolls up only when the view is not already at the top, and down only while content
        // lies below the visible part.
        if (top < 0 && getScrollY() > 0) {
            smoothScrollBy(0, -rowHeight);
        } else if (bottom > getHeight() && getScrollY() + getHeight() < content.getHeight()) {
            smoothScrollBy(0, rowHeight);
        }
    }

    /** A folder has no pages to move to at the screen's edges. */
    @Override
    public boolean onEnterScrollArea(DragObject dragObject, int x, int y, int direction) {
        return false;
    }

    @Override
    public boolean onExitScrollArea() {
        return false;
    }
}
