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
        if (view.dragHandler == null) {
            view.dragHandler = new FolderBounceAnimator(view.launcher, null);
        }
        view.dragHandler.setPosition(cellX, cellY);
        view.dragHandler.setParent(layout);
        view.dragHandler.animateOpen();
        layout.setFolderRingAnimator(view.dragHandler);
        view.setDragState(AppsCustomizePagedView.DRAG_STATE_REORDERING);
    }
}
