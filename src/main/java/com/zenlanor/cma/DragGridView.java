/*
 * A GridView whose tiles can be reordered by dragging. Until a subclass calls startDrag, touches
 * pass to GridView and only the last touch point is kept, because that point fixes where the tile
 * was grabbed. While dragging, each move shifts the tile under the finger, finds the cell beneath
 * it by screen coordinates, and walks the tile there through adjacent adapter swaps. Up or cancel
 * calls onDrop, which resets the tile and ends the drag. The constructor registers this view for
 * item clicks and long clicks, which subclasses handle.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.List;

/**
 * A grid whose tiles can be reordered: after startDrag the tile follows the finger, and each cell
 * it passes over (by the screen positions in childLocations) trades places with it, one cell at a
 * time, through the adapter. Lifting the finger calls onDrop().
 */
public abstract class DragGridView extends GridView implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    protected DragGridAdapter adapter;
    /** Screen position of each cell, by position; null until the subclass records them. */
    protected List<int[]> childLocations;
    private View dragView;
    private int dragPosition = INVALID_POSITION;
    private float lastX;
    private float lastY;
    private float grabX;
    private float grabY;

    public DragGridView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
    }

    /**
     * Overloads GridView.setAdapter; only this form fills the adapter field that the drag code
     * uses.
     */
    public void setAdapter(final DragGridAdapter adapter) {
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    public void setSpacing(final int vertical, final int horizontal) {
        setVerticalSpacing(vertical);
        setHorizontalSpacing(horizontal);
    }

    /** Starts dragging view, the tile under the last touch. */
    protected void startDrag(final View view) {
        dragView = view;
        dragPosition = getPositionForView(view);
        // lastX and lastY come from the touch before the drag, e.g. a touch at 130 on a tile whose
        // left edge is at 100 gives grabX 30.
        grabX = lastX - view.getLeft();
        grabY = lastY - view.getTop();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // No drag is active: remember the point for startDrag and let GridView handle the event.
        if (dragView == null) {
            lastX = ev.getX();
            lastY = ev.getY();
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            // Keeps the grabbed point under the finger: with grabX 30 and left 100, a finger at
            // 250 gives translation 120, so the tile's left edge draws at 220.
            dragView.setTranslationX(ev.getX() - grabX - dragView.getLeft());
            dragView.setTranslationY(ev.getY() - grabY - dragView.getTop());
            // Uses raw screen coordinates, because childLocations holds screen positions.
            final int target = cellAt(ev.getRawX(), ev.getRawY());
            if (target != INVALID_POSITION && target != dragPosition) {
                // Moving from 2 to 5 swaps (2,3), (3,4) and (4,5): the tile lands at 5 and the
                // tiles between shift back by one, instead of 2 and 5 trading places.
                final int step = target > dragPosition ? 1 : -1;
                while (dragPosition != target) {
                    adapter.swapItems(dragPosition, dragPosition + step);
                    dragPosition += step;
                }
                // One refresh after all the swaps redraws the grid in its new order.
                adapter.notifyDataSetChanged();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            onDrop();
            break;
        default:
            break;
        }
        // Every event of a drag is consumed, so GridView neither scrolls nor clicks while it
        // lasts.
        return true;
    }

    /**
     * Returns the first position whose cell holds the point and whose item has index 0 or more.
     * Each cell is taken to be the size of the dragged tile, and positions past the end of either
     * list are never checked.
     */
    private int cellAt(final float rawX, final float rawY) {
        if (childLocations == null) {
            return INVALID_POSITION;
        }
        final List<DragGridItem> items = adapter.getItems();
        for (int i = 0; i < childLocations.size() && i < items.size(); i++) {
            final int[] xy = childLocations.get(i);
            if (rawX >= xy[0] && rawX < xy[0] + dragView.getWidth() && rawY >= xy[1]
                    && rawY < xy[1] + dragView.getHeight() && items.get(i).getIndex() >= 0) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    /** The drag ended: the tile settles in its cell. */
    protected void onDrop() {
        // Only the translations are undone, so the tile stays at the position the swaps gave it;
        // an override must call this to end the drag.
        if (dragView != null) {
            dragView.setTranslationX(0);
            dragView.setTranslationY(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dragView.setTranslationZ(0);
            }
        }
        dragView = null;
        dragPosition = INVALID_POSITION;
    }
}
