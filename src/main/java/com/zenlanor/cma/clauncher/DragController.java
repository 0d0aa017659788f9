/*
 * Holds one drag's state between startDrag and endDrag. The DragLayer feeds touches into
 * onInterceptTouchEvent, which records the down point that startDrag reads; once dragging, the
 * remaining events go to onTouchEvent. Each move goes through handleMoveEvent, which hit-tests
 * targets through findDropTarget and tracks the edge band. An up event runs drop and then endDrag,
 * while every cancel path goes through cancelDrag. startDrag must follow a touch-down, because it
 * places the drag view from motionDownX and motionDownY.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Runs a drag: the drag view follows the finger, the registered DragTargets are hit-tested and
 * called (see DragTarget for which callback means what), the DragScroller is told when the drag
 * waits at a screen edge, and the DragSource is told how the drop went. Touch events come from
 * the DragLayer.
 */
public class DragController {
    private final Launcher launcher;
    /**
     * Registration order matters: findDropTarget walks this list from the end, so a target added
     * later wins where hit rectangles overlap.
     */
    private final ArrayList<DragTarget> dropTargets = new ArrayList<DragTarget>();
    private final ArrayList<DragListener> listeners = new ArrayList<DragListener>();
    private DragScroller dragScroller;
    /**
     * When null, the DragLayer's width decides where the edges are.
     */
    private View scrollView;
    private View moveTarget;

    /**
     * True from startDrag until endDrag; onInterceptTouchEvent returns it, so once it is set the
     * layer takes all further touch events.
     */
    private boolean dragging;
    private DragObject dragObject;
    /**
     * The target the last move was over, kept so that a change of target gives exactly one exit
     * and one enter.
     */
    private DragTarget lastDropTarget;
    /**
     * Set when the scroller was told of an edge entry, so it is told once per entry and also hears
     * the exit.
     */
    private boolean inScrollArea;
    /**
     * The last touch-down in drag layer coordinates; startDrag uses it as the touch point.
     */
    private int motionDownX;
    private int motionDownY;
    private final int scrollZone;
    private final Rect hitRect = new Rect();
    private final int[] location = new int[2];

    public DragController(Launcher launcher) {
        this.launcher = launcher;
        // 20 dp in pixels: at density 2.0 the edge band is 40 px wide.
        scrollZone = (int) (20 * launcher.getResources().getDisplayMetrics().density);
    }

    /**
     * Starts dragging dragInfo from source, showing bitmap b whose top-left corner is at
     * (dragLayerX, dragLayerY); the touch point is the last touch-down seen by the DragLayer.
     */
    public void startDrag(Bitmap b, int dragLayerX, int dragLayerY, DragSource source, Object dragInfo,
            boolean skipAnimation) {
        dragging = true;
        inScrollArea = false;
        lastDropTarget = null;
        DragObject d = new DragObject();
        dragObject = d;
        d.dragSource = source;
        d.dragInfo = dragInfo;
        d.skipAnimation = skipAnimation;
        d.isFolderDrag = source instanceof Folder;
        // Only Workspace and Folder sources count as internal; any other source is external.
        d.isExternal = !(source instanceof Workspace) && !d.isFolderDrag;
        // The touch point inside the bitmap: a down at (100, 200) with the bitmap at (80, 150)
        // gives offsets (20, 50), and DragRect.move then puts the bitmap back at (80, 150).
        d.xOffset = motionDownX - dragLayerX;
        d.yOffset = motionDownY - dragLayerY;
        d.dragView = new DragRect(launcher, b, d.xOffset, d.yOffset);
        d.dragView.show(launcher.getDragLayer(), motionDownX, motionDownY);
        // Listeners are called on a copy, so a listener that adds another listener in its callback
        // does not break the loop.
        for (DragListener l : new ArrayList<DragListener>(listeners)) {
            l.onDragStart(source, dragInfo);
        }
        // Runs a first hit-test and edge check at once, so a target under the start point gets
        // enter and over before any move.
        handleMoveEvent(motionDownX, motionDownY);
    }

