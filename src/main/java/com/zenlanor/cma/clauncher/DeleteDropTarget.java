/*
 * Takes drops only between onBarShown and onBarHidden. Its icon is a TransitionDrawable that
 * cross-fades on drag enter and resets on drag start, on an incomplete exit and when the bar
 * hides. onDrop posts a DeleteDropRunnable holding this target and the drag object instead of
 * deleting at once. completeDrop removes a widget's host view and frees its id on a
 * WidgetDeleteThread, and then deleteItem removes the database row and, for a folder, its map
 * entry.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.tuyi.tubur.R;

/**
 * The delete button of the drop target bar: an item dropped on it leaves the home screen and the
 * database; a widget's id is freed, a folder's contents go with it.
 */
public class DeleteDropTarget extends LayoutDropTarget {
    TransitionDrawable transitionDrawable;
    Drawable barBackground;
    private boolean barShown;

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Resources res = getResources();
        // The resource must be a TransitionDrawable, otherwise this cast throws.
        transitionDrawable = (TransitionDrawable) res.getDrawable(R.drawable.delete_target_transition);
        // With cross-fade on, the first layer fades out while the second fades in, instead of
        // being drawn over.
        transitionDrawable.setCrossFadeEnabled(true);
        iconView.setImageDrawable(transitionDrawable);
        labelView.setText(R.string.dialog_title_delete);
        barBackground = res.getDrawable(R.drawable.drop_target_bar_bg);
        // SRC_ATOP tints only the pixels the hover paint actually draws, with a fixed color.
        hoverPaint.setColorFilter(new PorterDuffColorFilter(0xFFE53935, PorterDuff.Mode.SRC_ATOP));
    }

    /** The bar finished showing: drops are taken from now on. */
    final void onBarShown() {
        barShown = true;
    }

    final void onBarHidden() {
        barShown = false;
        transitionDrawable.resetTransition();
    }

    @Override
    public boolean isDropEnabled() {
        return barShown;
    }

    @Override
    public void onDragStart(DragSource source, Object info) {
        transitionDrawable.resetTransition();
    }

    @Override
    public void onDragEnd() {
    }

    @Override
    public void onDragEnter(DragObject d) {
        super.onDragEnter(d);
        // Fades to the second layer over 250 ms.
        transitionDrawable.startTransition(250);
    }

    @Override
    public void onDragExit(DragObject d) {
        super.onDragExit(d);
        // After a completed drop the highlighted layer stays until the bar hides or the next drag
        // starts.
        if (!d.dragComplete) {
            transitionDrawable.resetTransition();
        }
    }

    @Override
    public void onDrop(DragObject d) {
        // Posting defers the deletion to a later pass of the message loop.
        post(new DeleteDropRunnable(this, d));
    }

    /** Deletes the dropped item (run after the drag is over). */
    final void completeDrop(DragObject d) {
        Object info = d.dragInfo;
        if (info instanceof WidgetInfo) {
            WidgetInfo widget = (WidgetInfo) info;
            // The host view comes off the screen before its id is freed on a separate thread.
            launcher.removeWidgetHostView(widget);
            new WidgetDeleteThread(this, "deleteAppWidgetId", launcher.getAppWidgetHost(), widget).start();
        }
        // Runs for every dropped object; deleteItem ignores anything that is not a BaseItemInfo.
        deleteItem(launcher, info);
    }

    /**
     * Deletes the row of a home screen item (a folder's with its contents); a folder also leaves
     * Launcher's folder map. A widget's id is freed by the caller.
     */
    static void deleteItem(Launcher launcher, Object tag) {
        if (tag instanceof BaseItemInfo) {
            if (tag instanceof UserFolderInfo) {
                // The folder leaves the map before its row is deleted.
                Launcher.removeFolderFromMap((UserFolderInfo) tag);
            }
            LauncherModel.deleteItemFromDatabase(launcher, (BaseItemInfo) tag);
        }
    }
}
