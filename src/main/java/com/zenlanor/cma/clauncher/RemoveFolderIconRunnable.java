/*
 * Run when a drawer folder's icon must go: it takes the icon off its page, closes the gap through
 * AppsCustomizePagedView, then clears that view's vacancy and its drag and click locks.
 */
package com.zenlanor.cma.clauncher;

/**
 * A drawer folder was emptied: its icon leaves the page, the items after it close up, and the
 * drawer takes clicks and reorders again.
 */
final class RemoveFolderIconRunnable implements Runnable {
    final AppsCustomizePagedView view;
    private final PagedViewCellLayout page;
    private final FolderIcon folderIcon;

    RemoveFolderIconRunnable(AppsCustomizePagedView view, PagedViewCellLayout page, FolderIcon folderIcon) {
        this.view = view;
        this.page = page;
        this.folderIcon = folderIcon;
    }

    @Override
    public final void run() {
        page.removeView(folderIcon);
        // Shifts items back from the last page towards the vacancy at emptyCellPage and emptyCell.
        // It must run while emptyCellPage still holds that page, which is reset just after.
        view.shiftItemsBackward(view.getChildCount() - 1, view.emptyCellPage, view.emptyCell, true);
        // Cell indices are renumbered after the shift so that they match the new positions.
        view.updateCellIndices();
        view.emptyCellPage = -1;
        view.resetEmptyCell();
        // Drag updates and clicks are released only at the end, after the layout has settled.
        view.ignoreDragUpdates = false;
        view.clickLocked = false;
    }
}
