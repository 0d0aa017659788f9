/*
 * Places item views on a countX by countY grid inside a single CellContainer child, and keeps a
 * boolean occupancy array in step with those children's LayoutParams. The add, remove and move
 * paths all update that array through markCellsForView, so the search methods can read occupancy
 * from the array alone without scanning views. Call setGridSize before adding items, because the
 * counts start at zero and the array starts empty. onMeasure derives the cell size from the space
 * given and the grid counts, and LayoutParams.computeLayout turns each child's cell and span into
 * pixels inside the container. A touch-down stores a CellInfo tag, and onDraw paints folder rings
 * and a pressed glow beneath the children.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

import com.tuyi.tubur.R;

import java.util.ArrayList;

/**
 * A fixed grid of cells. The item views live in its CellContainer child, each placed by its
 * LayoutParams' cell and span; the grid remembers which cells are taken. On touch-down it sets
 * a CellInfo tag telling which cell, and which item if any, was pressed.
 */
public class CellLayout extends ViewGroup {
    /**
     * Column count. While it and countY are zero, addViewToCellLayout rejects every item and no
     * search finds an area.
     */
    private int countX;
    private int countY;
    /**
     * Recomputed on every measure pass, and starts at the default dimension. Every pixel formula
     * here reads the current value.
     */
    private int cellWidth;
    private int cellHeight;
    /**
     * Used when the width spec is UNSPECIFIED or countX is zero, where no size can be divided
     * among columns.
     */
    private final int defaultCellWidth;
    private final int defaultCellHeight;
    /**
     * Added once between neighbouring columns in every size, centre and position formula.
     * heightGap does the same for rows.
     */
    private int widthGap;
    private int heightGap;
    /**
     * Indexed [x][y]. Its bounds must match countX by countY, because isVacant and markCells index
     * it without checking the array length.
     */
    boolean[][] occupied = new boolean[0][0];
    /**
     * Holds every item view. Its children must carry CellLayout.LayoutParams, because
     * getChildAt(x, y) and cellInfoAt cast them without checking.
     */
    private final CellContainer container;
    /** Vertical scroll of the view holding this layout; findNearestArea adds it. */
    public int scrollOffset;
    Folder folder;
    /**
     * Every animator in this list gets a ring on each onDraw. A duplicate add draws two rings, and
     * remove takes out only one occurrence at a time.
     */
    private final ArrayList<FolderBounceAnimator> folderAnimators = new ArrayList<FolderBounceAnimator>();
    private BubbleTextView pressedIcon;
    /**
     * One shared instance. getLayoutInfo refreshes its spacing before each return, so every caller
     * sees the current gap.
     */
    private final LayoutInfo layoutInfo = new LayoutInfo();
    /**
     * Scratch objects for cellInfoAt, reused so that a touch-down allocates nothing beyond its
     * CellInfo.
     */
    private final Rect rect = new Rect();
    private final int[] tmpCell = new int[2];

