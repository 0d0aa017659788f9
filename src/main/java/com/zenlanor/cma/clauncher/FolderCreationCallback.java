/*
 * Runs when a drag has rested on another app long enough. The drawer has one folder ring animator;
 * it is made on first use, placed at the hovered cell, attached to that cell layout and opened.
 * The layout is then given the animator to draw, and the view's drag state changes so the next
 * drop is handled against that ring.
 */
package com.zenlanor.cma.clauncher;

/**
 * The drag came over another app: a folder ring opens at its cell, and a drop now makes a folder
 * of the two apps.
 */
final class FolderCreationCallback implements TimeoutListener {
    final AppsCustomizePagedView view;
    private final PagedViewCellLayout layout;
    private final int cellX;
    private final int cellY;

    FolderCreationCallback(AppsCustomizePagedView view, PagedViewCellLayout layout, int cellX, int cellY) {
        this.view = view;
        this.layout = layout;
        this.cellX = cellX;
        this.cellY = cellY;
    }

    @Override
    public final void onTimeout() {
        if (view.folderRingAnimator == null) {
            view.folderRingAnimator = new FolderBounceAnimator(view.launcher, null);
        }
        view.folderRingAnimator.setPosition(cellX, cellY);
        view.folderRingAnimator.setParent(layout);
        view.folderRingAnimator.animateOpen();
        layout.setFolderRingAnimator(view.folderRingAnimator);
        view.setDragState(AppsCustomizePagedView.DRAG_STATE_REORDERING);
    }
}
