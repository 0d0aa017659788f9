package com.zenlanor.cma.clauncher;

final class FolderScrollRunnable implements Runnable {
    final Folder folder;

    FolderScrollRunnable(Folder folder) {
        this.folder = folder;
    }

    @Override
    public final void run() {
        // Scrolls to scrollTarget before the folder's follow-up step.
        this.folder.scrollView.scrollTo(0, this.folder.scrollTarget);
        Folder.access$7200(this.folder);
    }
}