    /** Spacing between cells, as hosted widgets read it. */
    public static final class LayoutInfo {
        public int spacing;
    }

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A ViewGroup skips onDraw by default. Without this call, the folder rings and the pressed
        // glow would never be painted.
        setWillNotDraw(false);
        Resources res = context.getResources();
        defaultCellWidth = res.getDimensionPixelSize(R.dimen.workspace_cell_width);
        defaultCellHeight = res.getDimensionPixelSize(R.dimen.workspace_cell_height);
        cellWidth = defaultCellWidth;
        cellHeight = defaultCellHeight;
        container = createCellContainer(context);
        // Index -1 appends the container, and -1 by -1 is MATCH_PARENT. The container is added
        // through super because this class overrides removeView and the removeAll methods, not
        // addView.
        super.addView(container, -1, new ViewGroup.LayoutParams(-1, -1));
    }

    /**
     * Called from the constructor, before a subclass's own field initializers have run, so an
     * override must not rely on its fields.
     */
    CellContainer createCellContainer(Context context) {
        return new CellContainer(context);
    }

    /**
     * The span a widget of the given minimum size takes, using the default cell size.
     */
    public static int[] rectToCell(Resources res, int width, int height) {
        int cellW = res.getDimensionPixelSize(R.dimen.workspace_cell_width);
        int cellH = res.getDimensionPixelSize(R.dimen.workspace_cell_height);
        // Gaps are not counted here: a width of 170 with a cell width of 80 gives ceil(2.125) = 3.
        // A zero or negative size still ends up as span 1 through the max below.
        int spanX = (int) Math.ceil(width / (float) cellW);
        int spanY = (int) Math.ceil(height / (float) cellH);
        return new int[] { Math.max(1, spanX), Math.max(1, spanY) };
    }

    public CellContainer getCellContainer() {
        return container;
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    /**
     * Resizes the grid; the items already placed take their cells again where these still exist.
     */
    public void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        // A new array drops every old mark. The loop then re-marks each child, and markCells clips
        // spans to the new bounds, so an item now wholly outside the grid stays in the container
        // with no cells marked.
        occupied = new boolean[x][y];
        for (int i = 0; i < container.getChildCount(); i++) {
            markCellsForView(container.getChildAt(i), true);
        }
        // The cell size depends on countX and countY in onMeasure, so a new measure pass is
        // needed.
        requestLayout();
    }

    public LayoutInfo getLayoutInfo() {
        // Only the horizontal gap is reported as spacing.
        layoutInfo.spacing = widthGap;
        return layoutInfo;
    }

    public int getDesiredWidth() {
        // With zero padding, 4 columns of 80 and a gap of 10, this gives 320 + 30 = 350. The max
        // keeps the gap term at 0 when countX is 0.
        return getPaddingLeft() + getPaddingRight() + countX * cellWidth + Math.max(0, countX - 1) * widthGap;
    }

    public int getDesiredHeight() {
        return getPaddingTop() + getPaddingBottom() + countY * cellHeight + Math.max(0, countY - 1) * heightGap;
    }

    /** The height taken by the first rows rows, which is also where row rows starts. */
    public int getRowsHeight(int rows) {
        // Each row adds one trailing gap, so rows 2 with a cell height of 100, a gap of 8 and a
        // top padding of 0 gives 216, the top of row 2. Bottom padding is not counted.
        return getPaddingTop() + rows * (cellHeight + heightGap);
    }

    int getCellWidth() {
        return cellWidth;
    }

    int getCellHeight() {
        return cellHeight;
    }

    int getWidthGap() {
        return widthGap;
    }

    int getHeightGap() {
        return heightGap;
    }

    public void setFolder(Folder folder) {
        this.folder = folder;
    }

    public void setFolderRingAnimator(FolderBounceAnimator animator) {
        folderAnimators.add(animator);
        invalidate();
    }

    public void removeFolderAnimator(FolderBounceAnimator animator) {
        folderAnimators.remove(animator);
        invalidate();
    }

    /** The icon whose pressed glow is drawn under it; null clears it. */
    public void setPressedIcon(BubbleTextView icon) {
        pressedIcon = icon;
        invalidate();
    }

    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams lp, boolean markCells) {
        // Only the origin cell is range-checked. A span that runs past the edge is accepted, and
        // markCells clips it.
        if (lp.cellX < 0 || lp.cellY < 0 || lp.cellX >= countX || lp.cellY >= countY) {
            return false;
        }
        // A negative span means the whole width, so -1 on a 4-column grid becomes 4, counted from
        // cellX.
        if (lp.cellHSpan < 0) {
            lp.cellHSpan = countX;
        }
        if (lp.cellVSpan < 0) {
            lp.cellVSpan = countY;
        }
        child.setId(childId);
        // Index -1 appends. When markCells is false, the cells stay free until the caller marks
        // them.
        container.addView(child, index, lp);
        if (markCells) {
            markCellsForView(child, true);
        }
        return true;
    }

    @Override
    public void removeView(View view) {
        if (view == null) {
            return;
        }
        // Only views inside the container release their cells. Anything else, such as the
        // container itself, goes to the default removal.
        if (view.getParent() == container) {
            markCellsForView(view, false);
            container.removeView(view);
        } else {
            super.removeView(view);
        }
    }

    @Override
    public void removeAllViews() {
        // The marks are cleared first so that occupancy matches the now empty container. The grid
        // size is kept.
        clearOccupied();
        container.removeAllViews();
    }

    @Override
    public void removeAllViewsInLayout() {
        clearOccupied();
        container.removeAllViewsInLayout();
    }

    public boolean isEmpty() {
        return container.getChildCount() == 0;
    }

    /** The item view covering cell (x, y), or null. */
    public View getChildAt(int x, int y) {
        // Scans in child order and returns the first view whose span covers the cell, whatever its
        // visibility.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (x >= lp.cellX && x < lp.cellX + lp.cellHSpan && y >= lp.cellY && y < lp.cellY + lp.cellVSpan) {
                return child;
            }
        }
        return null;
    }

    public int getVacantCellCount() {
        int count = 0;
        for (int x = 0; x < countX; x++) {
            for (int y = 0; y < countY; y++) {
                if (!occupied[x][y]) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Finds the first free area of the span, row by row; writes its cell into cell. */
    public boolean findCellForSpan(int[] cell, int spanX, int spanY) {
        // The rows and columns loop only while the span fits, so a span larger than the grid, or a
        // zero count, returns false and leaves cell untouched. A 2x2 span on a 4x4 grid tries x
        // and y from 0 to 2.
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (isVacant(x, y, spanX, spanY)) {
                    cell[0] = x;
                    cell[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    /** The next free cell in reading order. */
    public boolean findNextCell(int[] cell) {
        return findCellForSpan(cell, 1, 1);
    }

    /** Gives item the first free cell for its span. */
    public boolean findCellForItem(BaseItemInfo item) {
        int[] cell = new int[2];
        // Spans below 1 count as 1. Only the item's fields are set here; nothing is marked until
        // its view is added with markCells.
        if (findCellForSpan(cell, Math.max(1, item.spanX), Math.max(1, item.spanY))) {
            item.cellX = cell[0];
            item.cellY = cell[1];
            return true;
        }
        return false;
    }

    /**
     * The free area of the span whose centre is nearest to pixel (pixelX, pixelY), or null when
     * the span fits nowhere.
     */
    public int[] findNearestVacantArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        return findNearest(pixelX, pixelY, spanX, spanY, true, result);
    }

    /** The area of the span nearest to the pixel, free or not, counting scrollOffset. */
    public int[] findNearestArea(int pixelX, int pixelY, int spanX, int spanY, int[] result) {
        return findNearest(pixelX, pixelY + scrollOffset, spanX, spanY, false, result);
    }

    private int[] findNearest(int pixelX, int pixelY, int spanX, int spanY, boolean vacantOnly, int[] result) {
        // The caller's array is reused when given. On a null return it keeps whatever it held
        // before.
        int[] best = result != null ? result : new int[2];
        double bestDistance = Double.MAX_VALUE;
        for (int y = 0; y + spanY <= countY; y++) {
            for (int x = 0; x + spanX <= countX; x++) {
                if (vacantOnly && !isVacant(x, y, spanX, spanY)) {
                    continue;
                }
                // Euclidean distance to the area's centre. With zero padding, a gap of 10 and a
                // cell width of 80, column centres sit at 40, 130, 220, so pixelX 100 picks column
                // 1 (distance 30 against 60).
                double distance = Math.hypot(areaCenterX(x, spanX) - pixelX, areaCenterY(y, spanY) - pixelY);
                // The strict < keeps the first area in row-major order on a tie.
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best[0] = x;
                    best[1] = y;
                }
            }
        }
        // The distance stays at MAX_VALUE only when no candidate was tried. With vacantOnly false,
        // that happens only when the span is larger than the grid.
        return bestDistance == Double.MAX_VALUE ? null : best;
    }

    /** Distance from the pixel to the centre of cell. */
    float getDistanceFromCell(int pixelX, int pixelY, int[] cell) {
        return (float) Math.hypot(areaCenterX(cell[0], 1) - pixelX, areaCenterY(cell[1], 1) - pixelY);
    }

    private int areaCenterX(int x, int spanX) {
        // With x 1, span 2, a cell width of 80, a gap of 10 and zero padding: 90 + (160 + 10) / 2
        // = 175.
        return getPaddingLeft() + x * (cellWidth + widthGap) + (spanX * cellWidth + (spanX - 1) * widthGap) / 2;
    }

    private int areaCenterY(int y, int spanY) {
        return getPaddingTop() + y * (cellHeight + heightGap) + (spanY * cellHeight + (spanY - 1) * heightGap) / 2;
    }

    /** The cell under a pixel, kept inside the grid. */
    void pointToCell(int x, int y, int[] result) {
        // Integer division maps a pixel in the gap after a cell to that cell: with a cell width of
        // 80 and a gap of 10, pixel 85 gives 0 and pixel 95 gives 1. Out-of-grid pixels are
        // clamped to the edge cells, and scrollOffset is not added.
        result[0] = Math.max(0, Math.min(countX - 1, (x - getPaddingLeft()) / (cellWidth + widthGap)));
        result[1] = Math.max(0, Math.min(countY - 1, (y - getPaddingTop()) / (cellHeight + heightGap)));
    }

    boolean isVacant(int x, int y, int spanX, int spanY) {
        // An area reaching past any edge counts as taken, so searches never return a span that
        // hangs off the grid.
        if (x < 0 || y < 0 || x + spanX > countX || y + spanY > countY) {
            return false;
        }
        for (int i = x; i < x + spanX; i++) {
            for (int j = y; j < y + spanY; j++) {
                if (occupied[i][j]) {
                    return false;
                }
            }
        }
        return true;
    }

    void markCellsForView(View view, boolean value) {
        if (view != null && view.getLayoutParams() instanceof LayoutParams) {
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            markCells(lp.cellX, lp.cellY, lp.cellHSpan, lp.cellVSpan, value);
        }
    }

    private void markCells(int cellX, int cellY, int spanX, int spanY, boolean value) {
        // The range is clipped to the array, and negative origins start at 0. Clearing the cells
        // of one of two overlapping views also frees the cells they share.
        for (int x = Math.max(0, cellX); x < cellX + spanX && x < countX; x++) {
            for (int y = Math.max(0, cellY); y < cellY + spanY && y < countY; y++) {
                occupied[x][y] = value;
            }
        }
    }

    private void clearOccupied() {
        for (int x = 0; x < countX; x++) {
            for (int y = 0; y < countY; y++) {
                occupied[x][y] = false;
            }
        }
    }

    /**
     * Moves child to the free cell (cellX, cellY), sliding it there over duration ms. permanent
     * also writes the cell into the item's tag; adjustOccupied moves its taken cells along.
     * Returns false when child is not here or the cell is taken.
     */
    public boolean animateChildToPosition(View child, int cellX, int cellY, int duration, boolean permanent,
            boolean adjustOccupied) {
        // Only the target origin cell is checked, and the check runs while the child still holds
        // its old cells. A target the child already covers therefore counts as taken.
        if (child == null || child.getParent() != container || cellX < 0 || cellY < 0 || cellX >= countX
                || cellY >= countY || occupied[cellX][cellY]) {
            return false;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        if (adjustOccupied) {
            // The cells are unmarked before cellX and cellY change, because markCellsForView reads
            // them from lp. Reversing the order would leave the old cells marked.
            markCellsForView(child, false);
        }
        int oldX = lp.getX();
        int oldY = lp.getY();
        lp.cellX = cellX;
        lp.cellY = cellY;
        if (adjustOccupied) {
            markCellsForView(child, true);
        }
        // Only the tag's fields are updated here.
        if (permanent && child.getTag() instanceof BaseItemInfo) {
            BaseItemInfo info = (BaseItemInfo) child.getTag();
            info.cellX = cellX;
            info.cellY = cellY;
        }
        // If layoutEnabled is false, computeLayout leaves the old pixels in place, so the
        // translation is zero and nothing slides.
        lp.computeLayout(cellWidth, cellHeight, widthGap, heightGap);
        // The offset puts the child back visually at its old spot, and the animation brings it to
        // zero. An old pixelX of 0 and a new one of 90 gives a start of -90.
        child.setTranslationX(oldX - lp.getX());
        child.setTranslationY(oldY - lp.getY());
        child.animate().translationX(0).translationY(0).setDuration(duration);
        // The layout pass moves the view's frame to its new pixel position while the translation
        // covers the difference.
        container.requestLayout();
        return true;
    }

    /** This page drawn into a w by h bitmap, or null when that fails. */
    public Bitmap createScreenshot(int w, int h) {
        if (w <= 0 || h <= 0) {
            return null;
        }
        try {
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            // A 720x1280 view into 180x320 scales by 0.25. The max avoids dividing by zero before
            // the first layout.
            c.scale(w / (float) Math.max(1, getWidth()), h / (float) Math.max(1, getHeight()));
            draw(c);
            return b;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only a down event sets the tag. Returning false lets every event continue to the
            // children.
            setTag(cellInfoAt((int) ev.getX(), (int) ev.getY()));
        }
        return false;
    }

    private CellInfo cellInfoAt(int x, int y) {
        CellInfo info = new CellInfo();
        // Hit rects are in container coordinates, so the touch point is shifted by the container's
        // offset.
        int cx = x - container.getLeft();
        int cy = y - container.getTop();
        // The scan runs backwards so that the last child, drawn on top, wins. Only VISIBLE
        // children can be hit.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View child = container.getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                child.getHitRect(rect);
                if (rect.contains(cx, cy)) {
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    info.cell = child;
                    info.cellX = lp.cellX;
                    info.cellY = lp.cellY;
                    info.spanX = lp.cellHSpan;
                    info.spanY = lp.cellVSpan;
                    break;
                }
            }
        }
        if (info.cell == null) {
            // An empty spot reports a 1x1 span at the clamped cell under the touch, in layout
            // coordinates.
            pointToCell(x, y, tmpCell);
            info.cellX = tmpCell[0];
            info.cellY = tmpCell[1];
            info.spanX = 1;
            info.spanY = 1;
        }
        // Hotseat layouts get one fixed container id and all others get the other.
        info.container = this instanceof HotseatCellLayout ? -101L : -100L;
        // The page index is this layout's position among its parent's children, or 0 without a
        // ViewGroup parent.
        info.screen = getParent() instanceof ViewGroup ? ((ViewGroup) getParent()).indexOfChild(this) : 0;
        return info;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int horizontal = getPaddingLeft() + getPaddingRight();
        int vertical = getPaddingTop() + getPaddingBottom();
        // The cell width is taken from the offered width for EXACTLY and AT_MOST. A width of 1080,
        // no padding, 4 columns and no gap gives 270.
        cellWidth = widthMode != MeasureSpec.UNSPECIFIED && countX > 0
                ? Math.max(0, (widthSize - horizontal - (countX - 1) * widthGap) / countX) : defaultCellWidth;
        // The cell height is derived only for an exact height. Otherwise the default is kept and
        // the height follows getDesiredHeight.
        cellHeight = heightMode == MeasureSpec.EXACTLY && countY > 0
                ? Math.max(0, (heightSize - vertical - (countY - 1) * heightGap) / countY) : defaultCellHeight;
        // The cell sizes are set before the desired sizes are computed, so an UNSPECIFIED width
        // uses the default cell width.
        int width = widthMode == MeasureSpec.UNSPECIFIED ? getDesiredWidth() : widthSize;
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : heightMode == MeasureSpec.AT_MOST ? Math.min(getDesiredHeight(), heightSize) : getDesiredHeight();
        // The container is given exactly the padded inner area, which is where its children's
        // pixel positions are measured from.
        container.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontal), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.max(0, height - vertical), MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right and bottom are made relative to this view, because onLayout receives them in
        // parent coordinates.
        container.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
    }

    /** Draws the rings of the folder animators over a grid whose first cell starts at (left, top). */
    static void drawFolderRings(Canvas canvas, ArrayList<FolderBounceAnimator> animators, int left, int top,
            int cellWidth, int cellHeight, int widthGap, int heightGap) {
        Drawable ring = FolderBounceAnimator.folderIconDrawable;
        if (ring != null) {
            for (FolderBounceAnimator a : animators) {
                // A scale below 1 truncates to 0, and its ring is skipped.
                int size = (int) a.scale;
                if (size <= 0) {
                    continue;
                }
                // a.x and a.y are cell indexes. With left 0, x 1, a cell width of 80 and a gap of
                // 10, the centre is at 130.
                int centerX = left + a.x * (cellWidth + widthGap) + cellWidth / 2;
                int centerY = top + a.y * (cellHeight + heightGap) + FolderBounceAnimator.previewPadding
                        + FolderBounceAnimator.previewSize / 2;
                ring.setBounds(centerX - size / 2, centerY - size / 2, centerX + size / 2, centerY + size / 2);
                ring.draw(canvas);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Painted before the children, so rings appear under the icons.
        drawFolderRings(canvas, folderAnimators, getPaddingLeft(), getPaddingTop(), cellWidth, cellHeight, widthGap,
                heightGap);
        BubbleTextView icon = pressedIcon;
        // The glow is drawn only while the icon still sits in this container.
        if (icon != null && icon.getParent() == container) {
            Bitmap b = icon.getCachedBitmap();
            if (b != null) {
                int offset = BubbleTextView.getHalfPadding();
                canvas.drawBitmap(b, container.getLeft() + icon.getLeft() - offset,
                        container.getTop() + icon.getTop() - offset, null);
            }
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML start at cell (0, 0) with a 1x1 span.
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * A child's cell position and span in a CellLayout, plus the pixel rectangle computed from them.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams
    {
      public boolean dragEnabled = true;
      @ViewDebug.ExportedProperty
      public int cellHSpan;
      @ViewDebug.ExportedProperty
      public int cellVSpan;
      /**
       * Read by computeLayout in place of cellX and cellY while useAltPosition is set.
       */
      public int altCellX;
      public int altCellY;
      boolean isDirty;

      @ViewDebug.ExportedProperty
      int pixelX;

      @ViewDebug.ExportedProperty
      int pixelY;
      public boolean layoutEnabled = true;
      public boolean useAltPosition;
      @ViewDebug.ExportedProperty
      public int cellX;
      @ViewDebug.ExportedProperty
      public int cellY;

      public LayoutParams(int cellX, int cellY, int cellHSpan, int cellVSpan) {
        // -1 is MATCH_PARENT until computeLayout sets real sizes.
        super(-1, -1);
        this.cellX = cellX;
        this.cellY = cellY;
        this.cellHSpan = cellHSpan;
        this.cellVSpan = cellVSpan;
      }

      /**
       * Cell position defaults to (0, 0) and span to 1, whatever attrs hold.
       */
      public LayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.cellHSpan = 1;
        this.cellVSpan = 1;
      }

      public LayoutParams(ViewGroup.LayoutParams source)
      {
        super(source);
        this.cellHSpan = 1;
        this.cellVSpan = 1;
      }

      /**
       * Example: cellWidth 80, interval 10, hSpan 2 and no margins give width 170, and cx 3 gives
       * pixelX 270. Does nothing when layoutEnabled is false, leaving the previous values.
       */
      public final void computeLayout(int cellWidth, int cellHeight, int intervalHorizontal, int intervalVertical)
      {
        if (!this.layoutEnabled) return;

        int hSpan = this.cellHSpan;
        int vSpan = this.cellVSpan;
        // The alternate cell, when chosen, changes only the pixel position, never the span.
        int cx = this.useAltPosition ? this.altCellX : this.cellX;
        int cy = this.useAltPosition ? this.altCellY : this.cellY;

        // Margins shrink the size and are added to the position. The positions have no padding
        // because the container already sits inside it.
        this.width = ((cellWidth * hSpan + (hSpan - 1) * intervalHorizontal) - this.leftMargin - this.rightMargin);
        this.height = ((cellHeight * vSpan + (vSpan - 1) * intervalVertical) - this.topMargin - this.bottomMargin);

        this.pixelX = (cx * (cellWidth + intervalHorizontal) + this.leftMargin);
        this.pixelY = (cy * (cellHeight + intervalVertical) + this.topMargin);
      }

      public int getHeight()
      {
        return this.height;
      }

      public int getWidth()
      {
        return this.width;
      }

      /**
       * Pixel position, not the cell index.
       */
      public int getX() {
        return this.pixelX;
      }

      public int getY() {
        return this.pixelY;
      }

      public void setHeight(int height) {
        this.height = height;
      }

      public void setWidth(int width) {
        this.width = width;
      }

      public void setX(int x) {
        this.pixelX = x;
      }

      public void setY(int y) {
        this.pixelY = y;
      }

      public String toString() {
        // Shows only the cell position, not the span or pixels.
        return "(" + this.cellX + ", " + this.cellY + ")";
      }

    }
}
