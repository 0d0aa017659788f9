/*
 * Holds a single CellGroup child, inset by the padding, which owns the item views; this view keeps
 * the grid sizes and turns them into cell coordinates. calculateCellCount or setCellCount fix the
 * columns and rows, and onMeasure then splits the space into cellWidth and cellHeight. The cell
 * lookups (pointToCell, distanceToCell, the cell centre for rings) use those measured sizes, so
 * they hold only after a measure. Items are ordered by cellY * columns + cellX, never by child
 * order. The drag highlight and folder rings are drawn beneath the items.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;

import com.tuyi.tubur.R;
import com.zenlanor.cma.theme.Observable;
import com.zenlanor.cma.theme.ThemeListener;
import com.zenlanor.cma.theme.ThemeResolver;

import java.util.ArrayList;

/**
 * One page of the all-apps drawer: a grid of cells, filled row by row. The item views live in
 * its CellGroup child, each in the cell its LayoutParams name.
 */
public class PagedViewCellLayout extends ViewGroup {
    /**
     * Columns and rows, set by setCellCount or calculateCellCount.
     */
    private int cellCountX;
    private int cellCountY;
    /**
     * Pixel size of one cell, worked out in onMeasure from the counts, gaps and padding. It is 0
     * until the first measure.
     */
    private int cellWidth;
    private int cellHeight;
    private int widthGap;
    private int heightGap;
    /** The smallest cell that still shows an icon with its label. */
    private final int minCellWidth;
    private final int minCellHeight;
    /**
     * The only direct child; adding, removing and looking up items all go through it.
     */
    private final CellGroup children;
    private boolean dragHighlight;
    private final Paint highlightPaint = new Paint();
    /**
     * Folder rings drawn by onDraw, added by setFolderRingAnimator and removed by
     * removeFolderAnimator.
     */
    private final ArrayList<FolderBounceAnimator> folderAnimators = new ArrayList<FolderBounceAnimator>();

    public PagedViewCellLayout(Context context) {
        super(context);
        // ViewGroups skip onDraw by default, and the highlight and rings need it.
        setWillNotDraw(false);
        int iconSize = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
        // A 72px icon gives cells at least 96px wide and 108px high.
        minCellWidth = iconSize * 4 / 3;
        minCellHeight = iconSize * 3 / 2;
        // Translucent white, laid over the whole page while dragHighlight is set.
        highlightPaint.setColor(0x22ffffff);
        children = new CellGroup(context);
        // The CellGroup fills this view; onLayout insets it by the padding.
        super.addView(children, -1, new ViewGroup.LayoutParams(-1, -1));
    }

    /** Puts cell at the first cell of a page. */
    public static void resetCell(int[] cell) {
        // Every cell array here is column then row.
        cell[0] = 0;
        cell[1] = 0;
    }

    public final void setCellCount(int x, int y) {
        cellCountX = x;
        cellCountY = y;
        requestLayout();
    }

    /**
     * Does not request a layout, so new gaps take effect at the next measure.
     */
    public final void setGap(int widthGap, int heightGap) {
        this.widthGap = widthGap;
        this.heightGap = heightGap;
    }

    /**
     * As many columns and rows (at most maxCellCountX by maxCellCountY) as fit a page of width by
     * height pixels.
     */
    public final void calculateCellCount(int width, int height, int maxCellCountX, int maxCellCountY) {
        int availableWidth = width - getPaddingLeft() - getPaddingRight();
        int availableHeight = height - getPaddingTop() - getPaddingBottom();
        // A gap sits only between cells, so one gap is added to the space: 700px with 10px gaps
        // and 96px cells fits (700 + 10) / (96 + 10) = 6 columns. The result is at least 1 each
        // way, however small the page. Unlike setCellCount, no layout is requested.
        cellCountX = Math.max(1, Math.min(maxCellCountX, (availableWidth + widthGap) / (minCellWidth + widthGap)));
        cellCountY = Math.max(1, Math.min(maxCellCountY, (availableHeight + heightGap) / (minCellHeight + heightGap)));
    }

    /** The cell height a page of the given height gets with the current rows. */
    public final int estimateCellHeight(int height, int heightGap) {
        // The (rows - 1) gaps are taken out before dividing: 800px with no padding, 5 rows and
        // 10px gaps gives (800 - 40) / 5 = 152.
        int rows = Math.max(1, cellCountY);
        return (height - getPaddingTop() - getPaddingBottom() - (rows - 1) * heightGap) / rows;
    }

    public final int getCellCountX() {
        return cellCountX;
    }