    public boolean isDragging() {
        return dragging;
    }

    /** Ends the drag with no drop; the source is told it failed. */
    public void cancelDrag() {
        if (dragging) {
            DragObject d = dragObject;
            // The target under the drag is told it lost the drag before the source hears of the
            // cancel.
            if (lastDropTarget != null) {
                lastDropTarget.onDragExit(d);
            }
            d.cancelled = true;
            d.dragComplete = true;
            d.dragSource.onDropCompleted(null, d, false);
        }
        // Called even when no drag is running; endDrag then does nothing.
        endDrag();
    }

    /** Cancels a drag whose item launches one of the removed apps. */
    public void onAppsRemoved(ArrayList<AppInfo> apps) {
        if (!dragging) {
            return;
        }
        Object info = dragObject.dragInfo;
        // Only items whose intent names an explicit component can match; any other info leaves the
        // drag running.
        Intent intent = info instanceof BaseItemInfo ? ((BaseItemInfo) info).intent : null;
        ComponentName cn = intent != null ? intent.getComponent() : null;
        if (cn != null) {
            for (AppInfo app : apps) {
                if (cn.equals(app.componentName)) {
                    cancelDrag();
                    return;
                }
            }
        }
    }

    public void addDragListener(DragListener l) {
        listeners.add(l);
    }

    public void addDropTarget(DragTarget target) {
        dropTargets.add(target);
    }

    public void removeDropTarget(DragTarget target) {
        dropTargets.remove(target);
        // Forgetting the target keeps later moves and cancels from calling onDragExit on a target
        // that is no longer registered.
        if (lastDropTarget == target) {
            lastDropTarget = null;
        }
    }

    public void setDragScroller(DragScroller scroller) {
        dragScroller = scroller;
    }

    /** Sets the scroller, the view whose edges scroll, and the view that takes key moves. */
    public void setScrollTargets(DragScroller scroller, View scrollView, View moveTarget) {
        this.dragScroller = scroller;
        this.scrollView = scrollView;
        this.moveTarget = moveTarget;
    }

    public void setScrollView(View v) {
        scrollView = v;
    }

    public void setMoveTarget(View v) {
        moveTarget = v;
    }

    /**
     * The wait for a page change is over (the page changed, or there was none): a drag still at
     * the edge asks the scroller again on its next move.
     */
    public void onPageScrollTimeout() {
        inScrollArea = false;
    }

    boolean dispatchUnhandledMove(View focused, int direction) {
        // Without a move target this returns false, so the move counts as unhandled.
        return moveTarget != null && moveTarget.dispatchUnhandledMove(focused, direction);
    }

