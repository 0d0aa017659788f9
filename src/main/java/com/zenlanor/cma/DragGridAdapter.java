/*
 * Holds the grid's DragGridItems in display order. DragGridView reorders them with swapItems and
 * then calls notifyDataSetChanged, which swapItems never calls itself; subclasses still supply
 * getView.
 */
package com.zenlanor.cma;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The items of a DragGridView, in the order they show.
 */
public abstract class DragGridAdapter extends BaseAdapter {
    private final List<DragGridItem> items = new ArrayList<DragGridItem>();

    public void addItem(final DragGridItem item) {
        items.add(item);
    }

    /**
     * Returns the live list, not a copy, so changes made through it show only after
     * notifyDataSetChanged.
     */
    public List<DragGridItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Ids follow positions, so an item's id changes when it is swapped.
        return position;
    }

    /** Exchanges two items; false when a position is outside the list. */
    public boolean swapItems(final int oldPosition, final int newPosition) {
        // Swapping a position with itself passes this check and leaves the list unchanged.
        if (oldPosition < 0 || newPosition < 0 || oldPosition >= items.size() || newPosition >= items.size()) {
            return false;
        }
        Collections.swap(items, oldPosition, newPosition);
        return true;
    }
}
