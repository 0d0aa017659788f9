/*
 * When run, flushes the drawer paged view's pending updates at once; with dropSucceeded false the
 * flush happens without saving the items.
 */
package com.zenlanor.cma.clauncher;

final class FolderPagedViewRunnable implements Runnable {
    final Folder folder;
    private final AppsCustomizePagedView pagedView;
    private final boolean dropSucceeded;

    FolderPagedViewRunnable(Folder folder, boolean dropSucceeded, AppsCustomizePagedView pagedView) {
        this.folder = folder;
        this.dropSucceeded = dropSucceeded;
        this.pagedView = pagedView;
    }

    @Override
    public final void run() {
        // When the drop succeeded, items are saved before pending updates are flushed.
        if (this.dropSucceeded) {
            this.pagedView.saveItems();
        }
        this.pagedView.flushPendingUpdatesNow();
    }
}
