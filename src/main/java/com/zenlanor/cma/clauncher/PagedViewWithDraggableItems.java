/*
 * Ties page building to measuring. Once setDataReady is called, invalidatePageData asks the
 * subclass to make the pages (syncPages) and fill each one (layoutPage). onMeasure starts that
 * rebuild when needsLayout is set or the data was never loaded. Page moves from PagedView become
 * onScrollStart, onScrollEnd and onPageSwitched, and each draw reports the screen centre to
 * screenScrolled for page effects. Scrolling past either end is reported as progress in page
 * widths and held to one page width. Long-presses start a drag only while the pages are at rest.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;

/**
 * The drawer's pager: pages of a grid of items, built from a list by the subclass, and a
 * long-press on an item starts dragging it. The subclass may keep its pages in another child
 * order than the page order (getPageAt/indexToPage); pages are placed by page index.
 */
public abstract class PagedViewWithDraggableItems extends PagedView implements View.OnLongClickListener, DragListener {
    int columnCount;
    int rowCount;
    /** Gaps between cells. */
    int viewWidth;
    int viewHeight;
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;
    /** The pages show the current list. */
    boolean dataLoaded;
    /**
     * False until the first onLayout, which then scrolls to currentPage.
     */
    boolean layoutValid;
    /** The pages are built again before they are next measured. */
    boolean needsLayout;
    float densityScale;
    /** Per page: true while the page holds no item views yet. */
    final ArrayList<Boolean> emptyPageFlags = new ArrayList<Boolean>();
    /**
     * Set by setDataReady; until then invalidatePageData does nothing.
     */
    private boolean dataReady;
    /** The page onPageSwitched last reported. */
    private int lastPage;

    public PagedViewWithDraggableItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        densityScale = getResources().getDisplayMetrics().density;
    }

    protected abstract boolean beginDragging(View v);

    /** Adds the item views of page index. */
    public abstract void layoutPage(int index);

    /** Makes the page views for the list, still empty. */
    public abstract void syncPages();

    final boolean isDataReady() {
        return dataReady;
    }

    final void setDataReady() {
        dataReady = true;
    }

    /** Builds every page again from the list and shows page. */
    public final void invalidatePageData(int page) {
        // A rebuild asked for too early is dropped. onMeasure tries again while dataLoaded is
        // false and pages exist.
        if (!dataReady) {
            return;
        }
        // Cleared first, so the measure that follows requestLayout below does not rebuild again.
        needsLayout = false;
        syncPages();
        // One flag per page, reset to false because layoutPage fills every page here.
        emptyPageFlags.clear();
        for (int i = 0; i < getChildCount(); i++) {
            emptyPageFlags.add(false);
            layoutPage(i);
        }
        dataLoaded = true;
        // setCurrentPage clamps page to the new page count.
        setCurrentPage(page);
        requestLayout();
    }

    View getPageAt(int index) {
        return getChildAt(index);
    }

    /** The page shown by child index. */
    protected int indexToPage(int index) {
        return index;
    }

    protected int getPageOffset(int index) {
        return 0;
    }

    protected int getTotalPageCount(int index) {
        return getChildCount();
    }

    protected String getCurrentPageDescription() {
        // The page number in the description counts from 1.
        return String.valueOf(getCurrentPage() + 1);
    }

    /** The current page changed from oldPage to page, of pageCount pages. */
    protected void onPageSwitched(int page, int pageCount, int oldPage) {
        setContentDescription(getCurrentPageDescription());
    }

    public void onScrollStart() {
    }

    public void onScrollEnd() {
    }

    /** Moves the pages for a screen centred at screenCenter (in scroll coordinates). */
    protected void screenScrolled(int screenCenter) {
    }

    /**
     * Where a page stands to the screen centre, in page widths: 0 centred, negative for a page
     * right of the centre, positive for one left of it; clamped to [-1, 1].
     */
    protected final float getScrollProgress(int screenCenter, View page, int index) {
        int width = Math.max(1, getMeasuredWidth());
        // Page centre in scroll coordinates: width 1000, index 2 and no offset give 2500, and a
        // screen centre of 2000 then gives -0.5.
        int pageCenter = index * width + getPageOffset(index) + width / 2;
        float progress = (screenCenter - pageCenter) / (float) width;
        return Math.max(-1f, Math.min(1f, progress));
    }

    /** The view is scrolled past its first or last page by progress page widths (negative: before the first). */
    protected void onScrollProgress(float progress) {
        applyScrollProgress(progress);
    }

    /** Overscroll stops one page width past either end. */
    protected final void applyScrollProgress(float progress) {
        // Up to one page width past an end is allowed; beyond that the scroll is pinned exactly
        // one width out. With 3 pages of 1000px, progress 1.5 pins it at 3000.
        if (Math.abs(progress) > 1f) {
            int width = getMeasuredWidth();
            // super.scrollTo skips this class's scrollTo, so pinning does not report progress
            // again and recurse.
            super.scrollTo(progress < 0 ? -width : Math.max(0, getChildCount() - 1) * width + width, getScrollY());
        }
    }

    /** Plays a short press on v, then runs action. */
    protected final void animateClickFeedback(View v, Runnable action) {
        // Shrinks to 90% about the centre for 100ms, then grows back for another 100ms.
        Animation press = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        press.setDuration(100);
        press.setRepeatCount(1);
        press.setRepeatMode(Animation.REVERSE);
        v.startAnimation(press);
        // Posted at once, so the action runs on a later pass of the message queue without waiting
        // for the animation to end.
        post(action);
    }

    @Override
    public boolean onLongClick(View v) {
        // A long-press while the pages scroll is ignored.
        if (touchState != TOUCH_STATE_REST) {
            return false;
        }
        return beginDragging(v);
    }

    @Override
    public void onDragStart(DragSource source, Object info) {
        // the pages don't follow the finger while something is dragged
        touchState = TOUCH_STATE_REST;
    }

    @Override
    public void onDragEnd() {
    }

    @Override
    void onPageBeginMoving() {
        onScrollStart();
    }

    @Override
    void onPageEndMoving() {
        onScrollEnd();
        // Only a real change of page is reported; coming to rest on the same page only calls
        // onScrollEnd.
        if (currentPage != lastPage) {
            int old = lastPage;
            lastPage = currentPage;
            onPageSwitched(currentPage, getTotalPageCount(currentPage), old);
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        int width = getMeasuredWidth();
        int maxScroll = Math.max(0, getChildCount() - 1) * width;
        if (width > 0 && (x < 0 || x > maxScroll)) {
            // The overshoot is measured from the first or last page: 3 pages of 1000px and x =
            // 2300 give 0.3, and x = -400 gives -0.4.
            onScrollProgress((x < 0 ? x : x - maxScroll) / (float) width);
        }
    }

    /** Pages that still show an older list are built again before they are measured. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The rebuild runs here so pages are filled before they are measured. A new view with
        // pages but no load is built on its first measure.
        if (needsLayout || (!dataLoaded && getChildCount() > 0)) {
            invalidatePageData(currentPage);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Placed by page, not by child index, so a subclass can order its children differently
            // without moving the pages.
            int page = indexToPage(i);
            int left = page * pageWidth + getPageOffset(page) + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        // The scroll is reset to currentPage on the first layout or a size change, but never
        // during a snap.
        if ((changed || !layoutValid) && nextPage == -1) {
            scrollTo(currentPage * pageWidth, 0);
        }
        layoutValid = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Called before the pages are drawn, so effects set in screenScrolled show in this same
        // frame.
        screenScrolled(getScrollX() + getMeasuredWidth() / 2);
        super.dispatchDraw(canvas);
    }
}
