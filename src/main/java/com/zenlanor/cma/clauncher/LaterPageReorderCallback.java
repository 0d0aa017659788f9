/*
 * Timeout listener for a drawer drag that rests on a later page.
 */
package com.zenlanor.cma.clauncher;

/**
 * The drag rested on a page after the one with the vacancy: the items in between move back a
 * cell, which brings the vacancy to the start of this page, and then under the drag.
 */
final class LaterPageReorderCallback implements TimeoutListener {
    final AppsCustomizePagedView view;

    LaterPageReorderCallback(AppsCustomizePagedView view) {
        this.view = view;
    }

    @Override
    public final void onTimeout() {
        // The page and cell fields are read when the timeout fires. The items are shifted before
        // the vacancy is moved to the current page.
        view.shiftItemsBackward(view.currentPage, view.emptyCellPage, view.emptyCell, false);
        view.moveVacancyToCurrentPage();
    }
}
