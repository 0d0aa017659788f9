/*
 * Lays children out one page width apart and scrolls between them. Touch handling decides when a
 * horizontal drag becomes a scroll, and on release a target page is picked. snapToPage starts the
 * Scroller, and computeScroll applies each frame and commits currentPage when the Scroller stops.
 * pageMoving brackets a move: onPageBeginMoving is called once at its start and onPageEndMoving
 * when the view rests, and subclasses override both. nextPage holds the target only while a snap
 * runs.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Full-size pages side by side: a horizontal swipe scrolls them, and on release the view snaps
 * to the nearest page, or to the next one after a fling.
 */
public abstract class PagedView extends ViewGroup {
    /**
     * Snap animation length in milliseconds. A snap with no distance to cover uses 0 instead.
     */
    private static final int SNAP_DURATION = 550;
    static final int TOUCH_STATE_REST = 0;
    static final int TOUCH_STATE_SCROLLING = 1;

    int currentPage;
    /** The page being snapped to, or -1. */
    int nextPage = -1;
    int touchState = TOUCH_STATE_REST;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private float downMotionX;
    private float lastMotionX;
    private final int touchSlop;
    private final int minFlingVelocity;
    private boolean pageMoving;
    private boolean firstLayout = true;

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Four times the platform minimum, so only a clearly quick swipe counts as a fling and not
        // as a drag released mid-page.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isPageMoving() {
        return pageMoving;
    }

    /** Shows page at once, without scrolling. */
    public void setCurrentPage(int page) {
        // Stopping a running snap keeps it from scrolling the view away from the page set here.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        if (getChildCount() == 0) {
            return;
        }
        // Clamped into range: with 5 pages, page 9 gives 4 and -2 gives 0.
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        nextPage = -1;
        scrollTo(currentPage * getPageWidth(), 0);
        if (pageMoving) {
            pageMoving = false;
        }
        // Called even when no move was under way, so subclasses always hear of the new page.
        onPageEndMoving();
        invalidate();
    }

    public void snapToPage(int page) {
        snapToPage(page, SNAP_DURATION);
    }

    void snapToPage(int page, int duration) {
        if (getChildCount() == 0) {
            return;
        }
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        // Set before the scroll starts. computeScroll copies it to currentPage once the Scroller
        // finishes.
        nextPage = page;
        if (!pageMoving) {
            pageMoving = true;
            onPageBeginMoving();
        }
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        int delta = page * getPageWidth() - getScrollX();
        // A zero delta gets zero duration, so the Scroller ends at once and the page end is still
        // reported through computeScroll.
        scroller.startScroll(getScrollX(), 0, delta, 0, delta == 0 ? 0 : duration);
        invalidate();
    }

    private int getPageWidth() {
        // Pages are as wide as the whole view, padding included.
        return getMeasuredWidth();
    }

    @Override
    public void computeScroll() {
        // While the Scroller runs, each frame moves the view and requests another draw. The first
        // call after it stops commits nextPage.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else if (nextPage != -1) {
            currentPage = nextPage;
            nextPage = -1;
            pageMoving = false;
            onPageEndMoving();
        }
    }

    /** A page change starts. */
    void onPageBeginMoving() {
    }

    /** The view came to rest on currentPage. */
    void onPageEndMoving() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every child gets the same exact size: the view minus its padding, floored at 0.
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child i starts i page widths to the right, so a scroll of i * width shows it.
        int pageWidth = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = i * pageWidth + getPaddingLeft();
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
        // The scroll is reset to currentPage only on the first layout or a size change, and never
        // while a snap is running, which would make it jump.
        if ((firstLayout || changed) && scroller.isFinished() && nextPage == -1) {
            scrollTo(currentPage * pageWidth, 0);
            firstLayout = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downMotionX = lastMotionX = ev.getX();
            // A down while a snap is still moving intercepts at once, so the finger catches the
            // pages mid-flight.
            touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
            break;
        case MotionEvent.ACTION_MOVE:
            // Only a horizontal move past the touch slop takes the gesture from the children.
            // Smaller moves leave taps and long-presses to them.
            if (touchState == TOUCH_STATE_REST && Math.abs(ev.getX() - downMotionX) > touchSlop) {
                touchState = TOUCH_STATE_SCROLLING;
                lastMotionX = ev.getX();
                if (!pageMoving) {
                    pageMoving = true;
                    onPageBeginMoving();
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            touchState = TOUCH_STATE_REST;
            break;
        default:
            break;
        }
        // Also tracked here, so the velocity at release includes moves seen before the gesture was
        // intercepted.
        trackVelocity(ev);
        // Returning true hands the rest of the gesture to onTouchEvent.
        return touchState != TOUCH_STATE_REST;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Touching stops a snap where it is.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            downMotionX = lastMotionX = ev.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchState == TOUCH_STATE_REST && Math.abs(ev.getX() - downMotionX) > touchSlop) {
                touchState = TOUCH_STATE_SCROLLING;
                if (!pageMoving) {
                    pageMoving = true;
                    onPageBeginMoving();
                }
            }
            if (touchState == TOUCH_STATE_SCROLLING) {
                // lastMotionX minus x: moving the finger left scrolls toward later pages. On the
                // move that crosses the slop, lastMotionX still holds the down point, so that move
                // scrolls the whole distance since the down.
                scrollBy((int) (lastMotionX - ev.getX()), 0);
                lastMotionX = ev.getX();
            }
            break;
        case MotionEvent.ACTION_UP:
            if (touchState == TOUCH_STATE_SCROLLING) {
                // 1000 gives pixels per second. A positive value means the finger moved right.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                int pageWidth = Math.max(1, getPageWidth());
                // The page nearest the scroll position: width 1000 and scrollX 1400 give (1400 +
                // 500) / 1000 = 1.
                int page = (getScrollX() + pageWidth / 2) / pageWidth;
                // A fast fling that has not already left the current page moves one page back or
                // forward. In the example above, currentPage 1 with a fast rightward fling turns
                // page 1 into 0.
                if (velocity > minFlingVelocity && page >= currentPage) {
                    page = currentPage - 1;
                } else if (velocity < -minFlingVelocity && page <= currentPage) {
                    page = currentPage + 1;
                }
                // snapToPage clamps, so a fling past the first or last page stays on it.
                snapToPage(page);
            }
            touchState = TOUCH_STATE_REST;
            releaseVelocityTracker();
            break;
        case MotionEvent.ACTION_CANCEL:
            if (touchState == TOUCH_STATE_SCROLLING) {
                // A cancelled drag returns to the page it started from.
                snapToPage(currentPage);
            }
            touchState = TOUCH_STATE_REST;
            releaseVelocityTracker();
            break;
        default:
            break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            // Obtained lazily on the first event after each release.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            // Recycled at the end of every gesture and obtained again by the next one.
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
