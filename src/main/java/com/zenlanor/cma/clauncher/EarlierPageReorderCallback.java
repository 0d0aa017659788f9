/*
 * Runs on a reorder timeout: items are shifted from the current page to the vacancy's page before
 * the vacancy is moved onto the current page.
 */
package com.zenlanor.cma.clauncher;

/**
 * The drag rested on a page before the one with the vacancy: the items in between move on a
 * cell, which brings the vacancy to the end of this page, and then under the drag.
 */
final class EarlierPageReorderCallback implements TimeoutListener {
    final AppsCustomizePagedView view;

    EarlierPageReorderCallback(AppsCustomizePagedView view) {
        this.view = view;
    }

    @Override
    public final void onTimeout() {
        view.shiftItemsForward(view.currentPage, view.emptyCellPage, view.emptyCell);
        view.moveVacancyToCurrentPage();
    }
}
