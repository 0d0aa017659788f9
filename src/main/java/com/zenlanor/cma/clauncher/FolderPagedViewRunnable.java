package com.zenlanor.cma.clauncher;

final class FolderPagedViewRunnable implements Runnable {
    final Folder folder;
    private final AppsCustomizePagedView pagedView;
    private final boolean reset;

    FolderPagedViewRunnable(Folder folder, boolean z, AppsCustomizePagedView typoGraphyPagedView) {
        this.folder = folder;
        this.reset = z;
        this.pagedView = typoGraphyPagedView;
    }

    @Override
    public final void run() {
        // When the flag is set, items are saved before pending updates are flushed.
        if (this.reset) {
            this.pagedView.saveItems();
        }
        this.pagedView.flushPendingUpdatesNow();
    }
}
