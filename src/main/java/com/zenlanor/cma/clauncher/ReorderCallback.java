/*
 * Fired when the drawer's reorder delay runs out; it works only on fields of
 * AppsCustomizePagedView.
 */
package com.zenlanor.cma.clauncher;

/**
 * The drag rested over an item of the drawer page that has the vacancy: the items between move
 * over so that the vacancy is under the drag.
 */
final class ReorderCallback implements TimeoutListener {
    final AppsCustomizePagedView view;

    ReorderCallback(AppsCustomizePagedView view) {
        this.view = view;
    }

    @Override
    public final void onTimeout() {
        // The hovered cell is recorded as lastEmptyCell before updateReorder moves the items from
        // emptyCell towards hoverCell.
        view.lastEmptyCell[0] = view.hoverCell[0];
        view.lastEmptyCell[1] = view.hoverCell[1];
        view.updateReorder(view.emptyCell, view.hoverCell);
    }
}
