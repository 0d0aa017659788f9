/*
 * A tile's view together with its drag index; a subclass sets the view, and onDragStart raises it
 * while it is dragged.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * One tile of a DragGridView. The index is the position the item had when a drag began; items
 * without one (-1) are not places a dragged tile can move to.
 */
public class DragGridItem {
    protected final Context context;
    /**
     * Set by subclasses; onDragStart needs it to be non-null.
     */
    protected View view;
    private int index = -1;

    public DragGridItem(final Context context) {
        this.context = context;
    }

    public View getView() {
        return view;
    }

    /** The tile is lifted above its neighbours, so it passes over them while dragged. */
    public void onDragStart() {
        // Elevation exists from Lollipop on, so older devices skip the lift; DragGridView.onDrop
        // puts Z back to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setTranslationZ(16f);
        }
    }

    public void setIndex(final int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