    public final int getCellCountY() {
        return cellCountY;
    }

    public final int getCellCount() {
        return cellCountX * cellCountY;
    }

    final int getCellWidth() {
        return cellWidth;
    }

    final int getCellHeight() {
        return cellHeight;
    }

    final int getWidthGap() {
        return widthGap;
    }

    final int getHeightGap() {
        return heightGap;
    }

    public final int getItemCount() {
        return children.getChildCount();
    }

    public final boolean isFull() {
        // Compares the number of items with the number of cells, not which cells are taken.
        return getItemCount() >= getCellCount();
    }

    public final CellGroup getChildrenLayout() {
        return children;
    }

    private static int indexOf(View item, int countX) {
        LayoutParams lp = (LayoutParams) item.getLayoutParams();
        // Row-major position: in 4 columns, cell (1, 2) is 9.
        return lp.cellY * countX + lp.cellX;
    }

    /** The cell after the last item: (0, rows) when the page is full. */
    public final void getNextFreeCell(int[] cell) {
        View last = getLastItem();
        // Follows the highest-indexed item, not the first gap: items at indices 0 and 5 of a
        // 4-column grid give 6, which is cell (2, 1). A full 4 by 4 page gives 15 + 1 = 16.
        int next = last == null ? 0 : indexOf(last, cellCountX) + 1;
        cell[0] = next % cellCountX;
        cell[1] = next / cellCountX;
    }

    /** The cell that item index of the whole list takes on its page. */
    public final void getCellForIndex(int index, int[] cell) {
        // The index is taken modulo one page: 4 by 4 cells and index 21 give 5, which is cell (1,
        // 1).
        int i = index % getCellCount();
        cell[0] = i % cellCountX;
        cell[1] = i / cellCountX;
    }

    /** The cell under (x, y), a point of this page; points off the grid give the nearest cell. */
    public final void pointToCell(int x, int y, int[] cell) {
        // The cell pitch is cell plus gap. With 10px padding, 167px cells and 10px gaps, x = 200
        // gives (200 - 10) / 177 = 1, and a point in a gap counts as the cell before it. Max(1,
        // ...) keeps the division defined before the first measure.
        int column = (x - getPaddingLeft()) / Math.max(1, cellWidth + widthGap);
        int row = (y - getPaddingTop()) / Math.max(1, cellHeight + heightGap);
        cell[0] = Math.max(0, Math.min(cellCountX - 1, column));
        cell[1] = Math.max(0, Math.min(cellCountY - 1, row));
    }

    /** How far (x, y), a point of this page, is from the centre of cell. */
    public final float distanceToCell(float x, float y, int[] cell) {
        // Cell centre in page pixels, using the same pitch as pointToCell.
        float centerX = getPaddingLeft() + cell[0] * (cellWidth + widthGap) + cellWidth / 2f;
        float centerY = getPaddingTop() + cell[1] * (cellHeight + heightGap) + cellHeight / 2f;
        return (float) Math.hypot(x - centerX, y - centerY);
    }

