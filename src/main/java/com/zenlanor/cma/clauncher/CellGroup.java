/*
 * Lays out a drawer page's item views, each one cell in size. The position is its cell index times
 * the cell size plus gap, with the page's metrics taken from the parent PagedViewCellLayout in
 * measure. onLayout only reads what onMeasure computed.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The child of a drawer page that holds its item views, each one cell big, placed by its
 * PagedViewCellLayout.LayoutParams from the page's cell size and gaps.
 */
public class CellGroup extends ViewGroup {

    public CellGroup(Context context) {
        super(context);
    }

    /** Works out the size and pixel position of lp's cell. */
    public final void applyLayoutParams(PagedViewCellLayout.LayoutParams lp) {
        // Requires a PagedViewCellLayout parent.
        PagedViewCellLayout page = (PagedViewCellLayout) getParent();
        lp.width = page.getCellWidth();
        lp.height = page.getCellHeight();
        // Example: cellX 2, cell width 80 and gap 10 give x = 2 * (80 + 10) = 180. Gaps come after
        // each cell, so cell 0 sits at 0.
        lp.x = lp.cellX * (page.getCellWidth() + page.getWidthGap());
        lp.y = lp.cellY * (page.getCellHeight() + page.getHeightGap());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            PagedViewCellLayout.LayoutParams lp = (PagedViewCellLayout.LayoutParams) child.getLayoutParams();
            applyLayoutParams(lp);
            // Every child is forced to exactly one cell; negative sizes are measured as 0.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, lp.width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, lp.height), MeasureSpec.EXACTLY));
        }
        // Takes the full size offered, whatever the children's size.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            PagedViewCellLayout.LayoutParams lp = (PagedViewCellLayout.LayoutParams) child.getLayoutParams();
            child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof PagedViewCellLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Foreign params are replaced by cell (0, 0) params, and nothing of p is kept.
        return new PagedViewCellLayout.LayoutParams(0, 0);
    }
}