    boolean onInterceptTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            motionDownX = x;
            motionDownY = y;
            lastDropTarget = null;
            break;
        case MotionEvent.ACTION_UP:
            // An up with no drag only runs endDrag, which then does nothing.
            if (dragging) {
                drop(x, y);
            }
            endDrag();
            break;
        case MotionEvent.ACTION_CANCEL:
            cancelDrag();
            break;
        default:
            break;
        }
        // Returning true once a drag runs makes the layer send the following events to
        // onTouchEvent.
        return dragging;
    }

    boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            motionDownX = x;
            motionDownY = y;
            handleMoveEvent(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            handleMoveEvent(x, y);
            break;
        case MotionEvent.ACTION_UP:
            // The up point is first treated as a last move, so the target under it has had enter
            // and over before drop runs.
            handleMoveEvent(x, y);
            drop(x, y);
            endDrag();
            break;
        case MotionEvent.ACTION_CANCEL:
            cancelDrag();
            break;
        default:
            break;
        }
        return true;
    }

    private void handleMoveEvent(int x, int y) {
        DragObject d = dragObject;
        d.dragView.move(x, y);
        DragTarget target = findDropTarget(x, y);
        // Identity test: a target is entered once and then only gets onDragOver while the drag
        // stays on it.
        if (target != lastDropTarget) {
            if (lastDropTarget != null) {
                lastDropTarget.onDragExit(d);
            }
            if (target != null) {
                target.onDragEnter(d);
            }
        }
        if (target != null) {
            target.onDragOver(d);
        }
        lastDropTarget = target;

        View edgeView = scrollView != null ? scrollView : launcher.getDragLayer();
        // 0 for the left band, 1 for the right, -1 in between: with width 1080 and a 40 px zone, x
        // 30 gives 0, x 1050 gives 1 and x 500 gives -1.
        int direction = x < scrollZone ? 0 : x > edgeView.getWidth() - scrollZone ? 1 : -1;
        if (direction >= 0) {
            // Only the first move into the band calls the scroller; later moves there stay silent
            // until the drag leaves or onPageScrollTimeout clears the flag.
            if (!inScrollArea) {
                inScrollArea = true;
                if (dragScroller != null) {
                    dragScroller.onEnterScrollArea(d, x, y, direction);
                }
            }
        } else if (inScrollArea) {
            inScrollArea = false;
            if (dragScroller != null) {
                dragScroller.onExitScrollArea();
            }
        }
    }

    private void drop(int x, int y) {
        DragObject d = dragObject;
        DragTarget target = findDropTarget(x, y);
        boolean accepted = false;
        // Set before any target callback, so the target and the source both see the drag as over.
        d.dragComplete = true;
        if (target != null) {
            d.deferred = true;
            target.onDragExit(d);
            d.deferred = false;
            // A target that refuses the drop makes success false, but the source is still handed
            // that target.
            if (target.acceptDrop(d)) {
                target.onDrop(d);
                accepted = true;
            }
        }
        // A target that set dropHandled has already told the source itself, so the source is not
        // told twice.
        if (!d.dropHandled) {
            // With no target the cast gives null, which matches the DragSource contract.
            d.dragSource.onDropCompleted((View) target, d, accepted);
        }
        // Runs after the source, so the source's completion work is done first.
        if (d.finishAction != null) {
            d.finishAction.run();
        }
    }

    private void endDrag() {
        if (dragging) {
            dragging = false;
            lastDropTarget = null;
            // The scroller hears an exit only if it heard an entry.
            if (inScrollArea && dragScroller != null) {
                dragScroller.onExitScrollArea();
            }
            inScrollArea = false;
            for (DragListener l : new ArrayList<DragListener>(listeners)) {
                l.onDragEnd();
            }
            // A drag view that animateView is flying is kept; the animation removes it when it
            // ends.
            if (!dragObject.dragView.animating) {
                dragObject.dragView.remove();
            }
        }
    }

    /**
     * The last registered target under (x, y) that takes drops; sets the drag object's x and y
     * relative to it.
     */
    private DragTarget findDropTarget(int x, int y) {
        // Walks from the end so that the last registered target wins overlaps; disabled targets
        // are skipped.
        for (int i = dropTargets.size() - 1; i >= 0; i--) {
            DragTarget target = dropTargets.get(i);
            if (!target.isDropEnabled()) {
                continue;
            }
            // getHitRect gives bounds in the parent's coordinates; shifting them by the location
            // minus left and top moves them into drag layer coordinates. A target at left 0, top
            // 100 in its parent and located at (0, 300) in the layer is shifted down by 200.
            target.getHitRect(hitRect);
            target.getLocationInDragLayer(location);
            hitRect.offset(location[0] - target.getLeft(), location[1] - target.getTop());
            if (hitRect.contains(x, y)) {
                // The touch point is made relative to the target's top-left, so a touch at (50,
                // 350) on the target above gives (50, 50).
                dragObject.x = x - location[0];
                dragObject.y = y - location[1];
                return target;
            }
        }
        // With no target, x and y stay in drag layer coordinates.
        dragObject.x = x;
        dragObject.y = y;
        return null;
    }
}