    public final View getItemAt(int x, int y) {
        // Linear search by the cell in each item's LayoutParams. If two items share a cell, the
        // first in child order wins.
        for (int i = 0; i < children.getChildCount(); i++) {
            View child = children.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.cellX == x && lp.cellY == y) {
                return child;
            }
        }
        return null;
    }

    /** The item of the first taken cell, or null. */
    public final View getFirstItem() {
        View first = null;
        for (int i = 0; i < children.getChildCount(); i++) {
            View child = children.getChildAt(i);
            // Compared by cell index, so child order does not matter.
            if (first == null || indexOf(child, cellCountX) < indexOf(first, cellCountX)) {
                first = child;
            }
        }
        return first;
    }

    /** The item of the last taken cell, or null. */
    public final View getLastItem() {
        View last = null;
        for (int i = 0; i < children.getChildCount(); i++) {
            View child = children.getChildAt(i);
            if (last == null || indexOf(child, cellCountX) > indexOf(last, cellCountX)) {
                last = child;
            }
        }
        return last;
    }

    public final void addItem(View item, int id, LayoutParams lp) {
        // The id is set before the view joins the CellGroup.
        item.setId(id);
        children.addView(item, lp);
    }

    public final void removeAllItems() {
        children.removeAllViews();
    }

    @Override
    public void removeView(View item) {
        // Items are children of the CellGroup, so removal goes to it and not to this view.
        children.removeView(item);
    }

    /** The items of the page were added. */
    public final void onItemsAdded() {
        // Lays the CellGroup out again once a batch of items is in.
        children.requestLayout();
    }

    /**
     * Moves item to the cell (x, y), sliding it there from where it was. False when item is not
     * on this page.
     */
    public final boolean animateItemTo(View item, int x, int y) {
        // Only an item of this page's CellGroup can move.
        if (item == null || children.indexOfChild(item) == -1) {
            return false;
        }
        LayoutParams lp = (LayoutParams) item.getLayoutParams();
        // The old pixel position is kept before applyLayoutParams works out x and y for the new
        // cell.
        int oldX = lp.x;
        int oldY = lp.y;
        lp.cellX = x;
        lp.cellY = y;
        // When the item's tag is a BaseItemInfo, its cell is moved too, so the two agree.
        if (item.getTag() instanceof BaseItemInfo) {
            ((BaseItemInfo) item.getTag()).cellX = x;
            ((BaseItemInfo) item.getTag()).cellY = y;
        }
        children.applyLayoutParams(lp);
        item.requestLayout();
        // Starts at the old spot and slides to zero offset over 150ms: a move from x 0 to x 177
        // starts at -177.
        TranslateAnimation slide = new TranslateAnimation(oldX - lp.x, 0, oldY - lp.y, 0);
        slide.setDuration(150);
        item.startAnimation(slide);
        return true;
    }

    /** Marks the page as the one a drag would drop on. */
    public final void setDragHighlight(boolean highlight) {
        dragHighlight = highlight;
        invalidate();
    }

    public final void onDragEnter() {
        // These three drag callbacks only request a redraw.
        invalidate();
    }

    public final void onDragExit() {
        invalidate();
    }

    public final void onDragOverFolder() {
        invalidate();
    }

    /** Folders re-theme themselves; app icons take their new icon once the theme is applied. */
    public final void onThemeChanged(Observable observable, ThemeResolver theme) {
        for (int i = 0; i < children.getChildCount(); i++) {
            View child = children.getChildAt(i);
            if (child instanceof ThemeListener) {
                ((ThemeListener) child).onThemeChanged(observable, theme);
            }
        }
        // The icon refresh is handed to observable instead of being done now. It casts each
        // PagedViewIcon's tag to AppInfo, so such icons must carry one.
        observable.addCallback(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < children.getChildCount(); i++) {
                    View child = children.getChildAt(i);
                    if (child instanceof PagedViewIcon) {
                        ((PagedViewIcon) child).applyFromAppInfo((AppInfo) child.getTag());
                    }
                }
            }
        });
    }

    /** Draws the ring of a folder a drag is over. */
    public final void setFolderRingAnimator(FolderBounceAnimator animator) {
        // An animator added twice is drawn twice; remove takes out one entry.
        folderAnimators.add(animator);
        invalidate();
    }

    public final void removeFolderAnimator(FolderBounceAnimator animator) {
        folderAnimators.remove(animator);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int horizontal = getPaddingLeft() + getPaddingRight();
        int vertical = getPaddingTop() + getPaddingBottom();
        // Cell sizes keep their old values while a count is 0, so the division is never by zero.
        if (cellCountX > 0 && cellCountY > 0) {
            // Width 720, 20px padding, 4 columns and 10px gaps: (700 - 30) / 4 = 167.
            cellWidth = Math.max(0, (width - horizontal - (cellCountX - 1) * widthGap) / cellCountX);
            cellHeight = Math.max(0, (height - vertical - (cellCountY - 1) * heightGap) / cellCountY);
        }
        // The CellGroup gets the whole area inside the padding.
        children.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontal), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - vertical), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Coordinates are local to this view, so the right and bottom edges are the size minus the
        // padding.
        children.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dragHighlight) {
            // Drawn in onDraw, so it sits under the CellGroup's items.
            canvas.drawRect(0, 0, getWidth(), getHeight(), highlightPaint);
        }
        // Rings use the padding as their origin, matching where onLayout puts the CellGroup.
        CellLayout.drawFolderRings(canvas, folderAnimators, getPaddingLeft(), getPaddingTop(), cellWidth, cellHeight,
                widthGap, heightGap);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated items start in cell (0, 0); no XML attributes are read.
        return new LayoutParams(0, 0);
    }

    /**
     * The cell of an item of a drawer page, and the pixel rectangle CellGroup works out for it.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;
        int x;
        int y;

        public LayoutParams(int cellX, int cellY) {
            // Width and height are MATCH_PARENT; cellX, cellY, x and y carry the placement.
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
        }
    }
}
